/*
 * Shows a dynamic's images as a swipeable pager with a page counter. refreshView copies the image
 * URLs from the bound content into the images field and installs a fresh PhotoAdapter. The adapter
 * and the page listener registered once in initView both read that field, so it must be set before
 * any page is built. Each page loads its URL through PicassoUtil, blurred when the content is
 * locked, and a tap opens the image browser at that page.
 */
package com.midenix.pelrorel.view.holder;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.PicassoUtil;
import com.dalmerel.ui.holder.BaseHolder;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemDynamicDetailImageBinding;
import com.midenix.pelrorel.model.bean.ImageBean;
import com.midenix.pelrorel.model.response.GetDynamicResponse;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailImageHolder extends BaseHolder<GetDynamicResponse.ContentBean> {
    public static final int REQUEST_CODE_BROWER_GIFT_PHOTO = 0;
    private ItemDynamicDetailImageBinding binding;
    private Activity activity;
    private int mType,position;
    private String uid;
    private String mDynamicId;
    /**
     * When this is false, a tap on any page finishes the host activity instead of opening the
     * browser.
     */
    public boolean enableOnClick = true;
    /**
     * Set by refreshView and read by the page listener, the adapter and getImageViewData. While it
     * is null the pager has no pages and the counter is left unchanged.
     */
    List<String> images;
    public DynamicDetailImageHolder(Activity activity,int type){
        this.activity = activity;
        mType=type;
    }
    public DynamicDetailImageHolder(Activity activity,int type,String uid,String mDynamicId,int position){
        this.activity = activity;
        mType=type;
        this.mDynamicId = mDynamicId;
        this.uid=uid;
        this.position=position;
    }
    @Override
    protected View initView() {
        binding = (ItemDynamicDetailImageBinding) inflate(R.layout.item_dynamic_detail_image);
        // The listener is attached here rather than in refreshView, so each holder registers it
        // only once, however often the holder is refreshed.
        setViewPager();
        return binding.getRoot();
    }

    private void setViewPager() {
        binding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: selecting index 2 of 5 images shows 3/5. With a single
                // image the text is cleared.
                if(images != null) {
                    if(images.size() > 1) {
                        binding.no.setText((position+1)+"/"+images.size());
                    }else {
                        binding.no.setText("");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void refreshView() {
        images = getData().getImages();
        if(images != null) {
            if(images.size() > 1) {
                // The counter is reset to the first page because the new adapter set below starts
                // the pager again at index 0.
                binding.no.setText("1/"+images.size());
            }else {
                binding.no.setText("");
            }
        }
        // The old page views are removed before the new adapter is set, so no views from the
        // previous content stay in the pager.
        binding.viewpager.removeAllViews();
        binding.viewpager.setAdapter(new PhotoAdapter());
        binding.viewpager.invalidate();
    }
    class PhotoAdapter extends PagerAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            // A null list gives zero pages, so instantiateItem is never asked for an index.
            return images != null ? images.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(UIUtils.getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(R.drawable.img_loading);
            // Type 2 loads the plain image even when the content is locked. Otherwise, locked
            // content goes through the Gaussian-blur loader. Every path sizes the image to the
            // screen width.
            if(mType == 2){
                PicassoUtil.loadCenterCrop(images.get(position), imageView,UIUtils.getScreenWidth());
            }else if(getData().getLock()== Constants.LOCK_TYPE_LOCKED){
                // locked content is shown blurred
                PicassoUtil.loadCenterCropGauss(images.get(position), imageView,UIUtils.getScreenWidth(),activity);
            }else{
                PicassoUtil.loadCenterCrop(images.get(position), imageView,UIUtils.getScreenWidth());
            }
            container.addView(imageView);
            // The index tag lets the single shared onClick tell which page was tapped, without a
            // separate listener per page.
            imageView.setTag(position);
            imageView.setOnClickListener(this);
            return imageView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View) object);
        }

        @Override
        public void onClick(View view) {
            if(!enableOnClick){
                activity.finish();
                return;
            }
            int position = (int) view.getTag();
            if(activity != null && images != null) {
                // Only type 8 content that is locked goes to browerBigGiftPhoto. Every other case
                // opens the browser at the tapped index.
                if (getData().getType() == 8) {
                    if (getData().getLock() == Constants.LOCK_TYPE_LOCKED) {
                        browerBigGiftPhoto((ArrayList<String>) images);
                    } else {
                        activity.startActivity(IntentUtils.getBrowserIntent(getImageViewData(), "from_dynamic", position));
                    }
                }else{
                    activity.startActivity(IntentUtils.getBrowserIntent(getImageViewData(), "from_dynamic", position));
                }
            }
        }
    }

    /**
     * Wraps each URL in an ImageBean as its big-photo URL, in the same order, so the browser's
     * index matches the tapped page. The caller checks that images is not null first.
     */
    private ArrayList<ImageBean> getImageViewData() {
        ArrayList<ImageBean> imageViewDatas = new ArrayList<>();
        for (String image : images) {
            ImageBean imageViewData = new ImageBean();
            imageViewData.setBigPhotoUrl(image);
            imageViewDatas.add(imageViewData);
        }
        return imageViewDatas;
    }

    private void browerBigGiftPhoto(ArrayList<String> transformVideoList) {
    }
}

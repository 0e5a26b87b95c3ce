/*
 * Screen for a recommended user: photo pager with indicator dots, profile lines and WeChat ID,
 * plus a buy button when unpaid. onCreate binds the views, then fetches the recommendation. On
 * success the pager and profile are filled and the response is cached in cacheWxResponse, which
 * onClick, onBuyClick and checkPaySuccess all read. Buying runs from the button to OneWxBuyDialog,
 * to onBuyClick, to the payment activity. Each onResume calls checkPaySuccess, which asks the
 * server whether the purchase went through and, if so, reveals the ID in OneWxNumberDialog.
 */
package com.midenix.pelrorel.one.wxnumber;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.payment.OneSelectMethodOfPaymentActivity;

import java.util.ArrayList;

public class OneWxNumberActivity extends OneBaseActivity implements View.OnClickListener, OneWxBuyDialog.OneWxBuyDialogInterface {
    private ViewPager mViewPager;
    private LinearLayout mDotLayout;
    private ImageView[] dotImgs;
    private TextView mNick;
    private ImageView mSexImg;
    private TextView mAge;
    private TextView mLocation;
    private TextView mWxnumber;
    private TextView mBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_wxnumber_activity);
        initView();
        getData();
    }

    private void getData() {
        NetworkDataApi.getInstance().getRecWXId(new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String url, Object object) {
                // Only a GetWxRecResponse from this endpoint is handled. Every result still
                // reaches super.onSuccess.
                if (url.equals("/v2/getRecommendWechatId.dx")) {
                    if (object instanceof GetWxRecResponse) {
                        GetWxRecResponse obj = (GetWxRecResponse) object;
                        if (obj.isSuccessful()) {
                            refreshUISuccess(obj);
                        } else {
                            refreshUIFail();
                        }
                    }
                }
                return super.onSuccess(url, object);
            }

            @Override
            public boolean onFailure(String url, HttpException error) {
                refreshUIFail();
                return super.onFailure(url, error);
            }
        });
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.wx_number_viewpager);
        mDotLayout = (LinearLayout) findViewById(R.id.wx_dot_layout);
        mNick = (TextView) findViewById(R.id.wx_nick);
        mSexImg = (ImageView) findViewById(R.id.wx_sex_img);
        mAge = (TextView) findViewById(R.id.wx_sex);
        mLocation = (TextView) findViewById(R.id.location);
        mWxnumber = (TextView) findViewById(R.id.wx_number);
        mBtn = (TextView) findViewById(R.id.wx_btn);
        // The button stays hidden until initInfo sees isPay other than 1, or checkPaySuccess shows
        // it.
        mBtn.setVisibility(View.GONE);
        mBtn.setOnClickListener(this);
    }

    private void refreshUISuccess(GetWxRecResponse obj) {
        initViewPages(obj);
        initInfo(obj);
    }


    private void initViewPages(GetWxRecResponse obj) {
        try {
            // One dot is created per photo, and the first is checked to match page 0, which the
            // pager shows first.
            dotImgs = new ImageView[obj.photos.size()];
            for (int i = 0; i < obj.photos.size(); i++) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(UIUtils.dip2px(8), UIUtils.dip2px(8));
                param.leftMargin = UIUtils.dip2px(5);
                dotImgs[i] = new ImageView(this);
                if (i == 0) {
                    dotImgs[i].setImageResource(R.drawable.dot_checked);
                } else {
                    dotImgs[i].setImageResource(R.drawable.dot_default);
                }
                mDotLayout.addView(dotImgs[i], param);
            }
            mViewPager.setAdapter(new ViewPagerView(obj.photos));
            mViewPager.addOnPageChangeListener(new ViewPagerChangeListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // For example, with 3 dots and page 2 selected, dots 0 and 1 get the default drawable
            // and dot 2 gets the checked one.
            for (int i = 0; i < dotImgs.length; i++) {
                if (position == i) {
                    dotImgs[i].setImageResource(R.drawable.dot_checked);
                } else {
                    dotImgs[i].setImageResource(R.drawable.dot_default);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class ViewPagerView extends PagerAdapter {
        ArrayList<String> photos;

        public ViewPagerView(ArrayList<String> photos) {
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates its own view, adds it to the container and returns that view as
            // the key. This is why isViewFromObject compares by identity and destroyItem removes
            // that same view.
            View view = UIUtils.inflate(R.layout.one_wx_photo_layout, null);
            ImageView item_image = (ImageView) view.findViewById(R.id.wx_item_image);
            ImageLoader.load(photos.get(position), item_image, R.drawable.one_portrait_default_big, R.drawable.one_portrait_default_big, ImageLoader.FormDisplay.CENTER_CROP, UIUtils.dip2px(2), true, true, null);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void initInfo(GetWxRecResponse obj) {
        try {
            mNick.setText(obj.nickName);
            mAge.setText(obj.age + getString(R.string.sui));
            if (obj.sex == 1) {
                mSexImg.setImageResource(R.drawable.one_recom_icon_female_1);
            } else {
                mSexImg.setImageResource(R.drawable.one_recom_icon_female_1);
            }
            mLocation.setText(obj.provinceName + "     " + obj.cityName);
            // The response is cached only if the lines above did not throw. Until then, onClick
            // and onBuyClick have no response to read.
            cacheWxResponse = obj;
            mWxnumber.setText(getString(R.string.weixk) + cacheWxResponse.wechatId);
            // isPay 1 means the ID is already bought, so the button is hidden.
            if (obj.isPay == 1) {
                mBtn.setVisibility(View.GONE);
            } else {
                mBtn.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshUIFail() {

    }

    private GetWxRecResponse cacheWxResponse;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wx_btn) {
            // The raw money value is passed on, and the dialog divides it by 100. The daily count
            // is always 10 here.
            OneWxBuyDialog.show(OneWxNumberActivity.this, cacheWxResponse.userIcon
                    , cacheWxResponse.nickName, cacheWxResponse.money, 10, this);
        }
    }

    @Override
    public void onBuyClick() {
        // The cached money and pId are sent as price and product, with vip -1 and giveMoney 0.
        goToPayment(-1, cacheWxResponse.money, cacheWxResponse.pId, 0);
    }

    private void goToPayment(int vip, int price, int pId, int giveMoney) {
        Intent intent = new Intent(this, OneSelectMethodOfPaymentActivity.class);
        intent.putExtra("vip", vip);
        intent.putExtra("price", price);
        intent.putExtra("pId", pId);
        intent.putExtra("giveMoney", giveMoney);
        startActivity(intent);
    }

    private void checkPaySuccess() {
        // No request is made until a recommendation has been cached by a successful getData.
        if (cacheWxResponse == null) {
            return;
        }
        // The server is queried with the cached userId. ok 1 shows the returned ID in the text
        // view and in OneWxNumberDialog, and hides the button; any other value shows the button.
        NetworkDataApi.getInstance().getRecWXIdBack(cacheWxResponse.userId, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String url, Object object) {
                if (object instanceof GetWxBackResponse) {
                    GetWxBackResponse obj = (GetWxBackResponse) object;
                    if (obj.ok == 1) {
                        mWxnumber.setText(getString(R.string.weixk) + obj.wechatId);
                        OneWxNumberDialog.show(OneWxNumberActivity.this, obj.wechatId, cacheWxResponse.nickName);
                        mBtn.setVisibility(View.GONE);
                    } else {
                        mBtn.setVisibility(View.VISIBLE);
                    }
                }
                return super.onSuccess(url, object);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the payment screen, so a finished
        // purchase is picked up without user action.
        checkPaySuccess();
    }
}

/*
 * Shows the photo list passed in the "data" extra as a three-column grid. Tapping a cell opens
 * OneSpacePhotoDetailActivity at that position, passing the same list and the "secret" flag. When
 * that screen returns a list, it replaces sourceData, the grid and the title are refreshed, and
 * delete is set so that finish reports RESULT_OK to whoever opened this screen. The title text
 * depends on the secret flag, on whether the list has items, and on whether the language is "ar".
 */
package com.midenix.pelrorel.one.myspace.album;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.util.LanguageUtil;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.one.util.view.OneTitleView;

import java.util.ArrayList;

public class OneMySpacePhotoActivity extends OneBaseActivity {

    /**
     * Request code used when starting the detail screen, and matched again in onActivityResult to
     * pick up its returned list.
     */
    public static final int MY_SPACE_PHOTO_SELECT = 4386;

    /**
     * Read by MyAdapter on every bind and count. It can be null when the "data" extra is absent,
     * which getItemCount treats as zero cells.
     */
    private ArrayList<OneGetUserPhotosResponse.PhotosBean> sourceData;

    private MyAdapter adapter;

    /**
     * Becomes true once a returned list has replaced sourceData, so that finish can signal the
     * change to the caller.
     */
    private boolean delete;

    private OneTitleView titleView;

    /**
     * Chooses between the sizk/siz and xiangck/xiangc title strings, and is forwarded to the
     * detail screen.
     */
    private boolean secret;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_my_space_photo_activity);
        initView();
    }

    private void initView() {
        // Must be filled before the adapter is attached, because MyAdapter reads this field
        // directly.
        sourceData = getIntent().getParcelableArrayListExtra("data");
        secret = getIntent().getBooleanExtra("secret", false);
        titleView = (OneTitleView) findViewById(R.id.title);
        titleView.setTitleColor("#ffffff"); //设置字体颜色
        // With photos, the title is the prefix string plus the count. For languages other than
        // "ar", a ")" is appended, so 5 photos gives prefix + "5)"; in "ar" it gives prefix + "5".
        // A null or empty list uses the plain strings with no count.
        if (CollectionUtils.hasData(sourceData)) {
            if (Utils.checkLanguage("ar")) {
                if(secret){
                    titleView.setTitle(getString(R.string.sizk) + sourceData.size());
                }else{
                    titleView.setTitle(getString(R.string.xiangck) + sourceData.size());
                }
            } else {
                if(secret){
                    titleView.setTitle(getString(R.string.sizk) + sourceData.size() + ")");
                }else{
                    titleView.setTitle(getString(R.string.xiangck) + sourceData.size() + ")");
                }
            }
        } else {
            if(secret){
                titleView.setTitle(getString(R.string.siz));
            }else{
                titleView.setTitle(getString(R.string.xiangc));
            }
        }

        RecyclerView view = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Column within the row, taken from the adapter position mod 3. For example,
                // position 7 gives 1, the middle column.
                int index = parent.getChildAdapterPosition(view) % 3;
                // Outer columns get an 11dp gap on one side only, and that side is swapped when
                // the language code contains "ar". The middle column gets 5dp on both sides, and
                // every cell gets an 18dp bottom gap.
                if (index == 0) {
                    if (LanguageUtil.getLanguageCode().contains("ar")) {
                        outRect.set(UIUtils.dip2px(11), 0, 0, UIUtils.dip2px(18));
                    }else{
                        outRect.set(0, 0, UIUtils.dip2px(11), UIUtils.dip2px(18));
                    }
                } else if (index == 1) {
                    outRect.set(UIUtils.dip2px(5), 0, UIUtils.dip2px(5), UIUtils.dip2px(18));
                } else {
                    if (LanguageUtil.getLanguageCode().contains("ar")) {
                        outRect.set(0, 0, UIUtils.dip2px(11), UIUtils.dip2px(18));
                    }else{
                        outRect.set(UIUtils.dip2px(11),0, 0, UIUtils.dip2px(18));
                    }
                }
            }
        });
        adapter = new MyAdapter();

        view.setLayoutManager(manager);
        view.setAdapter(adapter);
    }

    @Override
    public void finish() {
        // A result is set only after a returned list was applied; otherwise the caller gets the
        // default result.
        if(delete){
            setResult(RESULT_OK, new Intent());
        }
        super.finish();
    }

    public void onSend(View view) {
        UIUtils.showToast("send");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null data for this request code is taken as the new list, whatever the
        // resultCode. The detail screen only attaches data when its list size changed. The title
        // is rebuilt the same way as in initView, but with no empty-list branch.
        if (requestCode == MY_SPACE_PHOTO_SELECT) {
            if (data != null) {
                sourceData = data.getParcelableArrayListExtra("data");
                adapter.notifyDataSetChanged();
                delete = true;
                if (Utils.checkLanguage("ar")) {
                    if(secret){
                        titleView.setTitle(getString(R.string.sizk) + sourceData.size());
                    }else{
                        titleView.setTitle(getString(R.string.xiangck) + sourceData.size());
                    }
                } else {
                    if(secret){
                        titleView.setTitle(getString(R.string.sizk) + sourceData.size() + ")");
                    }else{
                        titleView.setTitle(getString(R.string.xiangck) + sourceData.size() + ")");
                    }
                }
            }

        }
    }

    /**
     * Grid adapter with one ImageView cell per entry in sourceData.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.one_space_my_photo_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // The same default background drawable is passed for both trailing image arguments of
            // the load.
            ImageLoader.load(holder.mImage, sourceData.get(position).getImagePath(), R.drawable.one_space_photo_default_bg, R.drawable.one_space_photo_default_bg);
        }

        @Override
        public int getItemCount() {
            return sourceData == null ? 0 : sourceData.size();
        }
    }

    /**
     * The inflated item root is cast straight to ImageView, so the item layout's root must be an
     * ImageView.
     */
    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mImage;

        public MyHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView;
            mImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Sends the whole current list plus the clicked index. The reply arrives in
            // onActivityResult under MY_SPACE_PHOTO_SELECT.
            Intent intent = new Intent(OneMySpacePhotoActivity.this, OneSpacePhotoDetailActivity.class);
            intent.putParcelableArrayListExtra("data", sourceData);
            intent.putExtra("position", getAdapterPosition());
            intent.putExtra("secret", secret);
            startActivityForResult(intent, MY_SPACE_PHOTO_SELECT);
        }
    }

}

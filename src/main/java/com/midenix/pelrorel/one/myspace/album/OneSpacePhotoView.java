/*
 * A horizontal photo strip that shows an "add" cell, up to three photo thumbnails and a badge with
 * the total photo count. init inflates the layout and installs MyAdapter over showData, which
 * starts with only the placeholder bean for the add cell. Each setPhotoData call stores the full
 * list in sourceData, and buildShowData rebuilds showData from it and refreshes the adapter.
 * Tapping the badge or a thumbnail starts OneMySpacePhotoActivity with the full list. The secret
 * flag changes the texts and makes the add cell show a dialog through the activity from
 * setActivity instead of opening the picker.
 */
package com.midenix.pelrorel.one.myspace.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.one.secret.OneSecretDialog;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 空间图片展示控件.
 */

public class OneSpacePhotoView extends LinearLayout {

    private TextView phoneCount;
    private TextView titleShow;
    /**
     * What the adapter renders. Index 0 is always an empty placeholder bean for the add cell,
     * followed by at most three beans copied from sourceData.
     */
    private List<OneGetUserPhotosResponse.PhotosBean> showData;
    /**
     * The full list from the last setPhotoData call, kept as an ArrayList so showAllPic can put it
     * as a parcelable extra. While it is null, buildShowData leaves the strip unchanged.
     */
    private ArrayList<OneGetUserPhotosResponse.PhotosBean> sourceData;
    private MyAdapter adapter;
    public static final String KEY_DATA = "data";
    /**
     * Set only by the two-argument setPhotoData and read by the add cell (text and click) and by
     * showAllPic.
     */
    private boolean secret;
    /**
     * Used only to show the secret dialog from the add cell, so setActivity must be called before
     * that cell is tapped in secret mode.
     */
    private FragmentActivity activity;

    public OneSpacePhotoView(Context context) {
        super(context);
        init(context);
    }

    public OneSpacePhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OneSpacePhotoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // 初始化.
    private void init(final Context context) {
        // inflate attaches the layout to this view and returns this, so the findViewById calls
        // below search the newly inflated children.
        RecyclerView recycler = (RecyclerView) inflate(context, R.layout.one_space_photo_item, this).findViewById(R.id.recycler_view);
        // Keeps the strip out of nested scrolling with its scrolling parents.
        recycler.setNestedScrollingEnabled(false);
        phoneCount = (TextView) findViewById(R.id.myspace_phone_count);
        titleShow = (TextView) findViewById(R.id.myspace_phone_text);
        // Grows the badge's touch area by 10dp on every side, so the small count text is easier to
        // hit.
        int p = UIUtils.dip2px(10);
        UIUtils.expandViewTouchDelegate(phoneCount, p, p, p, p);
        // For Arabic the horizontal layout is reversed, so the add cell at index 0 sits at the
        // right end.
        if (Utils.checkLanguage("ar")) {
            recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        } else {
            recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a 4dp gap above and to the right of every cell.
                outRect.set(0, UIUtils.dip2px(4), UIUtils.dip2px(4), 0);
            }
        });
        showData = new ArrayList<>();
        // Lets the add cell appear before any data arrives; buildShowData clears the list but
        // always puts this placeholder back first.
        showData.add(new OneGetUserPhotosResponse.PhotosBean()); // 要有一个相机.
        adapter = new MyAdapter();
        recycler.setAdapter(adapter);
        phoneCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllPic();
            }
        });
    }

    /**
     * The title is changed only when secret is true; passing false later does not restore it. The
     * list must be an ArrayList, or the cast throws ClassCastException.
     */
    public void setPhotoData(List<OneGetUserPhotosResponse.PhotosBean> data, boolean secret) {
        this.secret = secret;
        if (secret) {
           titleShow.setText(com.midenix.pelrorel.R.string.wods);
        }
        this.sourceData = (ArrayList<OneGetUserPhotosResponse.PhotosBean>) data;
        buildShowData();
    }
    /**
     * Keeps whatever secret value was set before and only replaces the data.
     */
    public void setPhotoData(List<OneGetUserPhotosResponse.PhotosBean> data) {
        this.sourceData = (ArrayList<OneGetUserPhotosResponse.PhotosBean>) data;
        buildShowData();
    }

    private void buildShowData() {
        if (sourceData != null) {
            showData.clear();
            showData.add(new OneGetUserPhotosResponse.PhotosBean()); // 加一个相机按钮.
             // Example: 5 photos give [placeholder, p0, p1, p2]; 2 photos give [placeholder, p0,
             // p1]. The visibility set in this branch is then overridden by the check below.
             if (sourceData.size() > 3) {
                showData.addAll(sourceData.subList(0, 3));
                phoneCount.setVisibility(View.VISIBLE);
                } else {
                showData.addAll(sourceData);
                 phoneCount.setVisibility(View.GONE);
            }
            // The badge shows the total size, not the number of thumbnails: 5 photos show "5" with
            // three thumbnails. An empty list hides the badge and leaves only the add cell.
            if (sourceData.size() > 0) {
                phoneCount.setVisibility(View.VISIBLE);
                phoneCount.setText(sourceData.size()+"");
            }else{
                phoneCount.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        LayoutInflater inflater;

        public MyAdapter() {
            this.inflater = LayoutInflater.from(getContext());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Maps the types from getItemViewType to layouts. Any other type returns null.
            if (viewType == FIRST) {
                return new MyAddHolder(inflater.inflate(R.layout.one_space_photo_view_add_photo, parent, false));
            } else if (viewType == MID) {
                return new MyHolder(inflater.inflate(R.layout.one_space_photo_view_image, parent, false));
            } else if (viewType == END) {
                return new MyMoreHolder(inflater.inflate(R.layout.one_space_photo_view_more_image, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the holder class. Photo cells load the bean's image path, with the
            // same default background used as both the placeholder and the error image.
            if (holder instanceof MyHolder) {
                OneGetUserPhotosResponse.PhotosBean photosBean = showData.get(position);
                ImageLoader.load((ImageView) (holder.itemView), photosBean.getImagePath(), R.drawable.one_space_photo_default_bg, R.drawable.one_space_photo_default_bg);
            } else if (holder instanceof MyMoreHolder) {
                ((MyMoreHolder) holder).num.setText(sourceData.size() - 4 + "");
            } else if (holder instanceof MyAddHolder) {
                  ((MyAddHolder) holder).bind();
            }
        }

        @Override
        public int getItemCount() {
            if(showData==null){
                return 0;
            }
            return showData.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the add cell and position 5 the "more" cell. Every other position is a
            // photo cell.
            if (position == 0) {
                return FIRST;
            } else if (position == 5) {
                return END;
            } else {
                return MID;
            }
        }
    }

    /**
     * View-type ids shared by getItemViewType and onCreateViewHolder.
     */
    public static final int FIRST = 1;
    public static final int MID = 2;
    public static final int END = 3;

    // 普通item
    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView photo;

        public MyHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            showAllPic();
        }
    }

    // 更多的item
    private class MyMoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView num;

        public MyMoreHolder(View itemView) {
            super(itemView);
            num = (TextView) itemView.findViewById(R.id.num);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            showAllPic();
        }
    }

    // 添加照片.
    private class MyAddHolder extends RecyclerView.ViewHolder {
        private TextView title ;
        public MyAddHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // In secret mode a tap only shows the secret dialog. Otherwise the shared
                    // selection in Constants.mSelectedImage is cleared first, so the picker opened
                    // with a limit of 4 and request code MY_SPACE_PHOTO_SELECT starts with nothing
                    // selected.
                    if(secret){
                        DialogUtils.showSecretDialog(activity, OneSecretDialog.SECRET_FROM_MYSPACE);
                    }else {
                        Constants.mSelectedImage.clear();
                        if(secret){
                            IntentUtils.toSelectSecretPic(getContext(), 4 , true ,  OneMySpacePhotoActivity.MY_SPACE_PHOTO_SELECT ,0);
                        }else{
                            IntentUtils.toSelectPic(getContext(), 4, OneMySpacePhotoActivity.MY_SPACE_PHOTO_SELECT ,0);
                        }
                    }
                }
            });
            title = (TextView) itemView.findViewById(R.id.myspace_pic_add);
        }

        /**
         * Only secret mode replaces the text; otherwise the label from the layout stays.
         */
        public void bind() {
            if(secret){
                title.setText(R.string.tianjs);
            }
        }
    }

    /**
     * Sends the full sourceData, not the trimmed showData, and uses request code MY_SPACE_PHOTO_SELECT, the same as
     * the pickers, so the host's onActivityResult handles both.
     */
    private void showAllPic() {
        // getContext() must be an Activity, or the cast below throws ClassCastException. The
        // "secret" extra tells the started screen which mode it is in.
        Intent i = new Intent(getContext(), OneMySpacePhotoActivity.class);
        i.putParcelableArrayListExtra(KEY_DATA, sourceData);
        i.putExtra("secret", secret);
        ((Activity) getContext()).startActivityForResult(i, OneMySpacePhotoActivity.MY_SPACE_PHOTO_SELECT);
    }

}

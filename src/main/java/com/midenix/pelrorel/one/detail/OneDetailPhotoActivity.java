/*
 * Shows a user's photo list, taken from the intent extras, in a three-column grid and blurs photos
 * whose getIsFree() is 0 when the secret flag is set. Tapping a cell opens OneDetailAlbumActivity
 * at that position with the same list and user extras, using MY_SPACE_PHOTO_SELECT as the request
 * code. When that activity returns data, its "data" list replaces sourceData, the grid and the
 * title count are refreshed, and delete is set so that finish() hands RESULT_OK back to the
 * caller. initView must run after setContentView because it looks up views in that layout.
 */
package com.midenix.pelrorel.one.detail;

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

public class OneDetailPhotoActivity extends OneBaseActivity {

    /**
     * Request code for OneDetailAlbumActivity; onActivityResult only handles results that carry
     * this code.
     */
    public static final int MY_SPACE_PHOTO_SELECT = 0x1122;
    private OneTitleView titleView;
    private ArrayList<OneGetUserPhotosResponse.PhotosBean> sourceData;
    /**
     * Read from the "secret" extra; when true, non-free photos are drawn blurred and the sizk
     * string is used for the title instead of xiangck.
     */
    private boolean secret;
    /**
     * Set once a returned list has replaced sourceData, so that finish() can tell the caller the
     * album changed.
     */
    private boolean delete;
    private String userIcon;
    private String nickName;
    private int sex;

    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_my_detail_photo_activity);

        initView();
    }

    private void initView() {
        // sourceData stays null when the "album" extra is missing, and getItemCount treats that as
        // an empty grid; sex falls back to 1 when absent.
        sourceData = getIntent().getParcelableArrayListExtra("album");
        secret = getIntent().getBooleanExtra("secret", false);
        userIcon = getIntent().getStringExtra("userIcon");
        nickName = getIntent().getStringExtra("nickName");
        sex = getIntent().getIntExtra("sex", 1);
        titleView = findViewById(R.id.title);
        // Whether or not the list has data, the title is chosen only by the secret flag.
        if (CollectionUtils.hasData(sourceData)) {
            if (secret) {
                titleView.setTitle(UIUtils.getString(R.string.wods));
            } else {
                titleView.setTitle(UIUtils.getString(R.string.wodx));
            }
        } else {
            if (secret) {
                titleView.setTitle(UIUtils.getString(R.string.wods));
            } else {
                titleView.setTitle(UIUtils.getString(R.string.wodx));
            }
        }
        titleView.setTitleColor("#ffffff");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // For Arabic, every cell gets a 16dp left gap and an 18dp bottom gap. Otherwise,
                // spacing depends on the cell's column.
                if (LanguageUtil.getLanguageCode().contains("ar")) {
                    outRect.set(UIUtils.dip2px(16), 0, 0, UIUtils.dip2px(18));
                } else {
                    // The column is the adapter position % 3. For example, position 5 gives 2, the
                    // last column, so it gets no right gap and the row ends flush; positions 3 and
                    // 4 get a 16dp right gap.
                    if (parent.getChildAdapterPosition(view) % 3 == 2) {
                        outRect.set(0, 0, 0, UIUtils.dip2px(18));
                    } else {
                        outRect.set(0, 0, UIUtils.dip2px(16), UIUtils.dip2px(18));
                    }
                }
            }
        };
        recyclerView.addItemDecoration(decoration);
        // The adapter reads the sourceData field on each bind, so assigning a new list and calling
        // notifyDataSetChanged is enough to show it.
        adapter = new MyAdapter();
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);


    }

    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.one_space_my_photo_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {
            // Blurred loading is used only when both conditions hold; free photos, and every photo
            // in a non-secret album, load normally.
            if (sourceData.get(position).getIsFree() == 0 && secret) {
                ImageLoader.load(sourceData.get(position).getImagePath(), holder.mImage, R.drawable.one_space_photo_default_bg, R.drawable.one_space_photo_default_bg, ImageLoader.FormDisplay.BITMPA_BLUR);
            } else {
                ImageLoader.load(holder.mImage, sourceData.get(position).getImagePath(), R.drawable.one_space_photo_default_bg, R.drawable.one_space_photo_default_bg);
            }
            // The listener captures the position from bind time. The whole list goes along with it
            // so the album screen can open at that index with the same user details.
            holder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OneDetailPhotoActivity.this, OneDetailAlbumActivity.class);
                    intent.putParcelableArrayListExtra("album", sourceData);
                    intent.putExtra("secret", secret);
                    intent.putExtra("index", position);
                    intent.putExtra("userIcon", userIcon);
                    intent.putExtra("sex", sex);
                    intent.putExtra("nickName", nickName);
                    startActivityForResult(intent, MY_SPACE_PHOTO_SELECT);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items rather than failing.
            return sourceData == null ? 0 : sourceData.size();
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder {

        public ImageView mImage;

        public MyHolder(View itemView) {
            super(itemView);
            // The item layout's root view must be the ImageView itself, because itemView is cast
            // to it directly.
            mImage = (ImageView) itemView;
        }
    }


    @Override
    public void finish() {
        // RESULT_OK is set only after a list has come back. Otherwise the activity closes with the
        // default result, and the returned intent carries no extras.
        if (delete) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    public void onSend(View view) {
        // Only shows a "send" toast.
        UIUtils.showToast("send");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null returned intent with this request code is handled, whatever resultCode is.
        if (requestCode == MY_SPACE_PHOTO_SELECT && data != null) {
            sourceData = data.getParcelableArrayListExtra("data");
            adapter.notifyDataSetChanged();
            delete = true;
            // The new photo count is appended to the title. Outside Arabic, a closing parenthesis
            // follows the count; for example, 4 photos give the string resource followed by "4)".
            if (Utils.checkLanguage("ar")) {////阿拉伯语
                if (secret) {
                    titleView.setTitle(getString(R.string.sizk) + sourceData.size());
                } else {
                    titleView.setTitle(getString(R.string.xiangck) + sourceData.size());

                }
            } else {
                if (secret) {
                    titleView.setTitle(getString(R.string.sizk) + sourceData.size() + ")");
                } else {
                    titleView.setTitle(getString(R.string.xiangck) + sourceData.size() + ")");

                }
            }
        }
    }

}

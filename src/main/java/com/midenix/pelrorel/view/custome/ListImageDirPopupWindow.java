/*
 * Shows a list of image folders in a popup and keeps track of one checked folder. The base class
 * holds the popup view, its size and the folder list. initViews attaches a MyAdapter to the list.
 * initEvents, which needs mListDir from initViews, moves the check mark on each tap and reports
 * the chosen folder to an optional OnImageDirSelectedListener. The adapter changes a folder's
 * state through ImageFloder.setChecked and redraws the list, so each row's checkbox follows that
 * flag.
 */
package com.midenix.pelrorel.view.custome;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.adapter.CommonAdapter;
import com.midenix.pelrorel.model.bean.ImageFloder;
import com.midenix.pelrorel.util.ViewHolder;

import java.util.List;

/**
 * 选择图片所在目录
 *
 */
public class ListImageDirPopupWindow extends
        BasePopupWindowForListView<ImageFloder> {
    private ListView mListDir;
    private MyAdapter mAdapter;

    @Override
    protected void beforeInitWeNeedSomeParams(Object... Objects) {

    }

    /**
     * Passes the view, the size, a true flag and the folder list to the base class; that list
     * becomes the mDatas used by the adapter and the click handler.
     */
    public ListImageDirPopupWindow(int width, int height,
                                   List<ImageFloder> datas, View convertView) {
        super(convertView, width, height, true, datas);
    }

    @Override
    public void init() {

    }

    public interface OnImageDirSelectedListener {
        void selected(ImageFloder floder);
    }

    private OnImageDirSelectedListener mImageDirSelectListener;

    @Override
    public void initViews() {
        mListDir = (ListView) findViewById(R.id.id_list_dir);
        mAdapter = new MyAdapter(context, mDatas, R.layout.list_dir_item);
        mListDir.setAdapter(mAdapter);
    }

    public void setOnImageDirSelectedListener(OnImageDirSelectedListener listener) {
        this.mImageDirSelectListener = listener;
    }

    @Override
    public void initEvents() {
        mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The folder used for the check-mark update comes from the adapter, while the
                // listener receives the entry at the same position in mDatas.
                ImageFloder floder = (ImageFloder) parent.getItemAtPosition(position);
                mAdapter.onItemSelected(floder);
                if (mImageDirSelectListener != null)
                    mImageDirSelectListener.selected(mDatas.get(position));
            }
        });
    }

    class MyAdapter extends CommonAdapter<ImageFloder> {
        public MyAdapter(Context context, List<ImageFloder> mDatas,
                         int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
            // Only the reference is set here, not the first folder's checked flag; a null or empty
            // list leaves mCurrentCheckedFloder null.
            if (mDatas != null && mDatas.size() > 0) {
                mCurrentCheckedFloder = mDatas.get(0);
            }
        }

        @Override
        public void convert(ViewHolder holder, ImageFloder imageFloder, int postion) {
            holder.setText(R.id.id_dir_item_name, imageFloder.getName());
            holder.setImageByUrl(R.id.id_dir_item_image, imageFloder.getFirstImagePath());
            // The row shows the image count followed by a unit string resource; for example, 12 is
            // followed by that resource's text.
            holder.setText(R.id.id_dir_item_count, imageFloder.getCount() + mContext.getString(R.string.zhang));
            ((CheckBox) holder.getView(R.id.list_dir_state)).setChecked(imageFloder.isChecked());
        }

        public ImageFloder mCurrentCheckedFloder;

        /**
         * 选择
         *
         * @param floder
         */
        public void onItemSelected(ImageFloder floder) {
            // Tapping the folder that is already selected does nothing. Otherwise the previous
            // folder is unchecked, the new one is checked and the list is redrawn, so this path
            // leaves one folder checked.
            if (floder == mCurrentCheckedFloder) {
                return;
            }
            if (mCurrentCheckedFloder != null) {
                mCurrentCheckedFloder.setChecked(false);
            }
            floder.setChecked(true);
            mCurrentCheckedFloder = floder;
            super.notifyDataSetChanged();
        }
    }

}

/*
 * Shows photo thumbnails from one folder in a picker grid and switches each photo between selected
 * and unselected when tapped. Chosen images are kept as full paths, folder plus "/" plus file
 * name, in the static list Constants.mSelectedImage, so a choice stays in place when a cell is
 * drawn again. Each change in the selection reports the new count through MyAdapterListener. The
 * cell at position 0 opens the camera. With a limit of 1, a tap closes the picker and sends the
 * first chosen image to cropping.
 */
package com.midenix.pelrorel.one.signinlogin;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.adapter.SelectPicCommonAdapter;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.PhotoUtils;
import com.midenix.pelrorel.util.ViewHolder;
import com.midenix.pelrorel.view.widget.OvalAllImageView;

import java.util.List;

public class OneMyAdapter extends SelectPicCommonAdapter<String> {

	/**
	 * 路径
	 */
	private String mDirPath;
    /**
     * 最多选择多少张
     */
    private int mLimit;
	/**
	 * 监听接口
	 */
	private MyAdapterListener mListener;

	/**
	 * Passed on as a string to the crop request in single-pick mode.
	 */
	private int from;

	public OneMyAdapter(Activity act, List<String> mDatas, int Layoutid,
                        String dirPath, int limit, int from) {
		super(act, mDatas, Layoutid);
		this.mDirPath = dirPath;
		this.mLimit = limit;
		this.from = from;
	}

	@Override
	public void convert(final ViewHolder helper, final String item) {
		// Resets the recycled cell to the placeholder and the unselected mark before loading, so a
		// row reused from a selected image does not keep its old look.
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);

		helper.setImageResource(R.id.id_item_select, R.drawable.unselect_photo);

		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
		LogUtil.e("myadapter", "convert--->" + mDirPath + "/" + item);

		final OvalAllImageView mImageView = helper.getView(R.id.id_item_image);
		final ImageView mSelect = helper.getView(R.id.id_item_select);

		// Clears any tint left on a recycled view; the check at the end applies it again for
		// selected paths.
		mImageView.setColorFilter(null);

		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Position 0 is the camera entry, not a photo.
				if (helper.getPosition() == 0) {
					if (mListener != null) {
						mListener.startCamera();
					}
				} else {
					// 已经选择过该图片
					if (Constants.mSelectedImage.contains(mDirPath +
							"/" + item)) {
						Constants.mSelectedImage.remove(mDirPath + "/" + item);
						if (mListener != null) {
							mListener.setNumText(Constants.mSelectedImage.size());
						}
						mSelect.setImageResource(R.drawable.unselect_photo);
						mImageView.setColorFilter(null);
					} else {

						// Blocks new picks at the limit; for example, with mLimit 9 and nine paths
						// stored, the toast is shown and nothing changes.
						if (Constants.mSelectedImage.size() >= mLimit) {
							if (mListener != null) {
								mListener.showToast();
							}
							return;
						}

						if (!PhotoUtils.isPhotoPath(item)) {
							UIUtils.showToastSafe(mContext.getString(R.string.buzc));
							return;
						}

						Constants.mSelectedImage.add(mDirPath + "/" + item);
						if (mListener != null) {
							mListener.setNumText(Constants.mSelectedImage.size());
						}
						mSelect.setImageResource(R.drawable.select_photo);
						mImageView.setColorFilter(Color.parseColor("#77000000"));
					}

					// In single-pick mode any tap that got this far, whether it selected or
					// unselected, closes the picker; cropping runs only if a path is still stored,
					// so unselecting the only pick just closes.
					if(mLimit == 1) {
						if(mListener != null) {
							mListener.closeActivity();
							if(CollectionUtils.hasData(Constants.mSelectedImage)) {
								IntentUtils.cropImage((Activity) mContext,Constants.mSelectedImage.get(0),false,from+"");
							}
						}
					}

				}
			}
		});

		// Gives paths already in the shared list their selected look back when the cell is bound.
		if (Constants.mSelectedImage.contains(mDirPath + "/" + item)) {
			mSelect.setImageResource(R.drawable.select_photo);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}

		if (mListener != null) {
			mListener.setNumText(Constants.mSelectedImage.size());
		}

	}

	/**
	 * MyAdapter接口对象
	 */
	public interface MyAdapterListener {

		/**
		 * 已选择图片的数量
		 */
		public void setNumText(int num);

		/**
		 * 弹出提示
		 */
		public void showToast();

		public void startCamera();

		public void closeActivity();

	}

	/**
	 * Throws a NullPointerException on null, so once set the listener is never null.
	 */
	public void setMyAdapterListener(MyAdapterListener myAdapterListener) {
		if (myAdapterListener == null) {
			throw new NullPointerException("the myadapter listener is null");
		}
		this.mListener = myAdapterListener;
	}

	/**
	 * Camera button entry: at the limit it shows the toast instead of starting the camera.
	 */
	@Override
	public void onClickCamera() {
		if (Constants.mSelectedImage.size() >= mLimit) {
			if (mListener != null) {
				mListener.showToast();
			}
		} else {
			if (mListener != null) {
				mListener.startCamera();
			}
		}
	}
}

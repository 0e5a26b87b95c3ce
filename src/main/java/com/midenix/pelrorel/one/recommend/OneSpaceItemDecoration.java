/*
 * Each grid cell gets a 7dp horizontal gap on one side and a 3dp bottom gap. These are worked out
 * on every call from the child's layout position, the adapter's item count and the current
 * language code.
 */
package com.midenix.pelrorel.one.recommend;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.one.util.LanguageUtil;

/**
 * Spacing between the two grid columns; the side of the gap alternates per column
 * and is mirrored for Arabic layouts.
 */

public class OneSpaceItemDecoration extends RecyclerView.ItemDecoration {
	private int index;
	private int left;

	/**
	 * index is the last position left unspaced: 0 when an advert header sits at position 0, -1
	 * when there is none. left is the parity of left-column cells; with a header, position 1 is
	 * the first user, so left is 1.
	 */
	public OneSpaceItemDecoration(int index) {
		this.index = index;
		if (index == 0) {
			this.left = 1;
		} else {
			this.left = 0;
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

		int size = parent.getAdapter().getItemCount();
		int position = parent.getChildLayoutPosition(view);
		int leftSpacing = UIUtils.dip2px(7);
		int topSpacing = UIUtils.dip2px(3);
		// Cells after index and before the last two get offsets, while the header at position
		// index gets none. Example: with a header and 10 items, positions 1 to 7 take this branch.
		if (position < size - 2 && position > index) {
			if ((position & 1) == this.left) {
				// For language codes containing "ar", the gap moves to the opposite side.
				if (LanguageUtil.getLanguageCode().contains("ar")) {
					outRect.set(leftSpacing, 0, 0, topSpacing);
				} else {
					outRect.set(0, 0, leftSpacing, topSpacing);
				}
			} else {
				if (LanguageUtil.getLanguageCode().contains("ar")) {
					outRect.set(0, 0, leftSpacing, topSpacing);
				} else {
					outRect.set(leftSpacing, 0, 0, topSpacing);
				}
			}
		} else if (position == size - 1 || position == size - 2) {
			if ((position & 1) == this.left) {
				if (LanguageUtil.getLanguageCode().contains("ar")) {
					outRect.set(leftSpacing, 0, 0, topSpacing);
				} else {
					outRect.set(0, 0, leftSpacing, topSpacing);
				}
			} else {
				if (LanguageUtil.getLanguageCode().contains("ar")) {
					outRect.set(0, 0, leftSpacing, topSpacing);
				} else {
					outRect.set(leftSpacing, 0, 0, topSpacing);
				}
			}
		}
	}
}

/*
 * Spaces the tiles of the three-column upload grid. Every tile gets top padding, and every tile
 * except the last in each row gets right padding.
 */
package com.midenix.pelrorel.one.myspace.uploadimg;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration  extends RecyclerView.ItemDecoration {

	int mSpace;
	public SpaceItemDecoration(int space) {
		this.mSpace = space;
	}

	@Override
	public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State
		state) {
		outRect.top = mSpace;

		int position = parent.getChildAdapterPosition(view);
		if (position != RecyclerView.NO_POSITION) {
			// Positions 2, 5, 8 and so on end a row of three, so they get no right gap and the
			// grid stays flush with its right edge.
			if ((position + 1) % 3 == 0) {
				outRect.right = 0;
			} else {
				outRect.right = mSpace;
			}
		}
	}
}

/*
 * Adds a 15dp gap before every item except the first in a RecyclerView. It uses the right edge
 * when the language code contains "ar" and the left edge otherwise.
 */
package com.midenix.pelrorel.one.detail;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.one.util.LanguageUtil;

public class OneDetailItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int space = UIUtils.dip2px(15);
        if (position > 0) {
            if (LanguageUtil.getLanguageCode().contains("ar")) {
                outRect.set(0, 0, space, 0);
            } else {
                outRect.set(space, 0, 0, 0);
            }
        }
    }
}

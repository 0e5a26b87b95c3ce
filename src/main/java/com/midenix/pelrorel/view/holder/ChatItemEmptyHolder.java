package com.midenix.pelrorel.view.holder;

import android.view.View;
import android.widget.AbsListView;

import com.dalmerel.common.utils.UIUtils;

/**
 * Row for message styles the chat does not draw: an empty view of no height.
 */
public class ChatItemEmptyHolder extends ChatItemHolder {

    @Override
    protected View initView() {
        View view = new View(UIUtils.getContext());
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    @Override
    public void refreshView() {
    }
}

/*
 * Acts as the footer row of the message box list, driven by the load state that MoreHolder keeps
 * as its data. refreshView shows the text only in the HAS_MORE state and hides it otherwise. A tap
 * calls the inherited loadMore only under the same condition and with an adapter present.
 */
package com.midenix.pelrorel.view.holder;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.ui.adapter.DefaultAdapter;
import com.dalmerel.ui.holder.MoreHolder;
import com.midenix.pelrorel.R;

/**
 * Last row of the message box while only part of the conversations is shown: a tap asks the
 * adapter for the rest. With nothing more to show the row is empty.
 */
public class MessageBoxMoreHolder extends MoreHolder implements View.OnClickListener {

    private TextView mText;

    /**
     * The adapter and the initial hasMore flag go to MoreHolder, which holds the state later read
     * through getData().
     */
    public MessageBoxMoreHolder(DefaultAdapter adapter, boolean hasMore) {
        super(adapter, hasMore);
    }

    @Override
    protected View initView() {
        mText = new TextView(UIUtils.getContext());
        mText.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        int padding = UIUtils.dip2px(14);
        mText.setPadding(padding, padding, padding, padding);
        mText.setGravity(Gravity.CENTER);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mText.setTextColor(Color.parseColor("#999999"));
        mText.setText(R.string.chat_load_more_conversations);
        mText.setOnClickListener(this);
        return mText;
    }

    @Override
    public void refreshView() {
        Integer state = getData();
        // A null state counts as having no more, so the row collapses with GONE instead of leaving
        // empty space.
        boolean hasMore = state != null && state == HAS_MORE;
        mText.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Integer state = getData();
        // The state is checked again at click time because it may have changed since the last
        // refresh; in any other state the tap does nothing.
        if (state != null && state == HAS_MORE && mAdapter != null) {
            loadMore();
        }
    }
}

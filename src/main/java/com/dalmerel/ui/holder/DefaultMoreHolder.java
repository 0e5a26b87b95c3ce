/*
 * Load-more footer whose Integer state picks between a loading row, an error row and neither.
 * Fetching its root view while the state is HAS_MORE asks the adapter to load more, and tapping
 * the error row asks again.
 */
package com.dalmerel.ui.holder;

import android.view.View;
import android.widget.RelativeLayout;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.R;
import com.dalmerel.ui.adapter.DefaultAdapter;

public class DefaultMoreHolder extends MoreHolder implements View.OnClickListener {

    private RelativeLayout mLoading;
    private RelativeLayout mError;

    public DefaultMoreHolder(DefaultAdapter adapter, boolean hasMore) {
        super(adapter,hasMore);
        // Sets the same state the MoreHolder constructor already set, which refreshes the rows a
        // second time.
        setData(hasMore ? MoreHolder.HAS_MORE : MoreHolder.NO_MORE);
    }

    @Override
    protected View initView() {
        View view = UIUtils.inflate(R.layout.list_more_loading);
        mLoading = (RelativeLayout) view.findViewById(R.id.rl_more_loading);
        mError = (RelativeLayout) view.findViewById(R.id.rl_more_error);
        mError.setOnClickListener(this);
        return view;
    }

    @Override
    public void refreshView() {
        LogUtil.e(TAG, "refreshView getData() -->" + getData());
        // Stays 0, the value of HAS_MORE, if reading the data throws.
        Integer state = 0;
        try{
            state = getData();
        }catch(Exception e){
            e.printStackTrace();
        }
        // HAS_MORE shows only the loading row, ERROR shows only the error row, and NO_MORE hides
        // both.
        mLoading.setVisibility(state.intValue() == MoreHolder.HAS_MORE ? View.VISIBLE : View.GONE);
        mError.setVisibility(state.intValue() == MoreHolder.ERROR ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getRootView() {
        Integer state = 0;
        try {
            state = getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loading starts as a side effect of fetching this view, so each fetch while the state is
        // HAS_MORE calls onLoadMore again.
        if(state.intValue() == MoreHolder.HAS_MORE)
            loadMore();
        return super.getRootView();
    }

    @Override
    public void onClick(View v) {
        // 点击错误视图时重新加载
        loadMore();
    }
}

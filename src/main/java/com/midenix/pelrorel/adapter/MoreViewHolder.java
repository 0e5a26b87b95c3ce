/*
 * Footer holder whose state decides which of its two rows is visible. Binding in HAS_MORE starts a
 * background call to the adapter's loadMore. The State that call returns is applied on the main
 * thread, and then the whole adapter is refreshed. While that call runs, further binds are
 * ignored, so this holder runs one load at a time.
 */
package com.midenix.pelrorel.adapter;

import android.view.View;

import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

/**
 * Load-more footer of BaseRecyclerViewAdapter. Showing it in the HAS_MORE state loads the next
 * page in the background; a failed page shows the error row, which retries on a tap.
 */
public class MoreViewHolder extends BaseViewHolder<MoreViewHolder.State> {

    public enum State {
        HAS_MORE, NO_MORE, ERROR, LOADING
    }

    private final BaseRecyclerViewAdapter mAdapter;
    private final View loadingView;
    private final View errorView;
    /**
     * Starts as NO_MORE, so the first bind is not blocked by the LOADING check.
     */
    private State mState = State.NO_MORE;

    public MoreViewHolder(BaseRecyclerViewAdapter adapter, View itemView) {
        super(itemView);
        mAdapter = adapter;
        loadingView = itemView.findViewById(R.id.rl_more_loading);
        errorView = itemView.findViewById(R.id.rl_more_error);
        if (errorView != null) {
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setState(State.HAS_MORE);
                    loadMore();
                }
            });
        }
    }

    @Override
    public void bindData2View(State state, int position) {
        // Stops a second load when the list rebinds the footer, for example after
        // notifyDataSetChanged, while the first load is still running.
        if (mState == State.LOADING) {
            return;
        }
        setState(state);
        if (state == State.HAS_MORE) {
            loadMore();
        }
    }

    private void loadMore() {
        // Set directly rather than through setState, so the loading row that HAS_MORE made visible
        // stays shown.
        mState = State.LOADING;
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final State state = mAdapter.loadMore();
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        setState(state);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public void setState(State state) {
        mState = state;
        if (loadingView != null) {
            loadingView.setVisibility(state == State.HAS_MORE || state == State.LOADING ? View.VISIBLE : View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(state == State.ERROR ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Frame that stacks loading, error, empty and content views and shows the one that matches a state
 * field. show() moves a page that is unloaded, or left in error or empty, into loading and calls
 * the subclass's load(); the subclass later passes data to onLoadFinish, which maps it through
 * check to error, empty or success and repaints. The content view is built by createLoadedView on
 * the first success and then reused. Tapping the error view calls show() again to retry.
 */
package com.dalmerel.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.R;

import java.util.List;

public abstract class LoadingPage extends FrameLayout {
    /**
     * No state has the value 2; showPage compares mState against these values written as the raw
     * numbers 0, 1, 3, 4 and 5.
     */
    private static final int STATE_UNLOADED = 0;
    private static final int STATE_LOADING = 1;

    private static final int STATE_ERROR = 3;
    private static final int STATE_EMPTY = 4;
    private static final int STATE_SUCCEED = 5;
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    private View mSucceedView;
    private int mState;

    /**
     * Ties each load outcome to the state constant that onLoadFinish stores.
     */
    public enum LoadResult {
        ERROR(STATE_ERROR),
        EMPTY(STATE_EMPTY),
        SUCCEED(STATE_SUCCEED);
        int value;

        private LoadResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public LoadingPage(Context context) {
        super(context);
        init();
    }

    /**
     * The create methods run from the constructor, before subclass fields are set; a null result
     * leaves that layer out.
     */
    private void init() {
        setBackgroundColor(UIUtils.getColor(android.R.color.white));
        this.mState = STATE_UNLOADED;
        this.mLoadingView = createLoadingView();
        if (this.mLoadingView != null) {
            addView(this.mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        this.mErrorView = createErrorView();
        if (this.mErrorView != null) {
            addView(this.mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        this.mEmptyView = createEmptyView();
        if (this.mEmptyView != null) {
            addView(this.mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        showPage(null);
    }

    private void showPage(Object result) {
        boolean isError = true;
        // In this method 0 is View.VISIBLE, 8 is View.GONE and 4 is View.INVISIBLE.
        int emptyVisibility = 0;
        View view;
        if (this.mLoadingView != null) {
            view = this.mLoadingView;
            // The loading view shows while the page is unloaded or loading.
            int loadingVisibility = (this.mState == 0 || this.mState == 1) ? 0 : 8;
            view.setVisibility(loadingVisibility);
        }
        if (this.mErrorView != null) {
            view = this.mErrorView;
            if (this.mState != 3) {
                isError = false;
            }
            view.setVisibility(isError ? 0 : 8);
        }
        if (this.mEmptyView != null) {
            view = this.mEmptyView;
            if (this.mState != 4) {
                emptyVisibility = 8;
            }
            view.setVisibility(emptyVisibility);
        }
        // Content is built only once; a success state that arrives with a null result becomes the
        // error state and repaints.
        if (this.mState == 5 && this.mSucceedView == null) {
            if (result == null) {
                this.mState = 3;
                showPage(null);
            } else {
                this.mSucceedView = createLoadedView(result);
                addView(this.mSucceedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        if (this.mSucceedView != null) {
            // 非成功状态时隐藏但仍占用空间
            this.mSucceedView.setVisibility(this.mState != 5 ? 4 : 0);
        }
    }

    /**
     * Goes back to unloaded without loading; the next show() calls load() again.
     */
    public void reset() {
        this.mState = STATE_UNLOADED;
        showPage(null);
    }

    protected boolean needReset() {
        return this.mState == 3 || this.mState == 4;
    }

    /**
     * Example: after an empty result mState is 4, so needReset is true, the state goes to 0 and
     * then to 1, load() runs and the loading view shows. While the page is loading (1) or
     * succeeded (5), load() is not called again.
     */
    public synchronized void show() {
        if (needReset()) {
            this.mState = STATE_UNLOADED;
        }
        if (this.mState == 0) {
            this.mState = STATE_LOADING;
            load();
        }
        showPage(null);
    }

    public abstract View createLoadedView(Object obj);

    protected View createLoadingView() {
        // Uses the loading layout with its image hidden.
        View view = UIUtils.inflate(R.layout.loading_page_loading1);
        ImageView img = (ImageView) view.findViewById(R.id.load_fragment_loading);
        img.setVisibility(View.GONE);
        return view;
    }

    protected View createEmptyView() {
        return UIUtils.inflate(R.layout.loading_page_empty);
    }

    protected View createErrorView() {
        View view = UIUtils.inflate(R.layout.loading_page_error);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingPage.this.show();
            }
        });
        return view;
    }

    public abstract void load();

    public void onLoadFinish(Object obj) {
        // Example: an empty ArrayList gives EMPTY (4), so the empty view shows and any content
        // view stays invisible.
        this.mState = check(obj).getValue();
        showPage(obj);
    }

    public LoadResult check(Object obj) {
        // null counts as an error and an empty List as empty; any other object, including a
        // non-List, counts as success.
        if (obj == null) {
            return LoadResult.ERROR;
        }
        if ((obj instanceof List) && ((List) obj).size() == 0) {
            return LoadResult.EMPTY;
        }
        return LoadResult.SUCCEED;
    }
}

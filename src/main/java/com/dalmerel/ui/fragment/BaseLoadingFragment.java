/*
 * Fragment base that shows its content through a LoadingPage and forwards the page's empty-view,
 * load and loaded-view callbacks to methods a subclass provides. The page is created on the first
 * onCreateView, and show() starts the first load; later onCreateView calls reuse the same page
 * after detaching it from any former parent. The subclass reports its data through onLoadFinish,
 * and the page then picks the error, empty or content view. An optional top bar is stacked above
 * the page in a vertical LinearLayout.
 */
package com.dalmerel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.ui.widget.LoadingPage;

public abstract class BaseLoadingFragment extends BaseFragment {

    protected LoadingPage mContentView;
    
    /**
     * Called at most once per page, the first time a result passes check as SUCCEED, so result is
     * never null here.
     */
    protected abstract View createLoadedView(Object result);

    protected View createEmptyView() {
        return null;
    }
    
    /**
     * Called by the page each time it enters the loading state; results go back through
     * onLoadFinish.
     */
    protected abstract void load();

    protected View onCreateTopBar(LayoutInflater inflater, ViewGroup container){
        return  null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View topBar = onCreateTopBar(inflater, container);
        // The page outlives view recreation, so content that has already loaded is not fetched
        // again.
        if (mContentView == null) {
            mContentView = new LoadingPage(UIUtils.getContext()) {
                @Override
                protected View createEmptyView() {
                    // A null from the subclass falls back to LoadingPage's default empty layout.
                    View view = BaseLoadingFragment.this.createEmptyView();
                    return view == null ? super.createEmptyView() : view;
                }

                @Override
                public void load() {
                    BaseLoadingFragment.this.load();
                }

                @Override
                public View createLoadedView(Object result) {
                    return BaseLoadingFragment.this.createLoadedView(result);
                }
            };
            mContentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                          ViewGroup.LayoutParams.MATCH_PARENT));

            // A new page is unloaded, so show() sets it to loading and calls load() right away.
            this.show();
        }
        // On a later onCreateView the page may still sit in the old view tree, and adding a view
        // that already has a parent throws IllegalStateException.
        if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        if(topBar == null){
            return mContentView;
        }
        else{
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // After the top bar, MATCH_PARENT height lets the page take the space left below it.
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                    .MATCH_PARENT);
            LinearLayout root = new LinearLayout(UIUtils.getContext());
            root.setLayoutParams(layoutParams);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(topBar);
            root.addView(mContentView, contentParams);

            return root;
        }
    }

    
    public void show() {
        if (mContentView != null) {
            mContentView.show();    
        }            
    }

    /**
     * Needs onCreateView to have run first, because mContentView is created there.
     */
    public void onLoadFinish(Object obj) {
        mContentView.onLoadFinish(obj); 
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

}

/*
 * Holds the attached view through a weak reference, so the presenter never keeps the view alive.
 * getView returns null before attach, after detach, or once the view has been collected.
 */
package com.midenix.pelrorel.basemvp;

import com.midenix.pelrorel.presenter.Presenter;

import java.lang.ref.WeakReference;

/**
 * Description : 持有 view 的弱引用，提供绑定与解绑方法
 */

public class MvpBasePresenter<V extends IBaseView> extends Presenter {

    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    protected V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * Callers should check this before using getView, since the referent can vanish at any time.
     */
    protected boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}

/*
 * Fragment base that creates its presenter in onCreate, attaches itself as the presenter's view,
 * and detaches it in onDestroy.
 */
package com.midenix.pelrorel.basemvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Description : 普通MVP模式的base fragment
 */

public abstract class MvpBaseFragment<P extends MvpBasePresenter> extends Fragment implements IBaseView {

    /**
     * Built from the runtime class, so each subclass gets its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter must not return null: the presenter is attached here and detached in
        // onDestroy.
        mPresenter = createPresenter();
        mPresenter.attachView(this);
    }

    protected abstract P createPresenter();

    public void startActivity(Class clazz) {
        // Starts clazz with a plain intent. The fragment must be attached, because getActivity
        // supplies the context.
        startActivity(new Intent(getActivity(), clazz));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}

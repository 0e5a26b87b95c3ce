/*
 * Base activity for the MVP screens. In onCreate it creates the main presenter and attaches itself
 * to it as the view, and subclasses can attach more presenters later. In onDestroy it detaches
 * every presenter it holds.
 */
package com.midenix.pelrorel.basemvp;

import android.os.Bundle;

import com.midenix.pelrorel.one.OneBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 普通MVP模式的base view
 */

public abstract class MvpBaseActivity<P extends MvpBasePresenter> extends
        OneBaseActivity implements IBaseView {

    protected P mBasePresenter;
    protected List<MvpBasePresenter> mPlusPresenters = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter must return a non-null presenter, because attachView is called on the
        // result right away.
        mBasePresenter = createPresenter();
        mBasePresenter.attachView(this);
    }

    protected abstract P createPresenter();

    /**
     * Extra presenters are attached at once and kept in the list so onDestroy can detach them too.
     */
    public void addPlusPresenters(MvpBasePresenter mBasePresenter) {
        this.mPlusPresenters.add(mBasePresenter);
        mBasePresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBasePresenter.detachView();
        for (MvpBasePresenter presenter : mPlusPresenters) {
            presenter.detachView();
        }
    }

}

package com.pelrorel.voice1v1call.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity that owns one presenter, made by createPresenter before onCreate goes on.
 */
public abstract class MvpBaseActivity<P> extends AppCompatActivity {

    protected P mBasePresenter;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mBasePresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }
}

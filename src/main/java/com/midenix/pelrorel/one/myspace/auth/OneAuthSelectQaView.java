/*
 * Inflates one_auth_select_qa_layout into itself and hands the inflated root to initView, which
 * does nothing with it, so the layout shows exactly as declared.
 */
package com.midenix.pelrorel.one.myspace.auth;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.midenix.pelrorel.R;

/**
 * 选择问答
 */
public class OneAuthSelectQaView extends FrameLayout {

    public OneAuthSelectQaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.one_auth_select_qa_layout, this);
        initView(view);
    }

    private void initView(View view) {

    }
}

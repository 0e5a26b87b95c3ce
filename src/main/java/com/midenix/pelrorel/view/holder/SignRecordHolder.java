/*
 * Inflates the sign-record layout and hides or restores its topic view as a recording completes or
 * is reset; refreshView binds nothing.
 */
package com.midenix.pelrorel.view.holder;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.ui.holder.BaseHolder;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemSignRecordBinding;

public class SignRecordHolder extends BaseHolder<Object> {
    ItemSignRecordBinding binding;

    @Override
    protected View initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(UIUtils.getContext()),
                R.layout.item_sign_record, null, false);
        return binding.getRoot();
    }

    @Override
    public void refreshView() {

    }


    public void onRecordComplete(){
        // INVISIBLE keeps the topic's space in the layout, so the surrounding views do not shift
        // while it is hidden.
        binding.topic.setVisibility(View.INVISIBLE);
    }

    public void onRecordReset(){
        binding.topic.setVisibility(View.VISIBLE);
    }


}

package com.dalmerel.ui.fragment;

/**
 * 返回键监听
 */
public interface IBackPressListener {

    /**
     * @return true:消费掉, false:继续传递
     */
    boolean onBackPress();
}

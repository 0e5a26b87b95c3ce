/*
 * Central UI helpers built on the context from LibraryApplication.getInstance and a lazily created
 * main-looper Handler. Posting, resource and dimension lookups, inflation, activity start,
 * touch-area expansion and toasts all go through these two, and showToast hops to the main thread
 * when called from elsewhere.
 */
package com.dalmerel.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalmerel.ui.app.LibraryApplication;

import java.util.Locale;

/**
 * UI相关工具：全局context、主线程handler、资源、尺寸、吐司
 */
public class UIUtils {

    private static Handler sHandler;

    public static Context getContext() {
        return LibraryApplication.getInstance();
    }

    /**
     * Synchronized so concurrent first calls create one Handler, bound to the main looper whatever
     * thread calls.
     */
    public static synchronized Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static boolean isRunInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 在主线程执行
     */
    public static boolean post(Runnable runnable) {
        // Returns false when the message could not be queued, as when the looper is quitting.
        return getHandler().post(runnable);
    }

    /**
     * 延时在主线程执行
     */
    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return getHandler().postDelayed(runnable, delayMillis);
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(getContext(), resId);
    }

    /**
     * dip转换px
     */
    public static int dip2px(float dip) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 1.5 dip at density 3 gives 4.5 + 0.5 = 5
        // px.
        return (int) (dip * density + 0.5f);
    }

    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public static View inflate(int resId) {
        // With a null root, the layout_ attributes on the layout's root view are not applied.
        return LayoutInflater.from(getContext()).inflate(resId, null);
    }

    /**
     * 以parent的布局参数与context填充，不添加到parent
     */
    public static View inflate(int resId, ViewGroup parent) {
        // Without a parent the shared context is used; attachToRoot is false, so the caller must
        // add the view itself.
        return LayoutInflater.from(parent != null ? parent.getContext() : getContext()).inflate(resId, parent, false);
    }

    /**
     * 用application context启动activity
     */
    public static void startActivity(Intent intent) {
        // NEW_TASK is required when starting an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * 当前系统语言是否为language
     */
    public static boolean checkLanguage(String language) {
        String current = Locale.getDefault().getLanguage();
        // Compares the language code only, so "zh" matches any region, and language must be passed
        // in that form.
        return current != null && current.equals(language);
    }

    /**
     * 扩大view的点击区域
     */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left,
                                               final int right) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        // Posted to the parent so the hit rect is read after layout; a hit rect of (10, 10, 50,
        // 50) with every margin 5 becomes (5, 5, 55, 55).
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                // A parent holds one TouchDelegate, so expanding a second child of the same parent
                // replaces the first.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * 任意线程都可调用
     */
    public static void showToastSafe(String msg) {
        // Same path as showToast, since every showToast variant already posts to the main thread
        // when needed.
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void showToast(final String msg, final int duration) {
        // Null or empty messages show nothing.
        if (msg == null || msg.length() == 0 || getContext() == null) {
            return;
        }
        if (isRunInMainThread()) {
            Toast.makeText(getContext(), msg, duration).show();
        } else {
            // Off the main thread the toast is built inside the posted task, because a Toast needs
            // a looper thread.
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), msg, duration).show();
                }
            });
        }
    }
}

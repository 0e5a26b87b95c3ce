/*
 * Builds shape drawables and state selectors in code and estimates a bitmap drawable's memory. The
 * shorter createDrawable overloads fill in defaults, a rectangle shape and a 1-pixel stroke,
 * before reaching the full version. Their second argument always becomes the stroke color. The
 * two-drawable createSelector uses the pressed drawable for every pressed or checked state.
 */
package com.midenix.pelrorel.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

public class DrawableUtils {

    public static GradientDrawable createDrawable(int bgColor, int roundRecHasFocusBgColor, int radius) {
        // Fills in GradientDrawable.RECTANGLE as the shape.
        return createDrawable(bgColor, roundRecHasFocusBgColor, radius, GradientDrawable.RECTANGLE);
    }

    public static GradientDrawable createDrawable(int bgColor, int roundRecHasFocusBgColor, int radius, int shape) {
        // Fixes the stroke width at 1 pixel; roundRecHasFocusBgColor is passed on as the stroke
        // color.
        return createDrawable(bgColor, roundRecHasFocusBgColor, 1, radius, shape);
    }

    /**
     * 创建图形
     *
     * @param bgColor     背景色
     * @param strokeColor 边框色
     * @param strokeWidth 边框宽度
     * @return
     */
    public static GradientDrawable createDrawable(int bgColor, int strokeColor, int strokeWidth, int radius, int shape) {
        GradientDrawable v = new GradientDrawable();
        v.setShape(shape);
        v.setColor(bgColor);
        v.setStroke(strokeWidth, strokeColor);
        // A single radius applies to all four corners, and GradientDrawable only rounds corners
        // for RECTANGLE shapes.
        v.setCornerRadius(radius);
        return v;
    }

    public static StateListDrawable createSelector(Drawable beforeTouchButton, Drawable afterTouchButton) {
        // Passes afterTouchButton for the pressed, checked-pressed and checked states alike.
        return createSelector(beforeTouchButton, afterTouchButton, afterTouchButton, afterTouchButton);
    }

    /**
     * 触发状态
     *
     * @param beforeTouchBackground         默认的
     * @param afterTouchBackground          点击时的
     * @param checkedAfterTouchBackground   checked and 点击时
     * @param checkedBeforeTouchBackground0 checked
     * @return
     */
    public static StateListDrawable createSelector(Drawable beforeTouchBackground,
                                                   Drawable afterTouchBackground,
                                                   Drawable checkedAfterTouchBackground,
                                                   Drawable checkedBeforeTouchBackground0) {
        StateListDrawable selector = new StateListDrawable();
        int[] checkedPressedAndEnabled = new int[]{android.R.attr.state_checked, android.R.attr.state_pressed, android.R.attr.state_enabled};
        int[] checkedAndEnabled = new int[]{android.R.attr.state_checked, android.R.attr.state_enabled};
        int[] pressedAndEnabled = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        int[] enabled = new int[]{android.R.attr.state_enabled};
        int[] def = new int[]{};
        // StateListDrawable uses the first entry whose states all match, so the most specific sets
        // are added first and the empty set last catches everything. A checked, pressed, enabled
        // view matches the first entry. A disabled view skips every entry that needs state_enabled
        // and falls through to def.
        selector.addState(checkedPressedAndEnabled, checkedAfterTouchBackground);
        selector.addState(checkedAndEnabled, checkedBeforeTouchBackground0);
        selector.addState(pressedAndEnabled, afterTouchBackground);
        selector.addState(enabled, beforeTouchBackground);
        selector.addState(def, beforeTouchBackground);
        return selector;
    }

    /**
     * 获取Drawable占用内存
     *
     * @param drawable
     * @return
     */
    public static int getDrawableSize(Drawable drawable) {
        if (drawable == null) {
            return 0;
        }
        // Only BitmapDrawable is accepted; any other drawable type fails this cast with
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // getByteCount exists from API 12 on; before that the size is row bytes times height. For
        // example, a 100×50 ARGB_8888 bitmap has 400 bytes per row × 50 rows = 20000 bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        } else {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }
}

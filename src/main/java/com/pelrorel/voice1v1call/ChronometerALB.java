/*
 * Chronometer that swaps each Arabic-Indic digit in its text for the matching ASCII digit before
 * the base view stores it, so the elapsed time shows in Western digits even when locale formatting
 * yields Arabic-Indic ones.
 */
package com.pelrorel.voice1v1call;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.Chronometer;
import android.widget.TextView;

public class ChronometerALB extends Chronometer {
    public ChronometerALB(Context context) {
        super(context);
    }

    public ChronometerALB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChronometerALB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChronometerALB(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Maps each of the ten Arabic-Indic digits to 0-9 with one replaceAll per digit; other
     * characters pass through unchanged and null stays null.
     */
    private String replaceArabicNumbers(CharSequence s) {
        if (s == null) return null;
        String text = s.toString();
        return text.replaceAll("٠", "0")    // 注意有特殊字符
                .replaceAll("١", "1")
                .replaceAll("٢", "2")
                .replaceAll("٣", "3")
                .replaceAll("٤", "4")
                .replaceAll("٥", "5")
                .replaceAll("٦", "6")
                .replaceAll("٧", "7")
                .replaceAll("٨", "8")
                .replaceAll("٩", "9");
    }

    /**
     * Text passed in here is converted before TextView stores it, so the digits are already ASCII
     * when the view draws them.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(replaceArabicNumbers(text), type);
    }

}

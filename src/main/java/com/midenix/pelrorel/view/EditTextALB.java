/*
 * Shows text with Arabic-Indic digits rewritten as ASCII digits: text assigned through setText
 * passes through replaceArabicNumbers before it reaches the standard EditText. The constructors
 * only forward to the superclass, so inflating from layouts works as for a plain EditText.
 */
package com.midenix.pelrorel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class EditTextALB extends EditText {


    public EditTextALB(Context context) {
        super(context);
    }

    public EditTextALB(Context context,  AttributeSet attrs) {
        super(context, attrs);

    }

    public EditTextALB(Context context,  AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditTextALB(Context context,  AttributeSet attrs,  int defStyleAttr,  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * TextView's one-argument setText also ends up here, so text set from code is converted; the
     * buffer type is passed on unchanged.
     */
    @Override
    public void setText(CharSequence text,  TextView.BufferType type) {
        super.setText(replaceArabicNumbers(text), type);
    }

    /**
     * 将所有阿拉伯数字字符替换成0到9
     *
     * @param content 需要替换的内容
     * @return 替换完毕后的内容
     */
    private String replaceArabicNumbers( CharSequence content) {
        if (content != null) {
            String str = content.toString();
            str = str.replaceAll("\u0660", "0");
            str = str.replaceAll("\u0661", "1");
            str = str.replaceAll("\u0662", "2");
            str = str.replaceAll("\u0663", "3");
            str = str.replaceAll("\u0664", "4");
            str = str.replaceAll("\u0665", "5");
            str = str.replaceAll("\u0666", "6");
            str = str.replaceAll("\u0667", "7");
            str = str.replaceAll("\u0668", "8");
            str = str.replaceAll("\u0669", "9");
            return str;
        }
        return null;
    }
}

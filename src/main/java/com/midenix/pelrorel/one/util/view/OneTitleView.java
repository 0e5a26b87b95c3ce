/*
 * Implements a title bar that inflates its layout into itself and then configures it from XML
 * attributes. The constructor binds the back icon, title and divider line in initView, then
 * initAttr applies the styleable values. The back icon finishes the host Activity, so the view
 * must live in an Activity context. The public setters adjust the title text, title colour and
 * back icon afterwards.
 */
package com.midenix.pelrorel.one.util.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.util.Utils;

public class OneTitleView extends FrameLayout {

    private ImageView back;
    private TextView title;
    private View line;
    private int left_button_imageId;

    public OneTitleView(@NonNull Context context) {
        this(context, null);
    }

    public OneTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.one_title_view, this);//第一个参数为自定义titlebar的布局文件，第二个参数为父控件。
        // initView must come first because initAttr writes to the back, title and line fields it
        // assigns.
        initView(view);
        initAttr(context, attrs);
    }

    /**
     * 初始化属性
     */
    private void initAttr(Context context, AttributeSet attrs) {
        // Attributes are read by index in R.styleable.titleView: 0 is show back (default true), 1
        // is the back icon, 2 is show line (default false), 3 is the background colour (default
        // white), and 4 is the title text. Absent attributes fall back to these defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.titleView);
        boolean showLine = a.getBoolean(2, false);
        boolean showBack = a.getBoolean(0, true);
        String titleText = a.getString(4);
        int color = a.getColor(3, Color.WHITE);

        // An Arabic locale picks the mirrored default arrow; an explicit icon attribute overrides
        // either default.
        if (Utils.checkLanguage("ar")) {
            left_button_imageId = a.getResourceId(1, R.drawable.nav_back_black_ar);
        } else {
            left_button_imageId = a.getResourceId(1, R.drawable.nav_back_black);
        }
        setLeft_button_imageId(left_button_imageId);

        if (showLine) {
            line.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the line's space in the layout, so the bar height does not change.
            line.setVisibility(INVISIBLE);
        }

        // The cast requires the title's parent in the layout to be a RelativeLayout. The left
        // margin is 10dp when it follows the back icon and 16dp when the icon is GONE and no
        // longer takes space.
        RelativeLayout.LayoutParams titleLP = ((RelativeLayout.LayoutParams) title.getLayoutParams());
        if (showBack) {
            back.setVisibility(VISIBLE);
            titleLP.leftMargin = UIUtils.dip2px(10);
        } else {
            titleLP.leftMargin = UIUtils.dip2px(16);
            back.setVisibility(GONE);
        }
        title.setLayoutParams(titleLP);
        if (!StringUtils.isEmpty(titleText)) {
            title.setVisibility(VISIBLE);
            title.setText(titleText);
        } else {
            title.setVisibility(INVISIBLE);
        }

        setBackgroundColor(color);
        a.recycle();
    }

    private void initView(View view) {
        back = ((ImageView) view.findViewById(R.id.title_back));
        title = (TextView) view.findViewById(R.id.title_title);
        line = view.findViewById(R.id.title_line);
        UIUtils.expandViewTouchDelegate(back, UIUtils.dip2px(10), UIUtils.dip2px(10), UIUtils.dip2px(10), UIUtils.dip2px(10));
        back.setOnClickListener(new OnClickListener() {
            // The cast throws a ClassCastException if the view was inflated with a context that is
            // not an Activity.
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    /**
     * 设置标题
     */
    public void setTitle(String text) {
        title.setText(text);
        // Empty text clears the title but never hides it; this method can only make the title
        // visible.
        if (!StringUtils.isEmpty(text)) {
            title.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置标题颜色
     */
    public void setTitleColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a named colour, and
        // throws an IllegalArgumentException for anything else.
        title.setTextColor(Color.parseColor(color));
    }

    public TextView getTitle() {
        return title;
    }


    /**
     * The icon is applied as the background, not the image source; the left_button_imageId field
     * is not updated here.
     */
    public void setLeft_button_imageId(int left_button_imageId) {
        back.setBackgroundResource(left_button_imageId);
    }

}

/*
 * Implements a chat-screen title bar built the same way as OneTitleView: it inflates its layout
 * into itself, binds children, then reads the titleView attributes. It differs in its layout, in a
 * fixed default back icon with no locale check, and in hiding the back icon with INVISIBLE while
 * leaving the title margin alone. Tapping back finishes the host Activity.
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
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

public class OneTitleViewChat extends FrameLayout {

    private ImageView back;
    private TextView title;
    private View line;
    private int left_button_imageId;

    public OneTitleViewChat(@NonNull Context context) {
        this(context, null);
    }

    public OneTitleViewChat(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.one_title_view_chat, this);//第一个参数为自定义titlebar的布局文件，第二个参数为父控件。
        // The order matters because initAttr uses the fields that initView assigns.
        initView(view);
        initAttr(context, attrs);
    }

    /**
     * 初始化属性
     */
    private void initAttr(Context context, AttributeSet attrs) {
        // Uses the same attribute indices as OneTitleView: 0 back, 1 icon, 2 line, 3 colour and 4
        // title text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.titleView);
        boolean showLine = a.getBoolean(2, false);
        boolean showBack = a.getBoolean(0, true);
        String titleText = a.getString(4);
        int color = a.getColor(3, Color.WHITE);

        left_button_imageId = a.getResourceId(1, R.drawable.pp_white_return);
        setLeft_button_imageId(left_button_imageId);


        if(showLine){
            line.setVisibility(VISIBLE);
        }else{
            line.setVisibility(INVISIBLE);
        }

        if(showBack){
            back.setVisibility(VISIBLE);
        }else{
            // INVISIBLE keeps the icon's space, so the title stays in the same position whether or
            // not back is shown.
            back.setVisibility(INVISIBLE);
        }
        // A non-empty attribute does not force the title visible here. setTitle shows the title
        // again when it is given non-empty text.
        if(!StringUtils.isEmpty(titleText)){
            title.setText(titleText);
        }else{
            title.setVisibility(INVISIBLE);
        }

        setBackgroundColor(color);
        a.recycle();
    }

    private void initView(View view) {
        back = ((ImageView) view.findViewById(R.id.title_back));
        UIUtils.expandViewTouchDelegate(back, UIUtils.dip2px(10), UIUtils.dip2px(10), UIUtils.dip2px(10), UIUtils.dip2px(10));
        title = (TextView) view.findViewById(R.id.title_title);
        line = view.findViewById(R.id.title_line);
        // The click casts getContext() to Activity, which fails when the view's context is not an
        // Activity.
        back.setOnClickListener(new OnClickListener() {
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
        // Visibility is only ever raised here; empty text leaves a visible title showing blank.
        if(!StringUtils.isEmpty(text)){
            title.setVisibility(VISIBLE);
        }
    }

    public TextView getTitle() {
        return title;
    }


    /**
     * The icon is set as the background; the stored left_button_imageId field is left unchanged.
     */
    public void setLeft_button_imageId(int left_button_imageId) {
        back.setBackgroundResource(left_button_imageId);
    }

}

/*
 * A row view with a title and a content text, inflated from one_space_item into itself. Setters
 * adjust the content's text, right-side drawable, size, color, visibility, layout and background.
 * getContent exposes the TextView for any other change.
 */
package com.midenix.pelrorel.one.myspace;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

public class OneSpaceItemView extends RelativeLayout {
    private TextView title;
    private TextView content;

    public OneSpaceItemView(Context context) {
        super(context);
        init(context);
    }

    public OneSpaceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OneSpaceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so title and content are set before any setter runs,
     * provided the layout holds both ids.
     */
    private void init(Context context) {
        View view = inflate(context, R.layout.one_space_item, this);

        title = (TextView) view.findViewById(R.id.title);
        content = (TextView) view.findViewById(R.id.content);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setContent(String content) {
        this.content.setText(content);
    }

    public void setContentDrawable(@DrawableRes int resId) {
        Drawable drawable = UIUtils.getDrawable(resId);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size. The drawable goes to the right of the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        content.setCompoundDrawables(null, null, drawable, null);
    }

    public void setContentSizeAndColor(int textSize, @ColorInt int color) {
        // A size of zero or less keeps the current size, while the color is applied in every case.
        if (textSize > 0) {
            content.setTextSize(textSize);
        }
        content.setTextColor(color);
    }

    public void setContentVisiable(boolean visible) {
        // Hiding uses INVISIBLE rather than GONE, so the content keeps its space in the row.
        this.content.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setContentLayout(int width, int height, int gravity) {
        // The cast requires the content's parent in the inflated layout to be a RelativeLayout.
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.width = width;
        params.height = height;
        content.setLayoutParams(params);
        content.setGravity(gravity);
    }

    public TextView getContent() {
        return content;
    }

    public void setContentBg(@DrawableRes int resId) {
        content.setBackgroundResource(resId);
    }
}

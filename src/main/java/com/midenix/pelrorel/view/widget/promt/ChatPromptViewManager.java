/*
 * Builds the content view of the long-press prompt, a rounded dark horizontal bar with one
 * TextView per item, and reports taps by item index. It also holds the location that
 * PromptViewHelper reads to position the popup. The items are fixed in the constructor as a single
 * localized entry.
 */
package com.midenix.pelrorel.view.widget.promt;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midenix.pelrorel.R;

/**
 * Prompt of a chat text bubble: a dark bar with the actions on the bubble (Copy), shown above the
 * bubble at the given location (top left by default).
 */
public class ChatPromptViewManager {

    private final Activity mActivity;
    private final Location mLocation;
    /**
     * Item positions in this array are the indexes passed to the item click listener.
     */
    private final String[] mItems;

    public ChatPromptViewManager(Activity activity) {
        this(activity, Location.TOP_LEFT);
    }

    public ChatPromptViewManager(Activity activity, Location location) {
        mActivity = activity;
        mLocation = location;
        mItems = new String[]{activity.getString(R.string.fuz)};
    }

    public Location getLocation() {
        return mLocation;
    }

    public String[] getItems() {
        return mItems;
    }

    /**
     * Builds the prompt; a tap on item i goes to the listener with index i.
     */
    public View createView(final PromptViewHelper.OnItemClickListener listener, final Runnable afterClick) {
        // A new bar is built on each call, so every popup gets fresh views and its own listener
        // and afterClick.
        LinearLayout bar = new LinearLayout(mActivity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(4));
        bar.setBackground(background);
        for (int i = 0; i < mItems.length; i++) {
            // A final copy of the loop counter lets each click listener report its own index.
            final int index = i;
            TextView item = new TextView(mActivity);
            item.setText(mItems[i]);
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setGravity(Gravity.CENTER);
            item.setPadding(dp(14), dp(8), dp(14), dp(8));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before afterClick, so the choice is delivered before the
                    // prompt is dismissed; either may be null.
                    if (listener != null) {
                        listener.onItemClick(index);
                    }
                    if (afterClick != null) {
                        afterClick.run();
                    }
                }
            });
            bar.addView(item);
        }
        return bar;
    }

    /**
     * Converts dp to pixels with the activity's display metrics, and the cast truncates. With a
     * density of 2, for example, 14 dp gives 28 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mActivity.getResources().getDisplayMetrics());
    }
}

/*
 * Slides a TextView in from the left with a Rebound spring, starting 500 ms after the call.
 */
package com.midenix.pelrorel.one.online;

import android.view.View;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.dalmerel.common.utils.UIUtils;

public class OneOnlineUtils {

    public static void showSendAllMsgAnim(final TextView sendAll) {
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                Spring spring = SpringSystem.create().createSpring();
                // The width is read once. The listener maps spring value v to x = -width*(1-v). At
                // v=0 the view sits one full width left of its parent's edge. For a width of 200,
                // the end value 0.95 settles at x = -10.
                final int width = sendAll.getWidth();
                spring.addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        float value = (float) spring.getCurrentValue();
                        sendAll.setX(-width * (1 - value));
                    }
                });
                // The view is made visible just before the end value is set, which starts the
                // spring moving.
                sendAll.setVisibility(View.VISIBLE);
                spring.setEndValue(0.95f);

            }
        }, 500);
    }
}

package com.midenix.pelrorel.util;

import android.app.Activity;
import android.util.SparseIntArray;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.view.widget.PlayGifDialog;

/**
 * Maps a gift id to the frame animation drawable that plays it.
 */
public class GiftMapUtil {

    private static final SparseIntArray GIFT_ANIMATIONS = new SparseIntArray();

    /**
     * The animation drawable of the gift; a gift without its own plays the placeholder.
     */
    public static int getGiftById(int giftId) {
        return GIFT_ANIMATIONS.get(giftId, R.drawable.gift_play_placeholder);
    }

    /**
     * Plays the gift's animation in a dialog and dismisses it after 2000 ms.
     */
    public static void playGiftById(int giftId, Activity activity) {
        if (activity == null || activity.isFinishing() || getGiftById(giftId) == -1) {
            return;
        }
        try {
            final PlayGifDialog dialog = new PlayGifDialog(activity, giftId);
            dialog.show();
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

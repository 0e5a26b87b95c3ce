package com.midenix.pelrorel.util;

import android.app.Activity;
import android.util.SparseIntArray;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.view.widget.PlayGifDialog;

/**
 * Maps a gift id to the frame animation drawable that plays it.
 */
public class GiftMapUtil {

    private static final SparseIntArray GIFT_ANIMATIONS = new SparseIntArray();

    public static void register(int giftId, int drawableRes) {
        GIFT_ANIMATIONS.put(giftId, drawableRes);
    }

    /**
     * The animation drawable of the gift; a gift without its own plays the placeholder.
     */
    public static int getGiftById(int giftId) {
        return GIFT_ANIMATIONS.get(giftId, R.drawable.gift_play_placeholder);
    }

    /**
     * Plays the gift's animation in a dialog.
     */
    public static void playGiftById(int giftId, Activity activity) {
        if (activity == null || activity.isFinishing() || getGiftById(giftId) == -1) {
            return;
        }
        try {
            new PlayGifDialog(activity, giftId).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

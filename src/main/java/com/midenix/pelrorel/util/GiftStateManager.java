package com.midenix.pelrorel.util;

/**
 * Remembers, per peer, whether a received gift still waits for an answer of the current user.
 * A received gift message sets the state; the user's next sent message to that peer clears it.
 */
public class GiftStateManager {

    /** Message types of a received gift. */
    static final String[] GIFT_RECEIVED_TYPES = {"60401", "60501"};

    private static String key(String userId) {
        return "gift_state_" + SharePreferenceUtil.getUserId() + "_" + userId;
    }

    public static void checkGiftMessage(String fromUserId, String type) {
        if (StringUtil.isEmpty(fromUserId) || type == null) {
            return;
        }
        for (String giftType : GIFT_RECEIVED_TYPES) {
            if (giftType.equals(type)) {
                update(fromUserId, true);
                return;
            }
        }
    }

    public static void update(String userId, boolean hasGift) {
        if (StringUtil.isEmpty(userId)) {
            return;
        }
        SharePreferenceUtil.saveBoolean(key(userId), hasGift);
    }

    public static boolean hasGift(String userId) {
        return !StringUtil.isEmpty(userId) && SharePreferenceUtil.getBoolean(key(userId), false);
    }
}

/*
 * Integer codes for the screen a recharge was started from. OnePlayAdapter stores FROM_PLAY_VOICE
 * or FROM_PLAY_TABLE in Constants.payFrom, together with the target user in Constants.payId,
 * before opening a chat or a turntable.
 */
package com.midenix.pelrorel.one.payment.H5Pay;

/**
 * desc : 充值入口来源参数常量
 */

public class PayFromConstant {

    public static final int FROM_CHAT_VOICE = 1;

    public static final int FROM_DETAIL_VOICE = 2;

    public static final int FROM_PLAY_VOICE = 3;

    public static final int FROM_CHAT_TABLE = 4;

    public static final int FROM_PLAY_TABLE = 5;

    public static final int FROM_SPACE = 6;

    public static final int FROM_DETAIL_SECRET = 7;

    public static final int FROM_CHAT_SECRET = 8;

    public static final int FROM_CHAT_GIFT = 9;

    public static final int FROM_CHAT_PHONE = 10;

    public static final int FROM_VOICE_PHONE = 11;

    public static final int FROM_TABLE_PHONE = 12;

    public static final int FROM_VIDEO = 13;


}

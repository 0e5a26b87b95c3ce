package com.midenix.pelrorel;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.asiainno.uplive.callme";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Dxsp_800000";
  public static final int VERSION_CODE = 52;
  public static final String VERSION_NAME = "2.0.2";
  public static final String GAME_TAB_H5 = "https://game.example/pp-casino/tab.html?utm_source=pp&utm_medium=partners&utm_campaign=play";
  public static final String GAME_CHAT_H5 = "https://game.example/pp-casino/index.html?utm_source=pp&utm_medium=partners&utm_campaign=icon&action=openBanner&bannerId=12";
  public static final String URL_IM_HOST = "http://push.example:9095";
  public static final String GAME_H5 = "https://game.example/pp-casino/index.html?utm_source=pp&utm_medium=partners&utm_campaign=hall";
  public static final boolean LOG_DEBUG = false;
  public static final String COMPANY_NAME = "Example Media Ltd";
  public static final String URL_HOST = "https://api.example";
  public static final String PAY_H5_COIN = "https://pay.example/cow-recharge/index.html#/coin";
  public static final String PAY_WALLET = "https://pay.example/cow-recharge/index.html#/wallet";
  public static final String PAY_H5_VIP = "https://pay.example/cow-recharge/index.html#/vip";
  public static final String PUBLISH_TIME = "2019070913";
  public static final String FLAVOR_brand = "Dxsp";
  public static final String FLAVOR_channel = "_800000";
}

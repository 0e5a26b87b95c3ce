package com.midenix.pelrorel.util;

import com.midenix.pelrorel.model.bean.MeetDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide values shared between screens. The mutable statics are plain fields that hold the
 * last value written.
 */
public class Constants {

    public static final int LOCK_TYPE_UNLOCKED = 0;
    public static final int LOCK_TYPE_LOCKED = 1;

    /** Set when the class is first loaded, which happens while the app starts. */
    public static long START_APP_TIME = System.currentTimeMillis();

    public static String THIRD_PARTY_ID = "";
    public static String thirdId = "";
    public static int thirdType = -1;
    public static String browsable_host = "";

    public static String province = "";
    public static String city = "";

    /** 0: the pay zone is closed. */
    public static int IS_SHOW_ALIPAY = 0;
    public static int IS_SHOW_ALIPAY_ZERO = 0;
    public static int payFrom = 0;
    public static String payId = "";
    public static String mOrder;

    public static boolean phoneShow = false;
    public static boolean isWxOpen = false;
    public static int gameSwitch = 0;
    public static int secretCoin = 0;
    public static int videoCoin = 0;
    public static int coin = 0;
    /** Seconds between advertisement pages; negative when none was given. */
    public static long advTime = -1;
    public static long lastSendTime = -1;

    public static int WISH_LIST = 0;
    public static int WISH_MINE = 0;

    public static List<String> sayHiUsers = new ArrayList<>();
    public static List<String> mSelectedImage = new ArrayList<>();

    public static MeetDetail selectMeetDetail;
    public static List<MeetDetail> meetDetails = new ArrayList<>();
}

/*
 * Shared constants and process-wide mutable fields: string tags, extra keys and result codes for
 * the dating reply publish flow, and one Qupai app key and secret per app package. getQuPaiAppKey
 * and getQuPaiAppSecret read the running package name from UIUtils' context and return the pair
 * for that package. Both fall back to the _JP pair for any package they do not list. The non-final
 * static fields are global state that any code can read and overwrite for the life of the process.
 */
package com.midenix.pelrorel.util;

import com.dalmerel.common.utils.UIUtils;

import java.util.UUID;

public class Constant {
    public static final String CHAT_TAG = "chat_tag";
    public static final String LOVER_LETTER_VIDEO_TAG = "lover_letter_video";
    public static final String SOMEBODY_TO_LOVE_VIDEO_TAG = "somebody_to_love_video";
    public static final String USER_VIDEO_REWARD_TOOL = "user_video_reward_tool";
    public static final String USER_VIDEO_DMX_LIGHT_KIT = "dmx_light_kit";
    public static final String CHAT_LIGHT_DMX_ANSWER = "chat_light_dmx_answer";
    public static final String USER_VIDEO_IDENTIFICATION = "user_video_identification";
    public static final String USER_VIDEO_REWARD = "user_video_reward";
    public static final String USER_VIDEO_IDENTIFICATION_PAIR = "USER_VIDEO_IDENTIFICATION_PAIR";
    public static final String DATING_SHOW = "DATING_SHOW";
    public static final String USER_VIDEO_DATING_REPLY = "dating_reply_video";
    public static final String USER_VIDEO_DATING_REPLY_KIT = "dating_reply_kit";

    public static final String APP_KEY = "YOUR_QUPAI_APP_KEY";
    public static final String APP_KEY_JP = "YOUR_QUPAI_APP_KEY_JP";
    public static final String APP_KEY_PAITUO = "YOUR_QUPAI_APP_KEY_PAITUO";
    public static final String APP_KEY_PAITUO1 = "YOUR_QUPAI_APP_KEY_PAITUO1";
    public static final String APP_KEY_PAITUO2_NEW = "YOUR_QUPAI_APP_KEY_PAITUO2_NEW";
    public static final String APP_KEY_PAITUO2 = "YOUR_QUPAI_APP_KEY_PAITUO2";
    public static final String APP_KEY_PAITUO3 = "YOUR_QUPAI_APP_KEY_PAITUO3";
    public static final String APP_KEY_PAITUO4 = "YOUR_QUPAI_APP_KEY_PAITUO4";
    public static final String APP_KEY_PAITUO5 = "YOUR_QUPAI_APP_KEY_PAITUO5";
    public static final String APP_KEY_PAITUO6 = "YOUR_QUPAI_APP_KEY_PAITUO6";
    public static final String APP_KEY_DSJY = "YOUR_QUPAI_APP_KEY_DSJY";
    public static final String APP_KEY_MY = "YOUR_QUPAI_APP_KEY_MY";

    public static final String APP_SECRET = "YOUR_QUPAI_APP_SECRET";
    public static final String APP_SECRET_JP = "YOUR_QUPAI_APP_SECRET_JP";
    public static final String APP_SECRET_PAITUO = "YOUR_QUPAI_APP_SECRET_PAITUO";
    public static final String APP_SECRET_PAITUO2_NEW = "YOUR_QUPAI_APP_SECRET_PAITUO2_NEW";
    public static final String APP_SECRET_PAITUO1 = "YOUR_QUPAI_APP_SECRET_PAITUO1";
    public static final String APP_SECRET_PAITUO2 = "YOUR_QUPAI_APP_SECRET_PAITUO2";
    public static final String APP_SECRET_PAITUO3 = "YOUR_QUPAI_APP_SECRET_PAITUO3";
    public static final String APP_SECRET_PAITUO4 = "YOUR_QUPAI_APP_SECRET_PAITUO4";
    public static final String APP_SECRET_PAITUO5 = "YOUR_QUPAI_APP_SECRET_PAITUO5";
    public static final String APP_SECRET_PAITUO6 = "YOUR_QUPAI_APP_SECRET_PAITUO6";
    public static final String APP_SECRET_DSJY = "YOUR_QUPAI_APP_SECRET_DSJY";
    public static final String APP_SECRET_MY = "YOUR_QUPAI_APP_SECRET_MY";


    /**
     * A 32-character hex string: a random UUID with its four hyphens removed (36 − 4 = 32). It is
     * created once, when the class loads, so it stays the same for the whole process but changes
     * on each run.
     */
    public static final String SPACE = UUID.randomUUID().toString().replace("-", "");
    /**
     * These non-final ints work as process-wide flags; a value keeps whatever was last written
     * until the process ends.
     */
    public static int shareType = 0;
    public static String domain = "customui.s.qupai.me";
    public static String tags = "tags";
    public static String description = "description";
    public static String WATER_MARK_PATH = "assets://Qupai/watermark/qupai-logo.png";

    /**
     * Starts as null; nothing in this class assigns it.
     */
    public static  String accessToken;

    public static int isFromDynamicToPublish = 0;
    public static int isFromRewardToPublish = 0;
    public static int isTool = 0;

    // 约会回复
    public static String DATING_PUBLISH_PHOTO = "datingPublishPhoto";
    /**
     * The result codes 2, 3 and 4 are distinct so a result handler can tell photo, video and voice
     * replies apart.
     */
    public static int DATING_PUBLISH_PHOTO_RESULTECODE = 2;
    public static String DATING_PUBLISH_PHOTO_PATH = "datingPublishPhotoPath";

    public static String DATING_PUBLISH_VOIDE = "datingPublishVideo";
    public static String DATING_PUBLISH_VOIDE_KEY = "datingPublishVideoKey";
    public static int DATING_PUBLISH_VOIDE_RESULTECODE = 3;
    public static String DATING_PUBLISH_VOIDE_PATH = "datingPublishVideoPath";
    public static String DATING_PUBLISH_VOIDE_PATH_IMG = "datingPublishVideoPathImg";

    public static int DATING_PUBLISH_VOICE_RESULTECODE = 4;
    public static String DATING_PUBLISH_VOICE_PATH = "datingPublishVoicePath";
    public static String DATING_PUBLISH_VOICE_LENGTH = "datingPublishVoiceLength";

    public static String FAST_REPLY_REMARK = "FAST_REPLY_REMARK";

    /**
     * Compares the package name with each known package in turn, and the first exact match wins.
     * For example, "com.hzcs.ptmw" returns APP_KEY_PAITUO2, while "com.zywx.apollo.paituo2"
     * returns APP_KEY_PAITUO2_NEW. Matching uses equals, so "com.zywx.apollo" does not match
     * "com.zywx.apollo.paituo3".
     */
    public static String getQuPaiAppKey() {
        // The result depends only on the installed package name, so it is fixed for a given build
        // of the app.
        String packageName = UIUtils.getContext().getPackageName();

        if ("com.huizheng.lasq".equals(packageName)) {
            return APP_KEY;
        } else if ("com.midenix.peanut".equals(packageName)) {
            return APP_KEY_JP;
        }else if ("com.zywx.apollo".equals(packageName)) {
            return APP_KEY_PAITUO;
        }else if ("com.hzcs.ptctrl".equals(packageName)) {
            return APP_KEY_PAITUO1;
        }else if ("com.hzcs.ptmw".equals(packageName)) {
            return APP_KEY_PAITUO2;
        }else if ("com.zywx.apollo.paituo3".equals(packageName)) {
            return APP_KEY_PAITUO3;
        }else if ("com.zywx.apollo.paituo4".equals(packageName)) {
            return APP_KEY_PAITUO4;
        }else if ("com.zywx.apollo.paituo5".equals(packageName)) {
            return APP_KEY_PAITUO5;
        }else if ("com.hzsj.dsjy".equals(packageName)) {
            return APP_KEY_DSJY;
        }else if ("com.huizheng.jrtt".equals(packageName)) {
            // The suffix chosen here does not follow the package name: this package gets the
            // PAITUO6 key.
            return APP_KEY_PAITUO6;
        }else if ("com.huizheng.miaoyuan".equals(packageName)) {
            return APP_KEY_MY;
        }else if ("com.zywx.apollo.paituo2".equals(packageName)) {
            return APP_KEY_PAITUO2_NEW;
        } else {
            // Unlisted packages get the same key as "com.midenix.peanut".
            return APP_KEY_JP;
        }

    }

    /**
     * Checks the packages in the same order as getQuPaiAppKey and picks the same suffix for each,
     * so every package gets a matching key and secret. Adding a package means adding it to both
     * methods.
     */
    public static  String getQuPaiAppSecret() {
        String packageName = UIUtils.getContext().getPackageName();
        if ("com.huizheng.lasq".equals(packageName)) {
            return APP_SECRET;
        } else if ("com.midenix.peanut".equals(packageName)) {
            return APP_SECRET_JP;
        }else if ("com.zywx.apollo".equals(packageName)) {
            return APP_SECRET_PAITUO;
        }else if ("com.hzcs.ptctrl".equals(packageName)) {
            return APP_SECRET_PAITUO1;
        }else if ("com.hzcs.ptmw".equals(packageName)) {
            return APP_SECRET_PAITUO2;
        }else if ("com.zywx.apollo.paituo3".equals(packageName)) {
            return APP_SECRET_PAITUO3;
        }else if ("com.zywx.apollo.paituo4".equals(packageName)) {
            return APP_SECRET_PAITUO4;
        }else if ("com.zywx.apollo.paituo5".equals(packageName)) {
            return APP_SECRET_PAITUO5;
        }
        else if ("com.hzsj.dsjy".equals(packageName)) {
            return APP_SECRET_DSJY;
        } else if ("com.huizheng.jrtt".equals(packageName)) {
            return APP_SECRET_PAITUO6;
        } else if ("com.huizheng.miaoyuan".equals(packageName)) {
            return APP_SECRET_MY;
        } else if ("com.zywx.apollo.paituo2".equals(packageName)) {
            return APP_SECRET_PAITUO2_NEW;
        } else {
            // This fallback matches the key fallback, so an unknown package still gets a
            // consistent _JP pair.
            return APP_SECRET_JP;
        }
    }
}

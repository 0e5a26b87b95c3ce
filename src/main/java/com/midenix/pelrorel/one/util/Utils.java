package com.midenix.pelrorel.one.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.dalmerel.common.utils.PreferenceUtil;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.APIClient;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.one.chat.OneChatUtils;
import com.midenix.pelrorel.util.PlatformUtil;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Utils {

    /** Request code of the camera capture; the callers' onActivityResult handle 4247. */
    public static final int REQUEST_TAKE_PHOTO = 4247;

    /** Group sends a user may start per day. */
    public static final int SEND_ALL_MSG_TIMES = 3;

    private static final String KEY_SEND_ALL_DATE = "send_all_msg_date";
    private static final String KEY_SEND_ALL_COUNT = "send_all_msg_count";

    /**
     * True when the system language starts with the code, e.g. "ar".
     */
    public static boolean checkLanguage(String language) {
        String current = LanguageUtil.getLanguageCode();
        return current != null && language != null && current.startsWith(language);
    }

    /**
     * Certified users are the ids of the server's certified list (MyApplication.eGirlLists).
     */
    public static boolean containCertUser(String userId) {
        return !StringUtil.isEmpty(userId) && MyApplication.getInstance().isEGirl(userId);
    }

    /**
     * Shows the level on the grade icon through its level-list drawable.
     */
    public static void setUserLevelIcon(ImageView grade, int level) {
        if (grade == null) {
            return;
        }
        grade.setImageLevel(Math.max(level, 0));
    }

    /**
     * Starts the camera with a new file in the app's picture folder as output and returns that
     * file; null when the file cannot be created. The result arrives under REQUEST_TAKE_PHOTO.
     */
    public static File dispatchTakePictureIntent(Activity activity) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile;
        try {
            photoFile = createImageFile(activity);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        return photoFile;
    }

    private static File createImageFile(Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", dir);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Starts a new day's group sends once the date changed since the last group send.
     */
    public static void setSendAllMsgShow() {
        String userId = SharePreferenceUtil.getUserId();
        if (!today().equals(SharePreferenceUtil.getString(KEY_SEND_ALL_DATE + userId, ""))) {
            SharePreferenceUtil.saveString(KEY_SEND_ALL_DATE + userId, today());
            SharePreferenceUtil.saveNum(KEY_SEND_ALL_COUNT + userId, 0);
        }
    }

    /**
     * The group sends left today.
     */
    public static int getSendAllMsgCount() {
        setSendAllMsgShow();
        int used = SharePreferenceUtil.getNum(KEY_SEND_ALL_COUNT + SharePreferenceUtil.getUserId(), 0);
        return Math.max(SEND_ALL_MSG_TIMES - used, 0);
    }

    /**
     * Counts one group send of today.
     */
    public static void saveSendAllMsgCount() {
        setSendAllMsgShow();
        String userId = SharePreferenceUtil.getUserId();
        SharePreferenceUtil.saveNum(KEY_SEND_ALL_COUNT + userId,
                SharePreferenceUtil.getNum(KEY_SEND_ALL_COUNT + userId, 0) + 1);
    }

    /**
     * Reports the app start with the device's ids to the ad tracker.
     */
    public static void postAdvertise(Context context) {
        PlatformUtil.getDeviceId();
        Map<String, String> params = new HashMap<>();
        String androidId = SharePreferenceUtil.getString(PlatformUtil.ANDROID_ID, "");
        if (StringUtil.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        params.put("androidId", StringUtil.defaultString(androidId));
        params.put("gpsAdid", SharePreferenceUtil.getString(PlatformUtil.GPS_ADID, ""));
        params.put("fid", String.valueOf(PreferenceUtil.getInt("k_fid")));
        params.put("packageName", context.getPackageName());
        APIClient.postAdvertise(params, BaseResponse.class, new NetWorkCallBackImpl());
    }

    /**
     * Opens the turntable preview with the other user.
     */
    public static void startTurntable(Activity activity, String userId, String icon, String nickName) {
        OneChatUtils.startTurntable(activity, userId, icon, nickName);
    }
}

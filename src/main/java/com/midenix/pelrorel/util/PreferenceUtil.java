/*
 * Wraps the application's default SharedPreferences as typed getters and setters for session,
 * timing, UI and server values. Every call fetches the preferences again through MyApplication, so
 * any instance, including one made with the public constructor, reads and writes the same store.
 * Setters use commit, which writes synchronously and returns whether the write succeeded. Getters
 * fall back to zero, false or an empty string when a key is absent.
 */
package com.midenix.pelrorel.util;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.midenix.pelrorel.application.MyApplication;

public class PreferenceUtil {

    private static PreferenceUtil instance;

    /**
     * Each string here is the stored key, so renaming one leaves values saved under the old key
     * unreadable.
     */
    private final String TAG_USER_TOKEN = "userToken";
    private static final String TAG_UNIQUEID = "uniqueId";
    private final String GRADE_UPDATE_TIME = "grade_update_time";
    private final String GRADE_50_COMPLETE = "grade_50_complete";

    private final String RECOMMOND_UPDATE_TIME = "recommond_update_time";
    private final String IS_UPLOAD_ACTIVATE_DATA = "is_upload_activate_data";
    private final String KEY_BOARD_HEIGHT = "key_board_height";

    private final String KEY_IMSERVER = "key_imserver";
    private final String KEY_IMAGE_PATH = "key_image_path";
    private final String KEY_NOTI_PAIR_POLLING_TAG = "key_noti_pair_polling_tag";
    private final String KEY_Fid = "key_update_fid";

    public PreferenceUtil() {
    }

    /**
     * Creates the shared instance lazily; the method is synchronized so that concurrent first
     * calls cannot build two.
     */
    public static synchronized PreferenceUtil getInstance() {
        if (instance == null) {
            instance = new PreferenceUtil();
        }
        return instance;
    }

    /**
     * Each call returns a new Editor, so a put and its commit must use the same Editor object, as
     * every setter here does.
     */
    private Editor getEditor() {
        return getPreferences().edit();
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
    }

    public String getLastThemeId() {
        SharedPreferences s = getPreferences();
        String themeid = null;
        // A missing theme id yields null, unlike the other string getters, which yield an empty
        // string.
        if (s != null) {
            themeid = s.getString("KEY_TOPIC_THEMEID", null);
        }
        return themeid;
    }

    public boolean setLastThemeId(String themeid) {
        Editor e = getEditor();
        // Returns false without writing if no editor is available; otherwise it returns commit's
        // result.
        return (e != null && e.putString("KEY_TOPIC_THEMEID", themeid).commit());
    }

    // 读取并设置 返回值：唯一ID
    // 返回值：标识信息
    public String getUniqueId() {
        // Returns an empty string, not null, when no id has been saved or the preferences are
        // unavailable.
        SharedPreferences s = getPreferences();
        String guid = "";
        if (s != null) {
            guid = s.getString(TAG_UNIQUEID, "");
        }
        return guid;
    }

    public boolean setUniqueId(String guid) {
        Editor e = getEditor();
        return (e != null && e.putString(TAG_UNIQUEID, guid).commit());
    }

    public boolean setUserToken(String token) {
        Editor editor = getEditor();
        editor.putString(TAG_USER_TOKEN, token);
        return editor.commit();
    }

    public String getUserToken() {
        return getPreferences().getString(TAG_USER_TOKEN, "");
    }

    /**
     * Stores a millisecond value; the getter returns 0 until the first save.
     */
    public boolean setGradeUpdateTime(long millis) {
        Editor editor = getEditor();
        editor.putLong(GRADE_UPDATE_TIME, millis);
        return editor.commit();
    }

    public long getGradeUpdateTime() {
        return getPreferences().getLong(GRADE_UPDATE_TIME, 0);
    }

    /**
     * Only ever writes true; no method in this class sets the flag back to false.
     */
    public boolean setGrade50Complete() {
        Editor editor = getEditor();
        editor.putBoolean(GRADE_50_COMPLETE, true);
        return editor.commit();
    }

    public boolean getGrade50Complete() {
        return getPreferences().getBoolean(GRADE_50_COMPLETE, false);
    }

    public boolean setRecommondUpdateTime(long millis) {
        Editor editor = getEditor();
        editor.putLong(RECOMMOND_UPDATE_TIME, millis);
        return editor.commit();
    }

    public long getRecommondUpdateTime() {
        return getPreferences().getLong(RECOMMOND_UPDATE_TIME, 0);
    }

    public boolean setKeyBoardHeight(int millis) {
        Editor editor = getEditor();
        editor.putInt(KEY_BOARD_HEIGHT, millis);
        return editor.commit();
    }

    public int getKeyBoardHeight() {
        return getPreferences().getInt(KEY_BOARD_HEIGHT, 0);
    }

    public boolean setUpLoadActivateData(boolean isUpload) {
        Editor editor = getEditor();
        editor.putBoolean(IS_UPLOAD_ACTIVATE_DATA, isUpload);
        return editor.commit();
    }

    public boolean getUpLoadActivateTAG() {
        return getPreferences().getBoolean(IS_UPLOAD_ACTIVATE_DATA, false);
    }

    public boolean setImServer(String server) {
        Editor editor = getEditor();
        editor.putString(KEY_IMSERVER, server);
        return editor.commit();
    }

    public String getImServer() {
        return getPreferences().getString(KEY_IMSERVER, "");
    }


    public boolean setImPath(String path) {
        Editor editor = getEditor();
        editor.putString(KEY_IMAGE_PATH, path);
        return editor.commit();
    }

    public String getImPath() {
        return getPreferences().getString(KEY_IMAGE_PATH, "");
    }

    /**
     * The matching getter, getPollingTag, sits below putFid and defaults to false.
     */
    public boolean setPollingTag(boolean pollingTag) {
        Editor editor = getEditor();
        editor.putBoolean(KEY_NOTI_PAIR_POLLING_TAG, pollingTag);
        return editor.commit();
    }

    /**
     * Returns an empty string until putFid stores a value.
     */
    public String getFid() {
        return getPreferences().getString(KEY_Fid, "");
    }

    public boolean putFid(String fid) {
        Editor editor = getEditor();
        editor.putString(KEY_Fid, fid);
        return editor.commit();
    }


    public boolean getPollingTag() {
        return getPreferences().getBoolean(KEY_NOTI_PAIR_POLLING_TAG, false);
    }


}

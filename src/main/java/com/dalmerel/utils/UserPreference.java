/*
 * Static wrapper over one private SharedPreferences file, opened lazily from the app context and
 * kept in a static field. It stores the auth id, token, sid, user id and a per-user VIP level,
 * with "" or 0 as defaults when a key is absent. Saving a token notifies the single registered
 * listener, and saving a different user id sends the ACTION_USER_CHANGE broadcast. Token, auth id,
 * sid and VIP writes use commit; user id and clear use apply.
 */
package com.dalmerel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmerel.common.utils.BroadCastManager;
import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;

/**
 * 功能：用户保存信息
 */
public class UserPreference {
    private static final String TAG = "UserPreference";
    public static final String ACTION_USER_CHANGE = "ACTION_USER_CHANGE";
    private static final String KEY_AUTH_ID = "auth_id";
    private static final String KEY_USERID = "KEY_USERID";
    private static final String KEY_SEX = "KEY_SEX";
    private static final String KEY_SID = "sid";
    private static final String KEY_USER_VIP = "key_user_vip";
    static final String KEY_TOKEN = "token";
    static SharedPreferences preferences;
    /**
     * Holds one listener only; registering again replaces the previous one.
     */
    static KeyChangeListener mTokenChangeListener;

    public interface KeyChangeListener {
        void onKeyChange(String key);
    }

    /**
     * UIUtils.getContext() must return a usable context on first access; later calls reuse the
     * cached instance.
     */
    private static SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = UIUtils.getContext().getSharedPreferences("cc", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * Each call returns a new editor, and its changes persist only after commit or apply.
     */
    public static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public static void saveCurrentToken(final String token) {
        LogUtil.e("USER", "saveCurrentToken");
        // An empty token is ignored, so the stored token is not overwritten and the listener is
        // not called.
        if (StringUtils.isEmpty(token)) return;
        SharedPreferences.Editor editor = getEditor();
        editor.putString(KEY_TOKEN, token);
        editor.commit();
        // commit has finished writing by this point, so a listener reading getCurrentToken sees
        // the new value. The listener receives the token itself, not a key name.
        if (mTokenChangeListener != null)
            mTokenChangeListener.onKeyChange(token);
    }

    public static void registOnTokenChangeListener(KeyChangeListener mKeyChangeListener) {
        mTokenChangeListener = mKeyChangeListener;
    }

    public static String getCurrentToken() {
        return getPreferences().getString(KEY_TOKEN, "");
    }

    public static void saveAuthID(String authID) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(KEY_AUTH_ID, authID);
        editor.commit();
    }

    public static String getAuthID() {
        return getPreferences().getString(KEY_AUTH_ID, "");
    }

    public static void saveSid(String sid) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(KEY_SID, sid);
        editor.commit();
    }

    public static void saveUserVip(String userId, int vip) {
        SharedPreferences.Editor editor = getEditor();
        // The key prefixes the user id, so user "42" uses "42key_user_vip"; getUserVip falls back
        // to 0 for users with no saved level.
        editor.putInt(userId + KEY_USER_VIP, vip);
        editor.commit();
    }

    public static int getUserVip(String userId) {
        return getPreferences().getInt(userId + KEY_USER_VIP, 0);
    }

    public static void saveUserId(String user_id) {
        if (StringUtils.isEmpty(user_id)) return;
        String preUserId = getUserId();
        // An unchanged id causes neither a broadcast nor a write.
        if (user_id.equals(preUserId)) return;
        // The broadcast is queued before the new id is written, and apply writes asynchronously.
        BroadCastManager.getInstance().sendBroadcastAsync(ACTION_USER_CHANGE);
        SharedPreferences.Editor editor = getEditor();
        editor.putString(KEY_USERID, user_id);
        editor.apply();
    }

    public static String getSid() {
        return getPreferences().getString(KEY_SID, "");
    }

    public static String getUserId() {
        return getPreferences().getString(KEY_USERID, "");
    }


    /**
     * This removes every key in the file, including the auth id, so AuthUtils recomputes it on its
     * next call. No listener or broadcast is triggered.
     */
    public static void clear() {
        SharedPreferences.Editor editor = getEditor();
        editor.clear();
        editor.apply();
    }


}

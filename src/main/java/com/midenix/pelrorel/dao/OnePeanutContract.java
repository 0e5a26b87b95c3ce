/*
 * Reads and writes the locally stored login profiles through a content provider, never opening the
 * database directly. Every call builds a URI from AUTHORITY_URI plus the table name and one of the
 * path constants, and the provider on that authority picks the query or update to run from that
 * path. UserEntry holds the column names and table schema used by the database helper, and all its
 * lookups map a cursor row back into a User through createUser. Rows are keyed by mobile number,
 * while password and portrait updates select by user ID instead.
 */
package com.midenix.pelrorel.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.model.bean.User;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class OnePeanutContract {

    /**
     * Resolved once when the class loads; every URI below derives from it, so it must match the
     * authority the provider registers.
     */
    public static final String AUTHORITY = ToolsUtil.getCPAuthorities();

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static final String GET_NEWEST_USER = "/get_newest_user";
    public static final String GET_USER = "/get_user";
    public static final String FIND_USER_TOKEN_BY_PHONE = "/find_user_token_by_phone";
    public static final String FIND_USRE_ID_BY_PHONE = "/find_user_id_by_phone";
    public static final String UPDATE_NICKNAME_SEX = "/update_nickname_sex";
    public static final String UPDATE_PASSWORD = "/update_password";
    public static final String UPDATE_PORTRAIT_AND_STATE = "/update_portrait_and_state";
    public static final String UPDATE_USER_INFO_SECOND = "/update_user_info_second";
    public static final String UPDATE_USER_PORTRAIT = "/update_user_portrait";
    public static final String UPDATE_USER_TOKEN = "/update_user_token";

    /**
     * Returns null when the resolver is null, the provider returns no cursor, or the cursor is
     * empty; the finally block closes the cursor in every case, including a throw from createUser.
     */
    public static User getNewestUser(ContentResolver resolver) {
        if (resolver != null) {
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "user" + GET_NEWEST_USER);
            LogUtil.e("uri",uri.toString());
            Cursor c = null;
            try {
                c = resolver.query(uri, null, null, null, null);
                if (c != null) {

                    // the last row is the most recently logged-in user
                    if (c.moveToLast()) {
                        User user = UserEntry.createUser(c);
                        return user;
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return null;
    }

    public static abstract class UserEntry implements BaseColumns {
        private static final String TAG = UserEntry.class.getSimpleName();
        public static final String TABLE_NAME = "user";
        public static final String USER_MOBILENO = "mobileNo";
        public static final String USER_TOKEN = "token";
        public static final String USER_ID = "userId";
        public static final String USER_PASSWORD = "password";
        public static final String USER_NICKNAME = "nickname";
        public static final String USER_SEX = "sex";
        public static final String USER_PROVINECID = "provinceId";
        public static final String USER_CITYID = "cityId";
        public static final String USER_BIRTHDAY = "birthday";
        public static final String USER_EDUCTIONID = "eductionId";
        public static final String USER_PURPOSEID = "purposeId";
        public static final String USER_LOGINTIME = "logintime";
        public static final String USER_PORTRAIT_PATH = "portrait_path";
        public static final String USER_PORTRAIT_PATH_STATE = "portrait_path_state";

        /**
         * mobileNo is the primary key, so the table holds at most one row per phone number; that
         * is why insertUser fills an empty mobile number before inserting.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " ("
                + _ID + " INTEGER " + "AUTO_INCREMENT" + ","
                + USER_MOBILENO + " CHAR(50) " + "PRIMARY KEY" + ","
                + USER_TOKEN + " CHAR(100)" + ","
                + USER_ID + " CHAR(50)" + ","
                + USER_PASSWORD + " CHAR(20)" + ","
                + USER_NICKNAME + " CHAR(20)" + ","
                + USER_SEX + " INTEGER" + ","
                + USER_PROVINECID + " CHAR(20)" + ","
                + USER_CITYID + " CHAR(20)" + ","
                + USER_BIRTHDAY + " CHAR(20)" + ","
                + USER_EDUCTIONID + " CHAR(20)" + ","
                + USER_PURPOSEID + " CHAR(20)" + ","
                + USER_LOGINTIME + " LONG" + ","
                + USER_PORTRAIT_PATH + " CHAR(100)" + ","
                + USER_PORTRAIT_PATH_STATE + " INTEGER"
                + ")";

        public static final String SQL_DELETE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
        public static final String COMMON_SEP = ",";

        /**
         * Returns true only when the provider hands back a non-null row URI. The passed User
         * itself is modified when its mobile number is empty.
         */
        public static boolean insertUser(ContentResolver resolver, User user) {
            LogUtil.i(TAG, "insert user info into db");
            if (resolver == null || user == null) {
                return false;
            }
            // The mobile number is the primary key, so an empty one is replaced by the user ID,
            // e.g. mobileNo "" with userId "1024" stores "1024" in both columns.
            if (StringUtil.isEmpty(user.getMobileNo())) {
                user.setMobileNo(user.getUserId());
            }

            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
            ContentValues values = new ContentValues();
            values.put(USER_MOBILENO, user.getMobileNo());
            values.put(USER_TOKEN, user.getToken());
            values.put(USER_ID, user.getUserId());
            values.put(USER_NICKNAME, user.getNickname());
            values.put(USER_PASSWORD, user.getPassword());
            values.put(USER_SEX, user.getSex());
            // Defaults the login time to now; the put below overwrites it when the User already
            // carries a time, so a login time of 0 means use the current time.
            values.put(USER_LOGINTIME, ToolsUtil.getCurrent());
            values.put(USER_PORTRAIT_PATH, user.getPortrait_path());
            values.put(USER_PORTRAIT_PATH_STATE, user.getPortrait_path_state());
            if (user.getLoginTime() != 0) {
                values.put(USER_LOGINTIME, user.getLoginTime());
            }
            Uri i = resolver.insert(uri, values);
            if (i != null) {
                return true;
            }
            return false;
        }

        /**
         * Looks the row up by the argument's mobile number only; its other fields are ignored.
         * Returns null on null input, an empty mobile number, or no matching row.
         */
        public static User getUser(ContentResolver resolver, User user) {
            if (resolver == null || user == null) {
                return null;
            }
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "user" + GET_USER);
            // The tab before "=" is just whitespace to SQLite; the value itself is bound through
            // selectionArgs rather than concatenated into the SQL.
            String selection = USER_MOBILENO + "\t= ?";
            if (StringUtil.isEmpty(user.getMobileNo())) {
                LogUtil.i(TAG, "when getuserId ,the user mobile number is null");
                return null;
            }

            String[] selectionArgs = new String[]{user.getMobileNo()};

            Cursor c = resolver.query(uri, null, selection, selectionArgs, null);
            try {
                if (c != null) {
                    if (c.moveToFirst()) {
                        return createUser(c);
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return null;
        }

        /**
         * Uses the application-wide resolver from UIUtils rather than a caller's. Returns an empty
         * list when the table has no rows, but null when the query yields no cursor or any
         * exception is thrown while reading.
         */
        public static List<User> getUserAll() {
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "user" + GET_USER);
            Cursor c = UIUtils.getContentResolver().query(uri, null, null, null, null);
            try {
                if (c != null) {
                    List<User> users = new ArrayList<>();
                    while (c.moveToNext()) {
                        User user = createUser(c);
                        users.add(user);
                    }
                    return users;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return null;
        }

        /**
         * Reads from the cursor's current row, so callers must position it first. Every column is
         * looked up by name, which works for the queries here that pass a null projection; the
         * login time is read as a long and narrowed to int.
         */
        private static User createUser(Cursor c) {
            User user = new User();
            user.setMobileNo(c.getString(c.getColumnIndex(USER_MOBILENO)));
            user.setToken(c.getString(c.getColumnIndex(USER_TOKEN)));
            user.setUserId(c.getString(c.getColumnIndex(USER_ID)));
            user.setPassword(c.getString(c.getColumnIndex(USER_PASSWORD)));
            user.setNickname(c.getString(c.getColumnIndex(USER_NICKNAME)));
            user.setSex(c.getInt(c.getColumnIndex(USER_SEX)));
            user.setProvinceId(c.getInt(c.getColumnIndex(USER_PROVINECID)));
            user.setCityId(c.getInt(c.getColumnIndex(USER_CITYID)));
            user.setBirthday(c.getString(c.getColumnIndex(USER_BIRTHDAY)));
            user.setEductionId(c.getInt(c.getColumnIndex(USER_EDUCTIONID)));
            user.setPurposeId(c.getInt(c.getColumnIndex(USER_PURPOSEID)));
            user.setLoginTime((int) (c.getLong(c
                    .getColumnIndex(USER_LOGINTIME))));
            user.setPortrait_path(c.getString(c.getColumnIndex(USER_PORTRAIT_PATH)));
            user.setPortrait_path_state(c.getInt(c.getColumnIndex(USER_PORTRAIT_PATH_STATE)));
            return user;
        }

        /**
         * 更具手机号码获取用户ID
         *
         * @param resolver
         * @param user
         * @return
         */
        public static String getUserId(ContentResolver resolver, User user) {
            // Projects only USER_ID and returns it from the first row matching the mobile number,
            // or null on null input, an empty number or no row; the while loop returns on its
            // first pass, so it acts as a single if.
            if (resolver == null || user == null) {
                return null;
            }
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME
                    + FIND_USRE_ID_BY_PHONE);
            String[] projection = new String[]{USER_ID};
            String selection = USER_MOBILENO + "\t= ?";
            if (StringUtil.isEmpty(user.getMobileNo())) {
                return null;
            }
            String[] selectionArgs = new String[]{user.getMobileNo()};
            Cursor cursor = resolver.query(uri, projection, selection,
                    selectionArgs, null);
            try {
                while (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndex(USER_ID));
                }

            } finally {
                cursor.close();
            }
            return null;
        }

        /**
         * Same lookup as getUserId, but it projects the token column and goes through the
         * FIND_USER_TOKEN_BY_PHONE path.
         */
        public static String getUserToken(ContentResolver resolver, User user) {
            if (resolver == null || user == null) {
                return null;
            }
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME
                    + FIND_USER_TOKEN_BY_PHONE);
            String[] projection = new String[]{USER_TOKEN};
            String selection = USER_MOBILENO + "\t= ?";
            if (StringUtil.isEmpty(user.getMobileNo())) {
                LogUtil.i(TAG, "when getuserId ,the user mobile number is null");
                return null;
            }
            String[] selectionArgs = new String[]{user.getMobileNo()};
            Cursor cursor = resolver.query(uri, projection, selection,
                    selectionArgs, null);
            try {
                while (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndex(USER_TOKEN));
                }

            } finally {
                cursor.close();
            }
            return null;
        }

        /**
         * Selects by mobile number and, besides nickname and sex, also overwrites both portrait
         * columns, so the User passed in must carry the portrait values that should remain stored.
         */
        public static void UpdateNickNameAndSex(ContentResolver resolver,
                                                User user) {
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME
                    + UPDATE_NICKNAME_SEX);
            ContentValues values = new ContentValues();
            values.put(USER_NICKNAME, user.getNickname());
            values.put(USER_SEX, user.getSex());
            values.put(USER_PORTRAIT_PATH, user.getPortrait_path());
            values.put(USER_PORTRAIT_PATH_STATE, user.getPortrait_path_state());
            String selection = USER_MOBILENO + " = ?";
            String[] selectionArgs = new String[]{user.getMobileNo()};
            resolver.update(uri, values, selection, selectionArgs);
        }

        /**
         * Selects the row by user ID rather than mobile number; any exception, including one from
         * a null argument, is printed and swallowed, so callers get no signal of failure.
         */
        public static void updatePassword(ContentResolver resolver, User user) {
            try {
                Uri uri = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME
                        + UPDATE_PASSWORD);
                ContentValues values = new ContentValues();
                values.put(USER_PASSWORD, user.getPassword());
                String selection = USER_ID + " = ?";
                String[] selectionArgs = new String[]{user.getUserId()};
                resolver.update(uri, values, selection, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Writes the portrait path and state to the row whose user ID matches the argument's.
         */
        public static void updatePortraitAndState(ContentResolver resolver,
                                                  User user) {
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME
                    + UPDATE_PORTRAIT_AND_STATE);
            ContentValues values = new ContentValues();
            values.put(USER_PORTRAIT_PATH, user.getPortrait_path());
            values.put(USER_PORTRAIT_PATH_STATE, user.getPortrait_path_state());

            String selection = USER_ID + " = ?";
            String[] selectionArgs = new String[]{user.getUserId()};
            resolver.update(uri, values, selection, selectionArgs);
        }

        /**
         * Same update as updatePortraitAndState, but the row is chosen by the user ID saved in
         * UserPreference, so the argument's own ID is ignored and only its portrait fields are
         * used.
         */
        public static void updatePortraitAndState2(ContentResolver resolver,
                                                   User user) {
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME
                    + UPDATE_PORTRAIT_AND_STATE);
            ContentValues values = new ContentValues();
            values.put(USER_PORTRAIT_PATH, user.getPortrait_path());
            values.put(USER_PORTRAIT_PATH_STATE, user.getPortrait_path_state());

            String selection = USER_ID + " = ?";
            String[] selectionArgs = new String[]{UserPreference.getUserId()};
            resolver.update(uri, values, selection, selectionArgs);
        }

        /**
         * Writes province, city, birthday, education and purpose to the row matching the mobile
         * number; createUser later reads province, city, education and purpose back as ints.
         */
        public static void UpdateUserInfoSecond(ContentResolver resolver,
                                                User user) {
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME
                    + UPDATE_USER_INFO_SECOND);
            ContentValues values = new ContentValues();
            values.put(USER_PROVINECID, user.getProvinceId());
            values.put(USER_CITYID, user.getCityId());
            values.put(USER_BIRTHDAY, user.getBirthday());
            values.put(USER_EDUCTIONID, user.getEductionId());
            values.put(USER_PURPOSEID, user.getPurposeId());
            String selection = USER_MOBILENO + " = ?";
            String[] selectionArgs = new String[]{user.getMobileNo()};
            resolver.update(uri, values, selection, selectionArgs);
        }

        /**
         * Takes a UserView, mapping its icon and icon status to the portrait columns of the row
         * with the same user ID; a null resolver or view just returns.
         */
        public static void UpdateUserPortrait(ContentResolver resolver,
                                              UserView user) {
            if (resolver == null || user == null) {
                return;
            }
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME
                    + UPDATE_USER_PORTRAIT);
            ContentValues values = new ContentValues();
            values.put(USER_PORTRAIT_PATH, user.getUserIcon());
            values.put(USER_PORTRAIT_PATH_STATE, user.getIconStatus());
            String selection = USER_ID + " = ?";
            String[] selectionArgs = new String[]{user.getUserId()};
            resolver.update(uri, values, selection, selectionArgs);
        }

        /**
         * Despite the update path, this sends a full row through insert; what happens to an
         * existing row with the same mobile number is left to the provider. An empty mobile number
         * or token is only logged, and the insert still runs.
         */
        public static void updateUserToken(ContentResolver resolver,
                                           User user) {
            if (resolver == null || user == null) {
                return;
            }
            if (StringUtil.isEmpty(user.getMobileNo())) {
                LogUtil.i(TAG, "the selectargs mobilemo is null");
            }
            if (StringUtil.isEmpty(user.getToken())) {
                LogUtil.i(TAG, "the values token is null");
            }
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME
                    + UPDATE_USER_TOKEN);
            ContentValues values = new ContentValues();
            values.put(USER_MOBILENO, user.getMobileNo());
            values.put(USER_TOKEN, user.getToken());
            values.put(USER_ID, user.getUserId());
            values.put(USER_PASSWORD, user.getPassword());
            values.put(USER_LOGINTIME, user.getLoginTime());
            values.put(USER_PORTRAIT_PATH, user.getPortrait_path());
            values.put(USER_PORTRAIT_PATH_STATE, user.getPortrait_path_state());
            values.put(USER_BIRTHDAY, user.getBirthday());
            values.put(USER_CITYID, user.getCityId());
            values.put(USER_PROVINECID, user.getProvinceId());
            values.put(USER_PURPOSEID, user.getPurposeId());
            values.put(USER_NICKNAME, user.getNickname());
            values.put(USER_SEX, user.getSex());
            resolver.insert(uri, values);
        }
    }

}

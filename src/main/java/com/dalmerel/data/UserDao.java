/*
 * Stores user records in one SQLite table, where each row is keyed by user id and holds the
 * caller's object serialized to JSON by fastjson, plus a separate password column, timestamps and
 * a current-user flag. Every method reaches the database through the shared SqlHelper singleton,
 * so all calls share one helper. insert and update notify observers of their URI on success, and
 * reads parse the JSON column back into the caller's class. Most methods swallow exceptions and
 * report failure as false or null, while deleteById and clear run on a pool and report nothing.
 */
package com.dalmerel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.ThreadManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UserDao {
    public static final String AUTHORITY = "com.dalmerel.model.user.Provider";
    public static final String INSERT = "/insert";
    public static final String UPDATE = "/update";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * The path is the table name followed by "/insert" or "/update" under the provider authority,
     * so observers can register for inserts and updates separately.
     */
    public static final Uri INSERT_URI = Uri.withAppendedPath(AUTHORITY_URI, Entry.TABLE_NAME + INSERT);
    public static final Uri UPDATE_URI = Uri.withAppendedPath(AUTHORITY_URI, Entry.TABLE_NAME + UPDATE);

    private static final String TAG = "UserDao";

    private static SQLiteDatabase getWritableDatabase(Context context) {
        return SqlHelper.getInstance(context).getWritableDatabase();
    }

    private static SQLiteDatabase getReadableDatabase(Context context) {
        return SqlHelper.getInstance(context).getReadableDatabase();
    }

    /**
     * Removes the row synchronously with a bound argument and returns true only if a row was
     * deleted; no change notification is sent. Since userId is the primary key, at most one row
     * matches.
     */
    public static boolean delete(Context context, String userId) {
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if (db.isOpen()) {
                String whereClause = Entry.USER_ID + "=?";
                String[] whereArgs = {userId};
                int count = db.delete(Entry.TABLE_NAME, whereClause, whereArgs);
                if (count > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inside one transaction, sets the flag to 1 on the matching row and to 0 on every other row,
     * so at most one row stays current. The result is true only if the id matched; an unknown id
     * still commits, leaving no row flagged.
     */
    public static boolean setCurrentUser(Context context, String userId) {
        Log.i("", "|-------setCurrentUser " + userId);
        SQLiteDatabase db = getWritableDatabase(context);
        try {
            if (db.isOpen()) {
                db.beginTransaction();
                String whereClause = Entry.USER_ID + "=?";
                String[] whereArgs = {userId};
                ContentValues cvs = new ContentValues();
                cvs.put(Entry.CURRENT_USER, 1);
                int count = db.update(Entry.TABLE_NAME, cvs, whereClause, whereArgs);

                ContentValues cvs1 = new ContentValues();
                cvs1.put(Entry.CURRENT_USER, 0);
                db.update(Entry.TABLE_NAME, cvs1, Entry.USER_ID + "<>?", whereArgs);

                db.setTransactionSuccessful();

                if (count > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Only updatedAt and the JSON column change, so the password, createdAt and the current-user
     * flag keep their stored values; observers of UPDATE_URI hear about it only when a row
     * matched.
     */
    public static boolean update(Context context, String userId, Object obj) {
        Log.i("", "|-------update " + userId);
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if (db.isOpen()) {
                String whereClause = Entry.USER_ID + "=?";
                String[] whereArgs = {userId};
                ContentValues cvs = new ContentValues();
                cvs.put(Entry.UPDATEAT, System.currentTimeMillis());
                cvs.put(Entry.JSON, JSON.toJSONString(obj));
                int count = db.update(Entry.TABLE_NAME, cvs, whereClause, whereArgs);
                if (count > 0) {
                    context.getContentResolver().notifyChange(UPDATE_URI, null);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * replace() runs INSERT OR REPLACE, so an existing row with the same userId is deleted and
     * rewritten whole: createdAt is reset and the current-user flag returns to its default 0. It
     * returns the new row id, or -1 on error.
     */
    public static boolean insert(Context context, String userId, String password, Object obj) {
        SQLiteDatabase db = getWritableDatabase(context);
        try {
            if (db.isOpen()) {
                ContentValues cvs = getContentValues(userId, obj);
                cvs.put(Entry.PASSWORD, password);
                long id = db.replace(Entry.TABLE_NAME, null, cvs);
                if (id > -1) {
                    context.getContentResolver().notifyChange(INSERT_URI, null);

                    LogUtil.i(TAG, "user insert success");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @NonNull
    private static ContentValues getContentValues(String userId, Object obj) {
        ContentValues cvs = new ContentValues();
        cvs.put(Entry.USER_ID, userId);
        cvs.put(Entry.CREATEAT, System.currentTimeMillis());
        cvs.put(Entry.UPDATEAT, System.currentTimeMillis());
        cvs.put(Entry.JSON, JSON.toJSONString(obj));
        return cvs;
    }


    /** Parses the JSON column of the cursor's first row, or gives null; the cursor is closed either way. */
    private static <T> T firstRow(Cursor cursor, Class<T> tClass) {
        try {
            if (cursor != null && cursor.moveToNext()) {
                return JSONObject.parseObject(cursor.getString(cursor.getColumnIndex(Entry.JSON)), tClass);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns the first row whose flag is 1, ordered by updatedAt ascending; "limit 0,1" means
     * offset 0, one row. Normally setCurrentUser leaves a single flagged row, so the order only
     * decides ties. The password column is not read, so it is not set on the result.
     */
    public static <T> T queryCurrentUser(Context context, Class<T> tClass) {
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            if (db.isOpen()) {
                String sql = "select * from "
                        + Entry.TABLE_NAME
                        +" where "+ Entry.CURRENT_USER+"=?"
                        + " ORDER BY "
                        + Entry.UPDATEAT
                        + " limit 0,1 ";

                // The flag is an INTEGER but bound as the string "1"; SQLite's integer affinity on
                // the column lets the comparison match.
                String[] params = new String[]{"1"};
                return firstRow(db.rawQuery(sql, params), tClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives the parsed JSON of the row with this id, or null when no row matches, the database is
     * closed or parsing throws; the password column is not read.
     */
    public static <T> T queryById(Context context, String userId, Class<T> tClass) {
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            if (db.isOpen()) {
                String sql = "select * from "
                        + Entry.TABLE_NAME
                        +" where "+ Entry.USER_ID+"=?"
                        + " limit 1";

                String[] params = new String[]{userId};
                return firstRow(db.rawQuery(sql, params), tClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns an empty list for an empty table, and null when the database is not open or any row
     * fails. Each parsed object then gets the password column set through reflection, so tClass
     * must have a public setPassword(String).
     */
    public static <T> List<T> queryAll(Context context, Class<T> tClass) {
        Cursor cursor = null;
        List<T> opportunities = null;
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            if (db.isOpen()) {
                String sql = "select * from "
                        + Entry.TABLE_NAME;
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    opportunities = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        T opportunity = JSONObject.parseObject(cursor.getString(cursor.getColumnIndex(Entry.JSON)), tClass);
                        // the password is kept in its own column, not in the json
                        Method setPasswordMethod = tClass.getMethod("setPassword", String.class);
                        setPasswordMethod.invoke(opportunity, cursor.getString(cursor.getColumnIndex(Entry.PASSWORD)));
                        opportunities.add(opportunity);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Discards rows already collected so a caller never sees a partial list.
            opportunities = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return opportunities;
    }

    /**
     * Returns at once; the delete runs later on the long-running pool, so a query made right after
     * this call may still see the row. Failures are only printed.
     */
    public static void deleteById(final Context context, final String userId) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The id is passed as a bound argument, not spliced into the SQL text.
                    getWritableDatabase(context).execSQL(Entry.SQL_DELETE_TABLE + " where " + Entry.USER_ID + "=?", new Object[]{userId});
                    LogUtil.i(TAG, "delete database all");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asynchronously deletes every row but keeps the table and its schema, unlike SQL_DROP_TABLE
     * used on upgrade.
     */
    public static void clear(final Context context) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getWritableDatabase(context).execSQL(Entry.SQL_DELETE_TABLE);
                    LogUtil.i(TAG, "delete database all");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Column names and SQL for the user table; BaseColumns supplies _ID.
     */
    public static abstract class Entry implements BaseColumns {
        public static final String TABLE_NAME = "user_library";
        public static final String USER_ID = "userId";
        public static final String PASSWORD = "password";
        public static final String CREATEAT = "createdAt";
        public static final String UPDATEAT = "updatedAt";
        public static final String COMMON_SEP = ",";
        public static final String JSON = "json";
        public static final String CURRENT_USER = "CURRENT_USER";

        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " +
                        TABLE_NAME + " (" +
                        _ID + " INTEGER AUTO_INCREMENT" + COMMON_SEP +
                        USER_ID + " CHAR(20) PRIMARY KEY" + COMMON_SEP +
                        PASSWORD + " CHAR(50)" + COMMON_SEP +
                        CREATEAT + " long" + COMMON_SEP +
                        UPDATEAT + " long" + COMMON_SEP +
                        JSON + " TEXT(5000)" + COMMON_SEP +
                        CURRENT_USER + " INTEGER DEFAULT 0" +
                        ")";

        public static final String SQL_DROP_TABLE =
                "DROP TABLE IF EXISTS " +
                        TABLE_NAME;

        /**
         * Has no WHERE clause; deleteById appends one, while clear runs it as is.
         */
        public static final String SQL_DELETE_TABLE =
                "DELETE FROM " +
                        TABLE_NAME;
    }
}

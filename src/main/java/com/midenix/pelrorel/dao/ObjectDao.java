/*
 * Stores arbitrary objects as JSON text in a key-value SQLite table whose key is a caller-chosen
 * string. save and bulkSave replace whole rows built by getContentValues, update rewrites the JSON
 * and updatedAt of an existing key, and query parses the JSON back into a requested class with
 * fastjson. The delete methods and clear remove rows, some of them on ThreadManager's long pool.
 * save and bulkSave lock on the ObjectDao class so they do not interleave with each other; the
 * other methods take no lock. Inserts and updates notify observers; deletes send no notification.
 */
package com.midenix.pelrorel.dao;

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
import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.ThreadManager;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.Map;

public class ObjectDao extends AbstractDao {

    public static final String UPDATE = "/update";

    public static final String INSERT = "/insert";

    private static final String TAG = "ObjectDao";

    public static final String AUTHORITY = ToolsUtil.getCPAuthorities();

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Built from the "/insert" and "/update" suffixes above; they serve only as notifyChange keys.
     */
    public static final Uri INSERT_URI = Uri.withAppendedPath(AUTHORITY_URI, "objects" + INSERT);

    public static final Uri UPDATE_URI = Uri.withAppendedPath(AUTHORITY_URI, "objects" + UPDATE);

    /**
     * Touches only updatedAt and json and leaves createdAt alone. It never inserts, so an unknown
     * key returns false and sends no notification; a closed database or an exception also gives
     * false.
     */
    public static boolean update(Context context, String key, Object o) {
        Log.i("", "|-------update " + key);
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if (db.isOpen()) {
                String[] value = new String[]{key};
                ContentValues cv = new ContentValues();
                cv.put(Entry.UPDATEAT, System.currentTimeMillis());
                cv.put(Entry.JSON, JSON.toJSONString(o));
                int i = db.update(Entry.TABLE_NAME, cv, Entry._ID + "=?", value);
                if (i > 0) {
                    context.getContentResolver().notifyChange(UPDATE_URI, null);
                }
                return i > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Holds the table schema; _ID is reused as a text key rather than a row number.
     */
    public abstract static class Entry implements BaseColumns {

        public static final String TABLE_NAME = "objects";

        public static final String CREATEAT = "createdAt";

        public static final String UPDATEAT = "updatedAt";

        public static final String JSON = "json";

        public static final String COMMON_SEP = ",";

        /**
         * The key is a text primary key, so a replace with an existing key overwrites that row.
         * The timestamps hold milliseconds from System.currentTimeMillis.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME + " ("
                + _ID + " CHAR(100) PRIMARY KEY,"
                + CREATEAT + " long,"
                + UPDATEAT + " long,"
                + JSON + " TEXT(5000)"
                + ")";

        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Removes every row but keeps the table; clear runs it.
         */
        public static final String SQL_DELETE_TABLE = "DELETE FROM " + TABLE_NAME;
    }

    /**
     * db.replace deletes any row with the same key and inserts a new one, so createdAt is reset to
     * the time of each save. Returns true only when replace yields a row id, and only then
     * notifies.
     */
    public static synchronized boolean save(Context context, String key, String type, Object o) {
        SQLiteDatabase db = getWritableDatabase(context);
        try {
            if (db.isOpen()) {
                long result = db.replace(Entry.TABLE_NAME, null, getContentValues(key, type, o));
                if (result > -1) {
                    context.getContentResolver().notifyChange(INSERT_URI, null);
                    LogUtil.i(TAG, "object insert success");
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Every replace runs in one transaction: if any call throws, setTransactionSuccessful is
     * skipped and endTransaction rolls them all back, then the outer catch returns false without
     * notifying. An empty map returns false before the database is opened.
     */
    public static boolean bulkSave(Context context, Map<String, Object> model, String type) {
        synchronized (ObjectDao.class) {
            if (CollectionUtils.isEmpty(model))
                return false;

            SQLiteDatabase db = getWritableDatabase(context);
            try {
                if (db.isOpen()) {
                    try {
                        db.beginTransaction();
                        for (Map.Entry<String, Object> entry : model.entrySet()) {
                            db.replace(Entry.TABLE_NAME, null, getContentValues(entry.getKey(), type, entry.getValue()));
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    context.getContentResolver().notifyChange(INSERT_URI, null);
                    LogUtil.i(TAG, "object bulk insert success");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same as the four-argument save with an empty type string.
     */
    public static boolean save(Context context, String key, Object o) {
        return save(context, key, "", o);
    }

    @NonNull
    private static ContentValues getContentValues(String key, String type, Object o) {
        ContentValues cv = new ContentValues();
        cv.put(Entry._ID, key);
        cv.put(Entry.CREATEAT, System.currentTimeMillis());
        cv.put(Entry.UPDATEAT, System.currentTimeMillis());
        cv.put(Entry.JSON, JSON.toJSONString(o));
        return cv;
    }

    /**
     * The key is the primary key, so at most one row matches; the loop returns on its first pass.
     * Returns null when the key is missing, the database is not open, or parsing throws.
     */
    public static <T> T query(Context context, String key, Class<T> clazz) {
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            if (db.isOpen()) {
                String[] value = new String[]{key};
                String sql = "select * from " + Entry.TABLE_NAME
                        + " where " + Entry._ID + "=?"
                        + " ORDER BY " + Entry.CREATEAT + " ASC limit 0,1";
                Cursor cursor = db.rawQuery(sql, value);
                if (cursor != null) {
                    try {
                    while (cursor.moveToNext()) {
                        String json = cursor.getString(cursor.getColumnIndex(Entry.JSON));
                        T object = JSONObject.parseObject(json, clazz);
                        LogUtil.i(TAG, "query  json :" + json);
                        return object;
                    }
                    } finally {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs delete on the long pool and discards its result, so callers cannot tell whether a row
     * was removed or when.
     */
    public static void deleteInBackground(final Context context, final String key) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                delete(context, key);
            }
        });
    }

    /**
     * Returns true only when a row with the key was removed; no change notification is sent.
     */
    public static boolean delete(Context context, String key) {
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if (db.isOpen()) {
                int result = db.delete(Entry.TABLE_NAME, Entry._ID + "=?",
                        new String[]{key});
                LogUtil.i(TAG, "delete by key " + key + " ,result:" + result);
                return result > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes the row only when query returned a non-null object, then returns that object, so a
     * row whose JSON fails to parse, or parses to null, stays in the table and null is returned.
     */
    @SuppressWarnings("unchecked")
    public static <T> T delete(Context context, String key, Class<T> clazz) {
        Object object = null;
        try {
            object = query(context, key, clazz);
            if (object != null) {
                delete(context, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T) object;
    }

    /**
     * Runs asynchronously and returns at once, so a query made right after clear may still find
     * rows; failures are only printed.
     */
    public static void clear(final Context context) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = getWritableDatabase(context);
                    db.execSQL(Entry.SQL_DELETE_TABLE);
                    LogUtil.i(TAG, "delete database all");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * Keeps arbitrary objects as JSON text in one SQLite table, one row per string id, with a type tag
 * and creation and update times in milliseconds. The save methods serialize with fastjson and
 * replace a whole row, update rewrites only the JSON and update time of an existing row, and the
 * query methods parse the stored JSON back into a caller-given class. Successful saves and updates
 * notify the insert or update content URI so registered observers can reload. Every public method
 * catches its own exceptions and reports failure as false or null rather than throwing.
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
import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.ThreadManager;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatDao extends AbstractDao {
    private static final String TAG = "ChatDao";


    /**
     * Only rewrites an existing row: type and createdAt stay as they were, and an unknown id
     * changes zero rows and returns false without inserting. Observers of UPDATE_URI are notified
     * only when at least one row changed.
     */
    public static boolean update(Context context, String idx, Object object) {
        Log.i("", "|-------update " + idx);
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if (db.isOpen()) {
                String[] whereArgs = {idx};
                ContentValues values = new ContentValues();
                values.put(Entry.UPDATEAT, System.currentTimeMillis());
                values.put(Entry.JSON, JSON.toJSONString(object));
                int count = db.update(Entry.TABLE_NAME, values, Entry._ID + "=?", whereArgs);
                if (count > 0) context.getContentResolver().notifyChange(UPDATE_URI, null);
                return count > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses SQLite REPLACE, so saving an id that already exists deletes the old row and inserts a
     * new one, resetting createdAt to now. replace returns -1 on failure, so any id of zero or
     * more counts as success and triggers the INSERT_URI notification.
     */
    public static boolean save(Context context, String idx, String type, Object object) {
        SQLiteDatabase db = getWritableDatabase(context);
        try {
            if (db.isOpen()) {
                final long replace = db.replace(Entry.TABLE_NAME, null, getContentValues(idx, type, object));
                if (replace > -1) {
                    context.getContentResolver().notifyChange(INSERT_URI, null);
                    LogUtil.i(TAG, "user insert success");
                }
                return replace > -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores the row with an empty type string, so it only matches queryByType or deleteByType
     * when they are given "".
     */
    public static boolean save(Context context, String idx, Object object) {
        return save(context, idx, "", object);
    }

    @NonNull
    private static ContentValues getContentValues(String idx, String type, Object result) {
        ContentValues values = new ContentValues();
        values.put(Entry._ID, idx);
        values.put(Entry.TYPE, type);
        values.put(Entry.CREATEAT, System.currentTimeMillis());
        values.put(Entry.UPDATEAT, System.currentTimeMillis());
        values.put(Entry.JSON, JSON.toJSONString(result));
        return values;
    }

    /**
     * Returns null when no row has this id, when the database is not open, or when reading or
     * parsing fails. Since the id is the primary key, at most one row can match and the ordering
     * has no effect on the result.
     */
    public static <T> T query(Context context, String id, Class<T> cls) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase(context);
            if (db.isOpen()) {
                String[] args = {id};
                String sql = "select * from " + Entry.TABLE_NAME
                        + " where " + Entry._ID + "=?"
                        + " ORDER BY " + Entry.CREATEAT + " ASC limit 0,1";
                cursor = db.rawQuery(sql, args);
                // Only the first row is read; its JSON column is parsed with fastjson into cls.
                if (cursor != null && cursor.moveToNext()) {
                    String json = cursor.getString(cursor.getColumnIndex(Entry.JSON));
                    T t = JSONObject.parseObject(json, cls);
                    LogUtil.i(TAG, "hasMessage json :" + json);
                    return t;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return inside the try.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Returns a list, possibly empty, when the query runs, and null when the database is not open
     * or an exception is thrown.
     */
    public static <T> List<T> queryByType(Context context, String type, Class<T> cls) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase(context);
            if (db.isOpen()) {
                String[] args = {type};
                String sql = "select * from " + Entry.TABLE_NAME
                        + " where " + Entry.TYPE + "=?"
                        + " ORDER BY " + Entry.CREATEAT + " ASC limit 0,1";
                cursor = db.rawQuery(sql, args);
                if (cursor != null) {
                    List<T> tList = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        String json = cursor.getString(cursor.getColumnIndex(Entry.JSON));
                        T t = JSONObject.parseObject(json, cls);
                        LogUtil.i(TAG, "hasMessage json :" + json);
                        tList.add(t);
                    }
                    return tList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // An exception from close is swallowed, so it cannot replace the list already being
            // returned.
            if (cursor != null) try {
                cursor.close();
            } catch (Exception e2) {
            }
        }
        return null;
    }

    /**
     * Runs delete on the shared long-task pool and returns at once; its result is discarded.
     */
    public static void deleteInBackground(final Context context, final String id) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                delete(context, id);
            }
        });
    }

    /**
     * Unlike save and update, deleting sends no content change notification.
     */
    public static boolean delete(Context context, String id) {
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if (db.isOpen()) {
                int result = db.delete(Entry.TABLE_NAME, Entry._ID + "=?", new String[]{id});
                LogUtil.i(TAG, "delete by key " + id + " ,result:" + result);
                return result > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean deleteByType(Context context, String type) {
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if (db.isOpen()) {
                int result = db.delete(Entry.TABLE_NAME, Entry.TYPE + "=?", new String[]{type});
                LogUtil.i(TAG, "delete by key " + type + " ,result:" + result);
                return result > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the object first so it can be handed back after removal. The result of the delete is
     * ignored, so a non-null return only proves the row existed when it was read.
     */
    public static <T> T delete(Context context, String id, Class<T> cls) {
        T data = null;
        try {
            data = query(context, id, cls);
            if (data != null) {
                delete(context, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Empties the table on the long-task pool but leaves the table itself in place, and sends no
     * change notification.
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


    /**
     * Column names and SQL for the single table; _ID comes from BaseColumns and holds the caller's
     * string id rather than an auto-numbered integer.
     */
    public abstract static class Entry implements BaseColumns {
        public static final String TABLE_NAME = "chatdao";
        public static final String TYPE = "type";
        public static final String CREATEAT = "createdAt";
        public static final String UPDATEAT = "updatedAt";
        public static final String JSON = "json";

        public static final String COMMON_SEP = ",";
        /**
         * Any later change to these columns also needs matching changes in getContentValues and
         * the query methods, which read the JSON column by name.
         */
        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                        + _ID + " CHAR(100) PRIMARY KEY" + COMMON_SEP
                        + TYPE + " CHAR(100)" + COMMON_SEP
                        + CREATEAT + " long" + COMMON_SEP
                        + UPDATEAT + " long" + COMMON_SEP
                        + JSON + " TEXT(5000)"
                        + ")";
        public static final String SQL_DELETE_TABLE = "DELETE FROM " + TABLE_NAME;

        /**
         * Unlike SQL_DELETE_TABLE, this removes the table structure too, so SQL_CREATE_TABLE must
         * run again before the table can be used.
         */
        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public static final String AUTHORITY = ToolsUtil.getCPAuthorities();
    public static final String INSERT = "/insert";
    public static final String UPDATE = "/update";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri INSERT_URI = Uri.withAppendedPath(AUTHORITY_URI, "chatdao" + INSERT);
    public static final Uri UPDATE_URI = Uri.withAppendedPath(AUTHORITY_URI, "chatdao" + UPDATE);

}

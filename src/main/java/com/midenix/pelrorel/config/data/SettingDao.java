/*
 * Stores downloaded configuration records in the SQLite table config_data, with one row per config
 * id holding its local file path, source file name and version. SettingManager calls find to
 * compare a stored version with the server's, and calls insert to record a file after it
 * downloads. delete clears every row and then signals observers through DELETE_URI. Rows are
 * mapped to and from SettingBean by the two private helpers, so the columns in Entry,
 * getContentValues and parseValues must change together.
 */
package com.midenix.pelrorel.config.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.dalmerel.common.utils.LogUtil;
import com.midenix.pelrorel.dao.AbstractDao;
import com.midenix.pelrorel.util.ToolsUtil;

/**
 * 设置存储dao类 class for data
 */
public class SettingDao extends AbstractDao {

    private static final String TAG = "SettingDao";

    public static final String AUTHORITY = ToolsUtil.getCPAuthorities();
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri UPDATE_URI = Uri.withAppendedPath(AUTHORITY_URI, Entry.TABLE_NAME + "/update");
    public static final Uri DELETE_URI = Uri.withAppendedPath(AUTHORITY_URI, Entry.TABLE_NAME + "/delete");


    /**
     * Uses replace, so saving a bean whose id already exists overwrites that row. Returns true
     * only when the row was written; otherwise returns false.
     */
    public static boolean insert(Context context, SettingBean data) {
        SQLiteDatabase db = getWritableDatabase(context);

        try {
            // When the database is not open, nothing is written and the method falls through to
            // return false. Any exception from replace is printed and also yields false, so
            // callers only see the boolean.
            if (db.isOpen()) {
                // replace returns the new row id, or -1 when the write failed, which is why
                // success is tested with id > -1.
                long id = db.replace(Entry.TABLE_NAME, null, getContentValues(data));
                if (id > -1) {
                    LogUtil.i(TAG, " insert success");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static SettingBean find(Context context, String id) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            // Selects by primary key with a bound argument, so at most one row matches. The first
            // row is parsed, and null is returned when the id is not stored. The finally block
            // closes the cursor even when parsing throws.
            cursor = db.query(Entry.TABLE_NAME, null, Entry._ID + "=?", new String[]{id},
                    null, null, null, null);
            if (cursor.moveToNext()) {
                return parseValues(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @NonNull
    private static SettingBean parseValues(Cursor cursor) {
        // Reads columns by name, so the cursor must already be positioned on a row. The version
        // column v is read as an int.
        SettingBean data = new SettingBean();
        data.setId(cursor.getString(cursor.getColumnIndex(Entry._ID)));
        data.setLocalPath(cursor.getString(cursor.getColumnIndex(Entry.PATH)));
        data.setVersion(cursor.getInt(cursor.getColumnIndex(Entry.VERSION)));
        data.setUrl(cursor.getString(cursor.getColumnIndex(Entry.URL)));
        return data;
    }

    public static int delete(Context context) {
        SQLiteDatabase db = getWritableDatabase(context);
        // A null where-clause removes every row. The count of removed rows decides whether
        // observers are notified, so deleting from an empty table sends no notification.
        int delete = db.delete(Entry.TABLE_NAME, null, null);
        if (delete > 0) {
            context.getContentResolver().notifyChange(DELETE_URI, null);
        }
        return delete;
    }

    @NonNull
    private static ContentValues getContentValues(SettingBean data) {
        ContentValues values = new ContentValues();
        values.put(Entry._ID, data.getId());
        values.put(Entry.PATH, data.getLocalPath());
        values.put(Entry.VERSION, data.getVersion());
        values.put(Entry.URL, data.getUrl());
        return values;
    }

    public abstract static class Entry implements BaseColumns {
        public static final String TABLE_NAME = "config_data";
        public static final String PATH = "path";
        public static final String VERSION = "v";
        public static final String URL = "url";
        /**
         * In SQLite, char(20) and char(500) give text affinity without enforcing the length. _ID
         * is the primary key, which is what lets the replace in insert overwrite an existing id.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + Entry._ID + " char(20) primary key,"
                + Entry.PATH + " char(500),"
                + Entry.URL + " char(500),"
                + Entry.VERSION + " int)";
        /**
         * SQL_DELETE_TABLE empties the table but keeps it, while SQL_DROP_TABLE removes the table
         * itself.
         */
        public static final String SQL_DELETE_TABLE = "DELETE FROM " + Entry.TABLE_NAME;
        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}

/*
 * Records push message ids in a local SQLite table so the app can tell whether an id has been
 * stored before. save inserts a row stamped with the current time and notifies observers of
 * INSERT_URI, hasMessage checks for any row with the id, delete removes rows by id, and clear
 * empties the table on a pool thread. Database handles come from helpers inherited from
 * AbstractDao. Each method catches exceptions, prints them and reports false instead of throwing.
 * save is synchronized on the class, so concurrent saves run one after another, while the other
 * methods take no lock.
 */
package com.midenix.pelrorel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.ThreadManager;
import com.midenix.pelrorel.util.ToolsUtil;

public class PushDao extends AbstractDao {

    private static final String TAG = "PushDao";

    public static final String INSERT = "/insert";
    public static final String UPDATE = "/update";

    /**
     * Observers registered on INSERT_URI hear about each successful save; nothing in this class
     * notifies UPDATE_URI.
     */
    public static final String AUTHORITY = ToolsUtil.getCPAuthorities();
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri INSERT_URI = Uri.withAppendedPath(AUTHORITY_URI, "pushdao" + INSERT);
    public static final Uri UPDATE_URI = Uri.withAppendedPath(AUTHORITY_URI, "pushdao" + UPDATE);

    /**
     * Column and SQL constants for the pushdao table. The table holds only message_id and the two
     * timestamps, with no key or unique constraint, so saving the same id twice gives two rows;
     * hasMessage then still answers true and delete removes both.
     */
    public static abstract class Entry implements BaseColumns {
        public static final String TABLE_NAME = "pushdao";
        public static final String CREATEAT = "createdAt";
        public static final String UPDATEAT = "updatedAt";
        public static final String MESSAGE_ID = "message_id";
        public static final String COMMON_SEP = ",";

        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + MESSAGE_ID + " CHAR(100),"
                        + CREATEAT + " long," + UPDATEAT + " long)";

        public static final String SQL_DELETE_TABLE = "DELETE FROM " + TABLE_NAME;
        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Inserts one row for messageid and returns true only when SQLite reports a new row id. An
     * empty id, a closed database, an insert that returns -1 or any exception all give false. The
     * change notification is sent only on success, so observers never hear about a failed insert.
     */
    public static synchronized boolean save(Context appCtx, String messageid) {
        try {
            if (StringUtils.isEmpty(messageid)) {
                LogUtil.i(TAG, "save Message: messageid is NULL");
                return false;
            }

            SQLiteDatabase db = getWritableDatabase(appCtx);
            if (db.isOpen()) {
                ContentValues contentValues = getContentValues(messageid);
                long result = db.insert(Entry.TABLE_NAME, null,contentValues);
                if (result > -1) {
                    appCtx.getContentResolver().notifyChange(INSERT_URI, null);
                    LogUtil.i(TAG, "user insert success");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both timestamps come from two separate clock reads in milliseconds, so they can differ by a
     * millisecond; nothing in this class changes updatedAt later.
     */
    @NonNull
    private static ContentValues getContentValues(String messageid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Entry.CREATEAT, System.currentTimeMillis());
        contentValues.put(Entry.UPDATEAT, System.currentTimeMillis());
        contentValues.put(Entry.MESSAGE_ID, messageid);
        return contentValues;
    }

    /**
     * Returns true when at least one row has this message id. The id is bound as a query argument,
     * so its characters are matched literally. Empty ids, a closed database and query errors all
     * give false, and the finally block closes the cursor on every path.
     */
    public static boolean hasMessage(Context appCtx, String messageid) {
        boolean exsist = false;

        Cursor cursor = null;
        try {
            if (StringUtils.isEmpty(messageid)) {
                LogUtil.i(TAG, "hasMessage: messageid is NULL");
                return false;
            }
            SQLiteDatabase db = getReadableDatabase(appCtx);
            if (db.isOpen()) {
                StringBuffer sqlBuffer = new StringBuffer();
                sqlBuffer.append("SELECT * FROM ").append(Entry.TABLE_NAME).append(" WHERE ");
                sqlBuffer.append(Entry.MESSAGE_ID + "=?");
                String sql = sqlBuffer.toString();
                String[] values = {messageid};
                cursor = db.rawQuery(sql, values);

                if (cursor != null) {
                    int count = cursor.getCount();
                    LogUtil.i(TAG, "hasMessage " + count);
                    if (count > 0) {
                        exsist = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exsist;
    }

    /**
     * Removes every row whose message_id equals key and returns true when at least one row went.
     * Unlike save, it sends no change notification and does no empty check on key.
     */
    public static boolean delete(Context appCtx, String key) {
        try {
            SQLiteDatabase db = getWritableDatabase(appCtx);
            if (db.isOpen()) {
                String where = Entry.MESSAGE_ID + "=?";
                String[] values = {key};

                int result = db.delete(Entry.TABLE_NAME, where, values);
                LogUtil.i(TAG, "delete by key " + key + " ,result:" + result);
                return result > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns at once and deletes all rows later on the long pool, so a read made right after this
     * call may still see old rows. Failures are only printed, and no notification is sent.
     */
    public static void clear(final Context context) {
        ThreadManager.getLongPool().execute(new Runnable() {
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

/*
 * Caches one relation record per key, stored in the _id column, as fastjson text in the
 * user_relations table. save writes or replaces the whole row and notifies INSERT_URI. update
 * rewrites only the JSON and updatedAt of an existing row and notifies UPDATE_URI. query reads the
 * matching row back into a RelationBean, delete and deleteInBackground remove it, and clear
 * empties the table on a pool thread. Most errors are printed and turned into false or null; the
 * exception is save, which opens the database before its try block.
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
import com.midenix.pelrorel.model.bean.RelationBean;
import com.midenix.pelrorel.util.ToolsUtil;

public class RelationDao {

    private static final String TAG = "RelationDao";

    /**
     * The notification URIs below differ from those of the other DAOs only by the user_relations
     * path, so observers can listen to this table alone.
     */
    public static final String AUTHORITY = ToolsUtil.getCPAuthorities();

    public static final String INSERT = "/insert";
    public static final String UPDATE = "/update";

    public static final Uri AUTHORITY_URI    = Uri.parse("content://" + AUTHORITY);
    public static final Uri INSERT_URI        = Uri.withAppendedPath(AUTHORITY_URI, "user_relations" + INSERT);
    public static final Uri UPDATE_URI       = Uri.withAppendedPath(AUTHORITY_URI, "user_relations" + UPDATE);

    /**
     * _id is the primary key and holds the caller's key as text; this is what lets save use
     * replace to overwrite the record stored under the same key.
     */
    public static abstract class Entry implements BaseColumns {
        public static final String TABLE_NAME = "user_relations";
        public static final String JSON = "json";
        public static final String CREATEAT = "createdAt";
        public static final String UPDATEAT = "updatedAt";
        public static final String COMMON_SEP = ",";

        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + _ID + " CHAR(100) PRIMARY KEY,"
                        + CREATEAT + " long," + UPDATEAT + " long,"+ JSON +" TEXT(5000))";

        public static final String SQL_DELETE_TABLE = "DELETE FROM " + TABLE_NAME;
        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }


    private static SQLiteDatabase getWritableDatabase(Context context) {
        return PeanutOpenHelper.getInstance(context).getWritableDatabase();
    }

    private static SQLiteDatabase getReadableDatabase(Context appCtx) {
        return PeanutOpenHelper.getInstance(appCtx).getReadableDatabase();
    }

    /**
     * Sets the json column and updatedAt on the row whose _id equals key and leaves createdAt
     * alone. value can be any object fastjson can serialize, not only a RelationBean. update never
     * inserts, so for an unknown key it returns false and sends no notification. UPDATE_URI is
     * notified only when at least one row changed.
     */
    public static boolean update(Context appCtx, String key, Object value) {
        Log.i("","|-------update " +key);
        try {
            SQLiteDatabase db = getWritableDatabase(appCtx);
            if (db.isOpen()) {
                String where = Entry._ID + "=?";
                String[] values = {key};
                ContentValues contentValues = new ContentValues();
                contentValues.put(Entry.UPDATEAT, System.currentTimeMillis());
                contentValues.put(Entry.JSON,  JSON.toJSONString(value));

                int result = db.update(RelationDao.Entry.TABLE_NAME, contentValues, where, values);
                if (result > 0) {
                    appCtx.getContentResolver().notifyChange(UPDATE_URI, null);
                }
                return result > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores value under key with replace, which removes any row with the same _id and inserts a
     * fresh one, so createdAt is reset to now on every save. A null value returns false before the
     * database is touched. getWritableDatabase runs outside the try, so a failure to open the
     * database reaches the caller as an exception instead of false.
     */
    public static boolean save(Context appCtx, String key, RelationBean value)
    {
        if (value == null){
            return false;
        }

        SQLiteDatabase db = getWritableDatabase(appCtx);
        try {
            if (db.isOpen()) {
                ContentValues contentValues = getContentValues(key, value);
                long result = db.replace(RelationDao.Entry.TABLE_NAME, null,contentValues);
                if (result > -1) {
                    appCtx.getContentResolver().notifyChange(INSERT_URI, null);
                }
                LogUtil.i(TAG, "save  " + value);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a full row: the key as _id, both timestamps set to the current time, and the bean
     * serialized to JSON text by fastjson.
     */
    @NonNull
    private static ContentValues getContentValues(String key, RelationBean value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Entry._ID, key);
        contentValues.put(Entry.CREATEAT, System.currentTimeMillis());
        contentValues.put(Entry.UPDATEAT, System.currentTimeMillis());
        contentValues.put(Entry.JSON,  JSON.toJSONString(value));

        return contentValues;
    }

    /**
     * Looks up the row for key with a bound argument and "limit 0,1" (offset 0, one row), then
     * parses its json column back into a RelationBean with fastjson. No row, a closed database, or
     * a query or parse error all return null, so callers cannot tell a missing record from a
     * failure.
     */
    public static RelationBean query(Context appCtx, String key){
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase(appCtx);
            if (db.isOpen()) {
                String sql = "select * from " + Entry.TABLE_NAME +" where " + Entry._ID +"=?"
                                        +" limit 0,1";
                String[] values = {key};
                cursor = db.rawQuery(sql, values);

                if (cursor != null && cursor.moveToNext()) {
                    // The column is found by name, so this read does not depend on the column
                    // order in SQL_CREATE_TABLE.
                    String value = cursor.getString(cursor.getColumnIndex(Entry.JSON));
                    RelationBean fromObj = JSONObject.parseObject(value, RelationBean.class);
                    LogUtil.i(TAG, "hasMessage relation by userId :"+ key + "  >> " +value);
                    LogUtil.i(TAG, "hasMessage update at :  "+ cursor.getLong(cursor.getColumnIndex(Entry.UPDATEAT)));
                    cursor.close();

                    return fromObj;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return null;
    }


    /**
     * Runs delete on the long pool and discards its result, so the caller learns nothing and the
     * row may still exist right after this returns.
     */
    public static void deleteInBackground(final Context appCtx, final String key) {
        ThreadManager.getLongPool().execute(new Runnable() {
          @Override
         public void run() {
              RelationDao.delete(appCtx, key);
        }
        });
    }

    /**
     * Removes the row whose _id equals key and reports whether one existed. Unlike save and
     * update, it sends no change notification.
     */
    public static boolean delete(Context appCtx, String key) {
        try {
            SQLiteDatabase db = getWritableDatabase(appCtx);
            if (db.isOpen()) {
                String where = Entry._ID + "=?";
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
     * Empties user_relations asynchronously on the long pool. Observers of INSERT_URI and
     * UPDATE_URI are not told.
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

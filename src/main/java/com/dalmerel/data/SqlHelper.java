/*
 * Opens and versions the local SQLite database for stored user records through one shared helper,
 * creating the user table on first use and dropping and recreating it when the stored version is
 * lower.
 */
package com.dalmerel.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmerel.common.utils.LogUtil;

public class SqlHelper extends SQLiteOpenHelper {
    private static final String TAG = "SqlHelper";

    public static final String DATABASE_NAME = "flyup.db";
    public static final int DATABASE_VERSION = 57;

    private static SqlHelper mInstance;

    /**
     * Synchronized so concurrent first calls build only one helper; it keeps the application
     * context, so the caller's context is not retained.
     */
    public static synchronized SqlHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SqlHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    private SqlHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(UserDao.Entry.SQL_CREATE_TABLE);
        LogUtil.i(TAG, "table is created ");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version rise discards every stored user row, because the table is dropped before
        // being recreated empty.
        if (newVersion > oldVersion) {
            LogUtil.i(TAG, "upgrade the db and add table contract");
            db.execSQL(UserDao.Entry.SQL_DROP_TABLE);
            onCreate(db);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LogUtil.i(TAG, "db is open");
    }
}

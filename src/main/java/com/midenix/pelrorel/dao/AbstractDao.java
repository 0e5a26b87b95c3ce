package com.midenix.pelrorel.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the daos: every table lives in the one PeanutOpenHelper database.
 */
public abstract class AbstractDao {

    protected static SQLiteDatabase getWritableDatabase(Context context) {
        return PeanutOpenHelper.getInstance(context).getWritableDatabase();
    }

    protected static SQLiteDatabase getReadableDatabase(Context context) {
        return PeanutOpenHelper.getInstance(context).getReadableDatabase();
    }
}

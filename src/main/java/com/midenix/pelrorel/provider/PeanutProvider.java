/*
 * Serves the user table of the shared PeanutOpenHelper database through content URIs. A static
 * UriMatcher maps paths under user to request codes. query accepts four read codes, insert accepts
 * the plain user path and update_user_token, and update accepts five write codes; each throws
 * IllegalArgumentException for any other code. No database handle is kept in a field; every call
 * asks the helper for one. Inserts and updates that write no row raise
 * android.database.SQLException instead of returning quietly, and delete never removes anything.
 */
package com.midenix.pelrorel.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.midenix.pelrorel.dao.OnePeanutContract;
import com.midenix.pelrorel.dao.PeanutOpenHelper;
import com.midenix.pelrorel.util.LogUtil;

public class PeanutProvider extends ContentProvider {

    /**
     * Request codes compared against match(). ADD_HX_USER_CODE and GET_HX_USER_CODE are not
     * registered below, so no URI produces them and no method handles them.
     */
    private static final int USER = 1;
    private static final int UPDATE_NICKNAME_SEX = 2;
    private static final int UPDATE_USER_INFO_SECOND = 3;
    private static final int FIND_USRE_ID_BY_PHONE = 4;
    private static final int FIND_USER_TOKEN_BY_PHONE = 5;
    private static final int UPDATE_USER_PORTRAIT = 6;
    private static final int UPDATE_USER_TOKEN = 7;
    private static final int GET_USER = 8;
    private static final int GET_NEWEST_USER = 9;
    private static final int UPDATE_PASSWORD = 10;
    private static final int ADD_HX_USER_CODE = 11;
    private static final int GET_HX_USER_CODE = 12;
    private static final int UPDATE_PORTRAIT_AND_STATE = 20;


    private static UriMatcher mUriMatcher;

    private static final String TAG = PeanutProvider.class.getSimpleName();

    private PeanutOpenHelper mDbHelper;

    static {
        // Eleven paths are registered; anything else matches as NO_MATCH (-1) and reaches a
        // default branch.
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(OnePeanutContract.AUTHORITY, "user", USER);
        mUriMatcher.addURI(OnePeanutContract.AUTHORITY, "user/update_nickname_sex", UPDATE_NICKNAME_SEX);
        mUriMatcher.addURI(OnePeanutContract.AUTHORITY, "user/update_user_info_second", UPDATE_USER_INFO_SECOND);
        mUriMatcher.addURI(OnePeanutContract.AUTHORITY, "user/find_user_id_by_phone", FIND_USRE_ID_BY_PHONE);
        mUriMatcher.addURI(OnePeanutContract.AUTHORITY, "user/find_user_token_by_phone", FIND_USER_TOKEN_BY_PHONE);
        mUriMatcher.addURI(OnePeanutContract.AUTHORITY, "user/update_user_portrait", UPDATE_USER_PORTRAIT);
        mUriMatcher.addURI(OnePeanutContract.AUTHORITY, "user/update_user_token", UPDATE_USER_TOKEN);
        mUriMatcher.addURI(OnePeanutContract.AUTHORITY, "user/update_password", UPDATE_PASSWORD);
        mUriMatcher.addURI(OnePeanutContract.AUTHORITY, "user/update_portrait_and_state", UPDATE_PORTRAIT_AND_STATE);
        mUriMatcher.addURI(OnePeanutContract.AUTHORITY, "user/get_user", GET_USER);
        mUriMatcher.addURI(OnePeanutContract.AUTHORITY, "user/get_newest_user", GET_NEWEST_USER);
    }

    @Override
    public boolean onCreate() {
        // Stores the helper only; each method below requests a database on every call.
        mDbHelper = PeanutOpenHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Each accepted code runs the same query on user with the caller's projection, selection
        // and sort; the cases differ only in logging.
        switch (mUriMatcher.match(uri)) {
            case GET_USER:
                SQLiteDatabase db = mDbHelper.getReadableDatabase();
                // groupBy and having are null, so the caller's selection alone filters the rows,
                // and a null selection returns every user.
                return db.query("user",
                        projection, selection, selectionArgs, null, null, sortOrder);

            case GET_NEWEST_USER:
                SQLiteDatabase db1 = mDbHelper.getReadableDatabase();
                return db1.query("user",
                        projection, selection, selectionArgs, null, null, sortOrder);
            case FIND_USRE_ID_BY_PHONE:
                SQLiteDatabase db2 = mDbHelper.getReadableDatabase();
                Cursor cursor = db2.query("user",
                        projection, selection, selectionArgs, null, null, sortOrder);
                LogUtil.i(TAG, "hasMessage from user");
                return cursor;
            case FIND_USER_TOKEN_BY_PHONE:
                SQLiteDatabase db3 = mDbHelper.getReadableDatabase();
                return db3.query("user",
                        projection, selection, selectionArgs, null, null, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    /**
     * Throws UnsupportedOperationException for every URI, so getType cannot be used on this
     * provider.
     */
    @Override
    public String getType(Uri uri) {
        // TODO: Implement this to handle requests for the MIME type of the data
        // at the given URI.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result;
        // Both accepted codes do the same replace on user; they differ only in the message of the
        // SQLException thrown on failure.
        switch (mUriMatcher.match(uri)) {
            case USER:
                SQLiteDatabase db = mDbHelper.getWritableDatabase();
                // replace deletes any row that conflicts on a unique or primary key before
                // inserting, so columns missing from values are not kept from the old row. A
                // caller updating only the token through update_user_token must supply every
                // column it wants preserved.
                long rowId = db.replace("user", null, values);
                LogUtil.i(TAG, "insert into user");
                // rowId <= 0 counts as failure: replace returns -1 on error, and 0 is also
                // rejected.
                if (rowId <= 0) {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                // Appends the new row id to the request URI; for example, row 3 on the user path
                // gives .../user/3.
                result = ContentUris.withAppendedId(uri, rowId);
                break;
            case UPDATE_USER_TOKEN:
                SQLiteDatabase db4 = mDbHelper.getWritableDatabase();
                long rowId2 = db4.replace("user", null, values);
                if (rowId2 <= 0) {
                    throw new SQLException("Failed to update token into " + uri);
                }
                result = ContentUris.withAppendedId(uri, rowId2);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is deleted for any URI, registered or not, and the result is always 0; unknown
        // URIs do not throw here.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Starts at 0, but every case either sets it to a positive count or throws, so a normal
        // return is always at least 1.
        int updatedRow = 0;
        switch (mUriMatcher.match(uri)) {
            case UPDATE_NICKNAME_SEX:
                SQLiteDatabase db = mDbHelper.getWritableDatabase();
                // The caller's selection decides which rows change; a null selection updates every
                // user row.
                updatedRow = db.update("user", values, selection, selectionArgs);
                // A selection matching no row throws android.database.SQLException, which is
                // unchecked, so callers must catch it rather than test for 0.
                if (updatedRow <= 0) {
                    throw new SQLException("Failed to update nickname and sex into " + uri);
                }
                break;
            case UPDATE_USER_INFO_SECOND:
                SQLiteDatabase db1 = mDbHelper.getWritableDatabase();
                updatedRow = db1.update("user", values, selection, selectionArgs);
                if (updatedRow <= 0) {
                    throw new SQLException("Failed to update user info  row into " + uri);
                }
                break;

            case UPDATE_USER_PORTRAIT:
                SQLiteDatabase db2 = mDbHelper.getWritableDatabase();
                updatedRow = db2.update("user", values, selection, selectionArgs);
                if (updatedRow <= 0) {
                    throw new SQLException("Failed to update portrait into " + uri);
                }
                break;

            case UPDATE_PASSWORD:
                SQLiteDatabase db3 = mDbHelper.getWritableDatabase();
                updatedRow = db3.update("user", values, selection, selectionArgs);
                if (updatedRow <= 0) {
                    throw new SQLException("Failed to update PASSWORD into " + uri);
                }
                break;

            // Same pattern as the cases above: update by the caller's selection, then throw if no
            // row changed.
            case UPDATE_PORTRAIT_AND_STATE:
                SQLiteDatabase db4 = mDbHelper.getWritableDatabase();
                updatedRow = db4.update("user", values, selection, selectionArgs);
                if (updatedRow <= 0) {
                    throw new SQLException("Failed to update_portrait_and_state into " + uri);
                }
                break;
            default:
                // Registered query paths such as get_user also land here, because update handles
                // only the five write codes.
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return updatedRow;
    }
}

/*
 * Gives content-URI access to the message table of the shared PeanutOpenHelper database. A static
 * UriMatcher maps twelve paths under message/ to request codes, and each ContentProvider method
 * accepts only its own codes, throwing IllegalArgumentException for the rest. Single inserts go
 * through insertDb, and batches go through bulkInsertDb, which wraps the rows in one transaction.
 * One SQLiteDatabase handle is opened on first use and kept in a field for later calls. Only the
 * insert_one_msg, insert_all_msg and update_row_status paths notify observers.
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

import com.midenix.pelrorel.dao.MessageContract;
import com.midenix.pelrorel.dao.PeanutOpenHelper;
import com.midenix.pelrorel.util.LogUtil;

public class MessageProvider extends ContentProvider {

    /**
     * Request codes, each registered once in the static block. Only equality against match() is
     * tested, so the values need only be distinct; their numeric order (9 and 10) does not follow
     * the registration order.
     */
    private static final int INSERT_ONE_MSG = 1;
    private static final int DELETE_ONE_MSG = 2;
    private static final int QUERY_BY_PAGING = 3;
    private static final int QUERY_ROW_ID = 4;
    private static final int UPDATE_ROW_STATUS = 5;
    private static final int INSERT_ALL_MSG = 6;
    private static final int INSERT_UNREAD_MSG = 7;
    private static final int UPDATE_MSG_STATUS = 8;
    private static final int UPDATE_MSG_STATUS_BYID = 10;
    private static final int QUERY_LAST_ROW_TIME = 9;
    private static final int QUERY_MSG_TYPE = 11;
    private static final int QUERY_BY_MSGCOUNT = 12;

    private static UriMatcher mUriMatcher;

    private static final String TAG = MessageProvider.class.getSimpleName();

    private PeanutOpenHelper mDbHelper;
    /**
     * Opened by the first operation, readable or writable, and reused by every later call.
     */
    private SQLiteDatabase db;


    static {
        // Any path not listed matches as NO_MATCH (-1), which every method sends to its default
        // branch.
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/insert_one_msg", INSERT_ONE_MSG);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/delete_one_msg", DELETE_ONE_MSG);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/query_by_paging", QUERY_BY_PAGING);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/query_row_id", QUERY_ROW_ID);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/update_row_status", UPDATE_ROW_STATUS);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/insert_all_msg", INSERT_ALL_MSG);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/insert_unread_msg", INSERT_UNREAD_MSG);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/update_msg_status", UPDATE_MSG_STATUS);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/update_msg_status_byid", UPDATE_MSG_STATUS_BYID);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/query_last_row_time", QUERY_LAST_ROW_TIME);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/query_msg_type", QUERY_MSG_TYPE);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/query_by_msgcount", QUERY_BY_MSGCOUNT);
    }


    @Override
    public boolean onCreate() {
        // Only stores the helper; the database is opened by the first operation that needs it.
        mDbHelper = PeanutOpenHelper.getInstance(getContext());
        return true;
    }

    /**
     * Throws UnsupportedOperationException for every URI, registered or not.
     */
    @Override
    public String getType(Uri uri) {
        // TODO: Implement this to handle requests for the MIME type of the data
        // at the given URI.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Four of the accepted codes run the same caller-driven query on message; only
        // QUERY_ROW_ID ignores the caller's arguments.
        switch (mUriMatcher.match(uri)) {
            case QUERY_BY_PAGING:
                if (db == null) db = mDbHelper.getReadableDatabase();
                return db.query("message", projection, selection, selectionArgs, null, null, sortOrder);
            case QUERY_ROW_ID:
                if (db == null) db = mDbHelper.getReadableDatabase();
                // last_insert_rowid() gives the rowid of the most recent successful insert on this
                // connection. It is repeated once per row of message, so an empty table gives an
                // empty cursor. The value reflects inserts made through the cached handle's
                // connection.
                return db.rawQuery("select last_insert_rowid() from message", null);

            case QUERY_LAST_ROW_TIME:
                if (db == null) db = mDbHelper.getReadableDatabase();
                return db.query("message", projection, selection, selectionArgs, null, null, sortOrder);
            case QUERY_MSG_TYPE:
                if (db == null) db = mDbHelper.getReadableDatabase();
                return db.query("message", projection, selection, selectionArgs, null, null, sortOrder);
            case QUERY_BY_MSGCOUNT:
                if (db == null) db = mDbHelper.getReadableDatabase();
                return db.query("message", projection, selection, selectionArgs, null, null, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }

    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = mUriMatcher.match(uri);
        switch (match) {
            case INSERT_ONE_MSG:
                // Only insert_one_msg is accepted here; batches must go through bulkInsert.
                return insertDb(uri, values);
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int match = mUriMatcher.match(uri);
        switch (match) {
            // insert_all_msg notifies observers after the batch. insert_unread_msg writes the same
            // way but sends no notification.
            case INSERT_ALL_MSG:
                int i = bulkInsertDb(uri, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return i;
            case INSERT_UNREAD_MSG:
                return bulkInsertDb(uri, values);
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (mUriMatcher.match(uri) != DELETE_ONE_MSG) {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
        if (db == null) db = mDbHelper.getWritableDatabase();
        // Returns the number of deleted rows, and a null selection removes every row. Observers
        // are not notified.
        return db.delete("message", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        switch (mUriMatcher.match(uri)) {
            case UPDATE_ROW_STATUS:
                if (db == null) db = mDbHelper.getWritableDatabase();
                int i = db.update("message", values, selection, selectionArgs);
                // Only update_row_status notifies observers; the two status updates below just
                // return the matched-row count.
                getContext().getContentResolver().notifyChange(uri, null);
                return i;
            case UPDATE_MSG_STATUS:
                if (db == null) db = mDbHelper.getWritableDatabase();
                return db.update("message", values, selection, selectionArgs);

            case UPDATE_MSG_STATUS_BYID:
                if (db == null) db = mDbHelper.getWritableDatabase();
                return db.update("message", values, selection, selectionArgs);

            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    /**
     * replace overwrites a row that conflicts on a unique key. It returns -1 on error, which
     * becomes an unchecked android.database.SQLException before any notification is sent.
     */
    private Uri insertDb(Uri uri, ContentValues values) {
        if (db == null) db = mDbHelper.getWritableDatabase();
        long rowid = db.replace("message", null, values);
        if (rowid == -1) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // For example, row 42 yields .../message/insert_one_msg/42.
        return ContentUris.withAppendedId(uri, rowid);
    }

    /**
     * Inserts each value set with plain insert inside one transaction. Unlike insertDb, a
     * conflicting row is not replaced; insert reports that row as -1 without throwing, so the rest
     * of the batch still commits.
     */
    private int bulkInsertDb(Uri uri, ContentValues[] values) {
        int length = 0;
        if (db == null) db = mDbHelper.getWritableDatabase();
        /** begin transaction */
        db.beginTransaction();
        // An exception from the loop skips setTransactionSuccessful, so endTransaction rolls back
        // every row of the batch.
        try {
            length = values.length;
            for (int i = 0; i < length; i++) {
                db.insert("message", null, values[i]);
            }
            db.setTransactionSuccessful();
            LogUtil.i(TAG, "bulk insert success");
        } finally {
            /** end transaction */
            db.endTransaction();
        }
        // length is the array size, read before the loop. For example, 5 value sets return 5, and
        // an empty array commits nothing and returns 0.
        return length;
    }
}

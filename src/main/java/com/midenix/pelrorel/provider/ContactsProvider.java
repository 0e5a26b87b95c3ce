/*
 * Exposes the contacts table of the shared PeanutOpenHelper database through a ContentProvider. A
 * UriMatcher built once in the static block turns each incoming URI into an integer code. query,
 * insert, delete, update and bulkInsert each accept only their own codes and throw
 * IllegalArgumentException for any other. Every operation works on the same table and passes the
 * caller's projection, selection and sort straight through, so the code mostly decides which entry
 * point a URI may use and whether observers are notified. One SQLiteDatabase handle is opened
 * lazily and kept in a field. Insert, bulkInsert and the update_one_data update notify observers;
 * delete and the other updates do not.
 */
package com.midenix.pelrorel.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.midenix.pelrorel.dao.ContactsContract;
import com.midenix.pelrorel.dao.PeanutOpenHelper;
import com.midenix.pelrorel.util.LogUtil;

public class ContactsProvider extends ContentProvider {


    /**
     * Integer request codes compared against match(); the matcher returns only values registered
     * in the static block, or NO_MATCH (-1) for any other URI.
     */
    public static final int QUERY_MSG_INBOX = 1;        //查询联系人列表
    public static final int INSERT_ONE_DATA = 2;        //插入联系人

    public static final int INSERT_ONE_PRAISE = 3;
    public static final int QUERY_LIKE_LIST = 4;
    public static final int INSERT_ONE_LIKE = 5;
    public static final int QUERY_PRAISE_LIST = 6;
    public static final int INSERT_ALL_PRAISE = 7;
    public static final int INSERT_UNREAD_PRAISE = 8;
    public static final int INSERT_ALL_LIKE = 9;
    public static final int INSERT_UNREAD_LIKE = 10;
    public static final int QUERY_NOTIC_LIST = 11;
    public static final int INSERT__NOTIC = 12;
    public static final int INSERT_UNREAD_NOTIC = 13;
    public static final int INSERT_ALL_VISITOR = 14;
    public static final int QUERY_VISITOR_LIST = 15;

    public static final int QUERY_INBOX_UNREADCOUNT = 16;   //查询联系人未读数量

    public static final int DELETE_MSGINBOX = 17;

    public static final int UPDATE_LIKE_READ_STATUS = 18;
    public static final int UPDATE_PRAISE_READ_STATUS = 19;
    public static final int UPDATE_VISITOR_READ_STATUS = 20;
    public static final int QUERY_LIKE_USER = 21;
    public static final int INSERT_ONE_HEADER = 22;
    public static final int GET_ONE_HEADER_BY_TYPE = 23;
    public static final int GET_ALL_HEADER = 24;

    public static final int QUERY_CONVERSATION = 14;        //查询联系人
    public static final int UPDATE_UNREADCOUNT = 15;

    public static final int UPDATE_ONE_DATA = 24;
    public static final int UPDATE_RELATION_TAG = 25;
    /**
     * Shared by every instance of the provider; it is filled once in the static initializer and
     * only read afterwards.
     */
    private static UriMatcher mUriMatcher;


    private PeanutOpenHelper mDbHelper;
    private static final String TAG = ContactsProvider.class.getSimpleName();

    /**
     * Opened by whichever operation runs first, whether that call asks for a readable or a
     * writable database, and reused by every later call.
     */
    private SQLiteDatabase db = null;

    static {
        // Unregistered URIs come back as NO_MATCH (-1). No switch case below handles that value,
        // so each method throws for them.
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // A path must equal the registered string exactly; for example AUTHORITY plus
        // contacts/query_msg_inbox yields QUERY_MSG_INBOX.
        mUriMatcher.addURI(ContactsContract.AUTHORITY, "contacts/query_msg_inbox", QUERY_MSG_INBOX);
        mUriMatcher.addURI(ContactsContract.AUTHORITY, "contacts/insert_one_data", INSERT_ONE_DATA);
        mUriMatcher.addURI(ContactsContract.AUTHORITY, "contactsupdate_one_data", UPDATE_ONE_DATA);

        mUriMatcher.addURI(ContactsContract.AUTHORITY, "contacts/query_inbox_unreadcount", QUERY_INBOX_UNREADCOUNT);


        mUriMatcher.addURI(ContactsContract.AUTHORITY, "contacts/delete_msginbox", DELETE_MSGINBOX);


        mUriMatcher.addURI(ContactsContract.AUTHORITY, "contactsquery_conversation", QUERY_CONVERSATION);
        mUriMatcher.addURI(ContactsContract.AUTHORITY, "contactsupdate_unreadcount", UPDATE_UNREADCOUNT);

        mUriMatcher.addURI(ContactsContract.AUTHORITY, "contactsupdate_relation_tag", UPDATE_RELATION_TAG);

    }

    @Override
    public boolean onCreate() {
        // Only the helper is stored here, so no database is opened until the first query or write.
        mDbHelper = PeanutOpenHelper.getInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Reports no MIME type for any URI; callers of getType get null.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // All three accepted codes run the same plain query on contacts with the caller's
        // arguments; they differ only in whether a log line is written.
        switch (mUriMatcher.match(uri)) {
            case QUERY_MSG_INBOX:
                if (db == null) db = mDbHelper.getReadableDatabase();
                // groupBy and having are always null. A null selection returns every row, and a
                // null projection returns every column.
                Cursor cursor = db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
                LogUtil.i(TAG, "hasMessage from contacts");
                return cursor;
            case QUERY_INBOX_UNREADCOUNT:
                if (db == null) db = mDbHelper.getReadableDatabase();
                Cursor cursor1 = db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
                LogUtil.i(TAG, "hasMessage from contacts");
                return cursor1;


            case QUERY_CONVERSATION:
                if (db == null) db = mDbHelper.getReadableDatabase();
                return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only insert_one_data is accepted; every other code throws before the database is
        // touched.
        if (mUriMatcher.match(uri) != INSERT_ONE_DATA)
            throw new IllegalArgumentException("Unknown URI" + uri);
        if (db == null) db = mDbHelper.getWritableDatabase();
        // replace is INSERT OR REPLACE. A row that conflicts on a unique or primary key is deleted
        // and the new row is inserted, so a repeated insert of the same contact overwrites the row
        // instead of failing.
        long rowId = db.replace("contacts", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // Appends the row id to the request URI; for example, row 7 gives
        // .../contacts/insert_one_data/7.
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (mUriMatcher.match(uri) != DELETE_MSGINBOX) {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
        if (db == null) db = mDbHelper.getWritableDatabase();
        // Returns the number of rows removed. A null selection deletes every row in contacts, and
        // no change notification is sent.
        return db.delete("contacts", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        switch (mUriMatcher.match(uri)) {
            case UPDATE_ONE_DATA:
                if (db == null) db = mDbHelper.getWritableDatabase();
                int num = db.update("contacts", values, selection, selectionArgs);
                // Observers are notified on the insert_one_data URI rather than on the update URI,
                // so listeners registered for inserts also learn of this update.
                uri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "contacts/insert_one_data");
                getContext().getContentResolver().notifyChange(uri, null);
                return num;
            case UPDATE_UNREADCOUNT:
                if (db == null) db = mDbHelper.getWritableDatabase();
                // This case and the relation-tag case send no notification; each returns the count
                // of rows the selection matched.
                return db.update("contacts", values, selection, selectionArgs);
            case UPDATE_RELATION_TAG:
                if (db == null) db = mDbHelper.getWritableDatabase();
                return db.update("contacts", values, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }


    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int match = mUriMatcher.match(uri);
        if (match != INSERT_ONE_DATA) throw new IllegalArgumentException("Unknown URI" + uri);
        // The field db is passed by value. When it is null, bulkInsertAction opens a writable
        // database into its own parameter, which leaves this field unchanged.
        int count = bulkInsertAction(uri, values, db, "contacts");
        // One notification covers the whole batch and is sent after the transaction has ended.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }


    /**
     * Writes every value set with replace inside one transaction, so the batch is committed
     * together or, if any call throws, rolled back together.
     */
    private int bulkInsertAction(Uri uri, ContentValues[] values, SQLiteDatabase db, String tableName) {
        if (db == null) db = mDbHelper.getWritableDatabase();
        int rowCount = 0;
        /** begin transaction */
        db.beginTransaction();
        // If anything in the loop throws (including a null array), setTransactionSuccessful is
        // skipped, endTransaction rolls the batch back, and the exception propagates to
        // bulkInsert.
        try {
            int length = values.length;
            for (int i = 0; i < length; i++) {
                db.replace(tableName, null, values[i]);
            }
            // The count is the array length and is set only after the loop completes: 3 value sets
            // give 3, and an empty array commits nothing and returns 0.
            rowCount = length;
            db.setTransactionSuccessful();
            LogUtil.i(TAG, "bulk insert success");
        } finally {
            /** end transaction */
            db.endTransaction();
        }
        return rowCount;
    }
}

/*
 * Stores in SQLite which answer the logged-in user chose for each interaction. insert writes a row
 * keyed by interaction and user, replacing any earlier row for that pair. getAnsId reads the
 * answer back for the current user, giving -1 when there is no row or the read fails. Both methods
 * take the user from UserPreference, and InteractionColums holds the table and column names and
 * the create and drop statements.
 */
package com.midenix.pelrorel.one.interaction.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.dao.AbstractDao;

public class OneInteractionDao extends AbstractDao {


    /**
     * Errors are only printed. The key is the interaction and the user together, so another user's
     * answer gets its own row and the same user's new answer replaces the old one.
     */
    public static void insert(int interactionId, int interationAnsId) {
        try {
            SQLiteDatabase db = getWritableDatabase(UIUtils.getContext());

            ContentValues values = new ContentValues();
            values.put(InteractionColums.INTER_ID, interactionId);
            values.put(InteractionColums.INTER_ANS_ID, interationAnsId);
            values.put(InteractionColums.USER_ID, UserPreference.getUserId());
            // With CONFLICT_REPLACE, SQLite deletes the row that clashes on the primary key and
            // then inserts the new one; the returned id is -1 if the insert fails.
            long newRowId = db.insertWithOnConflict(InteractionColums.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            LogUtil.i("OneInteractionDao", "insert row id = " + newRowId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the answer the current user stored for the interaction. For example, insert(5, 12)
     * followed by getAnsId(5) returns 12, and an interaction with no row returns -1.
     */
    public static int getAnsId(int interationId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase(UIUtils.getContext());
            String sql =
                    InteractionColums.USER_ID + " = ? AND " +
                    InteractionColums.INTER_ID + " = ?";
            // Both values are bound as strings, in the same order as the two placeholders in the
            // selection.
            String[] selectionArgs = new String[] {
                    String.valueOf(UserPreference.getUserId()), String.valueOf(interationId) };

            String[] projection = new String[] { InteractionColums.INTER_ANS_ID };
            cursor = db.query(InteractionColums.TABLE_NAME,
                    projection,
                    sql,
                    selectionArgs,
                    null,
                    null,
                    null
            );
            // moveToFirst is false for an empty result, which falls through to -1. The primary key
            // allows at most one matching row.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(InteractionColums.INTER_ANS_ID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return, but the database
            // handle is left open.
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }


    /**
     * The names here must match the columns written by insert and read by getAnsId.
     */
    public static abstract class InteractionColums implements BaseColumns {

        public static final String COMMON_SEP              = ",";
        public static final String TABLE_NAME              = "interaction";
        public static final String INTER_ID                = "interaction_id";
        public static final String INTER_ANS_ID            = "interaction_ans_id";
        public static final String USER_ID                 = "user_id";

        public static final String SQL_DROP_TABLE =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * The key is interaction_id with user_id, giving one row per interaction for each user.
         * user_id is text, which is why getAnsId binds it with String.valueOf.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + INTER_ID      + " INTEGER " + COMMON_SEP
                + INTER_ANS_ID   + " INTEGER " + COMMON_SEP
                + USER_ID       + " CHAR(50) " + COMMON_SEP
                + "PRIMARY KEY (" + INTER_ID + COMMON_SEP + USER_ID + ")"
                + ")";

    }
}

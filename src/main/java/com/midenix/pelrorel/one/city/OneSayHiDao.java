/*
 * Records which users the current user has greeted, in a SQLite table reached through AbstractDao,
 * with a static in-memory list in front of it. The first lookup loads all greeted ids for the
 * current user id into sayHiList. Later lookups and inserts use and update that list, so
 * insertSayHiId relies on getSayHiById having filled it first.
 */
package com.midenix.pelrorel.one.city;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.dao.AbstractDao;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class OneSayHiDao extends AbstractDao {
    public static final String TAG = "OneSayHiDao";
    public static final String AUTHORITY = ToolsUtil.getCPAuthorities();
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static class SayHiColumns implements BaseColumns {
        public static final String TABLE_NAME = "one_say_hi_table";
        public static final String MY_ID = "one_my_id";
        /**
         * HER_ID is the primary key, so each greeted id is stored only once across all MY_ID
         * values.
         */
        public static final String HER_ID = "one_her_id";

        // Create table
        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER AUTO_INCREMENT," +
                        MY_ID + " CHAR(50)," +
                        HER_ID + " CHAR(50) PRIMARY KEY" +
                        " )";

        // Delete table
        public static final String SQL_DROP_TABLE =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Null until the first lookup and shared across the process; the shown code never reloads it
     * after that.
     */
    public static List<String> sayHiList;

    /**
     * Returns 1 if the id has been greeted, else 0. The first call queries the rows for the
     * current user and fills the cache. If the cursor is null, the cache stays empty but non-null,
     * so 0 is returned and the table is not queried again.
     */
    public static int getSayHiById(String id) {
        if (sayHiList == null) {
            sayHiList = new ArrayList<>();
            String selection = SayHiColumns.MY_ID + " = ?";
            String[] selectionArgs = {UserPreference.getUserId()};
            String sqlCategory = "SELECT * from " + SayHiColumns.TABLE_NAME + " WHERE " + selection;
            Cursor c = getReadableDatabase(UIUtils.getContext()).rawQuery(sqlCategory, selectionArgs);
            if (c != null) {
                while (c.moveToNext()) {
                    String herid = c.getString(c.getColumnIndex(SayHiColumns.HER_ID));
                    sayHiList.add(herid);
                }
                try {
                    return sayHiList.contains(id) ? 1 : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    c.close();
                }
            }

        } else {
            if (sayHiList.contains(id)) {
                return 1;
            }
        }

        return 0;
    }

    public static boolean insertSayHiId(String id) {

        // A duplicate id returns false without touching the database.
        if (getSayHiById(id) > 0) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put(SayHiColumns.MY_ID, UserPreference.getUserId());
        values.put(SayHiColumns.HER_ID, id);
        long result = 0;
        try {
            result = getReadableDatabase(UIUtils.getContext()).insert(SayHiColumns.TABLE_NAME, null, values);
            // Only a positive row id counts as success; an insert that returns -1 or throws an
            // exception leaves the cache unchanged and returns false.
            if (result > 0) {
                sayHiList.add(id);
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }
}

/*
 * Caches follower ("fans") records in a local SQLite table and tells content observers when they
 * change. The nested Entry class holds the table and column names and the create, drop and delete
 * statements. The static methods get the database from the shared helper and work on that table.
 * insert and bulkInsert turn each bean into ContentValues and pass it to upsert, which updates the
 * row with the same userId or inserts a new one. findAll reads every row back into beans, and
 * update marks one user as a friend, the only method that writes the friend column.
 */
package com.midenix.pelrorel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.LogUtil;
import com.midenix.pelrorel.model.response.FollowersResponse.FollowersBean.FollowUserViewBean;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so callers pass a Context and each call fetches the database from the
 * helper singleton.
 */
public class FansContacts extends AbstractDao {
    private static final String TAG = FansContacts.class.getSimpleName();
    /**
     * The authority comes from ToolsUtil, and the two URIs below are the fans/update and
     * fans/delete paths under it; insert notifies observers on UPDATE_URI after a write.
     */
    public static final String AUTHORITY = ToolsUtil.getCPAuthorities();
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri UPDATE_URI = Uri.withAppendedPath(AUTHORITY_URI, "fans/update");
    public static final Uri DELETE_URI = Uri.withAppendedPath(AUTHORITY_URI, "fans/delete");

    public static abstract class Entry implements BaseColumns {
        public static final String TABLE_NAME = "fans";

        public static final String COMMON_SEP = ",";

        public static final String USER_ID = "userId";
        public static final String ICON = "icon";
        public static final String NICK_NAME = "nickName";
        public static final String SEX = "sex";
        public static final String AGE = "age";
        public static final String SIGN = "sign";
        public static final String PURPOSE = "purpose";
        public static final String VIP = "vip";
        public static final String FRIEND = "friend";

        /**
         * userId is an INTEGER PRIMARY KEY, so in SQLite it aliases the rowid and no two rows can
         * share a userId. Columns declared char(100) get TEXT affinity, so the int age and vip are
         * stored as text and turned back into numbers by cursor.getInt.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + USER_ID + " INTEGER primary key,"
                + ICON + " char(100),"
                + NICK_NAME + " char(100),"
                + SEX + " INTEGER,"
                + AGE + " char(100),"
                + SIGN + " char(100),"
                + PURPOSE + " char(100),"
                + VIP + " char(100),"
                + FRIEND + " INTEGER)";
        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Empties the table but keeps its schema, unlike SQL_DROP_TABLE, which removes the table
         * itself.
         */
        public static final String SQL_DELETE_TABLE = "DELETE FROM " + TABLE_NAME;
    }

    /**
     * 插入数据到数据库中
     */
    public static boolean insert(Context context, FollowUserViewBean bean) {
        SQLiteDatabase db = PeanutOpenHelper.getInstance(context).getWritableDatabase();
        try {
            if (!db.isOpen()) {
                return false;
            }
            // upsert() updates any row with the same userId in place, so columns not put in the
            // values (friend) keep their stored value.
            long rowId = upsert(db, getContentValues(bean));
            // upsert() reports a failed insert by returning -1 rather than throwing, so observers
            // are notified only when a row was written.
            if (rowId > -1) {
                context.getContentResolver().notifyChange(UPDATE_URI, null);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 采用事务的方式批量处理
     */
    public static boolean bulkInsert(Context context, List<FollowUserViewBean> list) {
        // A list that CollectionUtils judges empty returns false before the database is opened.
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        SQLiteDatabase db = PeanutOpenHelper.getInstance(context).getWritableDatabase();
        try {
            if (!db.isOpen()) {
                return false;
            }
            try {
                db.beginTransaction();
                for (FollowUserViewBean bean :
                        list) {
                    // A row that upsert() cannot insert yields -1 and is skipped while the rest
                    // still commit. Only an exception thrown inside this loop discards the whole
                    // batch.
                    upsert(db, getContentValues(bean));
                }
                // Without this call endTransaction rolls back every row written in the loop.
                db.setTransactionSuccessful();
            } finally {
                // The finally closes the transaction even when a call throws; the exception then
                // reaches the outer catch and the method returns false.
                db.endTransaction();
            }
            // Unlike insert, no change notification is sent after a batch.
            LogUtil.i(TAG, "bulkInsert success");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从数据库中查询粉丝
     *
     * @param context 上下文
     * @return 返回粉丝集合，出错时返回null
     */
    public static List<FollowUserViewBean> findAll(Context context) {
        Cursor cursor = null;
        SQLiteDatabase db;
        List<FollowUserViewBean> list;

        try {
            db = getWritableDatabase(context);
            list = new ArrayList<>();
            // No filter and no order, so rows come back in whatever order SQLite returns them.
            cursor = db.query(Entry.TABLE_NAME, null, null, null, null, null, null, null);
            if (cursor != null) {
                // An empty table gives an empty list, not null; null is returned only when an
                // exception is caught.
                while (cursor.moveToNext()) {
                    FollowUserViewBean bean = new FollowUserViewBean();
                    // The friend column is not copied into the bean.
                    bean.setUserId(cursor.getInt(cursor.getColumnIndex(Entry.USER_ID)));
                    bean.setIcon(cursor.getString(cursor.getColumnIndex(Entry.ICON)));
                    bean.setNickName(cursor.getString(cursor.getColumnIndex(Entry.NICK_NAME)));
                    bean.setSex(cursor.getInt(cursor.getColumnIndex(Entry.SEX)));
                    bean.setAge(cursor.getInt(cursor.getColumnIndex(Entry.AGE)));
                    bean.setSign(cursor.getString(cursor.getColumnIndex(Entry.SIGN)));
                    bean.setPurpose(cursor.getString(cursor.getColumnIndex(Entry.PURPOSE)));
                    bean.setVip(cursor.getInt(cursor.getColumnIndex(Entry.VIP)));
                    list.add(bean);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on the normal return as well as after an
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 将粉丝信息转换为数据库的ContentValues
     */
    @NonNull
    private static ContentValues getContentValues(FollowUserViewBean bean) {
        ContentValues values = new ContentValues();
        values.put(Entry.USER_ID, (long) bean.getUserId());
        // Appending "" stores a null icon or nickname as the text "null", while sign and purpose
        // are put as they are and stay NULL when absent. A newly inserted row gets NULL in friend,
        // because friend is never put here.
        values.put(Entry.ICON, bean.getIcon() + "");
        values.put(Entry.NICK_NAME, bean.getNickName() + "");
        values.put(Entry.SEX, bean.getSex());
        values.put(Entry.AGE, bean.getAge());
        values.put(Entry.SIGN, bean.getSign());
        values.put(Entry.PURPOSE, bean.getPurpose());
        values.put(Entry.VIP, bean.getVip());
        return values;
    }

    /**
     * 按userId更新已有行，不存在时插入新行
     */
    private static long upsert(SQLiteDatabase db, ContentValues values) {
        // getAsString turns the long userId into its decimal text for the ? argument; for example,
        // userId 1024 matches the row whose key is 1024.
        int count = db.update(Entry.TABLE_NAME, values, Entry.USER_ID + "=?",
                new String[]{values.getAsString(Entry.USER_ID)});
        // Returns the count of updated rows, which the primary key limits to 1. Otherwise it
        // returns insert's new rowId, which equals userId because userId aliases the rowid, or -1
        // if the insert fails.
        if (count > 0) {
            return count;
        }
        return db.insert(Entry.TABLE_NAME, null, values);
    }

    /**
     * 转变FRIEND状态为1：已经添加
     */
    public static void update(String userId, Context context) {
        SQLiteDatabase db = PeanutOpenHelper.getInstance(context).getWritableDatabase();
        String whereClause = Entry.USER_ID + "=?";
        String[] whereArgs = new String[]{userId};
        ContentValues values = new ContentValues();
        values.put(Entry.FRIEND, 1);
        // A userId with no row changes nothing. No change notification is sent, and database
        // exceptions are not caught here.
        db.update(Entry.TABLE_NAME, values, whereClause, whereArgs);
    }
}

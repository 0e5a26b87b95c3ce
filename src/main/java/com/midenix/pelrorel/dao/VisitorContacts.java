/*
 * Keeps visitor profiles in a local SQLite table with one row per user id, and reads them back
 * with the newest first. insert turns a bean into a row through getContentValues and writes it
 * with replace, so a repeat visit by the same user overwrites that user's earlier row; it then
 * notifies observers of UPDATE_URI. findAll maps each cursor row back into a UserVisitorBean.
 * Entry holds the table and column names both paths use, plus the create, drop and delete
 * statements.
 */
package com.midenix.pelrorel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.midenix.pelrorel.model.bean.UserVisitorBean;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class VisitorContacts extends AbstractDao {
    private static final String TAG = "VisitorContacts";
    /**
     * The authority comes from ToolsUtil, and UPDATE_URI and DELETE_URI are built under it, so
     * observers must register on these exact URIs to match the notifyChange in insert.
     */
    public static final String AUTHORITY = ToolsUtil.getCPAuthorities();
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri UPDATE_URI = Uri.withAppendedPath(AUTHORITY_URI, "visitor/update");
    public static final Uri DELETE_URI = Uri.withAppendedPath(AUTHORITY_URI,
            "visitor/delete");
    /**
     * Returns true once the database is open and replace returns without throwing, whatever row id
     * replace reports; only the change notification depends on that row id.
     */
    public static boolean insert(Context cxt, UserVisitorBean userVisitorBean) {
        SQLiteDatabase writableDatabase = PeanutOpenHelper.getInstance(cxt).getWritableDatabase();
        try{
            if (writableDatabase.isOpen()) {
                // replace is SQLite INSERT OR REPLACE. Because userId is the primary key, saving
                // user 42 twice leaves a single row that holds the second visitTime.
                if (writableDatabase.replace(Entry.TABLE_NAME, null, getContentValues( userVisitorBean)) > -1) {
                    cxt.getContentResolver().notifyChange(UPDATE_URI, null);
                }
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    public static List<UserVisitorBean> findAll(Context cxt){
        SQLiteDatabase db = getWritableDatabase(cxt);
        List<UserVisitorBean> visitorBeanList= new ArrayList<UserVisitorBean>();

        // visitTime is a char(100) column, so the rows are ordered as text rather than as numbers.
        // For example, "9" sorts before "10" in descending order.
        Cursor query = db.query(Entry.TABLE_NAME, null, null, null, null, null, "visitTime desc", null);
        // A null cursor gives an empty list, never null.
        if (query != null) {
            while (query.moveToNext()) {
                UserVisitorBean bean = new UserVisitorBean();
                bean.setUserId(query.getInt(query.getColumnIndex(Entry.USER_ID)));
                bean.setIcon(query.getString(query.getColumnIndex(Entry.ICON)));
                bean.setNickName(query.getString(query.getColumnIndex(Entry.NICK_NAME)));
                bean.setSex(query.getInt(query.getColumnIndex(Entry.SEX)));
                // AGE is declared char(100), so SQLite stores the value as text, and getInt
                // converts it back on read.
                bean.setAge(query.getInt(query.getColumnIndex(Entry.AGE)));
                bean.setSign(query.getString(query.getColumnIndex(Entry.SIGN)));
                bean.setPurpose(query.getString(query.getColumnIndex(Entry.PURPOSE)));
                bean.setVisitTime(query.getString(query.getColumnIndex(Entry.VISIT_TIME)));
                visitorBeanList.add(bean);
            }
            query.close();
        }
        return visitorBeanList;
    }
    @NonNull
    private static ContentValues getContentValues( UserVisitorBean follows) {
        ContentValues values = new ContentValues();
        values.put(Entry.USER_ID, follows.getUserId());
        values.put(Entry.ICON, follows.getIcon() + "");
        values.put(Entry.NICK_NAME, follows.getNickName() + "");
        values.put(Entry.SEX, follows.getSex());
        values.put(Entry.AGE, follows.getAge());
        values.put(Entry.SIGN, follows.getSign());
        values.put(Entry.PURPOSE, follows.getPurpose());
        values.put(Entry.VISIT_TIME, follows.getVisitTime());
        return values;
    }
    /**
     * Extends BaseColumns, so the _ID and _COUNT names are inherited, but the table's key is
     * userId.
     */
    public static abstract class Entry implements BaseColumns {
        public static final String TABLE_NAME = "visitor";
        public static final String USER_ID = "userId";
        public static final String ICON = "icon";
        public static final String NICK_NAME = "nickName";
        public static final String SEX = "sex";
        public static final String AGE = "age";
        public static final String SIGN = "sign";
        public static final String PURPOSE = "purpose";
        public static final String VISIT_TIME = "visitTime";
        public static final String COMMON_SEP = ",";
        /**
         * Declaring userId as INTEGER primary key makes it the rowid alias, which gives replace
         * its one-row-per-user behaviour.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + Entry.TABLE_NAME + " ("
                + Entry.USER_ID + " INTEGER primary key"
                + COMMON_SEP + Entry.ICON + " char(100)"
                + COMMON_SEP + Entry.NICK_NAME + " char(100)"
                + COMMON_SEP + Entry.SEX + " INTEGER"
                + COMMON_SEP + Entry.AGE + " char(100)"
                + COMMON_SEP + Entry.SIGN + " char(100)"
                + COMMON_SEP + Entry.PURPOSE + " char(100)"
                + COMMON_SEP + Entry.VISIT_TIME + " char(100)"
                + ")";
        /**
         * DROP removes the whole table, while SQL_DELETE_TABLE below only empties the rows and
         * keeps the schema.
         */
        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + Entry.TABLE_NAME;
        public static final String SQL_DELETE_TABLE = "DELETE FROM " + Entry.TABLE_NAME;
    }

}

/*
 * Keeps pending purchase records in the SQLite table google_order, one row per order id, with the
 * purchase signature and its signed JSON. The static insert, query, queryAll and delete methods
 * each open the database through AbstractDao with the context from UIUtils. They catch every
 * exception and return false or null rather than throw. GoogleUtil writes orders here after
 * payment and deletes them once the server accepts them. GooglePayService reads them back one row
 * at a time through query.
 */
package com.midenix.pelrorel.one.google;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.dao.AbstractDao;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class GoogleOrderDao extends AbstractDao{
    public final static String AUTHORITY = ToolsUtil.getCPAuthorities();

    public final static Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);


    /**插入订单数据**/
    public static final String INSERT = "/insert";
    public static final Uri INSERT_URI = Uri.withAppendedPath(AUTHORITY_URI,"google_order"+INSERT);


    /**查询数据**/
    public static final String QUERY = "/query";
    public static final Uri QUERY_URI = Uri.withAppendedPath(AUTHORITY_URI,"google_order"+QUERY);

    /**删除数据**/
    public static final String DELETE = "/delete";
    public static final Uri DELETE_URI = Uri.withAppendedPath(AUTHORITY_URI,"google_order"+DELETE);

    public static abstract class Entry implements BaseColumns {
        /**
         * Refers to constants declared further down; this is legal because they are qualified
         * compile-time constants. The order id is the primary key, so each order id can appear in
         * one row only.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + Entry.TABLE_NAME + " ("
                + Entry.ORDER + " CHAR(100) PRIMARY KEY,"
                + Entry.PURCHASE + " TEXT,"
                + Entry.SIGNTUREDATA + " TEXT)";

        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + Entry.TABLE_NAME;

        public static final String SQL_DELETE_TABLE = "DELETE FROM " + Entry.TABLE_NAME;

        //table name
        public static final String TABLE_NAME = "google_order";

        // columns
        public static final String ORDER = "purchase_order";
        public static final String PURCHASE = "purchase";
        public static final String SIGNTUREDATA = "signtureData";

        public static final String COMMON_SEP = ",";
    }


    /**
     * database.insert returns -1 on error, such as a second row with an existing order id, so that
     * case and any exception both return false. Inserting order "A" twice gives true, then false,
     * with the first row unchanged.
     */
    public static boolean insert(OrderWrapper orderWrapper){
        try {
            SQLiteDatabase database = getWritableDatabase(UIUtils.getContext());
            ContentValues values = new ContentValues();
            values.put(Entry.ORDER, orderWrapper.mOrder);
            values.put(Entry.PURCHASE, orderWrapper.purchase);
            values.put(Entry.SIGNTUREDATA, orderWrapper.signtureData);

            long rowId = database.insert(Entry.TABLE_NAME, null, values);
            if(rowId > 0){
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns only the first row the cursor yields; with no ORDER BY, which row comes first is not
     * fixed. It gives null on an empty table or an error, and the finally block closes the cursor
     * even after the early return.
     */
    public static OrderWrapper query(){
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDatabase(UIUtils.getContext());
            cursor = database.rawQuery("select * from google_order",null);
            if(cursor != null && cursor.moveToFirst()){
                OrderWrapper orderWrapper = new OrderWrapper();
                orderWrapper.mOrder = cursor.getString(cursor.getColumnIndex(Entry.ORDER));
                orderWrapper.purchase = cursor.getString(cursor.getColumnIndex(Entry.PURCHASE));
                orderWrapper.signtureData= cursor.getString(cursor.getColumnIndex(Entry.SIGNTUREDATA));
                return orderWrapper;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return null;
    }


    /**
     * An empty table gives an empty list, while null means a null cursor or an exception;
     * signtureData is left null in each returned wrapper.
     */
    public static List<OrderWrapper> queryAll(){
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDatabase(UIUtils.getContext());
            cursor = database.rawQuery("select * from google_order",null);
            if(cursor == null){
                return null;
            }
            List<OrderWrapper> wrappers = new ArrayList<>();
            while (cursor.moveToNext()){
                OrderWrapper orderWrapper = new OrderWrapper();
                orderWrapper.mOrder = cursor.getString(cursor.getColumnIndex(Entry.ORDER));
                orderWrapper.purchase = cursor.getString(cursor.getColumnIndex(Entry.PURCHASE));
                wrappers.add(orderWrapper);
            }

            return wrappers;
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return null;
    }


    /**
     * Deletes by order id and returns true only if at least one row was removed; an unknown id or
     * an error gives false.
     */
    public static boolean delete(String order){

        try {
            SQLiteDatabase database = getWritableDatabase(UIUtils.getContext());

            int rows = database.delete(Entry.TABLE_NAME, Entry.ORDER + "=?", new String[]{order});
            if(rows > 0){
                return true;
            }
          } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}

package com.midenix.pelrorel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.midenix.pelrorel.model.bean.Chat;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Static data access for the gfmessage table of chat messages, keyed by message id.
 */
public class GirlFriendsMessageContacts extends AbstractDao {
    private static final String TAG = GirlFriendsMessageContacts.class.getSimpleName();
    public static final String AUTHORITY = ToolsUtil.getCPAuthorities();
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri UPDATE_URI = Uri.withAppendedPath(AUTHORITY_URI, "gfmessage/update");
    public static final Uri DELETE_URI = Uri.withAppendedPath(AUTHORITY_URI, "gfmessage/delete");

    public static abstract class Entry implements BaseColumns {
        public static final String TABLE_NAME = "gfmessage";

        public static final String COMMON_SEP = ",";

        public static final String MESSAGE_ID = "messageId";
        public static final String ICON = "icon";
        public static final String NICK_NAME = "nickName";
        public static final String MESSAGE = "message";
        public static final String TIME = "time";
        public static final String READED = "readed";


        /**
         * The type name LONG contains none of INT, CHAR, TEXT, BLOB, REAL, FLOA or DOUB, so time
         * gets NUMERIC affinity. The text written for it is stored as an integer and sorts
         * numerically, e.g. "1000" above "999".
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + MESSAGE_ID + " char(100) primary key,"
                + ICON + " char(100),"
                + NICK_NAME + " char(100),"
                + MESSAGE + " char(100),"
                + TIME + " LONG,"
                + READED + " INTEGER)";
        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

        public static final String SQL_DELETE_TABLE = "DELETE FROM " + TABLE_NAME;
    }

    /**
     * 插入数据到数据库中
     *
     * @param msg   消息
     */
    public static boolean insert(Context context, Chat msg) {
        SQLiteDatabase db = PeanutOpenHelper.getInstance(context).getWritableDatabase();
        try {
            if (!db.isOpen()) {
                return false;
            }
            // No change notification is sent here. A failed write still returns true, because
            // replace() reports failure as -1 rather than throwing.
            db.replace(Entry.TABLE_NAME, null, getContentValues(msg));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从数据库中按时间倒序查询全部消息
     *
     * @param context 上下文
     * @return 返回消息集合，出错时返回null
     */
    public static List<Chat> findAll(Context context) {
        Cursor cursor = null;
        SQLiteDatabase db;
        List<Chat> list;

        try {
            db = getWritableDatabase(context);
            list = new ArrayList<>();
            cursor = db.query(Entry.TABLE_NAME, null, null, null, null, null, Entry.TIME + " desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Chat msg = new Chat();
                    msg.setFrom("" + cursor.getInt(cursor.getColumnIndex(Entry.MESSAGE_ID)));
                    msg.setIcon(cursor.getString(cursor.getColumnIndex(Entry.ICON)));
                    msg.setMsg(cursor.getString(cursor.getColumnIndex(Entry.MESSAGE)));
                    msg.setcTime(cursor.getLong(cursor.getColumnIndex(Entry.TIME)));
                    list.add(msg);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 从数据库中查询未读消息
     *
     * @param context 上下文
     * @return 返回未读消息集合
     */
    public static List<Chat> findAllNoReaded(Context context) {
        Cursor cursor = null;
        SQLiteDatabase db;
        List<Chat> list;

        try {
            db = getWritableDatabase(context);
            list = new ArrayList<>();
            // The bound "0" is compared as an integer through the column affinity. Rows whose
            // readed value is NULL are left out, but every insert writes 0.
            cursor = db.query(Entry.TABLE_NAME, null, Entry.READED + "=?", new String[]{"0"},
                    null, null, Entry.TIME + " desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Chat msg = new Chat();
                    msg.setMsgId(cursor.getString(cursor.getColumnIndex(Entry.MESSAGE_ID)));
                    msg.setIcon(cursor.getString(cursor.getColumnIndex(Entry.ICON)));
                    msg.setMsg(cursor.getString(cursor.getColumnIndex(Entry.MESSAGE)));
                    msg.setcTime(cursor.getLong(cursor.getColumnIndex(Entry.TIME)));
                    list.add(msg);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 将消息转换为数据库的ContentValues，新插入的消息为未读
     */
    @NonNull
    private static ContentValues getContentValues(Chat msg) {
        ContentValues values = new ContentValues();
        values.put(Entry.MESSAGE_ID, msg.getMsgId());
        values.put(Entry.ICON, msg.getIcon() + "");
        values.put(Entry.NICK_NAME, msg.getToUser() + "");
        values.put(Entry.MESSAGE, msg.getMsg() + "");
        values.put(Entry.TIME, msg.getcTime() + "");
        // Every write, including the replacement of an existing message id, marks the message
        // unread again.
        values.put(Entry.READED, 0);
        return values;
    }

    /**
     * 转变READED状态为1：已读
     */
    public static void updateToReaded(Context context) {
        SQLiteDatabase db = PeanutOpenHelper.getInstance(context).getWritableDatabase();
        // No row filter is given, so a single statement marks every stored message as read, and no
        // observers are notified.
        String whereClause = "";
        String[] whereArgs = new String[]{};
        ContentValues values = new ContentValues();
        values.put(Entry.READED, 1);
        db.update(Entry.TABLE_NAME, values, whereClause, whereArgs);
    }
}

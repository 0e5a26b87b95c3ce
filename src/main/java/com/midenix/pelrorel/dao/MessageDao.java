/*
 * Stores chat messages in the SQLite table message_new, one row per message, and tells observers
 * of content URIs under the app's provider authority when rows change. An insert builds its row in
 * createMessageValues, then can notify a per-conversation insert URI and pass a conversation
 * summary to ContactsDao. Most updates and deletes notify the bare UPDATE_URI. Reads turn cursor
 * rows back into MessageBean objects through createMsgView, and many queries pick rows relative to
 * the current user id from UserPreference. A few methods run their work on ThreadManager pools
 * rather than on the caller's thread.
 */
package com.midenix.pelrorel.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.BaseColumns;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.config.ConfigMessageUtil;
import com.midenix.pelrorel.config.model.ConfigMessage_MessageType;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.util.ChatUtils;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every member is static, so each call fetches the current user id and the database handle afresh;
 * the class keeps no per-instance state.
 */
@SuppressWarnings("all")
public class MessageDao extends AbstractDao {
    private static final String TAG = "MessageDao";

    /**
     * Evaluated once, when the class loads, so all URIs below share the authority returned at that
     * moment.
     */
    public static final String AUTHORITY = ToolsUtil.getCPAuthorities();
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * Insert notifications append a conversation segment to INSERT_URI, while most update and
     * delete notifications use UPDATE_URI with nothing appended.
     */
    public static final Uri INSERT_URI = Uri.withAppendedPath(AUTHORITY_URI, "message_new/insert");
    public static final Uri UPDATE_URI = Uri.withAppendedPath(AUTHORITY_URI, "message_new/update");

    /**
     * Appends to UPDATE_URI the segment that StringUtils.compareDiff returns for the current user
     * id, msg.getFrom() and msg.getSendId().
     */
    public static Uri getUpdateUri(MessageBean msg) {
        String uriSend = StringUtils.compareDiff(UserPreference.getUserId(), msg.getFrom(), msg.getSendId());
        return Uri.withAppendedPath(UPDATE_URI, uriSend);
    }

    /**
     * _ID, inherited from BaseColumns, is the autoincrement primary key; elsewhere in this class
     * it is passed around as the client id (deleteByClientId, updateSendState, createMsgView's
     * setClientMsgId).
     */
    public static abstract class MessageColumns implements BaseColumns {

        /**
         * Column names are qualified through MessageColumns and are compile-time constants, so
         * they are inlined even though they are declared below. Under SQLite affinity rules, CHAR
         * columns get TEXT affinity and LONG gets NUMERIC, so integer millisecond times compare
         * numerically. IF NOT EXISTS makes a repeated run harmless.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + MessageColumns.TABLE_NAME + " (" + _ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + MessageColumns.MSGID + " CHAR ," + MessageColumns.TYPE_ID + " CHAR ," + MessageColumns.SENDID + " CHAR(50)," +
                MessageColumns.RECEIVEID + " CHAR(50)," + MessageColumns.CONTENT + " CHAR," + MessageColumns.SENDTIME + " LONG," + MessageColumns.READ_TIME + " LONG," + MessageColumns.NICKNAME + " CHAR,"
                + MessageColumns.REMARK + " CHAR," + MessageColumns.USER_ICON + " CHAR," + MessageColumns.MSGSTATUS + " INTEGER," + MessageColumns.CREATED_SELF + " INTEGER," + MessageColumns.SEND_STATE
                + " INTEGER," + MessageColumns.IS_SHOW + " INTEGER," + MessageColumns.SEX + " INTEGER," + MessageColumns.EXT + " CHAR," + MessageColumns.OTHER_READ_STATE  + " INTEGER)";

        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + MessageColumns.TABLE_NAME;
        /**
         * Several raw SQL strings below spell out message_new and column names literally, so
         * renaming here does not reach them.
         */
        public static final String TABLE_NAME = "message_new";
        public static final String MSGID = "msgId";
        public static final String TYPE_ID = "typeId";
        public static final String SENDID = "sendId";
        public static final String RECEIVEID = "receiveId";
        public static final String CONTENT = "content";
        public static final String SENDTIME = "sendTime";
        /**
         * Stays NULL after insert because createMessageValues doesn't set it; updateReadTime
         * stamps it, and getHongbaoUsers orders by it.
         */
        public static final String READ_TIME = "readTimeAt";
        public static final String NICKNAME = "nickname";
        public static final String REMARK = "remark";
        public static final String USER_ICON = "userIcon";
        /**
         * The read-state updates write 1 here; at insert, a self-created message with status 0 is
         * stored as 1 instead.
         */
        public static final String MSGSTATUS = "msgstatus";

        /**
         * updateSendState sets this to 2 at the same time as it writes the server msgId.
         */
        public static final String SEND_STATE = "send_state";

        /**
         * Stored as 1 or 0 from isCreateByMyself and read back as a boolean in createMsgView.
         */
        public static final String CREATED_SELF = "createdSelf";

        // 是否消息可见
        public static final String IS_SHOW = "IS_SHOW";

        /**
         * Free text written at insert and rewritten by updateExt, which finds rows by msgId.
         */
        public static final String EXT = "ext";

        public static final String COMMON_SEP = ",";
        public static final String SEX = "sex";

        // 对方已进入聊天界面
        public static final String OTHER_READ_STATE = "other_read_state";

        /**
         * Only works on a table that lacks remark; SQL_CREATE_TABLE already has that column, and
         * SQLite rejects ALTER TABLE ADD for a column that exists.
         */
        public static final String SQL_ADD_REMARK = "ALTER TABLE message_new ADD " + " " + REMARK + " CHAR";
    }

    /**
     * 插入消息表
     */
    public static long insertMsg(MessageBean msg) {
        // The config result is dereferenced at once, so it must be non-null for every type id
        // passed in. A null hide flag counts as visible; if the flag is 1, IS_SHOW is forced to 0
        // and the row is inserted with no notification and no conversation update.
        ConfigMessage_MessageType messageType = ConfigMessageUtil.MessageType(msg
                .getTypeId());

        // 根据消息配置信息设置消息隐藏/显示
        if (messageType.getIsMsgHide() != null && messageType.getIsMsgHide() == 1) {
            msg.setIsShow(0);
            return insertMsg(msg,false, false);
        }
        return insertMsg(msg, true, true);

    }

    /**
     * 插入消息表
     */
    public static synchronized long insertMsg(MessageBean msg, boolean isNitify,
                                              boolean isContacts) {
        // Synchronized on MessageDao.class, so concurrent inserts run one at a time; the other
        // methods here don't take that lock and can interleave with an insert.
        LogUtil.e("=================插入信", msg.getTypeId());
        Context context = UIUtils.getContext();
        // Stays -1 when the database isn't open or an exception is thrown, which is what callers
        // see as failure.
        long addresult = -1;
        SQLiteDatabase db = AbstractDao.getWritableDatabase(context);
        try {
            if (db.isOpen()) {
                ContentValues values = createMessageValues(msg);
                // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, so
                // the notification and conversation steps below run only for a stored row.
                addresult = db.insert(MessageColumns.TABLE_NAME, null,
                        values);
                // Same compareDiff formula as getConversationId, so the URI segment matches the
                // conversation id passed to ContactsDao.
                String uriSend = StringUtils.compareDiff(UserPreference.getUserId(),
                        msg.getReceiveId(), msg.getSendId());
                Uri insertUri = Uri.withAppendedPath(INSERT_URI, uriSend);
                if (addresult > -1) {
                    if (isNitify) {
                        context.getContentResolver().notifyChange(insertUri, null);
                    }
                    if (isContacts) {
                        // The notify flag is passed on, so the contacts entry notifies only when
                        // the message insert did.
                        createConversation(msg, isNitify);
                    }
                }
                // Runs even if the insert failed. When the avatar is non-empty it rewrites
                // userIcon on every row from this sender, and false here means no extra
                // notification.
                updateUsericon(msg, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        com.dalmerel.common.utils.LogUtil.i(TAG, "insertMs insert:: " + addresult);
        return addresult;
    }


    /**
     * Runs on the short pool, but the database handle is taken on the calling thread. Every row
     * with the message's msgId gets the bean's ext. On success the conversation insert URI is
     * notified, and afterwards onPostExecute, on the main thread, notifies UPDATE_URI whatever the
     * result. Callers get no result back.
     */
    public static void updateExt(final MessageBean msg, final boolean isNitify) {
        final Context context = UIUtils.getContext();
        final SQLiteDatabase db = AbstractDao.getWritableDatabase(context);
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean result = false;
                try {
                    if (db.isOpen()) {
                        String msgId = msg.getMsgId();
                        // The concatenation turns a null msgId into the text "null", which avoids
                        // passing a null bind value and matches only a row stored with that
                        // literal text.
                        String[] args = {msgId + ""};
                        ContentValues cv = new ContentValues();
                        cv.put(MessageColumns.EXT, msg.getExt());

                        int id = db.update(MessageColumns.TABLE_NAME, cv, MessageColumns.MSGID + " = ?", args);

                        String uriSend = StringUtils.compareDiff(UserPreference.getUserId(), msg.getReceiveId(), msg.getSendId());
                        Uri insertUri = Uri.withAppendedPath(INSERT_URI, uriSend);
                        LogUtil.e("Thread-msg-dao", insertUri.toString());
                        // update returns the number of changed rows, so this fires only when at
                        // least one row matched.
                        if (id > 0 && isNitify) {
                            context.getContentResolver().notifyChange(insertUri, null);
                        }
                        result = id > 0;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // Runs even when doInBackground failed or matched nothing.
                if (isNitify) {
                    context.getContentResolver().notifyChange(UPDATE_URI, null);
                }
                super.onPostExecute(aBoolean);
            }
        }.executeOnExecutor(ThreadManager.getShortPool().getPool());
    }

    /**
     * 更新发送者头像
     */
    public static void updateUsericon(final MessageBean msg, final boolean isNitify) {
        // A null or empty avatar never overwrites a stored icon, because the method stops here.
        if (StringUtils.isEmpty(msg.getAvatar())) {//没有用户头像
            return;
        }
        Context context = UIUtils.getContext();
        SQLiteDatabase db = AbstractDao.getWritableDatabase(context);
        long updateresult = -1;
        try {
            if (db.isOpen()) {
                // Matches on sendId alone, so the sender's rows in every conversation get the new
                // icon, not only the current one.
                String[] args = {msg.getSendId()};
                ContentValues cv = new ContentValues();
                cv.put(MessageColumns.USER_ICON, msg.getAvatar());
                updateresult = db.update(MessageColumns.TABLE_NAME, cv,
                        MessageColumns.SENDID + " = ?", args);
                // update never returns a negative count, so with isNitify true this notifies even
                // when no row matched; only an exception skips it.
                if (isNitify && updateresult > -1) {
                    context.getContentResolver().notifyChange(UPDATE_URI, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the first matching row as a bean, or null when there is no match, the database is
     * closed or the query throws. There is no ORDER BY, so if several rows share a msgId, which
     * one comes back is not fixed.
     */
    public static MessageBean findByMsgId(String msgId) {
        Context context = UIUtils.getContext();
        SQLiteDatabase db = AbstractDao.getReadableDatabase(context);
        Cursor cursor = null;
        MessageBean msgView = null;
        try {
            if (db.isOpen()) {
                String[] selectionArgs = {msgId};
                cursor = db.rawQuery("select * from " + MessageColumns.TABLE_NAME + " where " + MessageColumns.MSGID + "=?", selectionArgs);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        msgView = createMsgView(cursor);
                    }
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return msgView;
    }

    /**
     * Returns the number of deleted rows, 0 if none matched, and -1 only if the database is closed
     * or the delete throws. With isNoftify true, UPDATE_URI is notified even after deleting
     * nothing.
     */
    public static long deleteByMsgId(String msgId, boolean isNoftify) {
        Context context = UIUtils.getContext();
        long deleteResult = -1;
        SQLiteDatabase db = AbstractDao.getWritableDatabase(context);
        try {
            if (db.isOpen()) {
                String[] args = {msgId};
                deleteResult = db.delete(MessageColumns.TABLE_NAME,
                        MessageColumns.MSGID + "=?", args);
                if (deleteResult > -1) {
                    if (isNoftify)
                        context.getContentResolver().notifyChange(UPDATE_URI, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        com.dalmerel.common.utils.LogUtil.i(TAG, "delete delete:: " + deleteResult);
        return deleteResult;
    }

    /**
     * Deletes rows of one type from one sender; the args list typeId first to match the
     * placeholder order in the selection. UPDATE_URI is notified on every call that doesn't throw.
     */
    public static long delete(String sendUserId, String typeId) {
        Context context = UIUtils.getContext();
        long deleteResult = -1;
        SQLiteDatabase db = AbstractDao.getWritableDatabase(context);
        try {
            if (db.isOpen()) {
                String[] args = {typeId, sendUserId};
                deleteResult = db.delete(MessageColumns.TABLE_NAME,
                        MessageColumns.TYPE_ID + "=? AND " + MessageColumns.SENDID + "=?", args);
                if (deleteResult > -1) {
                    context.getContentResolver().notifyChange(UPDATE_URI, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        com.dalmerel.common.utils.LogUtil.i(TAG, "delete delete:: " + deleteResult);
        return deleteResult;
    }

    /**
     * The cutoff is in milliseconds: rows whose sendTime is more than three days before now go.
     * Rows go only if sendTime uses the same unit. No change notification is sent.
     */
    public static long deleteThreeDaysAgo() {
        Context context = UIUtils.getContext();
        long deleteResult = -1;
        SQLiteDatabase db = AbstractDao.getWritableDatabase(context);
        try {
            // The cutoff is concatenated into the SQL as a number, so no args are bound. 3 * 24 *
            // 60 * 60 is 259200 in int arithmetic, and multiplying by 1000L widens it to the long
            // 259,200,000 before it is subtracted from now.
            if (db.isOpen()) {
                // 删除三天之前发送的消息
                deleteResult = db.delete(MessageColumns.TABLE_NAME,
                        MessageColumns.SENDTIME
                                + "< " + (System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L), null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        com.dalmerel.common.utils.LogUtil.i(TAG, "delete delete:: " + deleteResult);
        return deleteResult;
    }

    /**
     * clientId is matched against _ID, the autoincrement key; the bound text such as "7" is given
     * numeric affinity by SQLite and so matches rowid 7.
     */
    public static long deleteByClientId(String clientId) {
        Context context = UIUtils.getContext();
        long deleteResult = -1;
        SQLiteDatabase db = AbstractDao.getWritableDatabase(context);
        try {
            if (db.isOpen()) {
                String[] args = {clientId};
                deleteResult = db.delete(MessageColumns.TABLE_NAME, MessageColumns._ID + "=?", args);
                if (deleteResult > -1) {
                    context.getContentResolver().notifyChange(UPDATE_URI, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        com.dalmerel.common.utils.LogUtil.i(TAG, "delete delete:: " + deleteResult);
        return deleteResult;
    }

    /**
     * retion and retion2 are the same text; the order of the args is what tells them apart. The
     * first pair matches messages from otherId to the current user and the second pair the
     * reverse, so the whole conversation is deleted in both directions.
     */
    public static long deleteByUserId(final String otherId, boolean isNitfy) {
        Context context = UIUtils.getContext();
        long deleteResult = -1;
        SQLiteDatabase db = AbstractDao.getWritableDatabase(context);
        try {
            if (db.isOpen()) {
                String retion = MessageColumns.SENDID + "=? AND " + MessageColumns.RECEIVEID + "=?";
                String retion2 = MessageColumns.SENDID + "=? AND " + MessageColumns.RECEIVEID + "=?";
                String[] args = {otherId, getUserId(), getUserId(), otherId};

                deleteResult = db.delete(MessageColumns.TABLE_NAME,
                        retion + " OR " + retion2, args);
                if (isNitfy)
                    if (deleteResult > -1) {
                        context.getContentResolver().notifyChange(UPDATE_URI, null);
                    }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        com.dalmerel.common.utils.LogUtil.i(TAG, "deleteByUserId :: " + deleteResult);
        return deleteResult;
    }

    /**
     * Stamps the current time in milliseconds on every row from sendId, whatever its receiver, and
     * notifies when asked even if no row changed.
     */
    public static long updateReadTime(String sendId, boolean isNotify) {
        Context context = UIUtils.getContext();
        long updateresult = -1;
        SQLiteDatabase db = AbstractDao.getWritableDatabase(context);
        try {
            if (db.isOpen()) {
                String selection = MessageColumns.SENDID + "=?";
                String[] args = {sendId};
                ContentValues values = new ContentValues();
                values.put(MessageColumns.READ_TIME, System.currentTimeMillis());
                updateresult = db.update(MessageColumns.TABLE_NAME, values, selection, args);
                if (isNotify && updateresult > -1) {
                    context.getContentResolver().notifyChange(UPDATE_URI, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        com.dalmerel.common.utils.LogUtil.i(TAG, "updateReadTime  update :: " + updateresult);
        return updateresult;
    }

    /**
     * Marks one row, found by its _ID, with msgstatus 1. The int is bound as text, for example
     * "42", and SQLite's integer affinity on the key makes it match rowid 42.
     */
    public static long updateReadState(int  clientId, boolean isNotify) {
        Context context = UIUtils.getContext();
        long updateresult = -1;
        SQLiteDatabase db = AbstractDao.getWritableDatabase(context);
        try {
            if (db.isOpen()) {
                String selection = MessageColumns._ID + "=?";
                String[] args = {clientId+""};
                ContentValues values = new ContentValues();
                values.put(MessageColumns.MSGSTATUS, 1);
                updateresult = db.update(MessageColumns.TABLE_NAME, values, selection, args);
                if (isNotify && updateresult > -1) {
                    context.getContentResolver().notifyChange(UPDATE_URI, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        com.dalmerel.common.utils.LogUtil.i(TAG, "clientId " + clientId + " update :: " + updateresult);
        return updateresult;
    }

    /**
     * The <> 1 filter leaves rows that are already 1 out of the returned count. A row whose
     * msgstatus is NULL is also skipped, because NULL <> 1 evaluates to NULL, not true.
     */
    public static long updateReadState(String sendId, boolean isNotify) {
        Context context = UIUtils.getContext();
        long updateresult = -1;
        SQLiteDatabase db = AbstractDao.getWritableDatabase(context);
        try {
            if (db.isOpen()) {
                String selection = MessageColumns.SENDID + "=? AND " + MessageColumns.MSGSTATUS + " <> ?";
                String[] args = {sendId, "1"};
                ContentValues values = new ContentValues();
                values.put(MessageColumns.MSGSTATUS, 1);
                updateresult = db.update(MessageColumns.TABLE_NAME, values, selection, args);
                if (isNotify && updateresult > -1) {
                    context.getContentResolver().notifyChange(UPDATE_URI, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        com.dalmerel.common.utils.LogUtil.i(TAG, "updateReadState sendUserId " + sendId + " update :: " + updateresult);
        return updateresult;
    }

    /**
     * Sets msgstatus 1 on every row in the table not already at 1, in every conversation and both
     * directions.
     */
    public static long updateReadState(boolean isNoftify) {
        Context context = UIUtils.getContext();
        long updateresult = -1;
        SQLiteDatabase db = AbstractDao.getWritableDatabase(context);
        try {
            if (db.isOpen()) {
                String selection = MessageColumns.MSGSTATUS + " <> ?";
                String[] args = {"1"};
                ContentValues values = new ContentValues();
                values.put(MessageColumns.MSGSTATUS, 1);
                updateresult = db.update(MessageColumns.TABLE_NAME, values, selection, args);
                if (isNoftify && updateresult > -1) {
                    context.getContentResolver().notifyChange(UPDATE_URI, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        com.dalmerel.common.utils.LogUtil.i(TAG, "updateReadState  update :: " + updateresult);
        return updateresult;
    }

    /**
     * SQL AND binds tighter than OR, so the selection reads as (receiver is target and sender is
     * user) or (receiver is user and sender is target), which covers both directions. true writes
     * IS_SHOW 1 and false writes 0. getMsgByPage shows only rows at 1 or above, and getZhaohuUsers
     * picks only rows at 0 or 2.
     */
    public static long updateShow(String userId, String targetUserId, boolean no, boolean isNotify) {
        Context context = UIUtils.getContext();
        long updateresult = -1;
        SQLiteDatabase db = AbstractDao.getWritableDatabase(context);
        try {
            if (db.isOpen()) {
                String selection = MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ?" +
                        " or " + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ?";
                String[] args = {targetUserId, userId, userId, targetUserId};
                ContentValues values = new ContentValues();
                values.put(MessageColumns.IS_SHOW, no?1:0);
                updateresult = db.update(MessageColumns.TABLE_NAME, values, selection, args);
                if (isNotify && updateresult > -1) {
                    context.getContentResolver().notifyChange(UPDATE_URI, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return updateresult;
    }

    /**
     * Finds the local row by its _ID, gives it the server msgId and sets send_state 2. After this,
     * findByMsgId, deleteByMsgId and updateExt can reach the row by that msgId.
     */
    public static long updateSendState(int clientId, String msgId, boolean isNoftify) {
        Context context = UIUtils.getContext();
        long updateresult = -1;
        SQLiteDatabase db = AbstractDao.getWritableDatabase(context);
        try {
            if (db.isOpen()) {
                String selection = MessageColumns._ID + "=?";
                String[] args = {clientId + ""};
                ContentValues values = new ContentValues();
                values.put(MessageColumns.MSGID, msgId);
                values.put(MessageColumns.SEND_STATE, 2);
                updateresult = db.update(MessageColumns.TABLE_NAME, values, selection, args);
                if (updateresult > -1 && isNoftify) {
                    context.getContentResolver().notifyChange(UPDATE_URI, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        com.dalmerel.common.utils.LogUtil.i(TAG, "clientId " + clientId + " update :: " + updateresult);
        return updateresult;
    }

    /**
     * On the message pool, sets other_read_state 1 on rows received by userId from targetUserId,
     * then notifies UPDATE_URI from that pool thread, even when no row changed. Nothing is
     * returned to the caller.
     */
    public static void updateOtherReadMeState(final String userId, final String targetUserId) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Context context = UIUtils.getContext();
                long updateresult = -1;
                SQLiteDatabase db = AbstractDao.getWritableDatabase(context);
                try {
                    if (db.isOpen()) {
                        String selection = MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? ";
                        String[] args = {userId, targetUserId};
                        ContentValues values = new ContentValues();
                        values.put(MessageColumns.OTHER_READ_STATE, 1);
                        updateresult = db.update(MessageColumns.TABLE_NAME, values, selection, args);
                        if (updateresult > -1) {
                            context.getContentResolver().notifyChange(UPDATE_URI, null);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(ThreadManager.getMsgPoll().getPool());
    }

    /**
     * Sets other_read_state 1 on one row, by _ID, with no notification. A null id becomes the text
     * "null", which equals no integer _ID.
     */
    public static void updateMeReadOtherStateByClientId(final String clientId) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                SQLiteDatabase db = AbstractDao.getWritableDatabase(UIUtils.getContext());
                try {
                    if (db.isOpen()) {
                        String selection = MessageColumns._ID + "=?";
                        String[] args = {clientId + ""};
                        ContentValues values = new ContentValues();
                        values.put(MessageColumns.OTHER_READ_STATE, 1);
                        db.update(MessageColumns.TABLE_NAME, values, selection, args);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(ThreadManager.getMsgPoll().getPool());
    }

    /**
     * Maps every bean field this table keeps, except readTimeAt and remark, which stay NULL; _ID
     * is assigned by SQLite. The msgstatus rule: a self-created bean with status 0 is stored as 1,
     * one with status 2 stays 2, and an incoming bean keeps its status unchanged.
     */
    private static ContentValues createMessageValues(MessageBean msg) {
        ContentValues values = new ContentValues();
        values.put(MessageColumns.MSGID, msg.getMsgId());
        values.put(MessageColumns.TYPE_ID, msg.getTypeId());
        values.put(MessageColumns.SENDID, msg.getSendId());
        values.put(MessageColumns.RECEIVEID, msg.getReceiveId());
        values.put(MessageColumns.CONTENT, msg.getContent());
        values.put(MessageColumns.SENDTIME, msg.getSendTime());
        values.put(MessageColumns.USER_ICON, msg.getAvatar());
        values.put(MessageColumns.NICKNAME, msg.getNickName());
        values.put(MessageColumns.SEND_STATE, msg.getSendState());
        values.put(MessageColumns.IS_SHOW, msg.getIsShow());
        values.put(MessageColumns.SEX, msg.getSex());

        values.put(MessageColumns.CREATED_SELF, msg.isCreateByMyself() ? 1 : 0);

        values.put(MessageColumns.EXT, msg.getExt());

        // 对方是否已读我的消息
        values.put(MessageColumns.OTHER_READ_STATE, msg.getOtherReadState());
        if (msg.isCreateByMyself()) {//我发出的消息
            if (msg.getMsgStatus() == 0)
                values.put(MessageColumns.MSGSTATUS, 1);
            else
                values.put(MessageColumns.MSGSTATUS, msg.getMsgStatus());
        } else {
            values.put(MessageColumns.MSGSTATUS, msg.getMsgStatus());
        }
        LogUtil.i(TAG, "msg ext == " + msg.getExt());
        return values;
    }

    /**
     * A null message makes this a no-op; otherwise the notify flag is passed straight through.
     */
    private static void createConversation(MessageBean msgView,
                                           boolean isNibify) {
        if (null == msgView) {
            return;
        }
        createConversationByMsg(msgView, isNibify);
    }

    /**
     * Builds the inbox summary for the message's conversation. The conversation id, from
     * compareDiff, goes into userId, the owner in conversationFrom is the current user, and the
     * preview and unread count come from the helpers below. ContactsDao.insert then stores it,
     * notifying when the flag is set.
     */
    private static void createConversationByMsg(MessageBean msg,
                                                boolean isNibify) {
        MessageInboxBean cv = new MessageInboxBean();
        cv.setUserId(getConversationId(msg));
        cv.setTypeId(msg.getTypeId());
        cv.setFromUserId(msg.getSendId());
        cv.setReceiveId(msg.getReceiveId());
        cv.setNickName(msg.getNickName());
        cv.setReceiveIcon(msg.getAvatar());
        cv.setContent(getContent(msg));
        cv.setUreadCount(getUnReadCount(msg));
        cv.setSendTime(msg.getSendTime());
        cv.setConversationType(getConversationType(msg));
        cv.setConversationFrom(UserPreference.getUserId());
        cv.setIsShow(msg.getIsShow());

        ContactsDao.insert(cv, isNibify);
    }

    /**
     * Picks the preview text in this order: empty when ext carries a positive delayTime; otherwise
     * non-empty box text; otherwise R.string.ktup or R.string.kyuy for the listed type ids;
     * otherwise the content, with empty content or "语音" mapped to kyuy. For example, typeId "18"
     * with no box text gives kyuy. Once the box-text check fails, a null typeId throws; inside
     * insertMsg's try, that leaves the row inserted but the conversation unwritten.
     */
    private static String getContent(MessageBean msgView) {
        if (msgView.getExtObject() != null &&
                msgView.getExtObject().delayTime > 0)
            return "";

        if (!StringUtils.isEmpty(msgView.getBoxText()))
            return msgView.getBoxText();
        else if (msgView.getTypeId().equals("-517") || msgView.getTypeId().equals("17")
                || msgView.getTypeId().equals("1005") || msgView.getTypeId().equals("-519")
                || msgView.getTypeId().equals("10002") || msgView.getTypeId().equals("17")) {
            return MyApplication.getInstance().getString(R.string.ktup);
        } else if (msgView.getTypeId().equals("-504") || msgView.getTypeId().equals("-505")
                || msgView.getTypeId().equals("-508") || msgView.getTypeId().equals("-509")
                || msgView.getTypeId().equals("-512") || msgView.getTypeId().equals("-518")
                || msgView.getTypeId().equals("1004") || msgView.getTypeId().equals("18")) {
            return MyApplication.getInstance().getString(R.string.kyuy);
        } else {
            if (StringUtil.isEmpty(msgView.getContent()) || msgView.getContent().equals("语音")) {
                return MyApplication.getInstance().getString(R.string.kyuy);
            }
            return msgView.getContent();
        }
    }

    /**
     * Starts from the count ContactsDao already holds for this message's conversation and adds one
     * only for a message not created by the current user. For example, a stored count of 3 becomes
     * 4 for an incoming message and stays 3 for a sent one.
     */
    private static int getUnReadCount(MessageBean messageBean) {
        int unreadCount = ContactsDao.queryUnReadCount(messageBean);
        ConfigMessage_MessageType type = ConfigMessageUtil
                .MessageType(messageBean.getTypeId());
        String style = type.getViewStyle();
        if ("500".equals(style)) {

        } else if ("501".equals(style)) {

        }

        // 不是自己的新消息
        if (!messageBean.isCreateByMyself()) {
            unreadCount++;
        }
        return unreadCount;
    }

    /**
     * Every conversation built here gets type 0.
     */
    private static int getConversationType(MessageBean messageBean) {

        return 0;
    }

    /**
     * Same formula as the insert URI segment in insertMsg, so the two identifiers agree for a
     * given message.
     */
    private static String getConversationId(MessageBean msg) {
        return StringUtils.compareDiff(UserPreference.getUserId(), msg.getReceiveId(), msg.getSendId());
    }

    private static String getUserId() {
        return UserPreference.getUserId();
    }

    /**
     * Reads columns by name, so the cursor must select them, as the select * queries here do.
     * USER_ICON fills both pic and avatar, and CREATED_SELF 1 becomes true. If a read throws, for
     * instance because a column is missing and getColumnIndex returns -1, the exception is caught
     * and a partially filled bean is returned, not null.
     */
    private static MessageBean createMsgView(Cursor cursor) {
        MessageBean msgView = null;
        try {
            msgView = new MessageBean();
            msgView.setMsgId(cursor
                    .getString(cursor.getColumnIndex(MessageColumns.MSGID)));
            msgView.setTypeId(cursor
                    .getString(cursor.getColumnIndex(MessageColumns.TYPE_ID)));
            msgView.setSendId(cursor.getString(cursor
                    .getColumnIndex(MessageColumns.SENDID)));
            msgView.setReceiveId(cursor.getString(cursor
                    .getColumnIndex(MessageColumns.RECEIVEID)));
            msgView.setContent(cursor.getString(cursor
                    .getColumnIndex(MessageColumns.CONTENT)));
            msgView.setSendTime(cursor.getLong(cursor
                    .getColumnIndex(MessageColumns.SENDTIME)));
            msgView.setMsgStatus(cursor.getInt(cursor
                    .getColumnIndex(MessageColumns.MSGSTATUS)));

            msgView.setSendState(cursor.getInt(cursor
                    .getColumnIndex(MessageColumns.SEND_STATE)));

            msgView.setPic(cursor.getString(cursor
                    .getColumnIndex(MessageColumns.USER_ICON)));
            msgView.setAvatar(cursor.getString(cursor
                    .getColumnIndex(MessageColumns.USER_ICON)));

            msgView.setIsCreateByMyself(cursor.getInt(cursor
                    .getColumnIndex(MessageColumns.CREATED_SELF)) == 1);

            msgView.setExt(cursor.getString(cursor.getColumnIndex(MessageColumns.EXT)));

            msgView.setClientMsgId(cursor.getInt(cursor.getColumnIndex(MessageColumns._ID)));

            msgView.setSex(cursor.getInt(cursor.getColumnIndex(MessageColumns.SEX)));

            msgView.setIsShow(cursor.getInt(cursor.getColumnIndex(MessageColumns.IS_SHOW)));

            msgView.setNickName(cursor.getString(cursor.getColumnIndex(MessageColumns.NICKNAME)));

            msgView.setOtherReadState(cursor.getInt(cursor.getColumnIndex(MessageColumns.OTHER_READ_STATE)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgView;

    }

    /**
     * 查询转入和转出Msg表中的数据
     *
     * @param userId   当前聊天对象Id
     */
    public static List<MessageBean> getMsgByPage(String userId,int pageIndex, int pageSize) {
        // Returns every row of the conversation with userId, in both directions, that has IS_SHOW
        // 1 or more, oldest first. It returns null for an empty userId, a missing current user id
        // or a closed database, and an empty list when nothing matches. Query errors are not
        // caught here and reach the caller.
        LogUtil.e("Thread-msg=get", Thread.currentThread() + "");
        if (StringUtil.isEmpty(userId)) {
            return null;
        }
        Context context = UIUtils.getContext();
        Cursor cursor = null;
        SQLiteDatabase db = AbstractDao
                .getReadableDatabase(context);
        if (db.isOpen()) {
            String selfId = getUserId();
            if (StringUtil.isEmpty(selfId)) {
                return null;
            }
            // The parentheses matter: without them, AND would bind tighter than OR, and the
            // IS_SHOW filter would apply only to the second direction.
            String select = "(" + MessageColumns.RECEIVEID + " = ? and "
                    + MessageColumns.SENDID + " = ? or " +
                    MessageColumns.RECEIVEID + " = ? and "
                    + MessageColumns.SENDID + " = ? ) and " + MessageColumns.IS_SHOW + ">=1";
            LogUtil.i(TAG, select);
            LogUtil.i(TAG, selfId + userId + userId + selfId);
            String[] whereAgs = {selfId, userId, userId, selfId};
            try {
                cursor = db.query(MessageColumns.TABLE_NAME, null, select, whereAgs, null,
                        null, MessageColumns.SENDTIME + " ASC ");
                if (cursor != null) {
                    List<MessageBean> targeList = new ArrayList<MessageBean>();
                    while (cursor.moveToNext()) {
                        MessageBean msg = createMsgView(cursor);

                        // Attaches the type config to each bean so callers don't look it up per
                        // row.
                        msg.setMessageType(ConfigMessageUtil.MessageType(msg.getTypeId()));
                        targeList.add(msg);
                    }
                    return targeList;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            LogUtil.e(TAG, "the resolver or otherId is null");
        }
        return null;
    }

    /**
     * 查询转入Msg表中的数据
     *
     * @param userId   当前聊天对象Id
     */
    public static List<MessageBean> getMsgInFrom(String userId) {
        // Only incoming messages from userId to the current user, every IS_SHOW value included,
        // oldest first. The null and empty returns follow the same rules as getMsgByPage.
        if (StringUtil.isEmpty(userId)) {
            return null;
        }
        Context context = UIUtils.getContext();
        Cursor cursor = null;
        SQLiteDatabase db = AbstractDao
                .getReadableDatabase(context);
        if (db.isOpen()) {
            String selfId = getUserId();
            if (StringUtil.isEmpty(selfId)) {
                return null;
            }
            String select = MessageColumns.RECEIVEID + " = ? and "
                    + MessageColumns.SENDID + " = ? ";
            LogUtil.i(TAG, select);
            String[] whereAgs = {selfId, userId};
            try {
                cursor = db.query(MessageColumns.TABLE_NAME, null, select, whereAgs, null,
                        null, MessageColumns.SENDTIME + " ASC ");
                if (cursor != null) {
                    List<MessageBean> targeList = new ArrayList<MessageBean>();
                    while (cursor.moveToNext()) {
                        MessageBean msg = createMsgView(cursor);

                        msg.setMessageType(ConfigMessageUtil.MessageType(msg.getTypeId()));
                        targeList.add(msg);
                    }
                    return targeList;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            LogUtil.e(TAG, "the resolver or otherId is null");
        }
        return null;
    }

    /**
     * 获取指定时间之后的数据
     */
    public static ArrayList<MessageBean> sum(ContentResolver resolver,
                                             String userId, long sendTime) {
        // Returns incoming messages from userId sent strictly after sendTime, oldest first. With
        // sendTime 1000, a row at 1000 is left out and one at 1001 is kept. The bound text is
        // compared numerically because sendTime has NUMERIC affinity. Unlike getMsgByPage, no type
        // config is attached.
        if (StringUtil.isEmpty(userId)) {
            return null;
        }
        Context context = UIUtils.getContext();
        Cursor cursor = null;
        SQLiteDatabase db = AbstractDao
                .getReadableDatabase(context);
        if (db.isOpen()) {
            String selfId = getUserId();
            if (StringUtil.isEmpty(selfId)) {
                return null;
            }
            String select = MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID
                    + " = ? and "
                    + MessageColumns.SENDTIME + " > ?";
            LogUtil.i(TAG, select);
            LogUtil.i(TAG, selfId + userId);
            String[] whereAgs = {selfId, userId, String.valueOf(sendTime)};
            try {
                cursor = db.query(MessageColumns.TABLE_NAME, null, select, whereAgs, null, null,
                        MessageColumns.SENDTIME + " ASC ");
                if (cursor != null) {
                    LogUtil.i(TAG, "the one page msglist size is ::"
                            + cursor.getCount());
                    ArrayList<MessageBean> targeList = new ArrayList<MessageBean>();
                    while (cursor.moveToNext()) {
                        MessageBean msg = createMsgView(cursor);
                        targeList.add(msg);
                    }
                    return targeList;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            LogUtil.e(TAG, "the resolver or otherId is null");
        }
        return null;
    }

    /**
     * Collects distinct sender ids other than the current user, ordered by readTimeAt newest
     * first, with LIMIT 0,200 meaning offset 0 and at most 200 rows. Rows never stamped by
     * updateReadTime have NULL there and sort last in DESC order. Empty ids are dropped, so the
     * list can hold fewer than the rows read.
     */
    public static List<String> getHongbaoUsers() {
        Context context = UIUtils.getContext();
        Cursor cursor = null;
        SQLiteDatabase db = AbstractDao
                .getReadableDatabase(context);
        if (db.isOpen()) {
            String userName = getUserId();
            if (StringUtil.isEmpty(userName)) {
                return null;
            }
            String[] whereAgs = {userName};
            try {
                String sql = "SELECT DISTINCT sendId FROM message_new WHERE sendId <> ? ORDER BY readTimeAt DESC LIMIT 0,200";
                cursor = db.rawQuery(sql, whereAgs);
                if (cursor != null) {
                    LogUtil.i(TAG, "getHongbaoUsers count:" + cursor.getCount());
                    List<String> targeList = new ArrayList<String>();
                    while (cursor.moveToNext()) {
                        String sendId = cursor.getString(cursor.getColumnIndex(MessageColumns.SENDID));
                        if (!StringUtil.isEmpty(sendId))
                            targeList.add(sendId);
                    }
                    return targeList;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            LogUtil.e(TAG, "getHongbaoUsers " + " database is closed ");
        }
        return null;
    }

    /**
     * Takes the per-sender rows from getGiftFolderUsersDESCByTime and fills a missing nickname or
     * avatar from ContactsDao.findUser. It then sorts gift messages ahead of the rest;
     * Collections.sort is stable, so each group keeps its newest-first order. Returns null when
     * the query gives no data, as judged by CollectionUtils.hasData.
     */
    public static List<MessageBean> getGiftFolderUsers() {
        List<MessageBean> targeList = getGiftFolderUsersDESCByTime();
        if (CollectionUtils.hasData(targeList)) {
            for (MessageBean bean : targeList) {
                if (bean != null) {
                    if (StringUtils.isEmpty(bean.getNickName())
                            || StringUtils.isEmpty(bean.getAvatar())) {
                        MessageInboxBean messageInboxBean = ContactsDao
                                .findUser(bean.getSendId());
                        if (messageInboxBean != null) {
                            bean.setNickName(messageInboxBean.getNickName());
                            bean.setAvatar(messageInboxBean.getReceiveIcon());
                        }
                    }
                }
            }

            Collections.sort(targeList, new Comparator<MessageBean>() {
                @Override
                public int compare(MessageBean lhs, MessageBean rhs) {
                    if (ChatUtils.isGift(lhs) && !ChatUtils.isGift(rhs)) {
                        return -1;
                    } else if (!ChatUtils.isGift(lhs) && ChatUtils.isGift(rhs)) {
                        return 1;
                    }
                    return 0;
                }
            });
            return targeList;
        }
        return null;
    }

    /**
     * GROUP BY sendId yields one row per sender; with SELECT * SQLite fills the other columns from
     * one row of each group, and ORDER BY sendTime DESC then orders those rows. The type ids from
     * ChatUtils are concatenated straight into the IN list, so they must form valid SQL, such as a
     * comma list.
     */
    public static List<MessageBean> getGiftFolderUsersDESCByTime() {
        Context context = UIUtils.getContext();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = AbstractDao.getReadableDatabase(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (db.isOpen()) {
            String userName = getUserId();
            if (StringUtil.isEmpty(userName)) {
                return null;
            }
            String typeIds = ChatUtils.giftFolderTypeIds();
            com.dalmerel.common.utils.LogUtil.i(TAG, "getGiftFolderUsers: 礼物id列表:" + typeIds);

            String sql = "SELECT * FROM message_new WHERE sendId <> ? AND typeId IN ("
                    + typeIds + ") " + " GROUP BY " + MessageColumns.SENDID + " ORDER BY " + MessageColumns.SENDTIME + " DESC";
            String[] whereAgs = {userName};
            try {
                cursor = db.rawQuery(sql, whereAgs);
                if (cursor != null) {
                    LogUtil.i(TAG, "getGiftFolderUsers count:" + cursor.getCount());
                    List<MessageBean> targeList = new ArrayList<MessageBean>();
                    while (cursor.moveToNext()) {
                        MessageBean msg = createMsgView(cursor);
                        msg.setMessageType(ConfigMessageUtil.MessageType(msg.getTypeId()));
                        targeList.add(msg);
                    }
                    return targeList;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            LogUtil.e(TAG, "getGiftFolderUsers " + " database is closed ");
        }
        return null;
    }

    /**
     * Returns the newest message of a gift type (from giftTypeIds, not the folder list) sent by
     * sendId to the current user, or null when there is none. LIMIT 0,1 keeps only the first row
     * after sorting.
     */
    public static MessageBean getGiftBySendId(String sendId) {
        Context context = UIUtils.getContext();
        Cursor cursor = null;
        SQLiteDatabase db = AbstractDao.getReadableDatabase(context);
        if (db.isOpen()) {
            String userName = getUserId();
            if (StringUtil.isEmpty(userName)) {
                return null;
            }

            String typeIds = ChatUtils.giftTypeIds();
            com.dalmerel.common.utils.LogUtil.i(TAG, "getGiftBySendId: 礼物图片信id列表:" + typeIds);

            String sql = "SELECT * FROM message_new WHERE sendId = ? AND receiveId =? AND typeId IN (" + typeIds + ") " +
                    "ORDER BY " + MessageColumns.SENDTIME + " DESC LIMIT 0,1";
            String[] whereAgs = {sendId, userName};
            try {
                cursor = db.rawQuery(sql, whereAgs);
                if (cursor != null) {
                    LogUtil.i(TAG, "getGiftBySendId count:" + cursor.getCount());
                    if (cursor.moveToNext()) {
                        MessageBean msg = createMsgView(cursor);
                        return msg;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * 获取所有打招呼用户
     */
    public static List<MessageBean> getZhaohuUsers() {
        // Reads greeting-type messages from other users whose IS_SHOW is 2 or 0, newest first, so
        // rows that updateShow set to 1 are left out. The inner loop keeps only the first row seen
        // per sender, which is that sender's newest. Any exception is caught and gives null.
        Context context = UIUtils.getContext();
        Cursor cursor = null;
        SQLiteDatabase db = AbstractDao.getReadableDatabase(context);
        if (db.isOpen()) {
            String userName = getUserId();
            if (StringUtil.isEmpty(userName)) {
                return null;
            }
            String typeIds = ChatUtils.zhaohuTypeIds();
            com.dalmerel.common.utils.LogUtil.i(TAG, "getZhaohuUsers: 招呼id列表:" + typeIds);

            String sql = "SELECT * FROM message_new WHERE sendId <> ? AND (IS_SHOW = ? OR IS_SHOW = ? )AND typeId IN ("
                    + typeIds + ") ORDER BY sendTime DESC ";

            String[] whereAgs = {userName, "2", "0"};
            try {
                cursor = db.rawQuery(sql, whereAgs);
                if (cursor != null) {
                    List<MessageBean> targeList = new ArrayList<MessageBean>();
                    while (cursor.moveToNext()) {
                        MessageBean msg = createMsgView(cursor);

                        boolean containUser = false;
                        for (MessageBean bean : targeList) {
                            if (bean.getSendId().equals(msg.getSendId())) {
                                containUser = true;
                                break;
                            }
                        }

                        if (!containUser) {
                            targeList.add(msg);
                        }
                    }
                    return targeList;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            LogUtil.e(TAG, "getZhaohuUsers " + " database is closed ");
        }
        return null;
    }

    /**
     * 更新所有招呼消息为已读
     */
    public static void updateZhaohuReaded(final boolean isNotify) {
        // Runs on the long pool and returns at once. It sets msgstatus 1 on greeting-type messages
        // from others that aren't already 1, then posts the UPDATE_URI notification through
        // UIUtils.post when asked.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                Context context = UIUtils.getContext();
                SQLiteDatabase db = AbstractDao.getReadableDatabase(context);
                if (db.isOpen()) {
                    String userName = getUserId();
                    if (StringUtil.isEmpty(userName)) {
                        return;
                    }
                    String typeIds = ChatUtils.zhaohuTypeIds();
                    String sql = "UPDATE message_new SET msgstatus = 1 WHERE sendId <> ? AND msgstatus <> ? AND typeId IN ("
                            + typeIds + ")";

                    String[] whereAgs = {userName, "1"};
                    try {
                        db.execSQL(sql, whereAgs);
                        if (isNotify) {
                            UIUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    UIUtils.getContentResolver().notifyChange(UPDATE_URI, null);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.e(TAG, "updateZhaohuReaded " + " database is closed ");
                }
            }
        });
    }

    /**
     * 判断 聊天列表是否显示 亲密度入口。判断条件：是否有其他消息，是否有红包消息
     */
    public static boolean intimacyState() {
        // Runs two one-row probes that share one bound arg, since each query has a single
        // placeholder. It returns true only when some message from another user exists and none
        // from another user has a red-packet type. Rows from others being a text and a red-packet
        // give true then false, so the result is false. A closed database, or an exception such as
        // binding a null user id, gives false.
        Context context = UIUtils.getContext();

        Cursor cursorAll = null;
        Cursor cursorHb = null;
        try {
            SQLiteDatabase db = AbstractDao.getReadableDatabase(context);
            if (db.isOpen()) {
                String userNameID = getUserId();
                String where = MessageColumns.SENDID +
                        " <> ? ";
                String[] whereArgs = {userNameID};
                String limit = " limit 0,1";
                boolean ret = false;
                cursorAll = db.rawQuery("select * from "
                        + MessageColumns.TABLE_NAME + " where " + where + limit, whereArgs);
                ret = cursorAll != null && cursorAll.moveToNext();

                where = MessageColumns.SENDID + " <> ? AND " +
                        MessageColumns.TYPE_ID + " IN (" + ChatUtils.hongBaoTypeIds() + ")";
                cursorHb = db.rawQuery("select * from " + MessageColumns.TABLE_NAME
                        + " where " + where + limit, whereArgs);
                // 有红包消息时不显示
                ret = (cursorHb == null || !cursorHb.moveToNext()) && ret;

                return ret;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursorAll != null) {
                cursorAll.close();
            }
            if (cursorHb != null) {
                cursorHb.close();
            }
        }
        return false;
    }

}

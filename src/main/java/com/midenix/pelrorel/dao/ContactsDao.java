/*
 * Stores the conversation list in table contacts_new of the shared database and turns its rows
 * into MessageInboxBean objects. There is one row per peer userId and owning user
 * (conversationFrom). Every read, update and delete adds the current user id from UserPreference
 * to its where clause through OWNER or ONE_ROW, so a change of user changes which rows are seen.
 * Reads go through queryList or queryField, and changes go through insert or the private update
 * and delete helpers. These catch every exception, return -1 on failure and, when asked, notify a
 * content URI so observers reload.
 */
package com.midenix.pelrorel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list (contacts_new): one row per peer and owner (conversationFrom, the user who
 * was logged in when the row was written). Every query is limited to the current user's rows.
 */
public class ContactsDao extends AbstractDao {
    private static final String TAG = "ContactsDao";

    /**
     * Built from the provider authority. In this class they serve only as notifyChange targets, so
     * observers must register on these same URIs.
     */
    public static final String AUTHORITY = ToolsUtil.getCPAuthorities();
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri INSERT_URI = Uri.withAppendedPath(AUTHORITY_URI, "contacts_new/insert");
    public static final Uri UPDATE_URI = Uri.withAppendedPath(AUTHORITY_URI, "contacts_new/update");
    /** Changes of single fields (online state, vip level) that do not move a conversation. */
    public static final Uri UPDATE_FIELD_URI = Uri.withAppendedPath(AUTHORITY_URI, "contacts_new/update_field");

    /**
     * Column names and the create and drop SQL for the table; _ID comes from BaseColumns.
     */
    public static abstract class ContactsColumns implements BaseColumns {
        public static final String TABLE_NAME = "contacts_new";
        public static final String USER_ID = "userId";
        public static final String RECEIVE_ID = "receiveId";
        public static final String TYPE_ID = "typeId";
        public static final String FROM_USER_ID = "fromUserId";
        public static final String NICKNAME = "nickName";
        public static final String RECEIVE_ICON = "receiveIcon";
        public static final String CONTENT = "content";
        public static final String UNREAD_COUNT = "unreadCount";
        public static final String SEND_TIME = "sendTime";
        public static final String CONVERSATION_TYPE = "conversationType";
        public static final String CONVERSATION_FROM = "conversationFrom";
        public static final String IS_SHOW = "IS_SHOW";
        public static final String LAST_READED_TIME = "lastReadedTime";
        public static final String EXT = "ext";
        public static final String VIP_LEVEL = "vip_level";
        public static final String EXPIRE_TIME = "expire_time";
        public static final String ALIPAY_SIGN = "alipaySign";
        public static final String ONLINE = "online";

        /**
         * alipaySign and online default to 0 and are NOT NULL, so a row inserted without them
         * reads 0. The other columns stay null until written.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + _ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + USER_ID + " CHAR(50)," + RECEIVE_ID + " CHAR(50)," + TYPE_ID + " CHAR,"
                + FROM_USER_ID + " CHAR(50)," + NICKNAME + " CHAR," + RECEIVE_ICON + " CHAR," + CONTENT + " CHAR,"
                + UNREAD_COUNT + " INTEGER," + SEND_TIME + " LONG," + CONVERSATION_TYPE + " INTEGER," + CONVERSATION_FROM + " CHAR(50),"
                + IS_SHOW + " INTEGER," + LAST_READED_TIME + " LONG," + EXT + " CHAR," + VIP_LEVEL + " INTEGER," + EXPIRE_TIME + " LONG,"
                + ALIPAY_SIGN + " INTEGER DEFAULT 0 NOT NULL," + ONLINE + " INTEGER DEFAULT 0 NOT NULL)";

        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * OWNER limits rows to one owner, and ONE_ROW adds the peer id. Arguments are passed peer
     * first, then owner, to match the two placeholders.
     */
    private static final String OWNER = ContactsColumns.CONVERSATION_FROM + " = ?";
    private static final String ONE_ROW = ContactsColumns.USER_ID + " = ? and " + OWNER;
    private static final String ORDER = ContactsColumns.SEND_TIME + " DESC";

    private static Context getContext() {
        return UIUtils.getContext();
    }

    private static String me() {
        return UserPreference.getUserId();
    }

    /**
     * Writes the conversation of cv: a new row, or the newest message's values over the existing
     * row of that peer (vip, online and read time stay).
     */
    public static synchronized long insert(MessageInboxBean cv, boolean isNotify) {
        // Rows are keyed by peer id, so an empty id is refused with -1 before the database is
        // touched.
        if (cv == null || StringUtils.isEmpty(cv.getUserId())) {
            return -1;
        }
        Context context = getContext();
        long result = -1;
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if (db.isOpen()) {
                // A bean without conversationFrom is stored for the current user. The same owner
                // goes into the update's where clause, so the existing row is found again.
                String owner = StringUtils.isEmpty(cv.getConversationFrom()) ? me() : cv.getConversationFrom();
                ContentValues values = new ContentValues();
                values.put(ContactsColumns.USER_ID, cv.getUserId());
                values.put(ContactsColumns.RECEIVE_ID, cv.getReceiveId());
                values.put(ContactsColumns.TYPE_ID, cv.getTypeId());
                values.put(ContactsColumns.FROM_USER_ID, cv.getFromUserId());
                // An empty nickname or icon is left out of values, so an update keeps the stored
                // one instead of blanking it, and a new row has null there.
                if (!StringUtils.isEmpty(cv.getNickName())) {
                    values.put(ContactsColumns.NICKNAME, cv.getNickName());
                }
                if (!StringUtils.isEmpty(cv.getReceiveIcon())) {
                    values.put(ContactsColumns.RECEIVE_ICON, cv.getReceiveIcon());
                }
                values.put(ContactsColumns.CONTENT, cv.getContent());
                values.put(ContactsColumns.UNREAD_COUNT, cv.getUreadCount());
                values.put(ContactsColumns.SEND_TIME, cv.getSendTime());
                values.put(ContactsColumns.CONVERSATION_TYPE, cv.getConversationType());
                values.put(ContactsColumns.CONVERSATION_FROM, owner);
                values.put(ContactsColumns.IS_SHOW, cv.getIsShow());
                // Update first, then insert when no row matched. update returns the changed row
                // count, so 0 means this owner has no row for the peer yet, and insert returns the
                // new row id or -1. The method is synchronized so two concurrent calls for the
                // same peer cannot both see 0 and insert twice.
                result = db.update(ContactsColumns.TABLE_NAME, values, ONE_ROW, new String[]{cv.getUserId(), owner});
                if (result <= 0) {
                    result = db.insert(ContactsColumns.TABLE_NAME, null, values);
                }
                // INSERT_URI is notified for a new row and for an updated one alike. -1 means the
                // insert failed or the database was not open.
                if (isNotify && result > -1) {
                    context.getContentResolver().notifyChange(INSERT_URI, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * All conversations of the current user, newest first.
     */
    public static List<MessageInboxBean> getMsgInbox() {
        // me() is read at call time, so the list always belongs to whoever is logged in now.
        return queryList(OWNER, new String[]{me()}, null);
    }

    /**
     * The conversations of the current user that are shown in the message list (IS_SHOW 1),
     * newest first.
     */
    public static List<MessageInboxBean> getMsgInboxPage() {
        // insert copies the bean's isShow, and updateShow writes 1 or 0, which decides membership
        // here.
        return queryList(OWNER + " and " + ContactsColumns.IS_SHOW + " = ?", new String[]{me(), "1"}, null);
    }

    /**
     * Conversations whose last message is older than the given time.
     */
    public static List<MessageInboxBean> query(long beforeTimeInMills) {
        // sendTime is compared directly with the given value, so it must be in the same unit as
        // the stored times.
        return queryList(OWNER + " and " + ContactsColumns.SEND_TIME + " < ?",
                new String[]{me(), String.valueOf(beforeTimeInMills)}, null);
    }

    /**
     * The peer ids of the conversations from position minId (inclusive) to maxId (exclusive),
     * newest first.
     */
    public static List<String> getUsers(int minId, int maxId) {
        List<String> ids = new ArrayList<>();
        // An empty or inverted range returns an empty list without querying.
        if (maxId <= minId) {
            return ids;
        }
        // SQLite reads LIMIT "offset,count", so minId 10 and maxId 30 give "10,20": the 11th to
        // 30th newest conversations.
        List<MessageInboxBean> list = queryList(OWNER, new String[]{me()}, minId + "," + (maxId - minId));
        for (MessageInboxBean bean : list) {
            ids.add(bean.getUserId());
        }
        return ids;
    }

    /**
     * Shared reader: runs the query newest first with an optional LIMIT string and maps every row.
     * It returns an empty list, never null, when the database is closed or the query fails.
     */
    private static List<MessageInboxBean> queryList(String selection, String[] args, String limit) {
        List<MessageInboxBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase(getContext());
            if (db.isOpen()) {
                cursor = db.query(ContactsColumns.TABLE_NAME, null, selection, args, null, null, ORDER, limit);
                while (cursor.moveToNext()) {
                    list.add(createInbox(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released even when mapping a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads columns by name; ext, expire_time and alipaySign are not copied into the bean.
     */
    private static MessageInboxBean createInbox(Cursor cursor) {
        MessageInboxBean bean = new MessageInboxBean();
        bean.setUserId(cursor.getString(cursor.getColumnIndex(ContactsColumns.USER_ID)));
        bean.setReceiveId(cursor.getString(cursor.getColumnIndex(ContactsColumns.RECEIVE_ID)));
        bean.setTypeId(cursor.getString(cursor.getColumnIndex(ContactsColumns.TYPE_ID)));
        bean.setFromUserId(cursor.getString(cursor.getColumnIndex(ContactsColumns.FROM_USER_ID)));
        bean.setNickName(cursor.getString(cursor.getColumnIndex(ContactsColumns.NICKNAME)));
        bean.setReceiveIcon(cursor.getString(cursor.getColumnIndex(ContactsColumns.RECEIVE_ICON)));
        bean.setContent(cursor.getString(cursor.getColumnIndex(ContactsColumns.CONTENT)));
        bean.setUreadCount(cursor.getInt(cursor.getColumnIndex(ContactsColumns.UNREAD_COUNT)));
        bean.setSendTime(cursor.getLong(cursor.getColumnIndex(ContactsColumns.SEND_TIME)));
        bean.setConversationType(cursor.getInt(cursor.getColumnIndex(ContactsColumns.CONVERSATION_TYPE)));
        bean.setConversationFrom(cursor.getString(cursor.getColumnIndex(ContactsColumns.CONVERSATION_FROM)));
        bean.setIsShow(cursor.getInt(cursor.getColumnIndex(ContactsColumns.IS_SHOW)));
        bean.setLastReadedTime(cursor.getLong(cursor.getColumnIndex(ContactsColumns.LAST_READED_TIME)));
        bean.setVipLevel(cursor.getInt(cursor.getColumnIndex(ContactsColumns.VIP_LEVEL)));
        bean.setOnline(cursor.getInt(cursor.getColumnIndex(ContactsColumns.ONLINE)));
        return bean;
    }

    /**
     * Reads one column of the current user's row for the peer as a string. It returns null when
     * there is no row, the database is closed or the query fails. finally closes the cursor on
     * every path, the early return included.
     */
    private static String queryField(String userId, String column) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase(getContext());
            if (db.isOpen()) {
                cursor = db.query(ContactsColumns.TABLE_NAME, new String[]{column}, ONE_ROW,
                        new String[]{userId, me()}, null, null, null);
                if (cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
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
     * The current user's conversation with the peer, null when there is none.
     */
    public static MessageInboxBean findUser(String userId) {
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        // Limit "1" returns at most one row; insert updates an existing row before it would add
        // another.
        List<MessageInboxBean> list = queryList(ONE_ROW, new String[]{userId, me()}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The stored avatar of the peer, null when there is no conversation.
     */
    public static String findUserIconById(String userId) {
        return queryField(userId, ContactsColumns.RECEIVE_ICON);
    }

    /**
     * The unread count stored for the conversation of this message, 0 when there is none.
     */
    public static int queryUnReadCount(MessageBean messageBean) {
        String userId = StringUtils.compareDiff(me(), messageBean.getReceiveId(), messageBean.getSendId());
        String count = queryField(userId, ContactsColumns.UNREAD_COUNT);
        try {
            // The count comes back as text from queryField. A missing row gives 0, and so does
            // text that is not an integer.
            return count == null ? 0 : Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Shared updater that changes only the current user's row for the peer. It returns the changed
     * row count, which is 0 if no row matched, or -1 for an empty id, a closed database or an
     * error. It notifies only when a row changed.
     */
    private static int update(String userId, ContentValues values, Uri notifyUri, boolean isNotify) {
        if (StringUtils.isEmpty(userId)) {
            return -1;
        }
        Context context = getContext();
        int result = -1;
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if (db.isOpen()) {
                result = db.update(ContactsColumns.TABLE_NAME, values, ONE_ROW, new String[]{userId, me()});
                if (isNotify && result > 0) {
                    context.getContentResolver().notifyChange(notifyUri, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int updateContent(String userId, String content, boolean isNotify) {
        ContentValues values = new ContentValues();
        values.put(ContactsColumns.CONTENT, content);
        return update(userId, values, UPDATE_URI, isNotify);
    }

    public static int updateShow(String userId, boolean show, boolean isNotify) {
        ContentValues values = new ContentValues();
        // Stored as 1 or 0, the value getMsgInboxPage filters on.
        values.put(ContactsColumns.IS_SHOW, show ? 1 : 0);
        return update(userId, values, UPDATE_URI, isNotify);
    }

    public static int updateUnreadCountZero(String userId, boolean isNotify) {
        ContentValues values = new ContentValues();
        values.put(ContactsColumns.UNREAD_COUNT, 0);
        return update(userId, values, UPDATE_URI, isNotify);
    }

    public static void updateUnreadCountZeroInbackground(final MessageInboxBean inbox, final boolean isNotify) {
        if (inbox == null) {
            return;
        }
        // Runs on the long pool so the caller does not wait on the database; the result is
        // dropped.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                updateUnreadCountZero(inbox.getUserId(), isNotify);
            }
        });
    }

    public static int updateLastReadedTime(MessageInboxBean inbox) {
        ContentValues values = new ContentValues();
        values.put(ContactsColumns.LAST_READED_TIME, inbox.getLastReadedTime());
        // Field changes target UPDATE_FIELD_URI, but this method never notifies because isNotify
        // is false.
        return update(inbox.getUserId(), values, UPDATE_FIELD_URI, false);
    }

    /**
     * 1 online, 0 offline.
     */
    public static int updateOnLineState(String userId, int online) {
        ContentValues values = new ContentValues();
        values.put(ContactsColumns.ONLINE, online);
        return update(userId, values, UPDATE_FIELD_URI, false);
    }

    /**
     * A negative alipaySign leaves the stored sign unchanged.
     */
    public static int updateVipLevelAndAlipaySign(String userId, int vipLevel, int alipaySign, long expireTime, boolean isNotify) {
        ContentValues values = new ContentValues();
        values.put(ContactsColumns.VIP_LEVEL, vipLevel);
        // The vip level and the expire time are always written together.
        values.put(ContactsColumns.EXPIRE_TIME, expireTime);
        if (alipaySign >= 0) {
            values.put(ContactsColumns.ALIPAY_SIGN, alipaySign);
        }
        return update(userId, values, UPDATE_FIELD_URI, isNotify);
    }

    public static int delete(MessageInboxBean bean, boolean isNotify) {
        if (bean == null || StringUtils.isEmpty(bean.getUserId())) {
            return -1;
        }
        // Deletes only the current user's row for this peer.
        return delete(ONE_ROW, new String[]{bean.getUserId(), me()}, isNotify);
    }

    /**
     * Deletes the conversations whose last message is older than the given time.
     */
    public static int deleteByTime(long beforeTimeInMills, boolean isNotify) {
        return delete(OWNER + " and " + ContactsColumns.SEND_TIME + " < ?",
                new String[]{me(), String.valueOf(beforeTimeInMills)}, isNotify);
    }

    /**
     * Returns the deleted row count, or -1 when the database is closed or delete throws. Deletions
     * notify UPDATE_URI, since there is no separate delete URI.
     */
    private static int delete(String selection, String[] args, boolean isNotify) {
        Context context = getContext();
        int result = -1;
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if (db.isOpen()) {
                result = db.delete(ContactsColumns.TABLE_NAME, selection, args);
                LogUtil.i(TAG, "delete contacts: " + result);
                if (isNotify && result > 0) {
                    context.getContentResolver().notifyChange(UPDATE_URI, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

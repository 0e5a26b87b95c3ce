/*
 * Reads and writes conversation-list rows of the "contacts" table through a ContentResolver,
 * addressing the provider with URIs built from AUTHORITY_URI, the table name and an operation
 * suffix. The list query, the existence and type checks, the full-row update and the two unread
 * sums are scoped to the current user by passing that user's id as the conversation_from argument,
 * taken from OnePeanutContract.getNewestUser or from MyApplication. insertData chains isConExist,
 * getConType and updateConversation into an upsert keyed on receiveId plus user. createValue is
 * the shared mapping from MessageInboxView to columns for single, bulk and update writes, and the
 * nested Contacts class holds the column names and the create, alter and drop SQL.
 */
package com.midenix.pelrorel.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.Nullable;

import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.bean.MessageInboxView;
import com.midenix.pelrorel.model.bean.MessageView;
import com.midenix.pelrorel.model.bean.User;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts数据库相关逻辑
 */
public class ContactsContract {

    private static final String TAG = "ContactsContract";

    /**
     * Read once at class initialisation from ToolsUtil, so every URI built below shares this
     * authority.
     */
    public static final String AUTHORITY = ToolsUtil.getCPAuthorities();

    /**
     * Base URI; each operation appends the table name plus one of the suffixes below through
     * Uri.withAppendedPath.
     */
    public static  final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static final String QUERY_MSG_INBOX = "/query_msg_inbox";

    public static final String QUERY_INBOX_UNREADCOUNT="/query_inbox_unreadcount";

    public static final String DELETE_MSGINBOX = "/delete_msginbox";

    public static final String INSERT_ONE_DATA = "/insert_one_data";

    /**
     * This suffix and the three below have no leading slash, so they join straight onto the table
     * name, e.g. "contacts" + "update_unreadcount" gives the path "contactsupdate_unreadcount".
     */
    public static final String UPDATE_UNREADCOUNT = "update_unreadcount";

    public static final String QUERY_CONVERSATION = "query_conversation";

    public static final String UPDATE_ONE_DATA = "update_one_data";

    public static final String UPDATE_RELATION_TAG = "update_relation_tag";

    /**
     * 查询消息列表
     *
     * @param resolver
     * @param flag     :0、1 按秘密会话标记筛选，其他查询所有
     * @return
     */
    public static List<MessageInboxView> getMsgInbox(ContentResolver resolver, int flag) {
        // Stays null when the resolver is null; a null result also comes back when no user is
        // known or the cursor is null, while a query with no matches gives an empty list.
        List<MessageInboxView> inboxList = null;
        if (resolver != null) {
            inboxList = new ArrayList<>();
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, Contacts.TABLE_NAME + QUERY_MSG_INBOX);
            // The user's id is the only selection argument, so every clause built below must
            // contain exactly one "?".
            User user = getUserId(resolver);
            if (user == null) {
                return null;
            }
            String[] selectionArgs = {user.getUserId()};
            String selection = null;
            if (user != null) {
                // Flag 0 depends on sex: for sex 1 it keeps only rows whose IS_SCREATE is 0;
                // otherwise it drops the row whose receiveId is 6. Flag 1 keeps only rows whose
                // IS_SCREATE is 1, and any other flag keeps all of the user's rows.
                if (flag == 0) {
                    selection = (user.getSex() == 1 ? "conversation_from = ? AND "
                            + Contacts.IS_SCREATE + " = 0" : "conversation_from = ? AND "
                            + Contacts.RECEIVED_ID + "!= 6");
                } else if (flag == 1) {
                    selection = "conversation_from = ? AND " + Contacts.IS_SCREATE + " = 1";
                } else {
                    selection = "conversation_from = ?";
                }

            } else {
                selection = "conversation_from = ?";
            }
            // Appended for every flag, so rows with is_show 1 never appear; e.g. flag 1 ends up as
            // "conversation_from = ? AND IS_SCREATE = 1 AND is_show != 1".
            selection += " AND " + Contacts.IS_SHOW + " != 1";
            // A null projection returns all columns, which the getColumnIndex lookups below rely
            // on; send_time DESC puts the newest conversation first.
            Cursor cursor = resolver.query(uri, null,
                    selection,
                    selectionArgs,
                    Contacts.SEND_TIME + " DESC");
            try {
                if (cursor != null) {
                    MessageInboxView inbox = null;
                    // Each row is copied column by column into a new MessageInboxView; is_create
                    // is read here even though createValue never writes it.
                    while (cursor.moveToNext()) {
                        inbox = new MessageInboxView();
                        inbox.setUserId(
                                cursor.getString(cursor.getColumnIndex(Contacts.USER_ID)));
                        inbox.setReceiveId(
                                cursor.getString(cursor.getColumnIndex(Contacts.RECEIVED_ID)));
                        inbox.setUreadCount(
                                cursor.getInt(cursor.getColumnIndex(Contacts.UNREADCOUNT)));
                        inbox.setReceiveIcon(
                                cursor.getString(cursor.getColumnIndex(Contacts.USER_ICON)));
                        inbox.setContent(
                                cursor.getString(cursor.getColumnIndex(Contacts.CONTENT)));
                        inbox.setSendTime(
                                cursor.getLong(cursor.getColumnIndex(Contacts.SEND_TIME)));
                        inbox.setReceiveNickName(
                                cursor.getString(cursor.getColumnIndex(Contacts.USER_NICKNAME)));
                        inbox.setConversationType(
                                cursor.getInt(cursor.getColumnIndex(Contacts.TAG_CONVERSATION)));
                        inbox.setConversationFrom(
                                cursor.getString(cursor.getColumnIndex(Contacts.CONVERSATION_FROM)));
                        inbox.setIsSecret(
                                cursor.getInt(cursor.getColumnIndex(Contacts.IS_SCREATE)));
                        inbox.setIsReply(
                                cursor.getInt(cursor.getColumnIndex(Contacts.IS_REPLY)));
                        inbox.setIsCreate(
                                cursor.getInt(cursor.getColumnIndex(Contacts.IS_CREATE)));
                        inbox.setIsShow(
                                cursor.getInt(cursor.getColumnIndex(Contacts.IS_SHOW)));
                        inboxList.add(inbox);
                    }
                    LogUtil.i(TAG, "begin to hasMessage like data");

                } else {
                    LogUtil.i(TAG, "the cursor is null");
                    return null;
                }
            } finally {
                // Closing in finally releases the cursor even when a getter throws partway through
                // the rows.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            LogUtil.i(TAG, "the argumets is null");
        }

        return inboxList;
    }

    /**
     * Returns the newest stored user, or null, which every caller treats as "nothing to scope to"
     * and bails out.
     */
    private static User getUserId(ContentResolver resolver) {
        return OnePeanutContract.getNewestUser(resolver);
    }

    /**
     * Upsert keyed on receiveId and the current user. On the update path the caller's inbox has
     * its conversation type overwritten with the stored one, so an update never changes
     * tag_conversation (or writes -1 if getConType fails), and null is returned, so a null result
     * does not mean the write failed.
     */
    public static Uri insertData(ContentResolver resolver, MessageInboxView inbox) {
        if (!isConExist(resolver, inbox)) {
            return insertDb(resolver, inbox);
        } else {
            LogUtil.d(TAG, "the conversation was exist !!");
            inbox.setConversationType(getConType(resolver, inbox));
            updateConversation(resolver, inbox);
            return null;
        }
    }

    @Nullable
    private static Uri insertDb(ContentResolver resolver, MessageInboxView inbox) {
        Uri uri = null;
        // Returns the URI the provider hands back, or null when either argument is null.
        if (resolver != null && inbox != null) {
            uri = resolver.insert(Uri.withAppendedPath(AUTHORITY_URI,
                    Contacts.TABLE_NAME + INSERT_ONE_DATA), createValue(inbox));
        } else {
            LogUtil.e(TAG, "the resolver or inbox is null");
        }
        return uri;
    }

    /**
     * True when at least one row matches both the inbox's receiveId and the current user's id;
     * false without a resolver or without a known user.
     */
    public static boolean isConExist(ContentResolver resolver, MessageInboxView inbox) {
        if (resolver != null) {
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, Contacts.TABLE_NAME + QUERY_MSG_INBOX);
            User user = getUserId(resolver);
            if (user == null) {
                return false;
            }
            Cursor cursor = resolver.query(uri, null, Contacts.RECEIVED_ID
                    + " = ? AND " + Contacts.CONVERSATION_FROM + " = ?",
                    new String[]{inbox.getReceiveId(), user.getUserId()}, null);
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    return true;
                } else {
                    return false;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            LogUtil.i(TAG, "the argumets is null");
            return false;
        }
    }

    /**
     * Returns the tag_conversation of the first row matching receiveId and current user, or -1 for
     * a missing resolver, no user, no row, or any exception thrown while querying or reading.
     */
    public static int getConType(ContentResolver resolver, MessageInboxView inbox) {
        int conType = -1;
        if (resolver != null) {
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, Contacts.TABLE_NAME + QUERY_MSG_INBOX);
            User user = getUserId(resolver);
            if (user == null) {
                return -1;
            }
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, null, Contacts.RECEIVED_ID
                                + " = ? AND " + Contacts.CONVERSATION_FROM + " = ?",
                        new String[]{inbox.getReceiveId(), user.getUserId()}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    conType = cursor.getInt(cursor.getColumnIndex(Contacts.TAG_CONVERSATION));
                    LogUtil.i("CON_TAG", "the exist convertion type =" + conType);
                    return conType;
                } else {
                    return -1;
                }
            } catch (Exception e) {
                return -1;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            LogUtil.i(TAG, "the argumets is null");
            return -1;
        }
    }

    /**
     * Rewrites every column produced by createValue on rows matching receiveId and the current
     * user; it returns silently when no user is known, and the affected count is only logged.
     */
    private static void updateConversation(ContentResolver resolver, MessageInboxView inbox) {
        if (resolver != null && inbox != null) {
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, Contacts.TABLE_NAME + UPDATE_ONE_DATA);
            ContentValues values = createValue(inbox);
            User user = getUserId(resolver);
            if (user == null) {
                return;
            }
            int count = resolver.update(uri, values, Contacts.RECEIVED_ID
                            + " = ? AND " + Contacts.CONVERSATION_FROM + " = ?",
                    new String[]{inbox.getReceiveId(), user.getUserId()});
            LogUtil.d(TAG, "updateConversation count = " + count);
        } else {
            LogUtil.e(TAG, "updateConversation the resolver or inbox is null");
        }
    }

    /**
     * Covers every column except _id and is_create, so inserts leave is_create unset and full-row
     * updates leave it untouched; updateRelationTag is the only writer of that column here.
     */
    private static ContentValues createValue(MessageInboxView inbox) {
        ContentValues values = new ContentValues();
        values.put(Contacts.USER_ID, inbox.getUserId());
        values.put(Contacts.RECEIVED_ID, inbox.getReceiveId());
        values.put(Contacts.UNREADCOUNT, inbox.getUreadCount());
        values.put(Contacts.USER_ICON, inbox.getReceiveIcon());
        values.put(Contacts.CONTENT, inbox.getContent());
        values.put(Contacts.SEND_TIME, inbox.getSendTime());
        values.put(Contacts.USER_NICKNAME, inbox.getReceiveNickName());
        values.put(Contacts.TAG_CONVERSATION, inbox.getConversationType());
        values.put(Contacts.CONVERSATION_FROM, inbox.getConversationFrom());
        values.put(Contacts.IS_SCREATE, inbox.getIsSecret());
        values.put(Contacts.IS_REPLY, inbox.getIsReply());
        values.put(Contacts.IS_SHOW, inbox.getIsShow());
        return values;
    }

    /**
     * Unlike the other methods this throws on null arguments instead of logging. It skips the
     * isConExist check, turns an empty list into a zero-length array, and returns whatever
     * bulkInsert reports.
     */
    public static int insertAllData(ContentResolver resolver, List<MessageInboxView> inboxs) {
        if (resolver == null || inboxs == null) {
            throw new NullPointerException("the resolver or list is null");
        }
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, (Contacts.TABLE_NAME + INSERT_ONE_DATA));
        ContentValues[] valuesArray = new ContentValues[inboxs.size()];
        for (int i = 0; i < inboxs.size(); i++) {
            valuesArray[i] = createValue(inboxs.get(i));
        }
        LogUtil.i(TAG, "the bulk insert data size is :" + valuesArray.length);
        return resolver.bulkInsert(uri, valuesArray);
    }

    /**
     * Sums ureadCount over the current user's rows in one query via a "sum(...)" projection. The
     * filter choice comes from getUserView (sex 0 also drops receiveId 6), while the id comes from
     * getUser_2; an empty id gives 0 without querying. Hidden rows are not excluded here.
     */
    public static int statisticsUnreadCount(ContentResolver resolver) {
        int count = 0;
        if (resolver != null) {
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, Contacts.TABLE_NAME + QUERY_INBOX_UNREADCOUNT);
            String selection = null;
            if(MyApplication.getInstance().getUserView() != null) {
                selection = MyApplication.getInstance().getUserView().getSex() == 0 ?
                        Contacts.CONVERSATION_FROM + " = ? AND " + Contacts.RECEIVED_ID + " != " + 6
                        : Contacts.CONVERSATION_FROM + " = ?";
            } else {
                selection = Contacts.CONVERSATION_FROM + " = ?";
            }
            String userId = MyApplication.getInstance().getUser_2().getUserId();
            if(StringUtil.isEmpty(userId)) {
                return 0;
            }
            String[] selectionArgs = new String[]{userId};
            String[] projection = new String[]{"sum(" + Contacts.UNREADCOUNT + ")"};
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, projection, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return count;
    }

    /**
     * Same sum as statisticsUnreadCount, except that for sex 0 the excluded receiveId is 5 instead
     * of 6.
     */
    public static int statisticsUnreadMsgCount(ContentResolver resolver) {
        int count = 0;
        if (resolver != null) {
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, Contacts.TABLE_NAME + QUERY_INBOX_UNREADCOUNT);
            String selection = null;
            if(MyApplication.getInstance().getUserView() != null) {
                selection = MyApplication.getInstance().getUserView().getSex() == 0 ?
                        Contacts.CONVERSATION_FROM + " = ? AND " + Contacts.RECEIVED_ID + " != 5"
                        : Contacts.CONVERSATION_FROM + " = ?";
            } else {
                selection = Contacts.CONVERSATION_FROM + " = ?";
            }
            String userId = MyApplication.getInstance().getUser_2().getUserId();
            if(StringUtil.isEmpty(userId)) {
                return 0;
            }
            String[] selectionArgs = new String[]{userId};
            String[] projection = new String[]{"sum(" + Contacts.UNREADCOUNT + ")"};
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, projection, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return count;
    }

    /**
     * 根据id删除会话（目前只记录日志，不执行删除，始终返回0）
     *
     * @param resolver
     * @param id
     * @return
     */
    public static int delectMsgInbox(ContentResolver resolver, String id) {
        int result = 0;
        if (resolver != null && !StringUtil.isEmpty(id)) {
            LogUtil.i(TAG, "delete the msginboxId ：：" + id);
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, Contacts.TABLE_NAME + DELETE_MSGINBOX);
            String[] selectionArgs = new String[]{id};
        }
        return result;
    }

    /**
     * True when any row has this receiveId, regardless of which user it belongs to; it uses the
     * query_conversation path rather than query_msg_inbox.
     */
    public static boolean queryConversationById(ContentResolver resolver, String receiveId) {
        if(resolver == null || StringUtil.isEmpty(receiveId)) {
            return false;
        }
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, Contacts.TABLE_NAME + QUERY_CONVERSATION);
        String[] originParams = new String[]{receiveId};
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, Contacts.RECEIVED_ID + " = ?",
                    originParams, null);
            if(cursor != null) {
                if(cursor.getCount() == 0) return false;
            } else {
                return false;
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * Looks up the other party of the message: if the message was received by the current user,
     * the sender's id is used, otherwise the receiver's. E.g. current user "A" and a message from
     * "B" to "A" looks up receiveId "B". Returns that row's ureadCount, or 0 when nothing matches.
     */
    public static int queryUnReadCount(ContentResolver resolver, MessageView messageView) {
        if(resolver == null || StringUtil.isEmpty(messageView.getReceiveId())) {
            LogUtil.e("queryUnReadCount" , "the resolver or id is null!!");
            return 0;
        }
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, Contacts.TABLE_NAME + QUERY_CONVERSATION);
        String[] originParams = new String[]{
                messageView.getReceiveId().equals(MyApplication.getInstance().getUser_2().getUserId()) ?
                messageView.getSendId() : messageView.getReceiveId()};
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, Contacts.RECEIVED_ID + " = ?",
                    originParams, null);
            if(cursor != null && cursor.getCount() != 0) {
                if(cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex(Contacts.UNREADCOUNT));
                }
            } else {
                return 0;
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Applies the same other-party rule as queryUnReadCount, taking the inbox's userId when
     * receiveId is the current user, then sets ureadCount to 0 on every row with that receiveId,
     * across all users.
     */
    public static void updateUnreadCountZero(ContentResolver resolver, MessageInboxView inbox) {
        if(inbox == null) {
            LogUtil.e(TAG, "the inbox is null");
            return;
        }
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, Contacts.TABLE_NAME + UPDATE_UNREADCOUNT);
        String[] whereParams = new String[]{inbox.getReceiveId().equals(MyApplication.getInstance().getUser_2().getUserId()) ?
                inbox.getUserId() : inbox.getReceiveId()};

        ContentValues values = new ContentValues();
        values.put(Contacts.UNREADCOUNT, 0);
        resolver.update(uri, values, Contacts.RECEIVED_ID + " = ?", whereParams);
    }

    /**
     * Writes relationTag into is_create for every row with this receiveId, regardless of user, and
     * logs the affected count.
     */
    public static void updateRelationTag(ContentResolver resolver, String receiverId, int relationTag) {
        if(resolver == null || StringUtil.isEmpty(receiverId)) {
            LogUtil.e(TAG, "updateRelationTag error !!!");
            return;
        }
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, Contacts.TABLE_NAME + UPDATE_RELATION_TAG);
        String[] whereParams = new String[]{receiverId};

        ContentValues values = new ContentValues();
        values.put(Contacts.IS_CREATE, relationTag);
        int count = resolver.update(uri, values, Contacts.RECEIVED_ID + " = ?", whereParams);
        LogUtil.d(TAG, "updateRelationTag success --> " + count);
    }

    /**
     * 联系人
     */
    public abstract static class Contacts implements BaseColumns {

        /**
         * 公共分隔符
         */
        public static final String COMMON_SEP = ",";

        /**
         * 表名
         */
        public static final String TABLE_NAME = "contacts";

        /**
         * 列名--用户id
         */
        public static final String USER_ID = "userId";

        /**
         * 列名--收消息对象id
         */
        public static final String RECEIVED_ID = "receiveId";

        /**
         * 列名--未读消息数
         */
        public static final String UNREADCOUNT = "ureadCount";

        /**
         * 列名--联系人头像
         */
        public static final String USER_ICON = "receiveIcon";

        /**
         * 列名--联系人名字
         */
        public static final String USER_NICKNAME = "receiveNickName";

        /**
         * 列名--消息内容
         */
        public static final String CONTENT = "content";

        /**
         * 列名--消息发送时间
         */
        public static final String SEND_TIME = "send_time";

        /**
         * 列名--会话类型
         */
        public static final String TAG_CONVERSATION = "tag_conversation";

        /**
         * 列名--会话来源类型
         */
        public static final String CONVERSATION_FROM = "conversation_from";

        /**
         * 列名--是否秘密聊天类型
         */
        public static final String IS_SCREATE = "IS_SCREATE";

        /**
         * 列名--是否回复过
         */
        public static final String IS_REPLY = "is_reply";

        /**
         * 列名--是否联系人
         */
        public static final String IS_CREATE = "is_create";

        /**
         * 列名--是否消失会话
         */
        public static final String IS_SHOW = "is_show";

        /**
         * 创建表sql语句
         */
        public static String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + " INTEGER AUTO_INCREMENT,"
                + USER_ID + " CHAR(50)," // 用户id
                + RECEIVED_ID + " CHAR(50) PRIMARY KEY," // 收消息对象id
                + UNREADCOUNT + " INTEGER," // 未读消息数
                + USER_ICON + " CHAR(100)," // 联系人头像
                + CONTENT + " CHAR(100)," // 消息内容
                + USER_NICKNAME + " CHAR(10)," // 联系人名字
                + IS_SHOW + " INTEGER,"//是否隐藏会话
                + TAG_CONVERSATION + " INTEGER,"// 会话类型
                + CONVERSATION_FROM + " CHAR," //会话来源类型
                + IS_SCREATE + " INTEGER,"//是否秘密聊天
                + IS_REPLY + " INTEGER,"// 是否回复过
                + IS_CREATE + " INTEGER,"// 是否是联系人
                + SEND_TIME + " LONG " // 消息发送时间
                + ")";

        /**
         * One ALTER statement per element, because SQLite's ALTER TABLE ADD takes a single column
         * at a time; these add is_reply and is_create to a table that lacks them.
         */
        public static String[] SQL_UPDATE_TABLE = {"ALTER TABLE " + TABLE_NAME +
                " ADD " + IS_REPLY + " INTEGER", "ALTER TABLE " + TABLE_NAME + " ADD " + IS_CREATE + " INTEGER"};

        /**
         * 删除表sql语句
         */
        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}

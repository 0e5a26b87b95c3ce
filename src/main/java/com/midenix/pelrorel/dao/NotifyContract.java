/*
 * Stores, queries, counts, marks read and deletes notification rows in the SQLite table "notify",
 * scoped to the signed-in user whose id comes from getUserId. Each query builds its own SQL text,
 * opens a database from the shared PeanutOpenHelper instance, maps rows back into NotifyCommonObj
 * through readCursorToObj, and returns an empty list, 0 or null when something fails. Writes go
 * through getContentValues, and most of them fire notifyChange on INSERT_NOTIFY or UPDATE_NOTIFY
 * so that observers of those URIs can reload. The bulk "mark read" helpers first read rows, set
 * isRead to 1 on each object, and then queue one update task per row on ThreadManager's short
 * pool, so their changes land some time after the call returns.
 */
package com.midenix.pelrorel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.config.ConfigNotifyUtil;
import com.midenix.pelrorel.model.bean.NotifyCommonObj;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class NotifyContract {
    private static final String TAG = NotifyContract.class.getSimpleName();
    /**
     * Group values stored in the groupType column and passed as the groupType argument of the
     * queries below; GROUP_TYPE_LOOK ("2") is also the value that switches the count queries to
     * counting distinct senders.
     */
    public static final String GROUP_TYPE_SYS = "0";//系统消息
    public static final String GROUP_TYPE_LIKE = "1";//喜欢和亲密度
    public static final String GROUP_TYPE_LOOK = "2";//谁看过我
    /**
     * String forms of the isRead column values, meant for the isRead arguments of the count
     * queries; rows are written with the int from NotifyCommonObj.getIsRead.
     */
    public static final String READ_YES = "1";
    public static final String READ_NO = "0";
    /**
     * Content-provider authority; the two URIs below are only used as notifyChange keys, so an
     * observer must register on exactly INSERT_NOTIFY or UPDATE_NOTIFY (or on a parent with
     * descendants) to hear these changes.
     */
    public static final String AUTHORITY = ToolsUtil.getCPAuthorities();
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri INSERT_NOTIFY = Uri.withAppendedPath(AUTHORITY_URI, "/insert_notify");
    public static final Uri UPDATE_NOTIFY = Uri.withAppendedPath(AUTHORITY_URI, "/update_notify");
    /**
     * Shared ORDER BY for the list queries: unread rows (isRead 0) come before read rows (1), and
     * within each group the larger sendTime comes first, e.g. rows (read, 300), (unread, 100),
     * (unread, 200) come back as 200, 100, 300.
     */
    private static String orderByStr = "isRead asc, sendTime desc";
    /**
     * Quoted, comma-separated idtype values pasted directly into every "idtype in (...)" clause,
     * so each entry must keep its single quotes and the list must stay non-empty to form valid
     * SQL.
     */
    private static String intimacyList = "'220706','220703','220605','220702','2102','2101','21011','220606'," +
            "'220701','2103'";//所有亲密度的消息ID
    private static String[] columns = {Notify._ID + ","
            + Notify.id + ","
            + Notify.title + ","
            + Notify.hasContent + ","
            + Notify.msgId + ","
            + Notify.groupType + ","
            + Notify.noticeLink + ","
            + Notify.contentLink + ","
            + Notify.content + ","
            + Notify.contentType + ","
            + Notify.contentUrl + ","
            + Notify.sendId + ","
            + Notify.isRead + ","
            + Notify.sendTime + ","
            + Notify.lifeTime + ","
            + Notify.sendUserIcon + ","
            + Notify.sendUserNickName + ","
            + Notify.toUserId};

    /**
     * Both helpers take the database from the single PeanutOpenHelper instance, so every method
     * here shares the same connection.
     */
    private static SQLiteDatabase getWritableDatabase(Context context) {
        PeanutOpenHelper helper = PeanutOpenHelper.getInstance(context);
        return helper.getWritableDatabase();
    }

    private static SQLiteDatabase getReadableDatabase(Context context) {
        PeanutOpenHelper helper = PeanutOpenHelper.getInstance(context);
        return helper.getReadableDatabase();
    }

    /**
     * Column names and DDL for the notify table; the Java field id maps to the column "idtype",
     * which is the column the raw "idtype" clauses elsewhere in this class refer to.
     */
    public static abstract class Notify implements BaseColumns {
        public static final String TABLE_NAME = "notify";
        public static final String id = "idtype";
        public static final String title = "title";
        public static final String hasContent = "hasContent";
        public static final String msgId = "msgId";
        public static final String groupType = "groupType";
        public static final String noticeLink = "noticeLink";
        public static final String contentLink = "contentLink";
        public static final String content = "content";
        public static final String contentType = "contentType";
        public static final String contentUrl = "contentUrl";
        public static final String sendId = "sendId";
        public static final String isRead = "isRead";
        public static final String sendTime = "sendTime";
        public static final String lifeTime = "lifeTime";
        public static final String sendUserIcon = "sendUserIcon";
        public static final String sendUserNickName = "sendUserNickName";
        public static final String toUserId = "toUserId";
        public static final String COMMON_SEP = ",";
        public static final String ext = "ext";
        /**
         * msgId is the primary key, so a second row with the same msgId is rejected; _ID is a
         * plain INTEGER column that getContentValues never sets, so it stays null.
         */
        public static final String SQL_CREATE_TABLE = ""
                + "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + " INTEGER" + COMMON_SEP
                + id + " CHAR(50)" + COMMON_SEP
                + msgId + " CHAR(100) PRIMARY KEY" + COMMON_SEP
                + title + " CHAR" + COMMON_SEP
                + hasContent + " INTEGER" + COMMON_SEP
                + groupType + " INTEGER" + COMMON_SEP
                + noticeLink + " CHAR" + COMMON_SEP
                + contentLink + " INTEGER" + COMMON_SEP
                + content + " CHAR" + COMMON_SEP
                + contentType + " CHAR" + COMMON_SEP
                + contentUrl + " CHAR" + COMMON_SEP
                + sendId + " CHAR" + COMMON_SEP
                + isRead + " INTEGER" + COMMON_SEP
                + sendTime + " INTEGER" + COMMON_SEP
                + lifeTime + " INTEGER" + COMMON_SEP
                + sendUserIcon + " CHAR" + COMMON_SEP
                + sendUserNickName + " CHAR" + COMMON_SEP
                + toUserId + " CHAR" + COMMON_SEP
                + ext + " CHAR" + ")";
        public static final String SQL_DROP_TABLE = ""
                + "DROP TABLE IF EXISTS " + TABLE_NAME;
        /**
         * ALTER statement that adds a msgId column of the same width as in the CREATE statement,
         * for a table that was created without it.
         */
        public static final String SQL_ADD_MSGID = ""
                + "ALTER TABLE " + TABLE_NAME + " ADD  " +
                msgId + " CHAR(100)";
    }

    /**
     * 添加系统消息
     *
     * @param context
     * @param obj
     * @return
     */
    public static boolean insert(Context context, NotifyCommonObj obj) {
        // Returns true whenever the database is open and no exception is thrown, then fires
        // INSERT_NOTIFY only for rows that arrive unread.
        PeanutOpenHelper helper = PeanutOpenHelper.getInstance(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            if (db.isOpen()) {
                // SQLiteDatabase.insert reports a failure such as a duplicate msgId by returning
                // -1 instead of throwing, and that value is not checked here, so the method still
                // returns true in that case.
                db.insert(Notify.TABLE_NAME, null, getContentValues(obj));
                // Rows inserted already read (isRead 1) do not notify, so observers of
                // INSERT_NOTIFY only hear about rows that can change an unread count.
                if (obj.getIsRead() != 1) {
                    context.getContentResolver().notifyChange(INSERT_NOTIFY, null);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies every persisted field of the object, ext included, into ContentValues keyed by the
     * Notify column names; update reuses it, so an update rewrites all columns of the matching
     * msgId row, not just isRead.
     */
    public static ContentValues getContentValues(NotifyCommonObj obj) {
        ContentValues cv = new ContentValues();
        cv.put(Notify.id, obj.getId());
        cv.put(Notify.title, obj.getTitle());
        cv.put(Notify.hasContent, obj.getHasContent());
        cv.put(Notify.msgId, obj.getMsgId());
        cv.put(Notify.groupType, obj.getGroup());
        cv.put(Notify.noticeLink, obj.getNoticeLink());
        cv.put(Notify.contentLink, obj.getContentLink());
        cv.put(Notify.content, obj.getContent());
        cv.put(Notify.contentType, obj.getContentType());
        cv.put(Notify.contentUrl, obj.getContentUrl());
        cv.put(Notify.sendId, obj.getSendId());
        cv.put(Notify.isRead, obj.getIsRead());
        cv.put(Notify.sendTime, obj.getSendTime());
        cv.put(Notify.lifeTime, obj.getLifeTime());
        cv.put(Notify.sendUserIcon, obj.getSendUserIcon());
        cv.put(Notify.sendUserNickName, obj.getSendUserNickName());
        cv.put(Notify.toUserId, obj.getToUserId());
        cv.put(Notify.ext, obj.getExt());
        return cv;
    }

    /**
     * Lists up to limit rows for the current user, optionally in one group, sorted by orderByStr,
     * and then drops rows whose type config from ConfigNotifyUtil has getHide() equal to 0, so the
     * result can hold fewer than limit items.
     */
    public static List<NotifyCommonObj> findAllByGroupType(Context context, String groupType, int limit) {
        List<NotifyCommonObj> objects = new ArrayList<>();
        Cursor c = null;
        try {
            objects = new ArrayList<>();
            SQLiteDatabase db = getReadableDatabase(context);
            StringBuffer sb = new StringBuffer();
            // The user id is concatenated into the WHERE text rather than bound; the groupType
            // condition is added and bound only when groupType is non-empty, and the parentheses
            // close either way.
            sb.append("(" + Notify.toUserId + "= " + getUserId());
            if (!TextUtils.isEmpty(groupType)) {
                sb.append(" and " + Notify.groupType + "=?)");
            } else {
                sb.append(")");
            }
            // args is built even when groupType is empty, but only the non-empty branch passes it,
            // since an empty groupType adds no placeholder to bind.
            String[] args = {groupType};
            if (!TextUtils.isEmpty(groupType)) {
                c = db.query(Notify.TABLE_NAME, null, sb.toString(), args, null, null,
                        orderByStr, limit + "");
            } else {
                c = db.query(Notify.TABLE_NAME, null, sb.toString(), null, null, null,
                        orderByStr, limit + "");
            }

            while (c.moveToNext()) {
                NotifyCommonObj obj = new NotifyCommonObj();
                readCursorToObj(c, obj);
                // Filtering happens after the LIMIT is applied in SQL, e.g. limit 10 with 3 hidden
                // rows among the first 10 returns 7 objects.
                if (ConfigNotifyUtil.notifyType(obj.getId()).getHide() == 0) {
                    continue;
                }
                objects.add(obj);
            }
            LogUtil.e(TAG, "findAllByGroupType: " + objects);
            c.close();
        } catch (Exception e) {
            return objects;
        }finally {
            if (c != null) {
                c.close();
            }
        }
        return objects;
    }

    /**
     * Same query as the three-argument version; showAll true returns every fetched row, and false
     * applies the same getHide() filter.
     */
    public static List<NotifyCommonObj> findAllByGroupType(Context context, String groupType, boolean showAll,
                                                           int limit) {
        List<NotifyCommonObj> objects = new ArrayList<>();
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            StringBuffer sb = new StringBuffer();
            sb.append("(" + Notify.toUserId + "= " + getUserId());
            if (!TextUtils.isEmpty(groupType)) {
                sb.append(" and " + Notify.groupType + "=?)");
            } else {
                sb.append(")");
            }
            String[] args = {groupType};
            if (!TextUtils.isEmpty(groupType)) {
                c = db.query(Notify.TABLE_NAME, null, sb.toString(), args, null, null,
                        orderByStr, limit + "");
            } else {
                c = db.query(Notify.TABLE_NAME, null, sb.toString(), null, null, null,
                        orderByStr, limit + "");
            }

            while (c.moveToNext()) {
                NotifyCommonObj obj = new NotifyCommonObj();
                readCursorToObj(c, obj);
                // asycSetReadYesForAllNotifies relies on showAll being true so that hidden types
                // are marked read too.
                if (showAll) {
                    objects.add(obj);
                } else {
                    if (ConfigNotifyUtil.notifyType(obj.getId()).getHide() == 0) {
                        continue;
                    }
                    objects.add(obj);
                }
            }
            LogUtil.e(TAG, "findAllByGroupType: " + objects);
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            return objects;
        }finally {
            if (c != null) {
                c.close();
            }
        }
        return objects;
    }

    /**
     * Counts the user's rows with the given isRead value, optionally limited to one group; rows
     * whose idtype is 2101 are left out of the count.
     */
    public static long findCountByReadState(Context context, String isRead, String groupType) {
        LogUtil.e("THREAD_TEST:", Thread.currentThread().getName() + "");
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            StringBuffer sb = new StringBuffer();
            sb.append("select count(");
            // For groupType "2" the count is of distinct sendId values, so three unread rows from
            // two senders count as 2; every other group counts rows.
            if ("2".equals(groupType)) {
                sb.append("Distinct sendId");
            } else {
                sb.append("*");
            }
            // isRead is bound as a string such as "0"; SQLite applies the INTEGER column's
            // affinity to the compared text, so "0" matches rows stored as 0.
            sb.append(") from " + Notify.TABLE_NAME
                    + " where " + Notify.toUserId + "=?" + " and " +
                    Notify.isRead + " =? and idtype<>  2101");
            String[] args = {getUserId(), isRead};
            // An empty or null groupType leaves the query over all groups and keeps the
            // two-argument args array.
            if (!TextUtils.isEmpty(groupType)) {
                sb.append(" and " + Notify.groupType + " =?");
                args = new String[]{getUserId(), isRead, groupType};
            }
            c = db.rawQuery(sb.toString(), args);
            if (c == null) {
                return 0;
            }
            // A count query always yields exactly one row, so moveToFirst succeeds and getLong(0)
            // reads the count; any exception yields 0.
            c.moveToFirst();
            return c.getLong(0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Same count as findCountByReadState but without the idtype 2101 exclusion, so for the same
     * arguments it can return a larger number.
     */
    public static long findLikeCountByReadState(Context context, String isRead, String groupType) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            StringBuffer sb = new StringBuffer();
            sb.append("select count(");
            if ("2".equals(groupType)) {
                sb.append("Distinct sendId");
            } else {
                sb.append("*");
            }
            sb.append(") from " + Notify.TABLE_NAME
                    + " where " + Notify.toUserId + "=?" + " and " + Notify.isRead + " =? ");
            String[] args = {getUserId(), isRead};
            if (!TextUtils.isEmpty(groupType)) {
                sb.append(" and " + Notify.groupType + " =?");
                args = new String[]{getUserId(), isRead, groupType};
            }
            c = db.rawQuery(sb.toString(), args);
            if (c == null) {
                return 0;
            }
            c.moveToFirst();
            return c.getLong(0);
        } catch (Exception e) {
                e.printStackTrace();
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Counts distinct senders among the user's rows with idtype 2102, regardless of read state or
     * group.
     */
    public static long findAttendCountByReadStateNew(Context context) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            StringBuffer sb = new StringBuffer();
            sb.append("select count(");
            sb.append("Distinct sendId");
            sb.append(") from " + Notify.TABLE_NAME
                    + " where " + Notify.toUserId + "=?" + " and " +
                    "idtype =2102");
            String[] args = {getUserId()};
            c = db.rawQuery(sb.toString(), args);
            if (c == null) {
                return 0;
            }
            c.moveToFirst();
            return c.getLong(0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 获取亲密度未读总数
     *
     * @param context
     * @param isRead:0未读
     * @return
     */
    public static long findIntimacyCountByReadState(Context context, String isRead) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            StringBuffer sb = new StringBuffer();
            // Counts the user's rows with the given read state whose idtype is in intimacyList,
            // across all groups and senders.
            sb.append("select count(*)");
            sb.append(" from " + Notify.TABLE_NAME + " where " + Notify.toUserId + "=?" +
                    " and " +
                    Notify.isRead + "=?" +
                    " and idtype in (" + intimacyList + ") ");
            String[] args = {getUserId(), isRead};

            LogUtil.e("findIntimacyCountByReadState:", sb.toString());
            c = db.rawQuery(sb.toString(), args);
            if (c == null) {
                return 0;
            }
            c.moveToFirst();

            return c.getLong(0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 获取亲密度未读总数
     *
     * @param context
     * @param isRead :0未读
     * @param sendId
     * @return
     */
    public static long findIntimacyCountByReadSendId(Context context, String isRead, String sendId) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            StringBuffer sb = new StringBuffer();
            // Same as findIntimacyCountByReadState, further narrowed to one sendId bound as a
            // string.
            sb.append("select count(*)");
            sb.append(" from " + Notify.TABLE_NAME + " where " + Notify.toUserId +
                    "=?" + " and " + Notify.isRead + "=?" +
                    " and " + Notify.sendId + "=?" + " and idtype in (" + intimacyList + ") ");
            String[] args = {getUserId(), isRead, sendId};

            c = db.rawQuery(sb.toString(), args);
            if (c == null) {
                return 0;
            }
            c.moveToFirst();
            // getLong(0) is read twice from the same row, once for the log line and once as the
            // result, and both reads give the same value.
            LogUtil.e("findIntimacyCountByReadState:", sb.toString() + "count:" + c.getLong(0));
            return c.getLong(0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Counts the user's rows in a read state, optionally narrowed by groupType and by sender;
     * sendId is a long bound as its decimal text.
     */
    public static long findUnReadStateBySendId(Context context, String isRead, String groupType, long sendId) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            StringBuffer sb = new StringBuffer();
            sb.append("select count(*)");
            sb.append(" from " + Notify.TABLE_NAME + " where " +
                    Notify.toUserId + "=?" + " and " +
                    Notify.isRead + " =?");
            String[] args = {getUserId(), isRead};
            // Four shapes are possible depending on whether groupType is empty, and args is
            // rebuilt each time so that its length matches the number of placeholders.
            if (!TextUtils.isEmpty(groupType)) {
                sb.append(" and " + Notify.groupType + " =?");
                args = new String[]{getUserId(), isRead, groupType};
                // sendId + "" is never empty for a long, so the sendId condition is always added,
                // e.g. sendId 0 filters on sendId = "0".
                if (!TextUtils.isEmpty(sendId + "")) {
                    sb.append(" and " + Notify.sendId + " =?");
                    args = new String[]{getUserId(), isRead, groupType, sendId + ""};
                }
            } else if (!TextUtils.isEmpty(sendId + "")) {
                sb.append(" and " + Notify.sendId + " =?");
                args = new String[]{getUserId(), isRead, sendId + ""};
            }
            c = db.rawQuery(sb.toString(), args);
            if (c == null) {
                return 0;
            }
            c.moveToFirst();
            return c.getLong(0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }

    }

    /**
     * 根据msgId查询objid
     *
     * @param msgId
     * @return
     */
    public static NotifyCommonObj findByMsgId(String msgId) {
        // Uses the application context from UIUtils, so callers need no Context; the lookup is not
        // limited to the current user.
        Context context = UIUtils.getContext();
        SQLiteDatabase db = getReadableDatabase(context);
        Cursor c = null;
        NotifyCommonObj obj = null;
        try {
            if (db.isOpen()) {
                String[] args = {msgId};
                StringBuffer sb = new StringBuffer();
                sb.append("select * from " + Notify.TABLE_NAME + " where ");
                sb.append(Notify.msgId + "=?");
                c = db.rawQuery(sb.toString(), args);
                if (c != null) {
                    // msgId is the primary key, so at most one row matches; null is returned when
                    // none matches or when the database is closed.
                    if (c.moveToNext()) {
                        obj = new NotifyCommonObj();
                        readCursorToObj(c, obj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (c != null) {
                c.close();
            }
        }
        return obj;
    }

    /**
     * 更多，
     *
     * @param context
     * @return 加载更多亲密度或喜欢检索
     */
    public static List<NotifyCommonObj> findMoreHistory(Context context, String groupType, String groupSecond, String limit) {
        Cursor c = null;
        List<NotifyCommonObj> objects = null;
        try {
            objects = new ArrayList<>();
            SQLiteDatabase db = getReadableDatabase(context);
            StringBuffer sb = new StringBuffer();
            // Returns up to limit rows of the current user in the group given by groupSecond,
            // sorted by orderByStr with no hide filter; limit is passed as text such as "20", and
            // null means no limit.
            sb.append("(" + Notify.toUserId + "=?");
            sb.append(" and ").append(Notify.groupType + "=?)");
            String[] args = {getUserId(), groupSecond};
            c = db.query(Notify.TABLE_NAME, null, sb.toString(), args, null,
                    null, orderByStr, limit);
            while (c.moveToNext()) {
                NotifyCommonObj obj = new NotifyCommonObj();
                readCursorToObj(c, obj);
                objects.add(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return objects;
    }

    /**
     * Lists the user's rows from one sender whose idtype is in intimacyList, sorted by orderByStr,
     * at most limit rows; any exception returns whatever was collected before it.
     */
    public static List<NotifyCommonObj> findIntimacyNotifiesBySendId(Context context, String sendId, String limit) {
        List<NotifyCommonObj> objects = new ArrayList<>();
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            StringBuffer sb = new StringBuffer();
            sb.append("(" + Notify.toUserId + "=?");
            sb.append(" and " + Notify.sendId + "=?");
            sb.append(" and idtype in (" + intimacyList + ") )");
            String[] args = {getUserId(), sendId};
            c = db.query(Notify.TABLE_NAME, null, sb.toString(), args, null,
                    null, orderByStr, limit);
            while (c.moveToNext()) {
                NotifyCommonObj obj = new NotifyCommonObj();
                readCursorToObj(c, obj);
                objects.add(obj);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (c != null) {
                c.close();
            }
        }
        return objects;
    }

    /**
     * Fills obj from the current cursor row by column name, so the cursor must include every
     * Notify column, as the null projections and select * queries here do; a missing column gives
     * index -1 and the read fails.
     */
    private static void readCursorToObj(Cursor c, NotifyCommonObj obj) {
        obj.setId(c.getString(c.getColumnIndex(Notify.id)));
        obj.setMsgId(c.getString(c.getColumnIndex(Notify.msgId)));
        obj.setTitle(c.getString(c.getColumnIndex(Notify.title)));
        obj.setHasContent(c.getString(c.getColumnIndex(Notify.hasContent)));
        // groupType and isRead are read as ints, while sendTime and lifeTime, stored as INTEGER,
        // come back as strings.
        obj.setGroup(c.getInt(c.getColumnIndex(Notify.groupType)));
        obj.setNoticeLink(c.getString(c.getColumnIndex(Notify.noticeLink)));
        obj.setContentLink(c.getString(c.getColumnIndex(Notify.contentLink)));
        obj.setContent(c.getString(c.getColumnIndex(Notify.content)));
        obj.setContentType(c.getString(c.getColumnIndex(Notify.contentType)));
        obj.setContentUrl(c.getString(c.getColumnIndex(Notify.contentUrl)));
        obj.setSendId(c.getString(c.getColumnIndex(Notify.sendId)));
        obj.setIsRead(c.getInt(c.getColumnIndex(Notify.isRead)));
        obj.setSendTime(c.getString(c.getColumnIndex(Notify.sendTime)));
        obj.setLifeTime(c.getString(c.getColumnIndex(Notify.lifeTime)));
        obj.setSendUserIcon(c.getString(c.getColumnIndex(Notify.sendUserIcon)));
        obj.setSendUserNickName(c.getString(c.getColumnIndex(Notify.sendUserNickName)));
        obj.setToUserId(c.getString(c.getColumnIndex(Notify.toUserId)));
        obj.setExt(c.getString(c.getColumnIndex(Notify.ext)));
    }

    /**
     * Replaces every column of the row whose msgId equals obj.getMsgId(), then fires
     * UPDATE_NOTIFY; the database, values and args are captured before the task runs, so later
     * changes to obj do not reach this write.
     */
    public static void update(Context context, NotifyCommonObj obj) {
        SQLiteDatabase db = getWritableDatabase(context);
        ContentValues values = getContentValues(obj);
        String[] args = {obj.getMsgId()};
        // The write runs on ThreadManager's short pool, so the method returns before the row
        // changes, and a caller that reads right after may still see the old values.
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                db.update(Notify.TABLE_NAME, values, Notify.msgId + "=?", args);
                context.getContentResolver().notifyChange(UPDATE_NOTIFY, null);
                return null;
            }
        }.executeOnExecutor(ThreadManager.getShortPool().getPool());
    }

    /**
     * Deletes every row whose idtype equals id, which can be many rows, and signals INSERT_NOTIFY
     * on the calling thread.
     */
    public static void deleteById(Context context, String id) {
        SQLiteDatabase db = getWritableDatabase(context);
        db.delete(Notify.TABLE_NAME, Notify.id + "=?", new String[]{id});
        context.getContentResolver().notifyChange(INSERT_NOTIFY, null);
    }
    /**
     * Same delete as deleteById but on the short pool and with no change notification, so
     * observers only see the effect on their next reload.
     */
    public static void asycDeleteByIdNoNotify(Context context, String id) {
        SQLiteDatabase db = getWritableDatabase(context);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                db.delete(Notify.TABLE_NAME, Notify.id + "=?", new String[]{id});
                return null;
            }
        }.executeOnExecutor(ThreadManager.getShortPool().getPool());
    }

    /**
     * Deletes by msgId, so at most one row goes, and signals INSERT_NOTIFY so that unread counts
     * can be recomputed.
     */
    public static void deleteNotify(Context context, NotifyCommonObj obj) {
        SQLiteDatabase db = getWritableDatabase(context);
        db.delete(Notify.TABLE_NAME, Notify.msgId + "=?", new String[]{obj.getMsgId()});
        context.getContentResolver().notifyChange(INSERT_NOTIFY, null);
    }

    public static void deleteNotifyByMsgId(Context context, String msgId) {
        SQLiteDatabase db = getWritableDatabase(context);
        db.delete(Notify.TABLE_NAME, Notify.msgId + "=?", new String[]{msgId});
        context.getContentResolver().notifyChange(INSERT_NOTIFY, null);
    }

    /**
     * Marks up to 1000 of the group's rows as read in the background; an empty group means all
     * groups.
     */
    public static void updateAllByGroup(final Context context, final String group) {
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Uses the hide-filtering overload, so rows whose type has getHide() equal to 0
                // are not fetched and stay unread.
                List<NotifyCommonObj> list = findAllByGroupType(context, group, 1000);
                for (NotifyCommonObj obj : list) {
                    obj.setIsRead(1);
                    update(context, obj);
                }
                return null;
            }
        }.executeOnExecutor(ThreadManager.getShortPool().getPool());
    }

    /**
     * Marks up to 1000 of one sender's rows with an idtype in intimacyList as read, one queued
     * update per row.
     */
    public static void asyncUpdateIntimacyReadBySendId(final Context context, final String sendId) {
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                List<NotifyCommonObj> list = findIntimacyNotifiesBySendId(context, sendId, "1000");
                for (NotifyCommonObj obj : list) {
                    obj.setIsRead(1);
                    update(context, obj);
                }
                return null;
            }
        }.executeOnExecutor(ThreadManager.getShortPool().getPool());
    }

    /**
     * Sets isRead to 1 on the caller's objects themselves, from a pool thread, then queues an
     * update for each; the list must not be changed by the caller while this runs.
     */
    public static void asycUpdateNotifys(final Context context, final List<NotifyCommonObj> notifyCommonObjs) {
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                for (NotifyCommonObj obj : notifyCommonObjs) {
                    obj.setIsRead(1);
                    update(context, obj);
                }
                return null;
            }
        }.executeOnExecutor(ThreadManager.getShortPool().getPool());
    }

    /**
     * Synchronous loop over the list, though each update it starts still completes later on the
     * pool; null or empty lists are ignored.
     */
    public static void updateNotifies(final Context context, List<NotifyCommonObj> list) {
        if (list == null || list.size() < 1) {
            return;
        }

        for (NotifyCommonObj obj : list) {
            obj.setIsRead(1);
            update(context, obj);
        }
    }

    /**
     * Despite the parameter name, id is matched against sendId; the query takes the same sender's
     * rows with an idtype in intimacyList and, through orderByStr and limit 1, returns the newest
     * unread one if any exist, otherwise the newest read one.
     */
    public static NotifyCommonObj findIntimacyLastNotifyById(String id) {
        Context context = UIUtils.getContext();
        SQLiteDatabase db = getWritableDatabase(context);
        Cursor c = null;
        NotifyCommonObj obj = null;
        try {
            if (db.isOpen()) {
                StringBuffer sb = new StringBuffer();
                // This query does not filter on toUserId, so rows stored for other users can match
                // as well.
                sb.append(" where " + Notify.sendId + "=?").append(" and " + Notify.id + " in (" + intimacyList
                        + ")  order by ")
                        .append(orderByStr)
                        .append(" limit 1");
                String[] args = {id};
                c = db.rawQuery("select * from notify" + sb.toString(), args);
                if (c != null) {
                    if (c.moveToNext()) {
                        obj = new NotifyCommonObj();
                        readCursorToObj(c, obj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("=============", e.getMessage());
        }finally {
            if (c != null) {
                c.close();
            }
        }
        return obj;
    }

    /**
     * 处理前100条未读取消，未在用
     *
     * @param context
     */
    @Deprecated
    public static void asycHandleCancelAttendNotifies(final Context context, final List<String> sendIds) {
        // Among the first 100 visible rows of the GROUP_TYPE_LOOK group, deletes each one whose
        // sendId is not in sendIds, firing INSERT_NOTIFY once per deleted row.
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                List<NotifyCommonObj> objs = findAllByGroupType(context, GROUP_TYPE_LOOK,
                        100);
                if (objs != null && objs.size() > 0) {
                    for (NotifyCommonObj obj : objs) {
                        if (!sendIds.contains(obj.getSendId())) {
                            deleteNotify(context, obj);
                        }
                    }
                }
                return null;
            }
        }.executeOnExecutor(ThreadManager.getShortPool().getPool());

    }

    /**
     * Marks up to 1000 of the current user's rows as read across all groups, hidden types
     * included.
     */
    public static void asycSetReadYesForAllNotifies(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The empty groupType selects the all-groups branch, and showAll true skips the
                // hide filter.
                List<NotifyCommonObj> objs = findAllByGroupType(context, "", true, 1000);
                updateNotifies(context, objs);
                return null;
            }
        }.executeOnExecutor(ThreadManager.getShortPool().getPool());
    }

    /**
     * 处理所有亲密度为已读
     *
     * @param context
     * @param sendIds
     */
    public static void setReadYesForIntimacyList(final Context context, final List<String> sendIds) {
        // For each sender fetches up to 100 rows with an idtype in intimacyList and hands them to
        // asycUpdateNotifys, which queues yet more tasks, so the whole change finishes well after
        // this task ends.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (String id : sendIds) {
                    List<NotifyCommonObj> objs = findIntimacyNotifiesBySendId(context, id, "100");
                    asycUpdateNotifys(context, objs);
                }
                return null;
            }
        }.executeOnExecutor(ThreadManager.getShortPool().getPool());
    }

    /**
     * Every user-scoped query depends on this, so MyApplication must already hold a user view
     * before any of those queries runs.
     */
    public static String getUserId() {
        return MyApplication.getInstance().getUserView().getUserId();
    }
}

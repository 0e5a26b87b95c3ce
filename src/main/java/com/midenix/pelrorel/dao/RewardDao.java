/*
 * Stores reward pushes (HiBoyPush beans) in the rewards table, keyed by hiBoyId, and reads them
 * back for the signed-in user. insert writes a bean and notifies observers only for unread ones.
 * The find methods filter by the current user's toUserId and by hiGirlId or read state.
 * updateReadStateForReward rewrites a whole row on a background task and then calls back on the
 * main thread. The user filters are static strings shared by the query methods, and each query
 * rebuilds them from MyApplication first.
 */
package com.midenix.pelrorel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.dalmerel.common.utils.LogUtil;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.bean.HiBoyPush;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class RewardDao {

    private static final String TAG = "RewardDao";
    /**
     * Largest number of rows findRewardsByHiGirlId returns; it is passed to query as the LIMIT
     * string "50".
     */
    private static final int limitSize = 50;

    public static final String AUTHORITY = ToolsUtil.getCPAuthorities();
    public static final Uri AUTHORITY_URI_BASE = Uri.parse("content://" + AUTHORITY);
    //插入新消息的uri
    public static final Uri AUTHORITY_URI_INSERT = Uri.withAppendedPath(AUTHORITY_URI_BASE, "/insert_reward");
    //更新的uri
    public static final Uri AUTHORITY_URI_UPDATE = Uri.withAppendedPath(AUTHORITY_URI_BASE, "/update_reward");

    /**
     * Read states as passed to the count queries. READ_NO and READ_YES are bound against the
     * integer isRead column. READ_NO_YES is never stored; it asks for rows in both states to be
     * counted.
     */
    public static final String READ_NO = "0";
    public static final String READ_YES = "1";
    public static final String READ_NO_YES = "2";

    /**
     * Column names match the HiBoyPush accessors used by getContentValues and readCursorToObj.
     * hiBoyId is the primary key, so each reward push occupies at most one row.
     */
    public static abstract class Reward implements BaseColumns {
        public static final String TABLE_NAME = "rewards";

        public static final String hiBoyId = "hiBoyId";
        public static final String hiGirlId = "hiGirlId";
        public static final String userId = "userId";
        public static final String toUserId = "toUserId";
        public static final String icon = "icon";
        public static final String nickName = "nickName";
        public static final String categoryId = "categoryId";
        public static final String name = "name";
        public static final String type = "type";
        public static final String imgUrl = "imgUrl";
        public static final String video = "video";
        public static final String audio = "audio";
        public static final String sendTime = "sendTime";
        public static final String isRead = "isRead";

        public static final String COMMON_SEP = ",";

        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                        + hiBoyId + " CHAR PRIMARY KEY,"
                        + hiGirlId + " CHAR,"
                        + userId + " LONG,"
                        + toUserId + " LONG,"
                        + icon + " CHAR,"
                        + nickName + " CHAR,"
                        + categoryId + " LONG,"
                        + type + " INTEGER,"
                        + name + " CHAR,"
                        + imgUrl + " CHAR,"
                        + video + " CHAR,"
                        + audio + " CHAR,"
                        + sendTime + " CHAR,"
                        + isRead + " INTEGER)";

        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Unread rows (isRead 0) sort before read rows (1). Within each group, rows sort by sendTime
     * descending, compared as values of the CHAR column.
     */
    private static String orderByStr = Reward.isRead + " asc, " + Reward.sendTime + " desc";
    /**
     * The user id is read when this class is first loaded and again before each query, so both
     * filters follow the current user.
     */
    private static String whereDefault = " where toUserId=" + MyApplication.getInstance().getUserView().getUserId();
    private static String selectionDefault = "(toUserId= " + MyApplication.getInstance().getUserView().getUserId();


    /**
     * Rebuilds both filters from the current user's id. selectionDefault opens a parenthesis that
     * the caller must close, as findRewardsByHiGirlId does with its hiGirlId clause. The id is
     * concatenated into the SQL rather than bound as an argument.
     */
    private static void refreshUserFilters() {
        whereDefault = " where toUserId=" + MyApplication.getInstance().getUserView().getUserId();
        selectionDefault = "(toUserId= " + MyApplication.getInstance().getUserView().getUserId();
    }

    private static SQLiteDatabase getWritableDatabase(Context context) {
        return PeanutOpenHelper.getInstance(context).getWritableDatabase();
    }

    private static SQLiteDatabase getReadableDatabase(Context context) {
        return PeanutOpenHelper.getInstance(context).getReadableDatabase();
    }

    /**
     * Writes one row for bean and returns true unless an exception is caught. AUTHORITY_URI_INSERT
     * is notified only when the bean's isRead is not 1, so rows already read are stored without
     * telling observers. The database is opened outside the try, so a failure there reaches the
     * caller instead of returning false.
     */
    @NonNull
    public static Boolean insert(Context context, HiBoyPush bean) {
        SQLiteDatabase db = getWritableDatabase(context);
        try {
            if (db.isOpen()) {
                ContentValues contentValues = getContentValues(bean);
                db.insert(Reward.TABLE_NAME, null, contentValues);
                LogUtil.e("有人应撩了：", bean.toString());
                if (bean.getIsRead() != 1) {
                    context.getContentResolver().notifyChange(AUTHORITY_URI_INSERT, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Maps every column from bean, hiBoyId included, so the same values serve both insert and the
     * whole-row update in updateReadStateForReward.
     */
    private static ContentValues getContentValues(HiBoyPush bean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Reward.hiBoyId, bean.getHiBoyId());
        contentValues.put(Reward.hiGirlId, bean.getHiGirlId());
        contentValues.put(Reward.userId, bean.getUserId());
        contentValues.put(Reward.toUserId, bean.getToUserId());
        contentValues.put(Reward.icon, bean.getIcon());
        contentValues.put(Reward.nickName, bean.getNickName());
        contentValues.put(Reward.categoryId, bean.getCategoryId());
        contentValues.put(Reward.type, bean.getType());
        contentValues.put(Reward.name, bean.getName());
        contentValues.put(Reward.imgUrl, bean.getImgUrl());
        contentValues.put(Reward.video, bean.getVideo());
        contentValues.put(Reward.audio, bean.getAudio());
        contentValues.put(Reward.isRead, bean.getIsRead());
        contentValues.put(Reward.sendTime, bean.getSendTime());

        return contentValues;
    }

    /**
     * Returns up to limitSize rewards for the current user and the given hiGirlId, in orderByStr
     * order. With user id 42 and hiGirlId "g1", the selection becomes (toUserId= 42 and
     * hiGirlId=?) with "g1" bound. On any error it returns the rows read so far, possibly an empty
     * list, never null.
     */
    public static List<HiBoyPush> findRewardsByHiGirlId(Context context, String hiGirlId) {
        refreshUserFilters();
        List<HiBoyPush> rewardsList = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase(context);
        StringBuffer sb = new StringBuffer();
        sb.append(selectionDefault);
        sb.append(" and " + Reward.hiGirlId + "=?)");
        String selection = sb.toString();
        String[] selectionArgs = {hiGirlId};

        Cursor cursor = null;
        try {
            cursor = db.query(
                    Reward.TABLE_NAME,
                    null,                         // The array of columns to return (pass null to get all)
                    selection,                           // The columns for the WHERE clause
                    selectionArgs,                       // The values for the WHERE clause
                    null,                            // don't group the rows
                    null,                             // don't filter by row groups
                    orderByStr,                             // The sort order
                    limitSize + "");                             // The limited size

            // Each row gets a fresh bean, which readCursorToObj fills in place and returns.
            while (cursor.moveToNext()) {
                HiBoyPush bean = new HiBoyPush();
                bean = readCursorToObj(cursor, bean);
                rewardsList.add(bean);
            }
        } catch (Exception e) {
            return rewardsList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rewardsList;
    }

    /**
     * Counts the current user's rewards for hiGirlId in the given read state. The placeholders and
     * args must line up. For READ_NO the SQL ends "where toUserId=<id> and isRead =? and hiGirlId
     * =?" with args {"0", hiGirlId}. For READ_NO_YES the isRead clause is left out and only
     * hiGirlId is bound.
     */
    public static long findRewardCountByReadState(Context context, String readState, String hiGirlId) {
        refreshUserFilters();
        SQLiteDatabase db = getWritableDatabase(context);
        StringBuffer sb = new StringBuffer();
        sb.append("select count(*) from " + Reward.TABLE_NAME);
        sb.append(whereDefault);
        if (!(READ_NO_YES.equals(readState))) {
            sb.append(" and " + Reward.isRead + " =? ");
        }
        sb.append(" and " + Reward.hiGirlId + " =? ");
        String sql = sb.toString();
        String[] args = READ_NO_YES.equals(readState) ? new String[]{hiGirlId} : new String[]{readState, hiGirlId};
        // count(*) returns exactly one row, so moveToFirst lands on it and column 0 holds the
        // count, which is 0 when nothing matches.
        Cursor cursor = db.rawQuery(sql, args);
        if (cursor != null) {
            cursor.moveToFirst();
            long count = cursor.getLong(0);
            cursor.close();
            return count;
        }
        return 0;
    }

    /**
     * Same count as findRewardCountByReadState, but across every hiGirlId of the current user. Any
     * readState other than READ_NO_YES is bound as the isRead value.
     */
    public static long findAllRewardCountByReadState(Context context, String readState) {
        refreshUserFilters();
        SQLiteDatabase db = getWritableDatabase(context);
        StringBuffer sb = new StringBuffer();
        sb.append("select count(*) from " + Reward.TABLE_NAME);
        sb.append(whereDefault);
        if (!(READ_NO_YES.equals(readState))) {
            sb.append(" and " + Reward.isRead + " =? ");
        }
        String sql = sb.toString();
        // READ_NO_YES counts all rows, so the query has no placeholder to bind
        String[] args = READ_NO_YES.equals(readState) ? new String[]{} : new String[]{readState};
        Cursor cursor = db.rawQuery(sql, args);
        if (cursor != null) {
            cursor.moveToFirst();
            long count = cursor.getLong(0);
            cursor.close();
            return count;
        }
        return 0;
    }

    /**
     * Rewrites every column of the row that has the bean's hiBoyId, not only isRead, so any other
     * field that differs in bean is overwritten too. The database handle, values and selection are
     * prepared on the calling thread. The update and the AUTHORITY_URI_UPDATE notification run in
     * doInBackground, and callBack is invoked in onPostExecute on the main thread.
     */
    public static void updateReadStateForReward(final Context ctx, HiBoyPush bean, final RewardCommonCallBack callBack) {
        final SQLiteDatabase db = getWritableDatabase(ctx);
        final ContentValues contentValues = getContentValues(bean);
        final String selection = Reward.hiBoyId + "=?";
        final String[] args = {bean.getHiBoyId()};
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                int result = db.update(Reward.TABLE_NAME, contentValues, selection, args);
                ctx.getContentResolver().notifyChange(AUTHORITY_URI_UPDATE, null);
                return result > 0;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                callBack.onOperateSuccess();
                super.onPostExecute(aBoolean);
            }
        }.execute();
    }

    //读取Cursor到Object
    private static HiBoyPush readCursorToObj(Cursor cursor, HiBoyPush bean) {
        // Columns are looked up by name, so this mapping does not depend on the column order in
        // SQL_CREATE_TABLE.
        bean.setHiBoyId(cursor.getString(cursor.getColumnIndex(Reward.hiBoyId)));
        bean.setHiGirlId(cursor.getString(cursor.getColumnIndex(Reward.hiGirlId)));
        bean.setUserId(cursor.getLong(cursor.getColumnIndex(Reward.userId)));
        bean.setToUserId(cursor.getLong(cursor.getColumnIndex(Reward.toUserId)));
        bean.setIcon(cursor.getString(cursor.getColumnIndex(Reward.icon)));
        bean.setNickName(cursor.getString(cursor.getColumnIndex(Reward.nickName)));
        bean.setCategoryId(cursor.getLong(cursor.getColumnIndex(Reward.categoryId)));
        bean.setName(cursor.getString(cursor.getColumnIndex(Reward.name)));
        bean.setType(cursor.getInt(cursor.getColumnIndex(Reward.type)));
        bean.setImgUrl(cursor.getString(cursor.getColumnIndex(Reward.imgUrl)));
        bean.setVideo(cursor.getString(cursor.getColumnIndex(Reward.video)));
        bean.setAudio(cursor.getString(cursor.getColumnIndex(Reward.audio)));
        bean.setIsRead(cursor.getInt(cursor.getColumnIndex(Reward.isRead)));
        bean.setSendTime(cursor.getString(cursor.getColumnIndex(Reward.sendTime)));
        // The video and audio columns hold JSON text. Both are parsed into the nested beans after
        // the raw strings are set, so callers get the raw and the parsed forms.
        bean.setVideoBean(JSON.parseObject(bean.getVideo(), HiBoyPush.VideoBean.class));
        bean.setAudioBean(JSON.parseObject(bean.getAudio(), HiBoyPush.AudioBean.class));
        return bean;
    }

    /**
     * Callback for updateReadStateForReward; onOperateSuccess runs on the main thread once the
     * background update has finished.
     */
    public interface RewardCommonCallBack {
        public void onOperateSuccess();
    }
}

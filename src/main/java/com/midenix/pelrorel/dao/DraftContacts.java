/*
 * Keeps a single video draft in the "draft" SQLite table, writing straight to the database rather
 * than through a ContentResolver, and signals changes with notifyChange on UPDATE_URI or
 * DELETE_URI. Every write targets _id 1: insert replaces row 1 using getContentValues, and the
 * three update methods filter on _id = 1, so the table holds one draft at a time. find returns the
 * first row through parseDraft, haveDraft is just a null check on find, and delete empties the
 * table. Thumbnail paths are stored as a JSON object keyed by index strings and rebuilt into an
 * array when read.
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
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.ThreadManager;
import com.midenix.pelrorel.model.bean.Draft;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DraftContacts extends AbstractDao{

    private static final String TAG = "DraftContacts";

    public static final String AUTHORITY = ToolsUtil.getCPAuthorities();

    public static  final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * Observers registered on this URI are notified by insert and by both update overloads when a
     * row changes.
     */
    public static final Uri UPDATE_URI = Uri.withAppendedPath(AUTHORITY_URI,"draft/update");
    /**
     * Notified by delete only when at least one row was removed.
     */
    public static final Uri DELETE_URI = Uri.withAppendedPath(AUTHORITY_URI,"draft/delete");

    /**
     * replace overwrites the existing row because getContentValues always sets _id to 1. It
     * returns true once the replace runs on an open database, but notifies observers only when the
     * returned rowId is not -1; exceptions are printed and turn into false.
     */
    public static boolean insert(Context context, Draft draft){
        SQLiteDatabase db = PeanutOpenHelper.getInstance(context).getWritableDatabase();
        try {
            if (db.isOpen()) {
                long rowId = db.replace(Entry.TABLE_NAME, null, getContentValues(draft));
                if (rowId > -1) {
                    context.getContentResolver().notifyChange(UPDATE_URI, null);
                }
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The loop returns on the first row, so it acts as a single check: the first stored draft, or
     * null when the table is empty.
     */
    public static Draft find(Context context){
        SQLiteDatabase db = getWritableDatabase(context);
        Cursor cursor = db.query(Entry.TABLE_NAME,null, null, null, null, null, null, null);
        try{
            while (cursor.moveToNext()){
                return parseDraft(cursor);
            }
        }finally {
            cursor.close();
        }
        return null;
    }

    @NonNull
    private static Draft parseDraft(Cursor cursor) {
        Draft draft = new Draft();
        draft.setId(cursor.getInt(cursor.getColumnIndex(Entry._ID)));
        draft.setPath(cursor.getString(cursor.getColumnIndex(Entry.PATH)));
        draft.setStep(cursor.getInt(cursor.getColumnIndex(Entry.STEP)));
        draft.setTopicId(cursor.getString(cursor.getColumnIndex(Entry.TOPIC_ID)));
        draft.setTopicName(cursor.getString(cursor.getColumnIndex(Entry.TOPIC_NAME)));
        draft.setThumbnail(cursor.getString(cursor.getColumnIndex(Entry.IMG_PATH)));
        draft.setState(cursor.getInt(cursor.getColumnIndex(Entry.STATE)));
        draft.setWidth(cursor.getInt(cursor.getColumnIndex(Entry.WIDTH)));
        draft.setHeight(cursor.getInt(cursor.getColumnIndex(Entry.HEIGHT)));
        draft.setTime(cursor.getLong(cursor.getColumnIndex(Entry.TIME)));
        draft.setDraftType(cursor.getString(cursor.getColumnIndex(Entry.DRAFT_TYPE)));
        draft.setMusic(cursor.getInt(cursor.getColumnIndex(Entry.MUSIC)));
        draft.setFilter(cursor.getInt(cursor.getColumnIndex(Entry.FILTER)));
        draft.setContentDesc(cursor.getString(cursor.getColumnIndex(Entry.CONTENTDES)));
        String thumblelist = cursor.getString(cursor.getColumnIndex(Entry.THUMBLELIST));
        // Parsing is attempted only for non-empty text containing both braces.
        if(!StringUtils.isEmpty(thumblelist) && thumblelist.contains("{") && thumblelist.contains("}")){
            try {
                JSONObject jsonObject = new JSONObject(thumblelist);
                Iterator keys = jsonObject.keys();
                // The array is sized to the number of keys, e.g. {"0":"a.jpg","1":"b.jpg"} gives
                // two paths. They are filled in the order keys() yields, not by the numeric value
                // of each key.
                String[] paths = new String[jsonObject.length()];
                int index = 0;
                while (keys.hasNext()){
                    String key = (String) keys.next();
                    paths[index++] = jsonObject.get(key).toString();
                }
                draft.setThumbList(paths);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return draft;
    }

    /**
     * Deletes every row with no where clause and returns the count; observers hear about it only
     * when something was removed.
     */
    public static int delete(Context context){
        SQLiteDatabase db = getWritableDatabase(context);
        int delete = db.delete(Entry.TABLE_NAME, null, null);
        if(delete > 0){
            context.getContentResolver().notifyChange(DELETE_URI, null);
        }
        return delete;
    }

    /**
     * Writes the same columns as getContentValues apart from _id, but only into row 1, so it
     * changes nothing and returns 0 when no draft was inserted first.
     */
    public static int update(Context context, Draft draft) {
        SQLiteDatabase db = getWritableDatabase(context);
        ContentValues values = new ContentValues();
        // String concatenation stores a null path as the text "null"; step goes in as a string,
        // which SQLite's int column affinity turns back into an integer.
        values.put(Entry.PATH, "" + draft.getPath());
        values.put(Entry.STEP, "" + draft.getStep());
        values.put(Entry.TOPIC_ID,draft.getTopicId());
        values.put(Entry.TOPIC_NAME,draft.getTopicName());
        values.put(Entry.IMG_PATH,draft.getThumbnail());
        values.put(Entry.WIDTH,draft.getWidth());
        values.put(Entry.HEIGHT,draft.getHeight());
        values.put(Entry.TIME, draft.getTime());
        values.put(Entry.STATE, draft.getState());
        values.put(Entry.DRAFT_TYPE, draft.getDraftType());
        values.put(Entry.MUSIC,draft.getMusic());
        values.put(Entry.CONTENTDES, draft.getContentDesc());
        values.put(Entry.FILTER, draft.getFilter());
        // The thumbnail column is written only when the list has data, so an empty or null list
        // leaves the previously stored value in place.
        if(CollectionUtils.hasData(draft.getThumbList())){
            Map<String,String> map = new HashMap<>();
            for (int i = 0; i< draft.getThumbList().length; i++){
                map.put(i + "", draft.getThumbList()[i]);
            }
            values.put(Entry.THUMBLELIST, new JSONObject(map).toString());
        }

        String whereClause = Entry._ID+"=?";
        String[] whereArgs = new String[]{String.valueOf(1)};
        int updateRet = db.update(Entry.TABLE_NAME, values, whereClause, whereArgs);
        if (updateRet > 0) {
            context.getContentResolver().notifyChange(UPDATE_URI, null);
        }
        return updateRet;
    }

    /**
     * Changes only the state column of row 1 and notifies on success.
     */
    public static int update(Context context,int state) {
        SQLiteDatabase db = getWritableDatabase(context);
        ContentValues values = new ContentValues();
        values.put(Entry.STATE, state);
        String whereClause = Entry._ID+"=?";
        String[] whereArgs = new String[]{String.valueOf(1)};
        int updateRet = db.update(Entry.TABLE_NAME, values, whereClause, whereArgs);
        if (updateRet > 0) {
            context.getContentResolver().notifyChange(UPDATE_URI, null);
        }
        return updateRet;
    }

    /**
     * Runs on ThreadManager's long pool, so the call returns before the write happens, and no
     * notifyChange follows it.
     */
    public static void updateContentdes(final Context context, final String des) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getWritableDatabase(context);
                ContentValues values = new ContentValues();
                values.put(Entry.CONTENTDES, des);
                String whereClause = Entry._ID+"=?";
                String[] whereArgs = new String[]{String.valueOf(1)};
                db.update(Entry.TABLE_NAME, values, whereClause, whereArgs);
            }
        });

    }

    /**
     * Builds a whole Draft only to test whether one exists.
     */
    public static boolean haveDraft(Context context){
        return find(context) != null;
    }

    @NonNull
    private static ContentValues getContentValues(Draft draft) {
        ContentValues values = new ContentValues();
        // Fixing _id at 1 is what makes replace in insert overwrite the previous draft instead of
        // adding another row.
        values.put(Entry._ID, "1");
        values.put(Entry.PATH, "" + draft.getPath());
        values.put(Entry.STEP, "" + draft.getStep());
        values.put(Entry.TOPIC_ID,draft.getTopicId());
        values.put(Entry.TOPIC_NAME,draft.getTopicName());
        values.put(Entry.IMG_PATH,draft.getThumbnail());
        values.put(Entry.WIDTH,draft.getWidth());
        values.put(Entry.HEIGHT,draft.getHeight());
        values.put(Entry.TIME, draft.getTime());
        values.put(Entry.STATE, draft.getState());
        values.put(Entry.DRAFT_TYPE, draft.getDraftType());
        values.put(Entry.MUSIC, draft.getMusic());
        values.put(Entry.CONTENTDES, draft.getContentDesc());
        values.put(Entry.FILTER, draft.getFilter());
        if(CollectionUtils.hasData(draft.getThumbList())){
            Map<String,String> map = new HashMap<>();
            for (int i = 0; i< draft.getThumbList().length; i++){
                map.put(i + "", draft.getThumbList()[i]);
            }
            values.put(Entry.THUMBLELIST, new JSONObject(map).toString());
        }
        return values;
    }


    public abstract static class Entry implements BaseColumns {

        /**
         * 公共分隔符
         */
        public static final String COMMON_SEP = ",";

        /**
         * 表名
         */
        public static final String TABLE_NAME = "draft";

        public static final String PATH = "path";

        public static final String STEP = "step";

        public static final String TOPIC_ID = "topicId";

        public static final String TOPIC_NAME = "topicName";

        public static final String IMG_PATH = "imgPath";

        public static final String WIDTH = "width";

        public static final String HEIGHT = "height";

        public static final String TIME = "time";

        public static final String STATE = "state";

        public static final String DRAFT_TYPE = "draft_type";

        public static final String MUSIC = "music";

        public static final String FILTER = "filter";

        public static final String CONTENTDES = "contentdes";

        /**
         * Holds the JSON object text mapping index strings to thumbnail paths; SQLite does not
         * enforce the declared CHAR(1000) length.
         */
        public static final String THUMBLELIST = "thumblelist";

        /**
         * 创建表sql语句
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + " INTEGER primary key,"
                + PATH + " char(500),"
                + STEP + " int,"
                + TOPIC_ID + " char(20),"
                + TOPIC_NAME + " char(50),"
                + IMG_PATH + " char(500),"
                + STATE + " int,"
                + HEIGHT + " int,"
                + WIDTH + " int,"
                + DRAFT_TYPE + " char(50),"
                + MUSIC + " int,"
                + FILTER + " int,"
                + CONTENTDES + " CHAR(200),"
                + THUMBLELIST + " CHAR(1000),"
                + TIME + " long"
                + ")";



        /**
         * 删除表sql语句
         */
        public static final String SQL_DELETE_TABLE = "DELETE FROM " + TABLE_NAME;

        /**
         * Unlike SQL_DELETE_TABLE, which only empties the table, this removes the table itself.
         */
        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    }
}

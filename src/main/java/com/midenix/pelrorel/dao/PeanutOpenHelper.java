/*
 * Owns the single SQLite database file behind the app's local storage and creates every table in
 * it, including the user table whose schema comes from OnePeanutContract. getInstance hands out
 * one shared helper bound to the application context, and both database getters switch on
 * write-ahead logging before returning. Upgrades rerun the table creation, which only adds missing
 * tables, and then add columns to contacts_new according to the old version.
 */
package com.midenix.pelrorel.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.midenix.pelrorel.one.interaction.dao.OneInteractionDao;
import com.midenix.pelrorel.util.LogUtil;

public class PeanutOpenHelper extends SQLiteOpenHelper{
    private static final String TAG = "PeanutOpenHelper";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open of an existing
     * database.
     */
    public static final int DATABASE_VERSION = 57;
    public static final String DATABASE_NAME = "peanut.db";
    private static PeanutOpenHelper mInstance;

    /**
     * Synchronized so concurrent first calls still build one instance; the application context is
     * kept so the static field holds no activity.
     */
    public static synchronized PeanutOpenHelper getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new PeanutOpenHelper(ctx.getApplicationContext());
        }
        return mInstance;
    }

    private PeanutOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        LogUtil.i(TAG, "db is created ");
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Write-ahead logging is switched on at each fetch rather than once, letting reads run
        // alongside a write on the same file.
        SQLiteDatabase db = super.getWritableDatabase();
        db.enableWriteAheadLogging();
        return db;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = super.getReadableDatabase();
        db.enableWriteAheadLogging();
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so this method can also be rerun from onUpgrade to
        // add tables introduced in later versions without touching existing ones or their data.
        db.execSQL(OnePeanutContract.UserEntry.SQL_CREATE_TABLE);
        db.execSQL(ContactsContract.Contacts.SQL_CREATE_TABLE);
        db.execSQL(ContactsDao.ContactsColumns.SQL_CREATE_TABLE);
        db.execSQL("CREATE TABLE IF NOT EXISTS message (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgContentId CHAR ,sendId CHAR(50),receiveId CAHR(50),content CHAR,sendTime LONG,msgType CHAR,msgstatus INTEGER,notesId LONG,notesContent CHAR,photourl CHAR)");//消息表
        db.execSQL("CREATE TABLE IF NOT EXISTS message_new (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgId CHAR ,typeId CHAR ,sendId CHAR(50),receiveId CAHR(50),content CHAR,sendTime LONG,readTimeAt LONG,nickname CHAR,remark CHAR,userIcon CHAR,msgstatus INTEGER,createdSelf INTEGER,send_state INTEGER,IS_SHOW INTEGER,sex INTEGER,ext CHAR,other_read_state INTEGER)");//消息表
        db.execSQL("CREATE TABLE IF NOT EXISTS objects (_id CHAR(100) PRIMARY KEY,createdAt long,updatedAt long,json TEXT(5000))");
        db.execSQL("CREATE TABLE IF NOT EXISTS chatdao (_id CHAR(100) PRIMARY KEY,type CHAR(100),createdAt long,updatedAt long,json TEXT(5000))");//聊天表
        db.execSQL("CREATE TABLE IF NOT EXISTS draft (_id INTEGER primary key,path char(500),step int,topicId char(20),topicName char(50),imgPath char(500),state int,height int,width int,draft_type char(50),music int,filter int,contentdes CHAR(200),thumblelist CHAR(1000),time long)");//草稿表
        db.execSQL("CREATE TABLE IF NOT EXISTS visitor (userId INTEGER primary key,icon char(100),nickName char(100),sex INTEGER,age char(100),sign char(100),purpose char(100),visitTime char(100))");
        db.execSQL("CREATE TABLE IF NOT EXISTS notify (_id INTEGER,idtype CHAR(50),msgId CHAR(100) PRIMARY KEY,title CHAR,hasContent INTEGER,groupType INTEGER,noticeLink CHAR,contentLink INTEGER,content CHAR,contentType CHAR,contentUrl CHAR,sendId CHAR,isRead INTEGER,sendTime INTEGER,lifeTime INTEGER,sendUserIcon CHAR,sendUserNickName CHAR,toUserId CHAR,ext CHAR)");//通知表
        db.execSQL("CREATE TABLE IF NOT EXISTS user_relations (_id CHAR(100) PRIMARY KEY,createdAt long,updatedAt long,json TEXT(5000))");
        db.execSQL("CREATE TABLE IF NOT EXISTS config_data (_id char(20) primary key,path char(500),url char(500),v int)");
        db.execSQL("CREATE TABLE IF NOT EXISTS pushdao (message_id CHAR(100),createdAt long,updatedAt long)");
        db.execSQL("CREATE TABLE IF NOT EXISTS inviteperfectinfo_new (_id INTEGER PRIMARY KEY AUTOINCREMENT,userId CAHR(50),toUserId CHAR(50),album INTEGER,forSex INTEGER,parts INTEGER,require INTEGER,wear INTEGER,charactar INTEGER,like_wear INTEGER,like_charactar INTEGER,like_for_sex INTEGER,like_parts INTEGER,figure INTEGER,like_figure INTEGER,dynamic INTEGER,interest_sayhi INTEGER,interest_add INTEGER)");//引导完善资料表
        db.execSQL("CREATE TABLE IF NOT EXISTS fans (userId INTEGER primary key,icon char(100),nickName char(100),sex INTEGER,age char(100),sign char(100),purpose char(100),vip char(100),friend INTEGER)");//粉丝表
        db.execSQL("CREATE TABLE IF NOT EXISTS rewards (hiBoyId CHAR PRIMARY KEY,hiGirlId CHAR,userId LONG,toUserId LONG,icon CHAR,nickName CHAR,categoryId LONG,type INTEGER,name CHAR,imgUrl CHAR,video CHAR,audio CHAR,sendTime CHAR,isRead INTEGER)");//打赏表
        db.execSQL("CREATE TABLE IF NOT EXISTS gfmessage (messageId char(100) primary key,icon char(100),nickName char(100),message char(100),time LONG,readed INTEGER)");
        // one_her_id is the primary key, so there is one row per other user regardless of
        // one_my_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS one_say_hi_table (_id INTEGER AUTO_INCREMENT,one_my_id CHAR(50),one_her_id CHAR(50) PRIMARY KEY )");
        db.execSQL(OneInteractionDao.InteractionColums.SQL_CREATE_TABLE);
        db.execSQL("CREATE TABLE IF NOT EXISTS google_order (purchase_order CHAR(100) PRIMARY KEY,purchase TEXT,signtureData TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each ALTER is wrapped on its own so a column that already exists fails alone without
        // stopping the rest. Trace: from version 47 or lower it adds ext, vip_level, expire_time
        // and alipaySign, then online; from 48 alipaySign then online; from 49 or 50 only online;
        // from 51 to 56 only missing tables are created.
        if(newVersion>oldVersion){
            LogUtil.i(TAG, "upgrade the db oldVersion: "+oldVersion+" newVersion :"+newVersion);
            onCreate(db);
            if(oldVersion <= 47){
                try {
                    db.execSQL("ALTER TABLE contacts_new ADD  ext CHAR");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE contacts_new ADD  vip_level INTEGER");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE contacts_new ADD  expire_time LONG");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE contacts_new ADD  alipaySign INTEGER DEFAULT 0 NOT NULL");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }else if(oldVersion <= 48){

                try {
                    db.execSQL("ALTER TABLE contacts_new ADD  alipaySign INTEGER DEFAULT 0 NOT NULL");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            // A separate if rather than else-if, so versions that took either branch above also
            // get the online column.
            if(oldVersion <= 50){
                try {
                    db.execSQL("ALTER TABLE contacts_new ADD  online INTEGER DEFAULT 0 NOT NULL");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LogUtil.i(TAG, "db is open");
    }

    /**
     * Empties only the user table; its schema and all other tables stay as they are.
     */
    public void deleteDatabase(){
        SQLiteDatabase db=this.getWritableDatabase();
        db.execSQL("delete from user");
    }
}

/*
 * Keeps one row of yes/no flags for each pair of current user and target user in a local SQLite
 * table, and converts those flags between the bean and the table. insertInvitePerfectInfo writes a
 * whole row built by createInvitePerfectInfoValues, updataType sets a single flag to 1 on the
 * existing row, and findInvitePerfectInfo reads the row back through createInvitePerfectInfoBean.
 * The current user id is read from UserPreference on every call, so rows written under one id are
 * not matched after that id changes. getInviteBean turns an int type code into a bean with one
 * flag set, the shape updataType works from. Writes notify observers on INSERT_URI or UPDATE_URI.
 */
package com.midenix.pelrorel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.model.bean.InvitePerfectInfoBean;
import com.midenix.pelrorel.util.ToolsUtil;

/**
 * All members are static and reach the database through the AbstractDao helpers; the three
 * database methods catch every exception and return their default (-1 or null) instead of
 * throwing.
 */
public class InvitePerfectInfoDao extends AbstractDao {

    private static final String TAG = MessageDao.class.getSimpleName();

    /**
     * Type codes read by getInviteBean's switch; small and seven-digit codes share that one
     * switch, so every value must stay distinct or the switch stops compiling.
     */
    public static final int ALBUM_TYPE = 1;

    public static final int REQUIRE_TYPE = 4;

    /**
     * Has the same simple name as the column constant in InvitePerfectInfoColumns; outer code
     * always qualifies the column one, so an unqualified INTEREST_SAYHI here means this int.
     */
    public static final int INTEREST_SAYHI = 10;

    public static final int FOR_SEX_TYPE = 2206052;

    public static final int PARTS_TYPE = 2206053;

    public static final int WEAR_TYPE = 2206068;

    public static final int CHARACTAR_TYPE = 2206067;

    public static final int LIKE_WEAR_TYPE = 2206070;

    public static final int LIKE_CHARACTAR_TYPE = 2206069;

    public static final int LIKE_FOR_SEX_TYPE = 2206072;

    public static final int LIKE_PARTS_TYPE = 2206071;

    public static final int FIGURE_TYPE = 2206073;

    public static final int LIKE_FIGURE_TYPE = 2206074;

    public static final int INVITE_DYNAMIC = 2206075;

    /**
     * Like INTEREST_SAYHI, shares its simple name with a column constant, which outer code reaches
     * only through InvitePerfectInfoColumns.
     */
    public static final int INTEREST_ADD = 2206076;




    /**
     * No case in getInviteBean handles this or WECHAT_TYPE, so passing either yields a bean with
     * every flag false.
     */
    public static final int VIDEO_TYPE = 5;

    public static final int WECHAT_TYPE = 6;


    /**
     * These URIs serve only as keys for notifyChange; nothing here queries them, so observers must
     * register on these exact paths.
     */
    public static final String AUTHORITY = ToolsUtil.getCPAuthorities();

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static final Uri INSERT_URI = Uri.withAppendedPath(AUTHORITY_URI, "inviteperfectinfo_new/insert");

    public static final Uri UPDATE_URI = Uri.withAppendedPath(AUTHORITY_URI, "inviteperfectinfo_new/update");

    /**
     * Column names are private, so only this DAO builds selections on them, while the create and
     * drop statements are public for schema setup outside the DAO.
     */
    public class InvitePerfectInfoColumns implements BaseColumns {

        /**
         * Also used as the first path segment of INSERT_URI and UPDATE_URI.
         */
        private static final String TABLE_NAME = "inviteperfectinfo_new";

        public static final String COMMON_SEP = ",";

        private static final String USER_ID = "userId";

        private static final String TO_USER_ID = "toUserId";

        private static final String ALBUM = "album";

        private static final String FOR_SEX = "forSex";

        private static final String PARTS = "parts";

        private static final String REQUIRE = "require";

        private static final String WEAR = "wear";

        private static final String CHARACTAR = "charactar";

        private static final String LIKE_WEAR = "like_wear";

        private static final String LIKE_CHARACTAR = "like_charactar";

        private static final String LIKE_FOR_SEX = "like_for_sex";

        private static final String LIKE_PARTS = "like_parts";

        private static final String FIGURE = "figure";

        private static final String LIKE_FIGURE = "like_figure";

        private static final String DYNAMIC = "dynamic";

        private static final String INTEREST_SAYHI = "interest_sayhi";

        private static final String INTEREST_ADD = "interest_add";


        /**
         * The only key is the autoincrement _id, so nothing makes (userId, toUserId) unique:
         * inserting twice for one pair gives two rows, updataType changes both, and
         * findInvitePerfectInfo returns whichever the cursor yields first. Flags are stored as
         * INTEGER 0 or 1.
         */
        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + InvitePerfectInfoColumns.TABLE_NAME + " ("
                        + InvitePerfectInfoColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + InvitePerfectInfoColumns.USER_ID + " CAHR(50),"
                        + InvitePerfectInfoColumns.TO_USER_ID + " CHAR(50),"
                        + InvitePerfectInfoColumns.ALBUM + " INTEGER,"
                        + InvitePerfectInfoColumns.FOR_SEX + " INTEGER,"
                        + InvitePerfectInfoColumns.PARTS + " INTEGER,"
                        + InvitePerfectInfoColumns.REQUIRE + " INTEGER,"
                        + InvitePerfectInfoColumns.WEAR + " INTEGER,"
                        + InvitePerfectInfoColumns.CHARACTAR + " INTEGER,"
                        + InvitePerfectInfoColumns.LIKE_WEAR + " INTEGER,"
                        + InvitePerfectInfoColumns.LIKE_CHARACTAR + " INTEGER,"
                        + InvitePerfectInfoColumns.LIKE_FOR_SEX + " INTEGER,"
                        + InvitePerfectInfoColumns.LIKE_PARTS + " INTEGER,"
                        + InvitePerfectInfoColumns.FIGURE + " INTEGER,"
                        + InvitePerfectInfoColumns.LIKE_FIGURE + " INTEGER,"
                        + InvitePerfectInfoColumns.DYNAMIC + " INTEGER,"
                        + InvitePerfectInfoColumns.INTEREST_SAYHI + " INTEGER,"
                        + InvitePerfectInfoColumns.INTEREST_ADD + " INTEGER"
                        + ")";

        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + InvitePerfectInfoColumns.TABLE_NAME;
    }

    /**
     * Returns the new row id, or -1 when toUserId is empty, the database is not open, or the
     * insert fails or throws. SQLiteDatabase.insert itself returns -1 on failure, which is why
     * notifyChange is gated on result > -1.
     */
    public static long insertInvitePerfectInfo(String toUserId, InvitePerfectInfoBean invitepersent) {
        if (StringUtils.isEmpty(toUserId))
            return -1;

        long result = -1;
        Context context = UIUtils.getContext();
        SQLiteDatabase db = getWritableDatabase(context);
        try {
            if (db.isOpen()) {
                result = db.insert(InvitePerfectInfoColumns.TABLE_NAME, null, createInvitePerfectInfoValues(toUserId, invitepersent));
                if (result > -1) {
                    context.getContentResolver().notifyChange(INSERT_URI, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logged on every path after the empty-id check, including failures, so a -1 here marks a
        // failed insert.
        LogUtil.i(TAG, "insertMs insert:: " + result);
        return result;
    }


    // Marks only the first flag set in the bean as done for the given user pair.
    public static long updataType(String toUserId, InvitePerfectInfoBean invitepersent) {
        // Returns the number of rows changed, which is 0 when no row exists yet for the pair, so a
        // row must be inserted first; -1 means an empty toUserId, a closed database or an
        // exception.
        if (StringUtils.isEmpty(toUserId))
            return -1;

        long result = -1;
        Context context = UIUtils.getContext();
        SQLiteDatabase db = getWritableDatabase(context);
        try {
            if (db.isOpen()) {
                String column = InvitePerfectInfoColumns.USER_ID + " = ? and "
                        + InvitePerfectInfoColumns.TO_USER_ID + " = ? ";
                // The owner id is read at call time, matching the userId that
                // createInvitePerfectInfoValues stored when the row was inserted.
                String[] value = new String[]{UserPreference.getUserId(), toUserId};

                ContentValues cv = new ContentValues();
                // The chain's order sets priority: a bean with album and wear both true updates
                // only album. Flags are only ever set to 1 here, never cleared. A bean with every
                // flag false leaves cv empty, which SQLiteDatabase.update rejects with an
                // exception, caught below, so the method returns -1.
                if(invitepersent.isAlbum()) {
                    cv.put(InvitePerfectInfoColumns.ALBUM, 1);
                } else if(invitepersent.isForSex()) {
                    cv.put(InvitePerfectInfoColumns.FOR_SEX, 1);
                } else if(invitepersent.isParts()) {
                    cv.put(InvitePerfectInfoColumns.PARTS, 1);
                } else if(invitepersent.isRequire()) {
                    cv.put(InvitePerfectInfoColumns.REQUIRE, 1);
                } else if(invitepersent.isWear()) {
                    cv.put(InvitePerfectInfoColumns.WEAR, 1);
                } else if(invitepersent.isCharactar()) {
                    cv.put(InvitePerfectInfoColumns.CHARACTAR, 1);
                } else if(invitepersent.isLikeCharactar()) {
                    cv.put(InvitePerfectInfoColumns.LIKE_CHARACTAR, 1);
                } else if(invitepersent.isLikeForSex()) {
                    cv.put(InvitePerfectInfoColumns.LIKE_FOR_SEX, 1);
                } else if(invitepersent.isLikeParts()) {
                    cv.put(InvitePerfectInfoColumns.LIKE_PARTS, 1);
                } else if(invitepersent.isLikeWear()) {
                    cv.put(InvitePerfectInfoColumns.LIKE_WEAR, 1);
                } else if(invitepersent.isFigure()) {
                    cv.put(InvitePerfectInfoColumns.FIGURE, 1);
                }  else if(invitepersent.isLikeFigure()) {
                    cv.put(InvitePerfectInfoColumns.LIKE_FIGURE, 1);
                } else if(invitepersent.isInvateDynamic()) {
                    cv.put(InvitePerfectInfoColumns.DYNAMIC, 1);
                } else if(invitepersent.isInterestSayHi()) {
                    cv.put(InvitePerfectInfoColumns.INTEREST_SAYHI, 1);
                } else if(invitepersent.isInterestAdd()) {
                    cv.put(InvitePerfectInfoColumns.INTEREST_ADD, 1);
                }
                result = db.update(InvitePerfectInfoColumns.TABLE_NAME, cv, column, value);
                // update returns a count of zero or more, so observers are notified even when no
                // row matched.
                if (result > -1) {
                    context.getContentResolver().notifyChange(UPDATE_URI, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the first row for the current user and toUserId, or null when toUserId is empty, no
     * row matches, or the query throws.
     */
    public static InvitePerfectInfoBean findInvitePerfectInfo(String toUserId) {
        if (StringUtils.isEmpty(toUserId))
            return null;

        InvitePerfectInfoBean invitepersent = null;
        Context context = UIUtils.getContext();
        SQLiteDatabase db = getReadableDatabase(context);
        try {
            if (db.isOpen()) {
                final String selection = InvitePerfectInfoColumns.USER_ID + "=? and "
                        + InvitePerfectInfoColumns.TO_USER_ID + "=?";

                // Both ids are bound as arguments, so their contents are never spliced into the
                // SQL text.
                String[] values = {UserPreference.getUserId(), toUserId};
                String sql = "select * from " + InvitePerfectInfoColumns.TABLE_NAME
                        + " where " + selection;
                Cursor cursor = db.rawQuery(sql, values);
                if (cursor != null) {
                    try {
                        if (cursor.moveToNext()) {
                            invitepersent = createInvitePerfectInfoBean(cursor);
                        }
                    } finally {
                        // Closing in finally releases the cursor even if building the bean throws;
                        // the outer catch then makes the method return null.
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invitepersent;
    }

    /**
     * Only the stored value 1 becomes true; 0 or any other number, e.g. 2, becomes false. Each
     * column is looked up by name, so column order in the table does not matter.
     */
    private static InvitePerfectInfoBean createInvitePerfectInfoBean(Cursor cursor) {
        InvitePerfectInfoBean invitepersent = new InvitePerfectInfoBean();

        int albun = cursor.getInt(cursor.getColumnIndex(InvitePerfectInfoColumns.ALBUM));
        invitepersent.setAlbum(albun == 1 ? true : false);

        int forSex = cursor.getInt(cursor.getColumnIndex(InvitePerfectInfoColumns.FOR_SEX));
        invitepersent.setForSex(forSex == 1 ? true : false);

        int parts = cursor.getInt(cursor.getColumnIndex(InvitePerfectInfoColumns.PARTS));
        invitepersent.setParts(parts == 1 ? true : false);

        int require = cursor.getInt(cursor.getColumnIndex(InvitePerfectInfoColumns.REQUIRE));
        invitepersent.setRequire(require == 1 ? true : false);

        int wear = cursor.getInt(cursor.getColumnIndex(InvitePerfectInfoColumns.WEAR));
        invitepersent.setWear(wear == 1 ? true : false);

        int charactar = cursor.getInt(cursor.getColumnIndex(InvitePerfectInfoColumns.CHARACTAR));
        invitepersent.setCharactar(charactar == 1 ? true : false);

        int likeCharactar = cursor.getInt(cursor.getColumnIndex(InvitePerfectInfoColumns.LIKE_CHARACTAR));
        invitepersent.setLikeCharactar(likeCharactar == 1 ? true : false);

        int likeForSex = cursor.getInt(cursor.getColumnIndex(InvitePerfectInfoColumns.LIKE_FOR_SEX));
        invitepersent.setLikeForSex(likeForSex == 1 ? true : false);

        int likeParts = cursor.getInt(cursor.getColumnIndex(InvitePerfectInfoColumns.LIKE_PARTS));
        invitepersent.setLikeParts(likeParts == 1 ? true : false);

        int likeWear = cursor.getInt(cursor.getColumnIndex(InvitePerfectInfoColumns.LIKE_WEAR));
        invitepersent.setLikeWear(likeWear == 1 ? true : false);

        int figure = cursor.getInt(cursor.getColumnIndex(InvitePerfectInfoColumns.FIGURE));
        invitepersent.setFigure(figure == 1 ? true : false);

        int likeFigure = cursor.getInt(cursor.getColumnIndex(InvitePerfectInfoColumns.LIKE_FIGURE));
        invitepersent.setLikeFigure(likeFigure == 1 ? true : false);

        int interestSayHi = cursor.getInt(cursor.getColumnIndex(InvitePerfectInfoColumns.INTEREST_SAYHI));
        invitepersent.setInterestSayHi(interestSayHi == 1 ? true : false);

        int dynamic = cursor.getInt(cursor.getColumnIndex(InvitePerfectInfoColumns.DYNAMIC));
        invitepersent.setInvateDynamic(dynamic == 1 ? true : false);

        int interestAdd= cursor.getInt(cursor.getColumnIndex(InvitePerfectInfoColumns.INTEREST_ADD));
        invitepersent.setInterestAdd(interestAdd == 1 ? true : false);
        return invitepersent;
    }

    /**
     * Writes every flag as 0 or 1 along with the current user id, so an inserted row fully mirrors
     * the bean; _id is left out and assigned by AUTOINCREMENT.
     */
    private static ContentValues createInvitePerfectInfoValues(String toUserId, InvitePerfectInfoBean invitepersent) {
        ContentValues values = new ContentValues();
        values.put(InvitePerfectInfoColumns.USER_ID, UserPreference.getUserId());
        values.put(InvitePerfectInfoColumns.TO_USER_ID, toUserId);
        values.put(InvitePerfectInfoColumns.ALBUM, invitepersent.isAlbum() ? 1 : 0);
        values.put(InvitePerfectInfoColumns.FOR_SEX, invitepersent.isForSex() ? 1 : 0);
        values.put(InvitePerfectInfoColumns.PARTS, invitepersent.isParts() ? 1 : 0);
        values.put(InvitePerfectInfoColumns.REQUIRE, invitepersent.isRequire() ? 1 : 0);
        values.put(InvitePerfectInfoColumns.WEAR, invitepersent.isWear() ? 1 : 0);
        values.put(InvitePerfectInfoColumns.CHARACTAR, invitepersent.isCharactar() ? 1 : 0);
        values.put(InvitePerfectInfoColumns.LIKE_CHARACTAR, invitepersent.isLikeCharactar() ? 1 : 0);
        values.put(InvitePerfectInfoColumns.LIKE_FOR_SEX, invitepersent.isLikeForSex() ? 1 : 0);
        values.put(InvitePerfectInfoColumns.LIKE_PARTS, invitepersent.isLikeParts() ? 1 : 0);
        values.put(InvitePerfectInfoColumns.LIKE_WEAR, invitepersent.isLikeWear() ? 1 : 0);
        values.put(InvitePerfectInfoColumns.FIGURE, invitepersent.isFigure() ? 1 : 0);
        values.put(InvitePerfectInfoColumns.LIKE_FIGURE, invitepersent.isLikeFigure() ? 1 : 0);
        values.put(InvitePerfectInfoColumns.DYNAMIC, invitepersent.isInvateDynamic() ? 1 : 0);
        values.put(InvitePerfectInfoColumns.INTEREST_SAYHI, invitepersent.isInterestSayHi() ? 1 : 0);
        values.put(InvitePerfectInfoColumns.INTEREST_ADD, invitepersent.isInterestAdd() ? 1 : 0);
        return values;
    }


    /**
     * Builds a bean with only the flag matching mType set, e.g. PARTS_TYPE sets only parts, so
     * updataType's chain picks exactly that column. Any code without a case falls out of the
     * switch and leaves every flag false.
     */
    public static InvitePerfectInfoBean getInviteBean(int mType) {
        InvitePerfectInfoBean invitepersent = new InvitePerfectInfoBean();
        switch (mType) {
            case ALBUM_TYPE:
                invitepersent.setAlbum(true);
                break;
            case REQUIRE_TYPE:
                invitepersent.setRequire(true);
                break;
            case FOR_SEX_TYPE:
                invitepersent.setForSex(true);
                break;
            case PARTS_TYPE:
                invitepersent.setParts(true);
                break;
            case WEAR_TYPE:
                invitepersent.setWear(true);
                break;
            case CHARACTAR_TYPE:
                invitepersent.setCharactar(true);
                break;
            case LIKE_WEAR_TYPE:
                invitepersent.setLikeWear(true);
                break;
            case LIKE_CHARACTAR_TYPE:
                invitepersent.setLikeCharactar(true);
                break;
            case LIKE_FOR_SEX_TYPE:
                invitepersent.setLikeForSex(true);
                break;
            case LIKE_PARTS_TYPE:
                invitepersent.setLikeParts(true);
                break;
            case FIGURE_TYPE:
                invitepersent.setFigure(true);
                break;
            case LIKE_FIGURE_TYPE:
                invitepersent.setLikeFigure(true);
                break;
            case INVITE_DYNAMIC:
                invitepersent.setInvateDynamic(true);
                break;
            case INTEREST_SAYHI:
                invitepersent.setInterestSayHi(true);
                break;
            case INTEREST_ADD:
                invitepersent.setInterestAdd(true);
                break;
        }
        return invitepersent;
    }
}

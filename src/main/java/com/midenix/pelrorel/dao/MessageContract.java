/*
 * Stores chat messages through a content provider, builds the matching inbox conversation row for
 * each stored message, and answers queries about the messages exchanged with one other user.
 * InsertMsg routes a MessageView by its type string. Some types only update the conversation, some
 * are rewritten or split into several rows, and the rest are saved through insertChatMsg.
 * insertChatMsg inserts via the INSERT_ONE_MSG path, reads a row id back with QUERY_ROW_ID, then
 * calls createConversation, which hands a MessageInboxView to ContactsContract.insertData. Reads
 * rebuild MessageView objects with createMsgView, and the has...Type checks report whether rows of
 * certain types exist between two users. Several queries take the current user id from
 * OnePeanutContract.getNewestUser and copy it into the application's user object, which other
 * methods here read back.
 */
package com.midenix.pelrorel.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.alibaba.fastjson.JSON;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.bean.ChatQA;
import com.midenix.pelrorel.model.bean.MessageInboxView;
import com.midenix.pelrorel.model.bean.MessageView;
import com.midenix.pelrorel.model.bean.Pursue;
import com.midenix.pelrorel.model.bean.TemplateMsg;
import com.midenix.pelrorel.model.bean.User;
import com.midenix.pelrorel.util.IMConnect;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;

public class MessageContract {

    private static final String TAG = "MessageContract";

    public static final String AUTHORITY = ToolsUtil.getCPAuthorities();
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static final String INSERT_ONE_MSG = "/insert_one_msg";
    public static final String QUERY_MSG_TYPE = "/query_msg_type";
    public static final String QUERY_BY_MSGCOUNT = "/query_by_msgcount";//查询一个人发过多少次消息

    public static final String INSERT_UNREAD_MSG = "/insert_unread_msg";
    public static final String INSERT_ALL_MSG = "/insert_all_msg";
    public static final String QUERY_BY_PAGING = "/query_by_paging";
    public static final String UPDATE_ROW_STATUS = "/update_row_status";
    public static final String UPDATE_MSG_STATUS = "/update_msg_status";
    public static final String UPDATE_MSG_STATUS_BYID = "/update_msg_status_byid";
    public static final String DELETE_ONE_MSG = "/delete_one_msg";


    /**
     * Queried right after each insert to read back the id of the row just written; see
     * insertChatMsg.
     */
    public static final String QUERY_ROW_ID = "/query_row_id";
    public static final String QUERY_LAST_ROW_TIME = "/query_last_row_time";

    /**
     * Used as the URI segment; it has the same value as MessageColumns.TABLE_NAME.
     */
    private static final String PATH = "message";

    //save msg
    public static int InsertMsg(ContentResolver resolver, MessageView msg) {
        // Returns -1 for a null resolver or message and for any type with no branch below.
        // Otherwise it returns the row id from insertChatMsg. It returns 0 for the
        // conversation-only types and for the split types ("-503", "-507", "-517", "-510"),
        // because msgUri is not assigned in those branches.
        if (resolver == null || msg == null) {
            LogUtil.e(TAG, "the insert msg is null !!");
            return -1;
        }

        int msgUri = 0;
        // These types store no message row and only feed createConversation. "504" and "505" first
        // update shared preferences and are then relabelled "3", so getConversationType maps them
        // like "3": type 5 when the message is not the current user's own.
        if (msg.getMsgType().equals("3") || IMConnect.contains(msg.getMsgType()) || msg.getMsgType().equals("504") || msg.getMsgType().equals("505")) {

            if (msg.getMsgType().equals("504")) {
                // Only the exact ext values "yes" and "no" change the stored status, to 1 and 0.
                // An empty or different ext leaves it as it was, but the message is still
                // relabelled "3".
                if (!StringUtil.isEmpty(msg.getExt()) && msg.getExt().equals("yes")) {
                    SharePreferenceUtil.saveIdnoStatus(1);
                } else if (!StringUtil.isEmpty(msg.getExt()) && msg.getExt().equals("no")) {
                    SharePreferenceUtil.saveIdnoStatus(0);
                }
                msg.setMsgType("3");
            }
            if (msg.getMsgType().equals("505")) {
                SharePreferenceUtil.savePayStatus(1);
                msg.setMsgType("3");
            }

            createConversation(msg, resolver);
            return msgUri;
        } else if (msg.getMsgType().equals("16")) {

            LogUtil.i(TAG, "this isf a mystery man msg !!");
            // Two conversation updates happen here. First, with isScreate 0 and type "16", an
            // incoming message maps to conversation type 6 and id "6". Then the message is saved
            // as a type "12" row with isScreate 1, and insertChatMsg updates the conversation for
            // type 12. That conversation has the default type 1 and uses the other party's id.
            msg.setIsScreate(0);
            createConversation(msg, resolver);

            msg.setIsScreate(1);
            msg.setMsgType("12");
            msgUri = insertChatMsg(resolver, msg);

        } else if (msg.getMsgType().equals("12") || IMConnect.containsMsg(msg.getMsgType()) || msg.getMsgType().equals("-515")) {

            msgUri = insertChatMsg(resolver, msg);

        } else if (msg.getMsgType().equals("-401")) {

            msgUri = insertChatMsg(resolver, msg);

        } else if (msg.getMsgType().equals("-402")) {
            // Saved as type "12", so createMsgView returns it as "12" and hasWriteMsgType counts
            // it.
            msg.setMsgType("12");
            msgUri = insertChatMsg(resolver, msg);

        } else if (msg.getMsgType().equals("-501")) {

            msgUri = insertChatMsg(resolver, msg);

        } else if (msg.getMsgType().equals("-512")) {
            // The status is forced to 1. Because it is no longer 0, createValues keeps it even for
            // the user's own messages instead of storing 3.
            msg.setMsgStatus(1);
            msgUri = insertChatMsg(resolver, msg);

        } else if (msg.getMsgType().equals("-502") || msg.getMsgType().equals("-506") || msg.getMsgType().equals("-516")
                || msg.getMsgType().equals("-516")) {

            msgUri = insertChatMsg(resolver, msg);

        } else if (msg.getMsgType().equals("-503") || msg.getMsgType().equals("-507")) {

            //拆成图片和文字两条消息保存
            try {
                // Each half is a clone with its own ext, "IMG" or "TXT". Both keep the original
                // content. If one half throws, the error is only printed and the other half is
                // still saved. Each saved half triggers its own conversation update.
                MessageView imgMsg = (MessageView) msg.clone();
                imgMsg.setExt("IMG");
                insertChatMsg(resolver, imgMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                MessageView txtMsg = (MessageView) msg.clone();
                txtMsg.setExt("TXT");
                insertChatMsg(resolver, txtMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.getMsgType().equals("-517")) {

            try {
                // Only the "IMG" half is saved for this type.
                MessageView imgMsg = (MessageView) msg.clone();
                imgMsg.setExt("IMG");
                insertChatMsg(resolver, imgMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (msg.getMsgType().equals("-504") || msg.getMsgType().equals("-505") || msg.getMsgType().equals("-508")
                || msg.getMsgType().equals("-509") || msg.getMsgType().equals("-518") || msg.getMsgType().equals("1004")
                || msg.getMsgType().equals("18")) {

            // When the content contains the literal fragment "msg":"show", the sender id is stored
            // under "first_heart" only if that key is still empty. The first such sender stays
            // stored and later ones don't replace it. The status is then forced to 1, as in the
            // "-512" branch.
            if (msg.getContent().contains("\"msg\":\"show\"")) {
                if (StringUtil.isEmpty(SharePreferenceUtil.getString("first_heart", null))) {
                    SharePreferenceUtil.saveString("first_heart", msg.getSendId());
                }
            }

            msg.setMsgStatus(1);
            msgUri = insertChatMsg(resolver, msg);

        } else if (msg.getMsgType().equals("-510")) {

            //内容以 ` 分隔，第二段为图片，第一段为文字
            try {
                // Both rows get the same resource string as content, and each keeps its part of
                // the backtick split in notesId. For content "a`b", the IMG row gets notesId "b"
                // and the TXT row gets "a". Content without a backtick makes contentArray[1]
                // throw; that is caught, so only the TXT row is saved, with notesId "a".
                MessageView imgMsg = (MessageView) msg.clone();
                String sourceContent = imgMsg.getContent();
                String[] contentArray = sourceContent.split("`");
                imgMsg.setExt("IMG");
                imgMsg.setNotesId(contentArray[1]);
                imgMsg.setContent(MyApplication.getInstance().getString(R.string.woslnwy));
                insertChatMsg(resolver, imgMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                MessageView txtMsg = (MessageView) msg.clone();
                String sourceContent = txtMsg.getContent();
                String[] contentArray = sourceContent.split("`");
                txtMsg.setExt("TXT");
                txtMsg.setNotesId(contentArray[0]);
                txtMsg.setContent(MyApplication.getInstance().getString(R.string.woslnwy));
                insertChatMsg(resolver, txtMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after both inserts, whether or not they succeeded. It saves 1 under
            // "<receiveId>_<sendId>"; for example, receiver "10" and sender "20" give the key
            // "10_20". The "-528" branch uses "=" as the separator, so for the same pair the two
            // keys differ.
            SharePreferenceUtil.saveNum(msg.getReceiveId() + "_" + msg.getSendId(), 1);

        } else if (msg.getMsgType().equals("-513")) {

            msgUri = insertChatMsg(resolver, msg);

        } else if (msg.getMsgType().equals("-520")) {

            msgUri = insertChatMsg(resolver, msg);

        } else if (msg.getMsgType().equals("-522")) {

            msgUri = insertChatMsg(resolver, msg);

        } else if (msg.getMsgType().equals("1003")) {

            msgUri = insertChatMsg(resolver, msg);

        } else if (msg.getMsgType().equals("1003") || msg.getMsgType().equals("1005") || msg.getMsgType().equals("1006")
                || msg.getMsgType().equals("1007") || msg.getMsgType().equals("1004")) {

            if (msg.getMsgType().equals("1004")) {
                msg.setMsgStatus(1);
            }

            // "1005", "1006" and "1007" rows keep their own type; getConversationType maps them to
            // conversation types 12, 13 and 14.
            msgUri = insertChatMsg(resolver, msg);

        } else if (msg.getMsgType().equals("-519") || msg.getMsgType().equals("19")) {

            msgUri = insertChatMsg(resolver, msg);

        } else if (msg.getMsgType().equals("17")) {

            msgUri = insertChatMsg(resolver, msg);

        } else if (msg.getMsgType().equals("-528")) {


            // The key is "<receiveId>=<sendId>", for example "10=20". It is set to 1 before the
            // row is saved.
            String key = msg.getReceiveId() + "=" + msg.getSendId();
            SharePreferenceUtil.saveNum(key, 1);
            msgUri = insertChatMsg(resolver, msg);

        } else if (msg.getMsgType().equals("20")) {

            msgUri = insertChatMsg(resolver, msg);
        } else {
            // Any other type is neither saved nor given a conversation.
            msgUri = -1;
        }
        return msgUri;

    }


    public static int insertChatMsg(ContentResolver resolver, MessageView msg) {
        // The Uri returned by insert is not used. The id comes from a separate QUERY_ROW_ID query:
        // the first column of the first row, or -1 when the cursor is null or empty. The value is
        // correct only if the provider answers that query with the row just inserted.
        Uri tmpUri = Uri.withAppendedPath(AUTHORITY_URI, PATH + INSERT_ONE_MSG);
        resolver.insert(tmpUri, createValues(msg));
        Uri url = Uri.withAppendedPath(AUTHORITY_URI, PATH + QUERY_ROW_ID);

        Cursor c = resolver.query(url, null, null, null, null);
        int msgUri = -1;
        if (c != null) {
            if (c.moveToFirst()) {
                msgUri = c.getInt(0);
            }
            c.close();
        }
        LogUtil.i(TAG, "the msg uri is :: " + msgUri);

        // Runs after the row is inserted, once for every row saved, including each half of a split
        // message.
        createConversation(msg, resolver);

        return msgUri;


    }

    public static void createConversation(MessageView msg, ContentResolver resolver) {

        // Messages not created by the current user always update the conversation. The user's own
        // messages do so only when isCreateConversation returns true. A null message is only
        // logged.
        if (msg != null) {
            if (msg.isCreateByMyself()) {

                if (isCreateConversation(msg, resolver)) {

                    LogUtil.i("createConversation", "need to create or update conversation !!");

                    createConversationByMsg(msg);
                }
            } else {
                createConversationByMsg(msg);
            }
        } else {
            LogUtil.e(TAG, "the msg insert fail,cann't create or update contersation!!");
        }
    }

    private static void createConversationByMsg(MessageView msgView) {
        // userId is the sender, while receiveId is the conversation id from getConversationId; for
        // one-to-one chats that is the other party's id. conversationFrom is the current user's
        // id, so getUser_2() must not be null here. The row is written through
        // UIUtils.getContentResolver(), not the resolver the caller passed in, and a null result
        // is only logged.
        MessageInboxView message = new MessageInboxView();

        message.setUserId(msgView.getSendId());
        message.setReceiveNickName(msgView.getNickName());
        message.setReceiveIcon(msgView.getAvatar());
        message.setContent(getContent(msgView));
        // One higher than the stored count for incoming messages; see getUnReadCount.
        message.setUreadCount(getUnReadCount(msgView));
        message.setSendTime(msgView.getSendTime());
        message.setIsSecret(msgView.getIsScreate());
        message.setConversationType(getConversationType(msgView));
        message.setReceiveId(getConversationId(msgView));
        message.setConversationFrom(MyApplication.getInstance().getUser_2().getUserId());
        message.setIsSecret(msgView.getIsScreate());
        message.setIsReply(getIsReply(msgView));
        message.setIsShow(msgView.getIsShow());


        Uri uri = ContactsContract.insertData(UIUtils.getContentResolver(), message);
        if (uri != null) {
            LogUtil.i(TAG, "the conversation uri is :: " + uri.toString());
        } else {
            LogUtil.e(TAG, "create or update conversation is fail");
        }
    }

    private static int getIsReply(MessageView msgView) {
        // Returns 0 for an empty type and for "-401", "-501", "-512" and "1212", and 1 for every
        // other type. For example, "12" gives 1 and "-401" gives 0.
        if (StringUtil.isEmpty(msgView.getMsgType()) || msgView.getMsgType().equals("-401")
                || msgView.getMsgType().equals("-501") || msgView.getMsgType().equals("-512")
                || msgView.getMsgType().equals("1212")) {
            return 0;
        }
        return 1;
    }

    private static String getContent(MessageView msgView) {
        // Produces the inbox preview text. For "-501", the content is parsed as ChatQA and its q
        // value is shown. If parsing fails or yields another result, the raw content is used
        // instead.
        if (msgView.getMsgType().equals("-501")) {
            Object qaObj = parseQAMsg(msgView, ChatQA.class);
            if (qaObj instanceof ChatQA) {
                return ((ChatQA) qaObj).getQ();
            }
            return msgView.getContent();
        } else if (msgView.getMsgType().equals("-502") || msgView.getMsgType().equals("-506")
                || msgView.getMsgType().equals("-516")) {
            // "-502", "-506" and "-516" share the same handling as "-503" and "-507" below: the
            // content is parsed as Pursue and its msg is shown, falling back to the raw content.
            return getString(msgView);
        } else if (msgView.getMsgType().equals("-503") || msgView.getMsgType().equals("-507")) {
            return getString(msgView);
        } else if (msgView.getMsgType().equals("-504") || msgView.getMsgType().equals("-505")
                || msgView.getMsgType().equals("-508") || msgView.getMsgType().equals("-509")
                || msgView.getMsgType().equals("-512") || msgView.getMsgType().equals("-518")
                || msgView.getMsgType().equals("1004") || msgView.getMsgType().equals("18")) {

            // These types show a fixed string resource whatever their content holds.
            return MyApplication.getInstance().getString(R.string.kyuy);


        } else if (msgView.getMsgType().equals("-517") || msgView.getMsgType().equals("17") ||
                msgView.getMsgType().equals("1005") || msgView.getMsgType().equals("-519")
                || msgView.getMsgType().equals("10002") || msgView.getMsgType().equals("17")) {

            return MyApplication.getInstance().getString(R.string.ktup);

        } else if (msgView.getMsgType().equals("-522")) {

            return MyApplication.getInstance().getString(R.string.peidc);

        } else if (msgView.getMsgType().equals("-513") || msgView.getMsgType().equals("-520")) {

            // The content is parsed as TemplateMsg and its content field is shown; if parsing
            // fails, the raw content is used.
            Object textObj = parseQAMsg(msgView, TemplateMsg.class);
            if (textObj instanceof TemplateMsg) {
                return ((TemplateMsg) textObj).content;
            }
            return msgView.getContent();

        } else if (msgView.getMsgType().equals("1003") || msgView.getMsgType().equals("-530")
                || msgView.getMsgType().equals("1003") || msgView.getMsgType().equals("19")) {
            return MyApplication.getInstance().getString(R.string.kship);
        } else if (msgView.getMsgType().equals("-528")) {
            return MyApplication.getInstance().getString(R.string.khongb);
        } else {
            // All remaining types, "12" among them, show the message content unchanged.
            return msgView.getContent();
        }
    }

    private static String getString(MessageView msgView) {
        // When parsing fails or returns null, the instanceof check is false and the raw content is
        // returned.
        Object pursueObj = parseQAMsg(msgView, Pursue.class);
        if (pursueObj instanceof Pursue) {
            return ((Pursue) pursueObj).getMsg();
        }
        return msgView.getContent();

    }

    private static <T> T parseQAMsg(MessageView msgView, Class<T> cls) {
        // Any parse exception is printed and turned into null, so callers only need their
        // instanceof check to handle a failed parse.
        try {
            return JSON.parseObject(msgView.getContent(), cls);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static int getUnReadCount(MessageView msgView) {

        // Starts from the unread count ContactsContract currently holds for this message. It adds
        // 1 only for incoming messages; the user's own messages keep the stored count. For
        // example, a stored count of 2 gives 3 for an incoming message and 2 for one's own.
        int num = ContactsContract.queryUnReadCount(UIUtils.getContentResolver(), msgView);
        if (!msgView.isCreateByMyself()) {
            num++;
        }
        return num;
    }

    private static boolean isCreateConversation(MessageView msg, ContentResolver resolver) {

        // Used only for the user's own messages. Types "12", IMConnect.containsMsg types, "-530",
        // "-512" and "-501" always update the conversation. Any other type does so only when
        // ContactsContract.queryConversationById returns true for the message's receiveId.
        if (msg.getMsgType().equals("12") || IMConnect.containsMsg(msg.getMsgType())
                || msg.getMsgType().equals("-530") || msg.getMsgType().equals("-512")
                || msg.getMsgType().equals("-501")) {

            //普通消息直接create or update
            return true;

        } else {
            //其余消息依据会话查询结果决定
            return ContactsContract.queryConversationById(resolver, msg.getReceiveId());
        }

    }

    private static String getConversationId(MessageView msg) {
        // Conversation types 2 to 6 use the type number itself as the id, so every message of such
        // a type goes to one shared conversation. All other types use the other party's id.
        // Example with current user "10": message 20→10 gives "20", and message 10→20 also gives
        // "20". A null receiveId throws here.
        int type = getConversationType(msg);
        switch (type) {
            case 2:
                return "2";
            case 3:
                return "3";
            case 4:
                return "4";
            case 5:
                return "5";
            case 6:
                return "6";
            default:
                //单聊会话的ID,是对方ID
                String sendid = MyApplication.getInstance().getUser_2().getUserId();
                String receiveId = msg.getReceiveId();
                return receiveId.equals(sendid) ? msg.getSendId() : msg.getReceiveId();
        }
    }

    private static int getConversationType(MessageView msg) {

        String sendid = null;
        if (MyApplication.getInstance().getUser_2() != null) {
            sendid = MyApplication.getInstance().getUser_2().getUserId();
        }

        // Most mappings apply only to messages not created by the current user, and the user's own
        // messages fall through to 1. For example, an incoming "16" gives 6 while an own "16"
        // gives 1, and incoming "4" to "7" all give 3. "1003" to "1007" map to 10 to 14 whoever
        // created them.
        if ("1".equals(msg.getMsgType()) && !msg.isCreateByMyself()) {
            return 2;
        }
        if ("2".equals(msg.getMsgType()) && !msg.isCreateByMyself()) {
            return 4;
        }

        if (("3".equals(msg.getMsgType()) || IMConnect.contains(msg.getMsgType()))
                && !msg.isCreateByMyself()) {
            return 5;
        }

        if ("4".equals(msg.getMsgType()) && !msg.isCreateByMyself()) {
            return 3;
        }
        if ("5".equals(msg.getMsgType()) && !msg.isCreateByMyself()) {
            return 3;
        }
        if ("6".equals(msg.getMsgType()) && !msg.isCreateByMyself()) {
            return 3;
        }
        if ("7".equals(msg.getMsgType()) && !msg.isCreateByMyself()) {
            return 3;
        }

        if ("16".equals(msg.getMsgType()) && !msg.isCreateByMyself()) {
            return 6;// 神秘人会话
        }

        if ("-401".equals(msg.getMsgType()) && !msg.isCreateByMyself()) {
            return 1;
        }

        if ("1003".equals(msg.getMsgType())) {
            return 10;
        }

        if ("1004".equals(msg.getMsgType())) {
            return 11;
        }

        if ("1005".equals(msg.getMsgType())) {
            return 12;
        }

        if ("1006".equals(msg.getMsgType())) {
            return 13;
        }

        if ("1007".equals(msg.getMsgType())) {
            return 14;
        }

        return 1;
    }

    private static ContentValues createValues(MessageView msg) {
        // Each field goes to the column that createMsgView reads it back from: ext is stored in
        // NOTESCONTENT and pic in PHOTOURL.
        ContentValues values = new ContentValues();
        values.put(MessageColumns.MSGCONTENTID, msg.getMsgContentId());
        values.put(MessageColumns.SENDID, msg.getSendId());
        values.put(MessageColumns.RECEIVEID, msg.getReceiveId());
        values.put(MessageColumns.CONTENT, msg.getContent());
        values.put(MessageColumns.SENDTIME, msg.getSendTime());
        values.put(MessageColumns.MSGTYPE, msg.getMsgType());
        values.put(MessageColumns.PHOTOURL, msg.getPic());
        values.put(MessageColumns.NOTESID, msg.getNotesId());
        values.put(MessageColumns.NOTESCONTENT, msg.getExt());

        // The user's own messages with status 0 are stored with status 3; every other combination
        // keeps its status. For example, an own message with status 1 stays 1, and an incoming
        // message with 0 stays 0. A null sendId or null getUser_2() throws here.
        if (msg.getSendId().equals(MyApplication.getInstance().getUser_2().getUserId()) && msg.getMsgStatus() == 0) {

            values.put(MessageColumns.MSGSTATUS, 3);

        } else {

            values.put(MessageColumns.MSGSTATUS, msg.getMsgStatus());
        }

        LogUtil.i(TAG, "msg ext == " + msg.getExt());

        return values;
    }

    public static ArrayList<MessageView> getMsgByPage(ContentResolver resolver, String otherId, int startPage, int pageNum) {
        // Returns null for a null resolver, an empty otherId, no stored user, or a null cursor.
        // Otherwise it returns a list, which may be empty.
        if (resolver == null || StringUtil.isEmpty(otherId)) {
            LogUtil.e(TAG, "the resolver or otherId is null");
            return null;
        }
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, PATH + QUERY_BY_PAGING);

        // The id comes from the newest stored user and is written into the application's user
        // object. createValues, getConversationId and updateMsgStatus later read it from there.
        // getUser_2() must not be null.
        String myUserId = getUserId(resolver);
        if (StringUtil.isEmpty(myUserId)) {
            return null;
        }
        MyApplication.getInstance().getUser_2().setUserId(myUserId);

        // SQL evaluates AND before OR, so this matches rows where the receiver is me and the
        // sender is the other user, or the reverse. That covers both directions of the chat, and
        // the four arguments follow the same order: me, other, other, me.
        String selection = MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? or "
                + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ?";


        LogUtil.i(TAG, MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? or "
                + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ?");
        LogUtil.i(TAG, myUserId + otherId + otherId + myUserId);

        Cursor cr = null;
        try {
            String[] selectionArgs = new String[]{myUserId, otherId, otherId, myUserId};

            // No sort order is passed, so row order is left to the provider. The cursor is closed
            // in finally even after the list is built, because every row has already been copied
            // out.
            cr = resolver.query(uri, null, selection, selectionArgs, null);

            if (cr != null) {
                LogUtil.i(TAG, "the one page msglist size is ::" + cr.getCount());

                ArrayList<MessageView> msglist = new ArrayList<>();

                while (cr.moveToNext()) {
                    MessageView msg = createMsgView(cr);
                    msglist.add(msg);
                }

                return msglist;

            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return null;
    }


    public static ArrayList<MessageView> getOtherMessages(ContentResolver resolver, String otherId) {//获取所有的对方发过来的消息
        if (resolver == null || StringUtil.isEmpty(otherId)) {
            LogUtil.e(TAG, "the resolver or otherId is null");
            return null;
        }
        // Uses the same QUERY_BY_PAGING path, but only one direction: the other user as sender and
        // me as receiver. The null cases are the same as in getMsgByPage.
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, PATH + QUERY_BY_PAGING);

        String myUserId = getUserId(resolver);
        if (StringUtil.isEmpty(myUserId)) {
            return null;
        }
        MyApplication.getInstance().getUser_2().setUserId(myUserId);


        String selection = MessageColumns.SENDID + " = ? and " + MessageColumns.RECEIVEID + " = ?";

        LogUtil.i(TAG, MessageColumns.SENDID + " = ? and " + MessageColumns.RECEIVEID + " = ?");

        Cursor cr = null;
        try {
            String[] selectionArgs = new String[]{otherId, myUserId};

            cr = resolver.query(uri, null, selection, selectionArgs, null);

            if (cr != null) {
                LogUtil.i(TAG, "getOtherMessages size is ::" + cr.getCount());
                ArrayList<MessageView> msglist = new ArrayList<>();

                while (cr.moveToNext()) {
                    MessageView msg = createMsgView(cr);
                    msglist.add(msg);
                }

                return msglist;
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return null;
    }

    public static ArrayList<MessageView> getMyMessages(ContentResolver resolver, String otherId) {//获取自己发给对方的所有消息
        if (resolver == null || StringUtil.isEmpty(otherId)) {
            LogUtil.e(TAG, "the resolver or otherId is null");
            return null;
        }
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, PATH + QUERY_BY_PAGING);

        String myUserId = getUserId(resolver);
        if (StringUtil.isEmpty(myUserId)) {
            return null;
        }
        MyApplication.getInstance().getUser_2().setUserId(myUserId);


        String selection = MessageColumns.SENDID + " = ? and " + MessageColumns.RECEIVEID + " = ?";

        LogUtil.i(TAG, MessageColumns.SENDID + " = ? and " + MessageColumns.RECEIVEID + " = ?");

        Cursor cr = null;
        try {
            String[] selectionArgs = new String[]{myUserId, otherId};

            cr = resolver.query(uri, null, selection, selectionArgs, null);

            if (cr != null) {
                LogUtil.i(TAG, "getMyMessages size is ::" + cr.getCount());
                ArrayList<MessageView> msglist = new ArrayList<>();

                while (cr.moveToNext()) {
                    MessageView msg = createMsgView(cr);
                    msglist.add(msg);
                }

                return msglist;
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return null;
    }

    public static int getRecMsgCount(ContentResolver resolver, String otherId) {
        // Counts rows from the other user to me through the QUERY_BY_MSGCOUNT path. It returns 0
        // for a null resolver, an empty id, no stored user or a null cursor.
        if (resolver == null || StringUtil.isEmpty(otherId)) {
            return 0;
        }
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, PATH + QUERY_BY_MSGCOUNT);

        String myUserId = getUserId(resolver);
        if (StringUtil.isEmpty(myUserId)) {
            return 0;
        }
        MyApplication.getInstance().getUser_2().setUserId(myUserId);

        String selection = MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? ";


        LogUtil.i(TAG, MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? ");
        LogUtil.i(TAG, myUserId + otherId);

        Cursor cr = null;
        try {
            String[] selectionArgs = new String[]{myUserId, otherId};

            cr = resolver.query(uri, null, selection, selectionArgs, null);

            if (cr != null) {
                return cr.getCount();

            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return 0;
    }

    private static String getUserId(ContentResolver resolver) {

        // Returns null when no user is stored. Every caller treats an empty result as "no data"
        // and returns null, 0 or false.
        User user = OnePeanutContract.getNewestUser(resolver);
        if (user != null) {
            return user.getUserId();
        }

        return null;
    }

    private static MessageView createMsgView(Cursor cr) {
        // Reverses createValues, reading the same columns by name. The row's _ID becomes
        // clientMsgId, which the update methods below use to address the row. Fields that have no
        // column, such as nickname, avatar and isScreate, are not set here.
        MessageView msg = new MessageView();

        msg.setMsgContentId(cr.getString(cr.getColumnIndex(MessageColumns.MSGCONTENTID)));
        msg.setSendId(cr.getString(cr.getColumnIndex(MessageColumns.SENDID)));
        msg.setReceiveId(cr.getString(cr.getColumnIndex(MessageColumns.RECEIVEID)));
        msg.setContent(cr.getString(cr.getColumnIndex(MessageColumns.CONTENT)));
        msg.setSendTime((cr.getLong(cr.getColumnIndex(MessageColumns.SENDTIME))));
        msg.setMsgType(cr.getString(cr.getColumnIndex(MessageColumns.MSGTYPE)));
        msg.setMsgStatus(cr.getInt(cr.getColumnIndex(MessageColumns.MSGSTATUS)));
        msg.setPic(cr.getString(cr.getColumnIndex(MessageColumns.PHOTOURL)));
        msg.setNotesId(cr.getString(cr.getColumnIndex(MessageColumns.NOTESID)));
        msg.setExt(cr.getString(cr.getColumnIndex(MessageColumns.NOTESCONTENT)));

        int id = cr.getInt(cr.getColumnIndex(MessageColumns._ID));
        msg.setClientMsgId(id);

        LogUtil.i(TAG, "read msg ext = " + msg.getExt());
        return msg;
    }


    /**
     * 此方法用于刷新指定row的msgStatus
     */
    public static void updateMsgStatus(ContentResolver resolver, String msgId, int clientMsgId, int msgStatus, long time) {
        // Does nothing for a null resolver. The row is addressed by its local _ID, passed as
        // clientMsgId; msgId is written into MSGCONTENTID, and the status and time are written in
        // the same update.
        if (resolver == null) {
            return;
        }
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, PATH + UPDATE_ROW_STATUS);

        ContentValues values = new ContentValues();

        String sql = MessageColumns._ID + " = ?";
        values.put(MessageColumns.MSGCONTENTID, msgId);
        values.put(MessageColumns.MSGSTATUS, msgStatus);
        values.put(MessageColumns.SENDTIME, time);

        // The id is bound as a string argument; for example, clientMsgId 7 becomes "7".
        int rowNum = resolver.update(uri, values, sql, new String[]{"" + clientMsgId});
        LogUtil.i("updateMsgStatus", "update msg status row num = " + rowNum);
    }

    /**
     * 将自己发出的、状态为2的消息都置为3
     */
    public static void updateMsgStatus(ContentResolver resolver) {
        if (resolver == null) {
            return;
        }
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, PATH + UPDATE_MSG_STATUS);
        ContentValues values = new ContentValues();
        values.put(MessageColumns.MSGSTATUS, 3);

        // The user id is read from the application object, not from OnePeanutContract, so it must
        // already be set, for example by one of the query methods above. getUser_2() must not be
        // null. If the id is empty, nothing is updated and the case is only logged.
        String myUserId = MyApplication.getInstance().getUser_2().getUserId();
        if (!StringUtil.isEmpty(myUserId)) {

            String selection = MessageColumns._ID + " in "
                    + "( select " + MessageColumns._ID + " from " + MessageColumns.TABLE_NAME
                    + " where " + MessageColumns.SENDID + " = ? and "
                    + MessageColumns.MSGSTATUS + " = 2 )";

            int num = resolver.update(uri, values, selection, new String[]{myUserId});
            LogUtil.i(TAG, "the update unread msgstaus size is ::" + num);
        } else {
            LogUtil.i(TAG, "when update msgstatus,the myUserId is null!!");
        }
    }

    /**
     * 更新qa回复事件
     */
    public static void updateMsgStatusById(ContentResolver resolver, int id, int status) {
        // The id is written directly into the where clause with no bound arguments. The resolver
        // is not checked, so it must not be null.
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, PATH + UPDATE_MSG_STATUS_BYID);
        ContentValues values = new ContentValues();
        values.put(MessageColumns.MSGSTATUS, status);
        String sql = MessageColumns._ID + " = " + id;
        int num = resolver.update(uri, values, sql, null);
        LogUtil.i(TAG, "update qa num = " + num);
    }

    /**
     * 更新消息的扩展字段
     */
    public static void updateMsgExtById(ContentResolver resolver, int id, String ext) {
        // Uses the same path as updateMsgStatusById but writes NOTESCONTENT, the column
        // createMsgView returns as ext; for example, it can change the "IMG" or "TXT" marker of a
        // row.
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, PATH + UPDATE_MSG_STATUS_BYID);
        ContentValues values = new ContentValues();
        values.put(MessageColumns.NOTESCONTENT, ext);
        String sql = MessageColumns._ID + " = " + id;
        int num = resolver.update(uri, values, sql, null);
        LogUtil.i(TAG, "update qa num = " + num);
    }

    /**
     * 判断该用户是否有一追类型消息
     */
    public static boolean has1ZhuiType(ContentResolver resolver, String userId) {

        // This and the other has...Type methods share one pattern. They match rows in either
        // direction between me and userId, restricted to an IN list of type values, and return
        // true if at least one row exists. No stored user, a null cursor or an exception all give
        // false; the exception is swallowed.
        String myUserId = getUserId(resolver);
        if (StringUtil.isEmpty(myUserId)) {
            return false;
        }

        String[] selectionArgs = new String[]{myUserId, userId, userId, myUserId};

        Cursor cr = null;
        String sqlCommon = "(" + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? ) or ("
                + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? )";

        String sql = "(-502,-503,-504,-505,-516,-517,-518)";

        String selection = "(" + sqlCommon + ") " + " and " + MessageColumns.MSGTYPE + " in " + sql;

        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, PATH + QUERY_MSG_TYPE);
        try {

            cr = resolver.query(uri, null, selection, selectionArgs, null);

            if (cr != null) {
                if (cr.getCount() > 0) {
                    return true;
                }
            }

        } catch (Exception ex) {

        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return false;
    }


    /**
     * 判断该用户是否有二追类型消息
     */
    public static boolean has2ZhuiType(ContentResolver resolver, String userId) {

        String myUserId = getUserId(resolver);
        if (StringUtil.isEmpty(myUserId)) {
            return false;
        }

        String[] selectionArgs = new String[]{myUserId, userId, userId, myUserId};

        Cursor cr = null;
        String sqlCommon = "(" + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? ) or ("
                + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? )";

        // Same pattern as has1ZhuiType, with a different set of types.
        String sql = "(-506,-507,-508,-519,-509)";

        String selection = "(" + sqlCommon + ") " + " and " + MessageColumns.MSGTYPE + " in " + sql;

        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, PATH + QUERY_MSG_TYPE);
        try {

            cr = resolver.query(uri, null, selection, selectionArgs, null);

            if (cr != null) {
                if (cr.getCount() > 0) {
                    return true;
                }
            }

        } catch (Exception ex) {

        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return false;
    }

    /**
     * 判断该用户是否有QA回答(1212)类型消息
     */
    public static boolean hasQAANSType(ContentResolver resolver, String userId) {

        String myUserId = getUserId(resolver);
        if (StringUtil.isEmpty(myUserId)) {
            return false;
        }

        String[] selectionArgs = new String[]{myUserId, userId, userId, myUserId};

        Cursor cr = null;
        String sqlCommon = "(" + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? ) or ("
                + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? )";

        // Matches only "1212" rows.
        String sql = "(1212)";

        String selection = "(" + sqlCommon + ") " + " and " + MessageColumns.MSGTYPE + " in " + sql;

        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, PATH + QUERY_MSG_TYPE);
        try {

            cr = resolver.query(uri, null, selection, selectionArgs, null);

            if (cr != null) {
                if (cr.getCount() > 0) {
                    return true;
                }
            }

        } catch (Exception ex) {

        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return false;
    }

    /**
     * 判断QA回答(1212)消息距今是否已超过10分钟
     */
    public static boolean getQAANSTime(ContentResolver resolver, String userId) {

        String myUserId = getUserId(resolver);
        if (StringUtil.isEmpty(myUserId)) {
            return false;
        }

        String[] selectionArgs = new String[]{myUserId, userId, userId, myUserId};

        Cursor cr = null;
        String sqlCommon = "(" + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? ) or ("
                + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? )";

        String sql = "(1212)";

        String selection = "(" + sqlCommon + ") " + " and " + MessageColumns.MSGTYPE + " in " + sql;

        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, PATH + QUERY_MSG_TYPE);
        try {

            cr = resolver.query(uri, null, selection, selectionArgs, null);


            if (cr != null) {
                // Only the first row the cursor returns is checked, and with no sort order the
                // provider decides which row that is. The result is true when more than 10 * 60 *
                // 1000 = 600000 ms have passed since its sendTime. For example, sendTime 1000000
                // and now 1700001 give 700001, so true; a difference of exactly 600000 gives
                // false. sendTime must be in milliseconds, like currentTimeMillis.
                if (cr.moveToNext()) {
                    Long sendTime = cr.getLong(cr.getColumnIndex(MessageColumns.SENDTIME));
                    LogUtil.i(TAG, "QA ans time = " + sendTime);

                    long time = System.currentTimeMillis();
                    if (time - sendTime > 10 * 60 * 1000) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return false;
    }


    /**
     * 判断该用户是否有点赞开场类型消息
     */
    public static boolean hasPraiseFirstMsgType(ContentResolver resolver, String userId) {

        String myUserId = getUserId(resolver);
        if (StringUtil.isEmpty(myUserId)) {
            return false;
        }

        String[] selectionArgs = new String[]{myUserId, userId, userId, myUserId};

        Cursor cr = null;
        String sqlCommon = "(" + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? ) or ("
                + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? )";

        // Matches "-520" and "-522" rows, which InsertMsg saves unchanged.
        String sql = "(-520,-522)";

        String selection = "(" + sqlCommon + ") " + " and " + MessageColumns.MSGTYPE + " in " + sql;

        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, PATH + QUERY_MSG_TYPE);
        try {

            cr = resolver.query(uri, null, selection, selectionArgs, null);

            if (cr != null) {
                if (cr.getCount() > 0) {
                    return true;
                }
            }

        } catch (Exception ex) {

        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return false;
    }

    /**
     * 判断是否有卡片(-401)类型消息
     */
    public static boolean hasCardType(ContentResolver resolver, String userId) {

        String myUserId = getUserId(resolver);
        if (StringUtil.isEmpty(myUserId)) {
            return false;
        }

        String[] selectionArgs = new String[]{myUserId, userId, userId, myUserId};

        Cursor cr = null;
        String sqlCommon = "(" + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? ) or ("
                + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? )";
        // Matches "-401" rows, which InsertMsg saves unchanged.
        String sql = "(-401)";

        String selection = "(" + sqlCommon + ") " + " and " + MessageColumns.MSGTYPE + " in " + sql;

        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, PATH + QUERY_MSG_TYPE);
        try {
            cr = resolver.query(uri, null, selection, selectionArgs, null);

            if (cr != null) {
                if (cr.getCount() > 0) {
                    return true;
                }
            }

        } catch (Exception ex) {

        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return false;
    }


    /**
     * 判断是否有12类型消息
     */
    public static boolean hasWriteMsgType(ContentResolver resolver, String userId) {

        String myUserId = getUserId(resolver);
        if (StringUtil.isEmpty(myUserId)) {
            return false;
        }

        String[] selectionArgs = new String[]{myUserId, userId, userId, myUserId};

        Cursor cr = null;
        String sqlCommon = "(" + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? ) or ("
                + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? )";
        // Also matches rows InsertMsg saved from "-402" and "16", because both are stored as "12".
        String sql = "(12)";

        String selection = "(" + sqlCommon + ") " + " and " + MessageColumns.MSGTYPE + " in " + sql;

        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, PATH + QUERY_MSG_TYPE);
        try {
            cr = resolver.query(uri, null, selection, selectionArgs, null);


            if (cr != null) {
                if (cr.getCount() > 0) {
                    return true;
                }
            }

        } catch (Exception ex) {

        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return false;
    }


    public static boolean hasQAType(ContentResolver resolver, String userId) {

        String myUserId = getUserId(resolver);
        if (StringUtil.isEmpty(myUserId)) {
            return false;
        }

        String[] selectionArgs = new String[]{myUserId, userId, userId, myUserId};

        Cursor cr = null;
        String sqlCommon = "(" + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? ) or ("
                + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? )";
        // Matches "-501", "-513", "-512" and "-530" rows.
        String sql = "(-501,-513,-512,-530)";

        String selection = "(" + sqlCommon + ") " + " and " + MessageColumns.MSGTYPE + " in " + sql;

        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, PATH + QUERY_MSG_TYPE);
        try {
            cr = resolver.query(uri, null, selection, selectionArgs, null);


            if (cr != null) {
                if (cr.getCount() > 0) {
                    return true;
                }
            }

        } catch (Exception ex) {

        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return false;
    }

    /**
     * 判断是否有红包消息
     */
    public static boolean hasRedPacketMsgType(ContentResolver resolver, String userId) {

        String myUserId = getUserId(resolver);
        if (StringUtil.isEmpty(myUserId)) {
            return false;
        }

        String[] selectionArgs = new String[]{myUserId, userId, userId, myUserId};

        Cursor cr = null;
        String sqlCommon = "(" + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? ) or ("
                + MessageColumns.RECEIVEID + " = ? and " + MessageColumns.SENDID + " = ? )";
        // Matches "-528" rows, which InsertMsg saves after setting the "<receiveId>=<sendId>"
        // preference.
        String sql = "(-528)";

        String selection = "(" + sqlCommon + ") " + " and " + MessageColumns.MSGTYPE + " in " + sql;

        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, PATH + QUERY_MSG_TYPE);
        try {
            cr = resolver.query(uri, null, selection, selectionArgs, null);

            if (cr != null) {
                if (cr.getCount() > 0) {
                    return true;
                }
            }

        } catch (Exception ex) {

        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return false;
    }

    /**
     * These column names are shared by createValues, createMsgView and every selection string in
     * this class. _ID comes from BaseColumns; it is the autoincrement key returned as clientMsgId.
     */
    public static abstract class MessageColumns implements BaseColumns {

        public static final String COMMON_SEP = ",";

        public static final String MSGCONTENTID = "msgContentId";
        public static final String SENDID = "sendId";
        public static final String RECEIVEID = "receiveId";
        public static final String CONTENT = "content";
        public static final String SENDTIME = "sendTime";
        public static final String MSGTYPE = "msgType";
        public static final String MSGSTATUS = "msgstatus";
        public static final String PHOTOURL = "photourl";
        public static final String NOTESID = "notesId";
        public static final String NOTESCONTENT = "notesContent";

        public static final String TABLE_NAME = "message";
        /**
         * Because of IF NOT EXISTS, running this against an existing table keeps the old schema. A
         * column change therefore takes SQL_DROP_TABLE or a migration first. SQLite gives a column
         * declared LONG numeric affinity, so a sendTime or notesId value that looks like a number
         * is stored as a number.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + MSGCONTENTID + " CHAR ,"
                + SENDID + " CHAR(50),"
                + RECEIVEID + " CAHR(50),"
                + CONTENT + " CHAR,"
                + SENDTIME + " LONG,"
                + MSGTYPE + " CHAR,"
                + MSGSTATUS + " INTEGER,"
                + NOTESID + " LONG,"
                + NOTESCONTENT + " CHAR,"
                + PHOTOURL + " CHAR"
                + ")";
        /**
         * Drops the table together with every stored message.
         */
        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}

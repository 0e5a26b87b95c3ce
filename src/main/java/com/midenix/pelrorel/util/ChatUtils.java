/*
 * Classifies chat message type ids by testing them against fixed string arrays, and builds and
 * stores local chat messages in MessageDao. The arrays feed two kinds of helpers: isX predicates
 * that scan one array for a match, and xTypeIds builders that join arrays into comma-separated
 * lists. Other helpers create synthetic MessageBean records (likes, red-packet results, fan
 * broadcasts, invalid-interest notices) and insert them through MessageDao. The gift-guide and
 * gift-animation flags live in PreferenceUtil, keyed by user id or message id, so each runs once
 * per key across launches.
 */
package com.midenix.pelrorel.util;

import android.support.v4.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.PreferenceUtil;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.DefaultCallBack;
import com.dalmerel.net.MediaType;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.ContactsDao;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.data.FansListProvider;
import com.midenix.pelrorel.event.RefreshUserDataEvent;
import com.midenix.pelrorel.model.bean.Chat;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.model.bean.MyInterestsBean;
import com.midenix.pelrorel.model.response.FollowersResponse;
import com.midenix.pelrorel.model.response.GetMyInterestToolSettingsResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.chat.OneRedPacketStatus;
import com.midenix.pelrorel.view.widget.PlayGifDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONStringer;

public class ChatUtils {
    /**
     * Log tag used by checkGiftMoney and updateVipLevel.
     */
    private static final String TAG = "ChatUtils";
    /**
     * Synthetic inbox target id compared by isZhaoHuBox.
     */
    public static final String INBOX_ZHAOHU = "-555";  //招呼消息
    /**
     * getFansMessagebox hard-codes the same "-560" value rather than reading this constant, so the
     * two must be changed together.
     */
    public static final String INBOX_FANS = "-560";    //送心人消息（老版本粉丝）

    /**
     * Matched by isZhaohuOrTemplete together with the zhaohuMessages entries and "90204".
     */
    public static final String TYPE_templeteword = "60203"; //密聊回复
    public static final String TYPE_templeteword2 = "60607";

    /**
     * Read by isZhaohuOrTemplete, and joined by zhaohuTypeIds into "60201,60301,60002,60102".
     */
    static String[] zhaohuMessages = {
            "60201", "60301", "60002", "60102",
    };

    /**
     * Narrowest gift set. hasGiftMessage and hasGiftMessageAndTags use it through
     * isGiftManMessage.
     */
    static String[] giftManMessages = {
            "60501", "60401",
    };

    /**
     * Subset of lightInteractionMsgsAll: every entry here also appears there. Read only by
     * isLightInteractionMessage.
     */
    static String[] lightInteractionMsgs = {
            "100067",  // 黄色使用钻石
            "100057",
            "100068",
            "100069",
            "100070",
            "100071",
            "100072",
            "100073",
            "100112",

            "10082",  /** 点赞消息  */
            "10083",  /** 喜欢消息  */
            "10084",  /** 动态收到心动消息  */
            "10085",  /**   魅力值收到评论 */
            "10086",  /**   钻石获得评论 */
            "10089",  /**品味内容审核回复  */
            "10090",  /**   系统审核信息 */
    };

    /**
     * Same ids as lightInteractionMsgs plus 100056 and 100058–100064. Read by isLightAll.
     */
    static String[] lightInteractionMsgsAll = {
            "100056",  // 使用钻石
            "100058",  // 喇叭照亮全场
            "100059",  // 缘分配送全场
            "100060",  // 新人入场
            "100061",  // 鲜花送全场
            "100062",  // 上壹席
            "100063",  // 好嗨吧全场
            "100064",  // 匹配成功
            "100067",  // 黄色使用钻石
            "100057",

            "100068",
            "100069",
            "100070",
            "100071",
            "100072",
            "100073",
            "100112",

            "10082",  /** 点赞消息  */
            "10083",  /** 喜欢消息  */
            "10084",  /** 动态收到心动消息  */
            "10085",  /**   魅力值收到评论 */
            "10086",  /**   钻石获得评论 */
            "10089",  /**品味内容审核回复  */
            "10090",  /**   系统审核信息 */
    };

    /**
     * First of the three arrays joined by giftFolderTypeIds. "60508" appears twice; a membership
     * test is unaffected, but the joined string repeats it.
     */
    static String[] giftClassicMessages = {
            "60501", "60401",  //  收到礼物
            "60407", "60507",  // 可以回赠礼物，需要在个人中心—我的资料设置签名
            "60601", "60701",  //礼物赠送成功
            "60605", "60705",     //回赠成功, 礼物赠送成功
            "60608", //礼物间隔一直都没有动静，系统默认提示消息
            "60408", "60508",  // 补签显示,首次签名+5
            "60508",
    };
    /**
     * Read by isGiftSign, which decides both the sign-gift guide flag and the gift animation
     * trigger.
     */
    static String[] giftSignMessages = {
            "60407", "60507",
            "60605", "60705",     //回赠成功, 礼物赠送成功
    };

    /**
     * giftSignMessages plus 60804/60904. Any match makes checkGiftMoney post a refresh event.
     */
    static String[] giftAndHongbaoSignMessages = {
            "60407", "60507",
            "60605", "60705",     //回赠成功, 礼物赠送成功
            "60804", "60904",  //用户收到抢到后显示
    };

    /**
     * Third source joined by giftFolderTypeIds, after the classic gift and red-packet arrays.
     */
    static String[] autoReplyLightMsgToGetGiftMsgs = {
            "10090",
            "10088",  // 抢聚光灯奖励
    };


    /**
     * Second source joined by giftFolderTypeIds.
     */
    static String[] hongbaoMessages = {
            "60801", "60901",  //  发送红包，提示
            "60804", "60904",  //用户收到抢到后显示
            "60905", // "仓库余额刷新"
            "60803", "60903",   //系统退回红包
            "60802", "60902",   // 红包过期没有被抢, 不显示
    };

    /**
     * Read by isHongbaoHintMessage and hongBaoTypeIds, which returns "60801,60901".
     */
    static String[] hongBaoGiftMessages = {
            "60801", "60901",  //  发送红包，提示
    };

    /**
     * Read by both isGiftHintMessage overloads; prossHongbaoHintMessage relies on it to choose
     * which messages get a gift name filled in.
     */
    static String[] giftHintMessages = {
            "60403", "60503",  // 用户超过N天没有回赠
            "60603", "60703",    //回赠成功
    };


    /**
     * Used by isGiftMessage and giftTypeIds. Unlike giftInluceHongbaoMessages it includes
     * 100602/100702 and leaves out 60801/60901.
     */
    static String[] giftMessages = {
            "60501", "60401",  //  收到礼物
            "60601", "60701",  //礼物赠送成功
            "100602", "100702",  //关系变更
    };

    /**
     * Backs hasUncheckGift and isGift, so red-packet send ids (60801/60901) count as gifts there.
     */
    static String[] giftInluceHongbaoMessages = {
            "60801", "60901",  //  发送红包，提示
            "60501", "60401",  //  收到礼物
            "60601", "60701",  //礼物赠送成功
    };
    /**
     * Checked by isGiftFolderSystemMessages. giftFolderTypeIds does not read this array; it builds
     * its list from giftClassicMessages, hongbaoMessages and autoReplyLightMsgToGetGiftMsgs.
     */
    static String[] giftFolderMessages = {
            "60501", "60401",  //  收到礼物
            "60407", "60507",  // 可以回赠礼物，需要在个人中心—我的资料设置签名
            "60601", "60701",  //礼物赠送成功
            "60605", "60705",     //回赠成功, 礼物赠送成功
            "60608", //礼物间隔一直都没有动静，系统默认提示消息
            "60408", "60508", // 补签显示,首次签名+5
            "60508",

            "60407", "60507",
            "60605", "60705",     //回赠成功, 礼物赠送成功
            "60804", "60904",  //用户收到抢到后显示
    };


    /**
     * Maps a media type and flag to an outgoing message type id. For example, AUDIO with
     * "FLAG_GOUDA" gives "30804", and AUDIO with any other flag, including null, gives "10003". A
     * null mediaType throws NullPointerException at the switch.
     */
    public static String parseTypeId(MediaType mediaType, String flag) {
        switch (mediaType) {
            case IMAGE:
                if ("FLAG_GOUDA".equals(flag)) {  // 图片狗粮
                    return "30803";
                }
                return "10002";
            case AUDIO:
                if ("FLAG_GOUDA".equals(flag)) { // 语音狗粮
                    return "30804";
                }
                return "10003";
            case VIDEO:
                if ("FLAG_GOUDA".equals(flag)) {
                    return "30805";
                }
                return "10004";
            // Every MediaType value other than IMAGE, AUDIO and VIDEO falls through here and is
            // treated as text.
            default:  //text
                if ("FLAG_GOUDA".equals(flag)) {  // 文本狗粮
                    return "30802";
                }
                return "10001";
        }
    }

    /**
     * Fan-chat variant of parseTypeId. The flag parameter is never read, so only the media type
     * decides the id.
     */
    public static String parseTypeIdInFans(MediaType mediaType, String flag) {
        switch (mediaType) {
            case IMAGE:
                return "90013";
            case AUDIO :
                return "90012";
            case VIDEO:
                return "90011";
            default:
                return "90014";
        }
    }

    //会话列表的未读消息包含礼物信息（培养粉丝红点显示）
    public static boolean hasUncheckGift(List<MessageBean> list){
        // An empty or missing list returns false without building the lookup list.
        if(CollectionUtils.hasData(list)){
            // Wraps the array once per call so each message's type id is tested with
            // List.contains. The first match returns true.
            List<String> tids = Arrays.asList(giftInluceHongbaoMessages);
            for(MessageBean mb : list){
                if(tids.contains(mb.getTypeId())){
                    return true;
                }
            }
        }
        return false;
    }
    //礼物消息，用于判断未读消息串是否需要排除该消息
    public static boolean isGift(MessageBean msg){
        // A null message counts as not a gift instead of throwing.
        if(msg ==null ) return false;
        String [] msgs = giftInluceHongbaoMessages;
        for (String type : msgs) {
            if(type.equals( msg.getTypeId())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGiftHintMessage(MessageBean msg){
        if(msg ==null ) return false;
        String [] msgs = giftHintMessages;
        for (String type : msgs) {
            if(type.equals( msg.getTypeId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a raw type id; a null tid never equals an entry, so it returns false.
     */
    public static boolean isGiftFolderSystemMessages(String tid){
        String [] msgs = giftFolderMessages;
        for (String type : msgs) {
            if(type.equals( tid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * String overload of the MessageBean version above, testing the same giftHintMessages entries.
     */
    public static boolean isGiftHintMessage(String typeId){
        String [] msgs = giftHintMessages;
        for (String type : msgs) {
            if(type.equals( typeId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHongbaoHintMessage(String typeId){
        String [] msgs = hongBaoGiftMessages;
        for (String type : msgs) {
            if(type.equals( typeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins with a trailing comma on every entry, then deletes the last character. This relies on
     * zhaohuMessages being non-empty: an empty array would make deleteCharAt(-1) throw.
     */
    public static String zhaohuTypeIds() {
        StringBuilder zhaohu = new StringBuilder();
        for (String type : zhaohuMessages) {
            zhaohu.append(type).append(",");
        }
        zhaohu.deleteCharAt(zhaohu.length() - 1);
        return zhaohu.toString();
    }

    public static String hongBaoTypeIds() {
        StringBuilder typeIds = new StringBuilder();
        for (String type : hongBaoGiftMessages) {
            typeIds.append(type).append(",");
        }
        typeIds.deleteCharAt(typeIds.length() - 1);
        return typeIds.toString();
    }

    /**
     * Concatenates three arrays in order (classic gifts, red packets, auto-reply light messages)
     * into one comma list, suitable as a single type-id filter string. The final deleteCharAt
     * removes the one trailing comma left by the last loop.
     */
    public static String giftFolderTypeIds() {
        StringBuilder giftFolderTypes = new StringBuilder();
        for (String type : giftClassicMessages) {
            giftFolderTypes.append(type).append(",");
        }
        for (String type : hongbaoMessages) {
            giftFolderTypes.append(type).append(",");
        }
        for (String type : autoReplyLightMsgToGetGiftMsgs) {
            giftFolderTypes.append(type).append(",");
        }
        giftFolderTypes.deleteCharAt(giftFolderTypes.length() - 1);
        return giftFolderTypes.toString();
    }

    /**
     * Result is "60501,60401,60601,60701,100602,100702".
     */
    public static String giftTypeIds() {
        StringBuilder giftTypes = new StringBuilder();
        for (String type : giftMessages) {
            giftTypes.append(type).append(",");
        }
        giftTypes.deleteCharAt(giftTypes.length() - 1);
        return giftTypes.toString();
    }



    /**
     * True for the four zhaohuMessages ids, "60203" (TYPE_templeteword) or "90204"; null returns
     * false.
     */
    public static boolean isZhaohuOrTemplete(String typeId) {
        for (String type : zhaohuMessages) {
            if (type.equals(typeId)) {
                return true;
            }
        }
        return TYPE_templeteword.equals(typeId) || "90204".equals(typeId);
    }

    public static boolean isGiftSign(String typeId) {
        for (String type : giftSignMessages) {
            if (type.equals(typeId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGiftMessage (String typeId) {
        for (String type : giftMessages) {
            if (type.equals(typeId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGiftManMessage(String typeId) {
        for (String type : giftManMessages) {
            if (type.equals(typeId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLightInteractionMessage(String typeId) {
        for (String type : lightInteractionMsgs) {
            if (type.equals(typeId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLightAll(String typeId) {
        for (String type : lightInteractionMsgsAll) {
            if (type.equals(typeId)) {
                return true;
            }
        }
        return false;
    }



    // 是否包含礼物消息
    public static boolean hasGiftMessage(List<MessageBean> datas) {
        if (CollectionUtils.hasData(datas)) {
            for (MessageBean data : datas) {
                if (isGiftManMessage(data.getTypeId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param datas 消息
     * @return true -有礼物或者标签类消息
     */
    public static boolean hasGiftMessageAndTags(List<MessageBean> datas) {
        if (CollectionUtils.hasData(datas)) {
            for (MessageBean data : datas) {
                if (isGiftManMessage(data.getTypeId())) {
                    return true;
                }
                // Tests with String.contains on one comma-joined literal instead of a list, so the
                // check is substring containment of the type id within that text.
                if("15001,40001,40002,40003,40004,40006,40007,40008".contains(data.getTypeId())) {
                    return true;
                }
            }
        }
        return false;
    }

    //招呼box
    public static boolean isZhaoHuBox(String targetid){
        // Uses INBOX_ZHAOHU.equals so a null target id returns false rather than throwing.
        if(INBOX_ZHAOHU.equals( targetid)){
            return true;
        }
        return false;
    }

    public static void uploadRedPacketListInbackground() {
        // The database read and the upload both run on ThreadManager's long pool, off the caller's
        // thread.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                List<String> hongbaoUsers = MessageDao.getHongbaoUsers();
                // The network call is skipped when no red-packet users are stored. No callback is
                // passed, so the response is not handled here.
                if(CollectionUtils.hasData(hongbaoUsers)) {
                    NetworkDataApi.redPacketList(hongbaoUsers, null);
                }
            }
        });
    }

    public static void checkGiftMoney(String typeId) {
        for (String type : giftAndHongbaoSignMessages) {
            if (type.equals(typeId)) {
                // Logs that a red-packet grab or gift-sign message arrived, so the sincerity
                // deposit must be refreshed.
                LogUtil.i(TAG, "checkGiftMoney: 收到红包抢到、礼物签收信 通知更新诚意金");
                EventBus.getDefault().post(new RefreshUserDataEvent(0));
                // Stops after the first match, so one call posts at most one RefreshUserDataEvent.
                break;
            }
        }
    }

    /**
     * For gift-hint messages, looks up the gift sent with the same send id and copies its gift
     * name into boxText. If the lookup or its ext is null, the resulting exception is caught and
     * boxText stays unchanged.
     */
    public static void prossHongbaoHintMessage(MessageBean msg){
        try {
            if (ChatUtils.isGiftHintMessage(msg)) {
                //补全礼物名称
                MessageBean gift = MessageDao.getGiftBySendId(msg.getSendId());
                msg.boxText = gift.getExtObject().getGiftName();//更新boxtext
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void processGiftMessage(List<MessageBean> msgList, final OneBaseActivity mContext) {
        if (CollectionUtils.hasData(msgList)) {
            // Only the sign-gift guide runs here; processGiftAnim is not called from this path.
            processSignedGiftWithGuide(msgList, mContext);
        }
    }

    private static void processSignedGiftWithGuide(List<MessageBean> msgList, final OneBaseActivity mContext) {
        // Men never receive the guide, so nothing is recorded for them.
        if (ToolsUtil.isMan()) {
            return;
        }

        // Preference key is "sign_gift_guide" plus the user id, so the flag is per account and,
        // once true, short-circuits every later call.
        if (PreferenceUtil.getBoolean("sign_gift_guide" + UserPreference.getUserId())) {
            return;
        }

        // Only the newest message in the list is checked; an earlier gift-sign message does not
        // set the flag.
        if (ChatUtils.isGiftSign(msgList.get(msgList.size() - 1).getTypeId()) ) {   // 收到可以回赠礼物
            PreferenceUtil.saveBoolean("sign_gift_guide" + UserPreference.getUserId(), true);
        }
    }

    /**
     * Shows a gift animation when the newest message is a gift-sign message. It searches backwards
     * for the nearest gift message and plays that gift's animation in a dialog that is dismissed
     * after 2000 ms.
     */
    private static void processGiftAnim(List<MessageBean> msgList, final OneBaseActivity mContext) {
        if (CollectionUtils.hasData(msgList)) {
            MessageBean msg = msgList.get(msgList.size() - 1);
            if (ChatUtils.isGiftSign(msg.getTypeId())) { // 收到可以回赠礼物

                // Play state is stored under the "giftanim" group as msgId + "_playstate", so each
                // sign message triggers the animation at most once.
                if(PreferenceUtil.getBoolean("giftanim", msg.getMsgId()+"_playstate", false)){
                    return;
                }
                // Saved before the gift search, so a sign message with no earlier gift message is
                // still marked as played and is never retried.
                PreferenceUtil.saveBoolean("giftanim", msg.getMsgId()+"_playstate", true);

                MessageBean giftMsg = null;
                // Scans from newest to oldest and keeps the first gift message found, the one
                // closest to the sign message.
                for (int i = msgList.size() - 1; i >= 0; i--) {
                    MessageBean temp = msgList.get(i);
                    if (ChatUtils.isGiftMessage(temp.getTypeId())) {
                        giftMsg = temp;
                        break;
                    }
                }
                if (giftMsg == null) {
                    return;
                }
                final MessageExt ext = giftMsg.getExtObject();
                // A missing ext or a gift id of 0 means there is nothing to animate.
                if (ext != null && ext.getGiftId() != 0) {   // 播放礼物卡片
                    // Returns before creating the dialog, because showing a dialog on a destroyed
                    // activity fails.
                    if(mContext.isDestroyedCompatible() ) {
                        return;
                    }

                    final PlayGifDialog pgd = new PlayGifDialog(mContext, ext.getGiftId());
                    pgd.show();
                    UIUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Dismissal errors (for example if the window is already gone) are
                            // caught so the delayed task cannot crash the UI thread.
                            try {
                                if (pgd != null) {
                                    pgd.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * Builds an in-memory inbox row for the fans box ("-560") with zero unread, the heart icon,
     * and send and last-read times both set to now. It is not persisted here.
     */
    public static MessageInboxBean getFansMessagebox() {
        MessageInboxBean box = new MessageInboxBean();
        box.setUserId("-560");
        box.setReceiveId(UserPreference.getUserId());
        box.setTypeId("10001");
        box.setFromUserId("-560");
        box.setUreadCount(0);
        box.setReceiveIcon("drawable://" + R.drawable.yw_ico_heart1);
        box.setSendTime(System.currentTimeMillis());
        box.setConversationType(2);
        box.setConversationFrom(UserPreference.getUserId());
        box.setIsShow(1);

        box.setLastReadedTime(System.currentTimeMillis());
        return box ;
    }

    /**
     * Always logs at info level. Only in debug builds does it also write a Throwable carrying msg,
     * which records the caller's stack trace.
     */
    public static void log(String tag, String msg) {
        LogUtil.i(tag, msg);
        if(!ToolsUtil.isDebug()) {
            return;
        }
        LogUtil.write(tag, new Throwable(msg));
    }

    /**
     * Like log, but every call also sends the message to CrashReportProxy, prefixed with the
     * publish time and " - ", whatever the build type.
     */
    public static void logWithReport(String tag, String msg) {
        LogUtil.i(tag, msg);
        CrashReportProxy.postException(tag, ToolsUtil.getPublishTime()+" - "+msg);

        if(!ToolsUtil.isDebug()) {
            return;
        }
        LogUtil.write(tag, new Throwable(msg));
    }

    public static void ignoreUnread(FragmentManager supportFragmentManager) {
    }

    /**
     * True for men or for users outside the A/B group, as ToolsUtil reports them.
     */
    public static boolean fansChatSwitcher() {
        return ToolsUtil.isMan() || !ToolsUtil.isAorB();
    }
    public static boolean zhaohuFolderHide() {
        return ToolsUtil.isMan();
    }

    /**
     * Fetches the follower list through FansListProvider and, in the callback, stores one copy of
     * the chat's content, time, type and ext as a message from the current user to each follower.
     * Each copy gets its own random UUID msg id. An empty result inserts nothing.
     */
    public static void dynamicBreakMsg(final com.midenix.pelrorel.model.bean.Chat chat) {
        FansListProvider.getInstance().loadData(true, new FansListProvider.CallBack() {
            @Override
            public void onCallback(List<FollowersResponse.FollowersBean.FollowUserViewBean> followers) {
                if(CollectionUtils.hasData(followers)) {
                    for (FollowersResponse.FollowersBean.FollowUserViewBean f : followers) {
                        MessageBean bean = new MessageBean();
                        bean.setMsgId(""+UUID.randomUUID());
                        bean.setSendId(UserPreference.getUserId());
                        bean.setReceiveId(""+f.getUserId());
                        bean.setNickName(f.getNickName());
                        bean.setAvatar(f.getIcon());
                        bean.setContent(chat.getMsg());
                        bean.setSendTime(chat.getcTime());
                        bean.setTypeId(chat.getType());
                        bean.setSex(f.getSex());
                        bean.setIsCreateByMyself(true);
                        bean.setExt(chat.getExt());
                        MessageDao.insertMsg(bean, false, false);
                    }
                }
            }

            @Override
            public String tag() {
                return "IM";
            }
        });
    }

    /**
     * Convenience overload with no dynamic id or type.
     */
    public static void insertLikeMsg(int type, String sendId, String icon, String pic) {
        insertLikeMsg(type, sendId, icon, pic, null, null);
    }
    /**
     * 生成点赞消息  点赞和喜欢
     * @param type 1 喜欢 2点赞
     * @param sendId
     * @param icon
     * @param pic
     */
    public static void insertLikeMsg(int type, String sendId, String icon, String pic, String dynamicId, String dynamicType) {
        // Type 1 maps to "100053" and type 2 to "100052"; any other type leaves the type id unset.
        MessageBean bean = new MessageBean();
        switch (type) {
            case 1: // 喜欢
                bean.setTypeId("100053");
                break;

            case 2: // 点赞
                bean.setTypeId("100052");
                break;

        }
        // Unmapped types stop here, so nothing is inserted for them.
        if(StringUtils.isEmpty(bean.getTypeId())) {
            return;
        }
        bean.setMsgId(""+UUID.randomUUID());
        bean.setSendId(sendId);
        // Receiver is the logged-in user from MyApplication, and sender is the liker, so the
        // message appears as incoming.
        bean.setReceiveId(MyApplication.getInstance().getUserView().getUserId());
        bean.setAvatar(icon);
        bean.syncSendTime(System.currentTimeMillis());
        bean.setIsCreateByMyself(true);

        Map<String, Object> ext = new HashMap<>();
        ext.put("pic", pic);
        // dynamicId and dynamicType are added only for type 1 and only when dynamicId is
        // non-empty. For example, type 1 with pic "p" and dynamicId "d" serializes to an object
        // with keys pic, dynamicId and dynamicType.
        if(type == 1) { // 喜欢的时候，会带上dynamicId和dynamicType
            if(! StringUtils.isEmpty(dynamicId)) {
                ext.put("dynamicId", dynamicId);
                ext.put("dynamicType", dynamicType);
            }
        }
        bean.setExt(extJson(ext));
        MessageDao.insertMsg(bean, false, false);
    }

    /**
     * Stores the answered text as a plain text message ("10001") from the current user to
     * toUserId, marked as created locally.
     */
    public static void insertInterestSayHiMsg(String toUserId, String toUserIcon, String answeredContent) {
        MessageBean selfSendMsg = new MessageBean();
        selfSendMsg.setMsgId(""+UUID.randomUUID());
        selfSendMsg.setSendId(MyApplication.getInstance().getUserView().getUserId());
        selfSendMsg.setReceiveId(toUserId);
        selfSendMsg.setAvatar(toUserIcon);
        selfSendMsg.setContent(answeredContent);
        selfSendMsg.syncSendTime(System.currentTimeMillis());
        selfSendMsg.setTypeId("10001");
        selfSendMsg.setIsCreateByMyself(true);
        MessageDao.insertMsg(selfSendMsg, false, false);
    }

    public static void insertInterestClickMsg(final List<MessageBean> mDatas, final String fromUserId) {
        // Posted to the UI thread, so the list is read there and the checks run after the current
        // frame's work.
        UIUtils.post(new Runnable() {
            @Override
            public void run() {

                if (!ToolsUtil.isAorB() ) {
                    return;
                }

                // Needs at least two messages because it compares the last two.
                if(mDatas.size() < 2) {
                    return;
                }

                MessageBean temp = mDatas.get(mDatas.size()-2);

                MessageBean temp2 = mDatas.get(mDatas.size()-1);
                // Fires only when the second-to-last message has type "100121" and the last one
                // was sent by the current user.
                if("100121".equals(temp.getTypeId())
                        && temp2.getSendId().equals(MyApplication.getInstance().getUserView().getUserId())) {
                    // Captured before the network call so the callback compares against the
                    // interest of that specific message.
                    final int interestId = temp.getExtObject().getInterestId();
                    NetworkDataApi.getMyInterestToolSettings(new DefaultCallBack(){

                        @Override
                        public boolean onSuccess(String message, Object data) {
                            if (data != null && data instanceof GetMyInterestToolSettingsResponse) {
                                GetMyInterestToolSettingsResponse resp = (GetMyInterestToolSettingsResponse) data;
                                if (resp.isSuccessful()) {
                                    List<MyInterestsBean> interests = resp.getInterests();
                                    // Starts as invalid, so an empty or missing interest list also
                                    // counts as invalid.
                                    boolean isInvalidInterest = true;
                                    if(CollectionUtils.isEmpty(interests)) {
                                    } else {
                                        for(MyInterestsBean bean : interests) {
                                            // Valid only when an interest with the same id also
                                            // has status 1; a matching id with any other status
                                            // stays invalid.
                                            if(bean.getInterestId() == interestId && bean.getStatus() == 1) {
                                                isInvalidInterest = false;
                                                break;
                                            }
                                        }
                                    }

                                    if(isInvalidInterest) {
                                        // Inserts a "100122" notice that appears to come from
                                        // fromUserId to the current user, with the interest id
                                        // carried in ext.
                                        MessageBean invalidInterest = new MessageBean();
                                        invalidInterest.setMsgId("" + UUID.randomUUID());
                                        invalidInterest.setTypeId("100122");
                                        invalidInterest.syncSendTime(System.currentTimeMillis());
                                        invalidInterest.setReceiveId(MyApplication.getInstance().getUserView().getUserId());
                                        invalidInterest.setSendId(fromUserId);

                                        Map<String, Object> invalidInterestExt = new HashMap<>();
                                        invalidInterestExt.put("interestId", interestId);
                                        invalidInterest.setExt(extJson(invalidInterestExt));
                                        MessageDao.insertMsg(invalidInterest);
                                    }
                                }
                            }
                            // Always delegates to the base callback, whether or not a notice was
                            // inserted.
                            return super.onSuccess(message, data);
                        }
                    });
                }
            }
        });
    }

    /**
     * Serializes a flat map into a JSON object string with org.json's JSONStringer. Keys come out
     * in HashMap iteration order. A null map or any serialization exception yields "" instead of
     * JSON.
     */
    public static String extJson(Map<String, Object> map) {
        if(map != null) {
            try {
                JSONStringer json = new JSONStringer().object();
                Set<String> keys = map.keySet();
                Iterator<String> it = keys.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = map.get(key);
                    // Each value is passed to JSONStringer.value, so nested maps or custom objects
                    // are handled however that method treats them.
                    json.key(key).value(value);
                }
                return json.endObject().toString();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    public static void updateVipLevel(Chat mchat) {
        // Reads the user id, VIP level and expiry from the chat's ext. A missing ext is logged and
        // the update skipped.
        MessageExt ext = mchat.getExtObject();
        if (ext == null) {
            LogUtil.e(TAG, "updateVipLevelAndAlipaySign 更新用户等级消息 ext NULL ");
            return;
        }
        // Passes -1 and false for the remaining two arguments of
        // ContactsDao.updateVipLevelAndAlipaySign.
        ContactsDao.updateVipLevelAndAlipaySign(ext.getUserId(), ext.getVipLevel(), -1, ext.getExpireTime(), false);
    }

    public static void updateRedStatusChanged(OneRedPacketStatus status) {
        // Builds a bean that carries only the msg id and an ext with isActive set to 1. updateExt
        // uses it to rewrite the stored red-packet message's ext.
        MessageBean updateMsg = new MessageBean();//为了更新ext
        updateMsg.setMsgId(status.msgId);
        MessageExt ext = new MessageExt();
        ext.setIsActive(1);
        updateMsg.setExt(JSON.toJSONString(ext));
        MessageDao.updateExt(updateMsg, false);//更新消息红包状态文字

        // Second step: inserts a "10006" message from fromId to receiveId whose text describes the
        // red-packet outcome.
        MessageBean rmsg = new MessageBean();
        rmsg.setTypeId("10006");
        rmsg.setSendId(status.fromId);
        rmsg.setReceiveId(status.receiveId);

        rmsg.syncSendTime(System.currentTimeMillis());
        // The message id is the current time in milliseconds as a string, not a UUID as used
        // elsewhere in this class.
        rmsg.setMsgId(String.valueOf(System.currentTimeMillis()));

        switch (status.redStatus) {
            case 0:
                // Status 0 wraps the nickname between two resource strings. Any status other than
                // 0, 1 or 2 leaves the content unset.
                rmsg.setContent(MyApplication.getInstance().getString(R.string.gongxnq) + status.nickNeme + MyApplication.getInstance().getString(R.string.dehbt));
                break;
            case 1: /** 1-到账；*/
                rmsg.setContent(MyApplication.getInstance().getString(R.string.henyh));
                break;
            case 2: /** 2-过期；*/
                rmsg.setContent(MyApplication.getInstance().getString(R.string.henyhg));
                break;

        }
        rmsg.setNickName(status.nickNeme);
        MessageDao.insertMsg(rmsg);
    }
}

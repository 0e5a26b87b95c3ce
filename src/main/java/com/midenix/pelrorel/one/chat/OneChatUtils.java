/*
 * Builds MessageBean rows for text, voice, greeting, system, gift and two flagged message kinds,
 * and writes them into the local store through MessageDao. It also guards paid actions behind a
 * VIP or coin-balance check, which either opens OneConversationJudgeDialog or lets the action go
 * ahead. Each message helper takes its id and send time from System.currentTimeMillis(), and any
 * extra data is stored as a fastjson string of MessageExt. The gift path records the gift locally
 * first, then asks the server to give it, and reports problems only as toasts. The remaining
 * helpers open the turntable preview page and slide the gift icon in with rebound springs once
 * layout sizes are known; the class has no fields.
 */
package com.midenix.pelrorel.one.chat;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.model.bean.Chat;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.chat.gift.OneGiftGiveResponse;
import com.midenix.pelrorel.one.conversation.OneBalanceResponse;
import com.midenix.pelrorel.one.conversation.OneConversationJudgeDialog;
import com.midenix.pelrorel.one.replugin.turntable.TurntableProtocol;
import com.midenix.pelrorel.one.replugin.turntable.TurntableUtil;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.util.UmsUitl;

import java.util.List;

/**
 * Stateless holder of static helpers; every method reads the current user from UserPreference or
 * MyApplication rather than taking it as a parameter.
 */
public class OneChatUtils {

    /**
     * Fills a TurntableProtocol with both users' id, icon and nickname, opens the preview page
     * with it, then passes the "click_turntable" key to UmsUitl.pullServer.
     */
    public static void startTurntable(Activity activity, String otherUserID, String otherIcon, String otherNickName) {
        TurntableProtocol protocol = new TurntableProtocol();
        protocol.otherUserID = otherUserID;
        protocol.otherIcon = otherIcon;
        protocol.otherNickName = otherNickName;
        protocol.mUserID = UserPreference.getUserId();
        protocol.mIcon = MyApplication.getInstance().getUserView().getUserIcon();
        protocol.mNickName = MyApplication.getInstance().getUserView().getNickName();
        // The channel id joins own id and the other id with an underscore, so user 12 opening it
        // with user 34 gives "12_34"; the other side opening it gives "34_12".
        protocol.mChannelID = protocol.mUserID + "_" + protocol.otherUserID;
        // 0 when ToolsUtil.isMan() is true, otherwise 1.
        protocol.sex = ToolsUtil.isMan() ? 0 : 1;
        protocol.pageState = 1;
        TurntableUtil.openTTPreviewPage(activity, protocol);
        UmsUitl.pullServer("click_turntable");
    }

    /**
     * Runs mListener only when the user may pay and has at least 50 coins; otherwise it shows the
     * judge dialog. The check is asynchronous, so onSure fires later from the balance callback,
     * not before this method returns.
     */
    public static void checkSecretPic(Activity activity, OnSureListener mListener, int type) {
        // Non-VIP users with Constants.IS_SHOW_ALIPAY at 0 never reach the balance request and
        // always get the dialog with type 1, whatever type the caller passed.
        if (!ToolsUtil.isVip() && Constants.IS_SHOW_ALIPAY == 0) {
            OneConversationJudgeDialog dialog1 = new OneConversationJudgeDialog();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("type",1);
            dialog1.setArguments(bundle1);
            dialog1.show(activity.getFragmentManager(), "");
        } else {
            NetworkDataApi.getInstance().getBalance(new NetWorkCallBackImpl() {

                @Override
                public boolean onSuccess(String tag, Object response) {
                    // Responses of any other class fall straight through to the base handler, so
                    // neither the dialog nor the listener runs.
                    if (response instanceof OneBalanceResponse) {
                        //判断金币是否足够
                        if (((OneBalanceResponse) response).balance < 50) {
                            OneConversationJudgeDialog dialog = new OneConversationJudgeDialog();
                            Bundle bundle = new Bundle();
                            bundle.putInt("type",type);
                            dialog.setArguments(bundle);
                            dialog.show(activity.getFragmentManager(), "");
                        } else {
                            if (null != mListener) {
                                mListener.onSure();
                            }
                        }
                    }
                    return super.onSuccess(tag, response);
                }
            });
        }
    }

    /**
     * Callback that checkSecretPic invokes once the balance check passes.
     */
    public interface OnSureListener {
        void onSure();
    }

    /**
     * Stores an outgoing text message marked as created by the user; nothing is sent to a server
     * here.
     */
    public static void insertTextLetter(String sendId, String receiveId, String avatar, String name, String content) {
        MessageBean bean = new MessageBean();
        bean.setIsCreateByMyself(true);
        bean.setMsgId(String.valueOf(System.currentTimeMillis()));
        bean.setTypeId("10001");
        bean.setAvatar(avatar);
        bean.setSendId(sendId);
        bean.setReceiveId(receiveId);
        bean.setContent(content);
        bean.setNickName(name);
        bean.setSendTime(System.currentTimeMillis());
        bean.syncSendTime(System.currentTimeMillis());
        MessageDao.insertMsg(bean);
    }

    /**
     * Voice variant: the content stays empty and the audio url plus duration travel only in the
     * ext JSON, so readers must parse ext to play it.
     */
    public static void insertVoiceLetter(String sendId, String receiveId, String avatar, String nickName, String url, int time) {
        MessageBean bean = new MessageBean();
        bean.setIsCreateByMyself(true);
        bean.setMsgId(String.valueOf(System.currentTimeMillis()));
        bean.setTypeId("10003");
        bean.setAvatar(avatar);
        bean.setSendId(sendId);
        bean.setReceiveId(receiveId);
        bean.setContent("");
        bean.setNickName(nickName);
        bean.setSendTime(System.currentTimeMillis());
        bean.syncSendTime(System.currentTimeMillis());
        MessageExt messageExt = new MessageExt();
        messageExt.setUrl(url);
        messageExt.setTime(time);
        bean.setExt(JSON.toJSONString(messageExt));
        MessageDao.insertMsg(bean);

    }

    /**
     * Greeting message using the same type id as insertTextLetter, with its text taken from a
     * string resource instead of the caller.
     */
    public static void insertGreetLetter(String sender, String receiver, String avatar, String nickName) {
        MessageBean bean = new MessageBean();
        bean.setIsCreateByMyself(true);
        bean.setMsgId(String.valueOf(System.currentTimeMillis()));
        bean.setTypeId("10001");
        bean.setAvatar(avatar);
        bean.setSendId(sender);
        bean.setReceiveId(receiver);
        bean.setContent(MyApplication.getInstance().getString(R.string.nixt));
        bean.setNickName(nickName);
        bean.setSendTime(System.currentTimeMillis());
        bean.syncSendTime(System.currentTimeMillis());
        // isShow records VIP status at insert time: 1 for VIP users, 0 otherwise.
        if (ToolsUtil.isVip()){
            bean.setIsShow(1);
        }else {
            bean.setIsShow(0);
        }
        MessageDao.insertMsg(bean);
    }

    /**
     * Unlike the text helpers, isCreateByMyself comes from the caller, so this can store a message
     * from either side.
     */
    public static void insertOneLetter(String sendId, String receiveId, String avatar, String nickName, String content,boolean isCreateByMyself) {
        MessageBean bean = new MessageBean();
        bean.setIsCreateByMyself(isCreateByMyself);
        bean.setMsgId(String.valueOf(System.currentTimeMillis()));
        bean.setTypeId("10015");
        bean.setAvatar(avatar);
        bean.setSendId(sendId);
        bean.setReceiveId(receiveId);
        bean.setContent(content);
        bean.setNickName(nickName);
        bean.setSendTime(System.currentTimeMillis());
        bean.syncSendTime(System.currentTimeMillis());
        //是否从vip入口来  默认为0；是，为1
        bean.setIsShow(1);
        // The phone flag of 1 is the only ext field set; it is serialized to JSON and kept
        // alongside the row.
        MessageExt messageExt = new MessageExt();
        messageExt.setPhone(1);
        bean.setExt(JSON.toJSONString(messageExt));
        MessageDao.insertMsg(bean);
    }

    /**
     * Same shape as insertOneLetter, with ext phone 1 and isShow forced to 1, but stored under its
     * own type id.
     */
    public static void insertVideoLetter(String sendId, String receiveId, String avatar, String nickName, String content,boolean isCreateByMyself) {
        MessageBean bean = new MessageBean();
        bean.setIsCreateByMyself(isCreateByMyself);
        bean.setMsgId(String.valueOf(System.currentTimeMillis()));
        bean.setTypeId("10017");
        bean.setAvatar(avatar);
        bean.setSendId(sendId);
        bean.setReceiveId(receiveId);
        bean.setContent(content);
        bean.setNickName(nickName);
        bean.setSendTime(System.currentTimeMillis());
        bean.syncSendTime(System.currentTimeMillis());
        //是否从vip入口来  默认为0；是，为1
        bean.setIsShow(1);
        MessageExt messageExt = new MessageExt();
        messageExt.setPhone(1);
        bean.setExt(JSON.toJSONString(messageExt));
        MessageDao.insertMsg(bean);
    }

    /**
     * Inserts a system message after a 1000 ms delay posted through UIUtils; the parameters are
     * final so the Runnable can capture them. No avatar, nickname or isCreateByMyself is set.
     */
    public static void insertSystemLetter(final String receiverId, final String senderId, final String content) {
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageBean bean = new MessageBean();
                bean.setTypeId("10006");
                bean.setSendId(senderId);
                bean.setReceiveId(receiverId);
                bean.syncSendTime(System.currentTimeMillis());
                bean.setMsgId(String.valueOf(System.currentTimeMillis()));
                bean.setContent(content);
                bean.syncSendTime(System.currentTimeMillis());
                MessageDao.insertMsg(bean);
            }
        }, 1000);

    }

    /**
     * Same system message as insertSystemLetter, but written immediately on the calling thread.
     */
    public static void insertOneSysLetter(final String receiverId, final String senderId, final String content) {
        MessageBean bean = new MessageBean();
        bean.setTypeId("10006");
        bean.setSendId(senderId);
        bean.setReceiveId(receiverId);
        bean.syncSendTime(System.currentTimeMillis());
        bean.setMsgId(String.valueOf(System.currentTimeMillis()));
        bean.setContent(content);
        bean.syncSendTime(System.currentTimeMillis());
        MessageDao.insertMsg(bean);
    }

    /**
     * Waits for the first layout pass so widths are real, places both image views off their
     * resting spot, and after 500 ms springs them into place.
     */
    public static void startGiftIconAnimator(final View view, final ImageView giftImage, final ImageView giftAnim) {
        giftImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = 16)
            @Override
            public void onGlobalLayout() {
                // Travel distance is the icon width plus 20dp; for a 100px icon where 20dp is
                // 40px, distance is 140px.
                final float distance = giftImage.getWidth() + UIUtils.dip2px(20);
                final float start;
                // For Arabic the views start just off the left edge at minus their width;
                // otherwise they start distance px to the right of giftImage's current X.
                if (Utils.checkLanguage("ar")) {
                    start = distance + giftImage.getWidth();
                    giftImage.setX(-giftImage.getWidth());
                    giftAnim.setX(-giftAnim.getWidth());
                } else {
                    start = giftImage.getX() + distance;
                    giftImage.setX(start);
                    giftAnim.setX(start);
                }
                UIUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Two springs, one per view, share the chain's tension and friction
                        // settings; each maps its current value onto X.
                        SpringChain springChain = SpringChain.create(40, 6, 50, 7);
                        springChain.addSpring(new SimpleSpringListener() {
                            @Override
                            public void onSpringUpdate(Spring spring) {
                                float value = (float) spring.getCurrentValue();
                                if (Utils.checkLanguage("ar")) {
                                    // With value running from 0 to 1, the Arabic path moves from
                                    // -width to -width + distance, for example -100 to 40 with the
                                    // numbers above.
                                    giftImage.setX(-giftImage.getWidth() + value * distance);
                                } else {
                                    // Here the view travels from start back to start - distance,
                                    // which is giftImage's X as measured at layout, for example
                                    // 240 back to 100.
                                    giftImage.setX(start - value * distance);
                                }
                            }
                        });
                        springChain.addSpring(new SimpleSpringListener() {
                            @Override
                            public void onSpringUpdate(Spring spring) {
                                float value = (float) spring.getCurrentValue();
                                if (Utils.checkLanguage("ar")) {
                                    giftAnim.setX(-giftAnim.getWidth() + value * distance);
                                } else {
                                    giftAnim.setX(start - value * distance);
                                }

                            }
                        });
                        // Giving every spring an end value of 1 starts the motion from their rest
                        // value of 0.
                        List<Spring> springs = springChain.getAllSprings();
                        for (int i = 0; i < springs.size(); i++) {
                            Spring spring = springs.get(i);
                            spring.setEndValue(1.0f);
                        }
                    }
                }, 500);
                // Removing the listener limits the setup to the first layout; this call needs API
                // 16, which the RequiresApi annotation declares.
                giftImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Stores one local copy of the bulk-sent chat per receiver in manUserList, all with the same
     * content, type, ext and pic. A null chat stores nothing.
     */
    public static void insertAllMsgs(OneSendAllMsgResponse response) {
        com.midenix.pelrorel.model.bean.Chat chat = response.chat;
        if (chat!=null) {
            for (int i = 0; i < response.manUserList.size(); i++) {
                MessageBean bean = new MessageBean();
                bean.setIsCreateByMyself(true);
                bean.setMsgId(chat.getMsgId());
                bean.setTypeId(chat.getType());
                bean.setAvatar("");
                bean.setContent(chat.getMsg());
                bean.setSendId(MyApplication.getInstance().getUserView().getUserId());
                bean.setReceiveId(response.manUserList.get(i));
                bean.setExt(chat.getExt());
                bean.setPic(chat.getPic());
                bean.setSendTime(System.currentTimeMillis());
                bean.syncSendTime(System.currentTimeMillis());
                // Uses the three-argument insertMsg overload with both flags false.
                MessageDao.insertMsg(bean,false,false);
            }
        }
    }

    /**
     * The 200-coin threshold matches the gift price that sendOneGift writes: a balance of 199
     * opens the dialog with type 3, and 200 sends the gift.
     */
    public static void sendRoseGift(Activity activity,int balance,final String uid,final String nickName) {
        if (balance < 200) {
            OneConversationJudgeDialog dialog1 = new OneConversationJudgeDialog();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("type",3);
            dialog1.setArguments(bundle1);
            dialog1.show(activity.getFragmentManager(), "");
        } else {
            OneChatUtils.sendOneGift(uid, nickName);
        }
    }

    /**
     * Writes the gift message locally first, then calls giveGift. The local row stays in place
     * whatever the server answers; server errors only show a toast.
     */
    public static void sendOneGift(final String receiverId, String nickName) {
        //自己生成一个本地消息存入本地数据库 //这里的数据库与服务器数据库不同，只是对应显示相关的
        String giftUrl = "https://api.gifts.example//resources/image/gift/show/prsent_pre_rose.png";
        final int id;
        String name;
        // The gift id depends on the UI language: 167 for Arabic, 30 otherwise. The same id goes
        // into the local ext and the server request.
        if (Utils.checkLanguage("ar")) {
            id = 167;
            name = MyApplication.getInstance().getString(R.string.meigh);
        } else {
            id = 30;
            name = MyApplication.getInstance().getString(R.string.meigh);
        }
        MessageBean bean = new MessageBean();
        bean.setTypeId("10009");
        //男就是自己
        bean.setSendId(MyApplication.getInstance().getUser_2().getUserId());
        bean.setReceiveId(receiverId);
        MessageExt messageExt = new MessageExt();
        messageExt.setGiftId(id);
        messageExt.setGiftUrl(giftUrl);
        messageExt.setGiftName(name);
        // The price is stored as the string "200" inside ext.
        messageExt.setGiftPrice("200");
        bean.setExt(JSON.toJSONString(messageExt));
        bean.setMsgId(System.currentTimeMillis() + "");
        bean.setNickName(nickName);
        bean.setSendTime(System.currentTimeMillis());
        bean.syncSendTime(System.currentTimeMillis());
        MessageDao.insertMsg(bean);
        NetworkDataApi.getInstance();

        // giveGift is called statically; the error code from the response decides whether the
        // server's own error text is shown.
        NetworkDataApi.giveGift(id, receiverId, new NetWorkCallBackImpl() {

            @Override
            public boolean onSuccess(String tag, Object response) {
                if (response instanceof OneGiftGiveResponse) {
                    OneGiftGiveResponse giftGiveResponse = (OneGiftGiveResponse) response;
                    // Any non-zero error code shows the server's message; the successful case does
                    // nothing beyond the base callback.
                    if (giftGiveResponse.getErrorCode() != 0) {
                        UIUtils.showToast(giftGiveResponse.getErrorMsg());
                        //发送送礼物消息失败
                    }
                }
                return super.onSuccess(tag, response);
            }

            // Network or HTTP failures show a fixed localized message instead of the server text.
            @Override
            public boolean onFailure(String tag, HttpException error) {
                //发送送礼物消息失败
                UIUtils.showToast(MyApplication.getInstance().getString(R.string.fasl));
                return super.onFailure(tag, error);
            }
        });
    }

}

/*
 * Runs the video-call flow. openVideoChat checks the record-audio and camera permissions, and
 * cheakStatus then either blocks the caller, runs a price check or goes straight on.
 * checkOnlineState asks the server whether the other user is free, and goVideoChat or
 * videoCallComming fill a VideoProtocol that startPluginActivity sends as JSON to
 * VideoChatViewActivity. Static state links the steps: calling marks an outgoing attempt being
 * started, Constants.phoneShow stops new call screens while set through updateConversationState,
 * and showRecommend is set once a call ends. The other methods send local broadcasts to call
 * screens, write chat records for call outcomes and send a gift.
 */
package com.midenix.pelrorel.one.replugin.video;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.pelrorel.voice1v1call.video.VideoChatViewActivity;
import com.dalmerel.common.utils.CollectionUtils;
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
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.chat.OneChatUtils;
import com.midenix.pelrorel.one.chat.gift.OneGiftGiveResponse;
import com.midenix.pelrorel.one.conversation.OneCoinPriceResponse;
import com.midenix.pelrorel.one.conversation.OneConversationJudgeDialog;
import com.midenix.pelrorel.one.conversation.OneEvaluateBean;
import com.midenix.pelrorel.one.online.OneUserAuthResonse;
import com.midenix.pelrorel.one.replugin.turntable.TTNetApi;
import com.midenix.pelrorel.one.replugin.voice.VoiceUtil;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;

public class OneVideoChatUtils {
    /**
     * Set true just before cheakStatus, which clears it in each of its three branches;
     * checkOnlineState clears it again when its request returns.
     */
    public static boolean calling;//标记是否正在呼叫
    /**
     * Reset to false at the start of showEvaluateDialog and set true there only when the finished
     * call's mySex is 0.
     */
    public static boolean showRecommend;//标记是否要弹出推荐对话框
    /**
     * Does nothing unless both toUserId and nickName are non-empty; toUserIcon may be empty.
     */
    public static void openVideoChat(final Activity context,final String toUserId,final String toUserIcon,final String nickName){
        if (!StringUtil.isEmpty(toUserId) && !StringUtil.isEmpty(nickName)) {
            final String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA};
            //1.判断是否允许录音和摄像头权限
            if(ContextCompat.checkSelfPermission(context,Manifest.permission.RECORD_AUDIO)==PackageManager.PERMISSION_GRANTED
                    &&ContextCompat.checkSelfPermission(context,Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED){
                Constants.payFrom = 13;
                Constants.payId = toUserId;
                calling = true;
                cheakStatus(context,toUserId,toUserIcon,nickName);
            }else{
                // Request code 101 must match the check in the callback below. The callback is
                // registered only when the activity is a OneBaseActivity; for any other activity
                // the result is not handled here and the call is not retried.
                ActivityCompat.requestPermissions(context,permissions,101);
                if(context instanceof OneBaseActivity){
                    ((OneBaseActivity)context).setCallback(new OneBaseActivity.PermissionCallback() {
                        @Override
                        public void onCallback(int requestCode, String[] permissions, int[] grantResults) {
                            // Retries only when both permissions were granted in one result, and
                            // the recursive call checks them again before reaching cheakStatus.
                            // Any other result, including a different request code, shows a toast.
                            if(requestCode==101&&grantResults.length==2
                                    &&grantResults[0]==PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED){
                                openVideoChat(context,toUserId, toUserIcon, nickName);
                            }else{
                                UIUtils.showToast(MyApplication.getInstance().getString(R.string.quanxw));
                            }
                        }
                    });
                }
            }
        }
    }

    //检测是否可以视频，通话状态需申请另一个接口
    private static void cheakStatus(final Activity context, final String toUserId, final String toUserIcon, final String nickName) {
        // A male non-VIP user is stopped here with judge dialog type 1 and no network request, but
        // only when the display flag in Constants is 0.
        if(ToolsUtil.isMan() &&!ToolsUtil.isVip() && Constants.IS_SHOW_ALIPAY==0){
            calling = false;
            OneConversationJudgeDialog dialog = new OneConversationJudgeDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("type",1);
            dialog.setArguments(bundle);
            dialog.show(context.getFragmentManager(),"");
            return;
        }
        // Male users must pass a price check first; everyone else reaches checkOnlineState with a
        // cost of 0.
        if(ToolsUtil.isMan()) {
            // Cleared before the asynchronous price request, so calling does not cover the time
            // the enter dialog is open.
            calling = false;
            NetworkDataApi.getInstance().getCoinPrice(toUserId, new NetWorkCallBackImpl() {
                @Override
                public boolean onSuccess(String tag, Object data) {
                    if (data instanceof OneCoinPriceResponse) {
                        OneCoinPriceResponse response = (OneCoinPriceResponse) data;
                        if (response.getErrorCode() == 0) {
                            // response.balance and response.price.video become the dialog's
                            // balance and coin, and onSure returns them unchanged.
                            OneVideoChatEnterDialog.show(context, toUserId, toUserIcon, nickName, response.balance, response.price.video, new OneVideoChatEnterDialog.OnSureListener() {
                                @Override
                                public void onSure(int balance,int coin) {
                                    // Example: a balance of 250 against a coin cost of 300 opens
                                    // judge dialog type 2. A balance of 300 against 300 goes on,
                                    // because only a strictly smaller balance blocks.
                                    if (balance < coin) {
                                        OneConversationJudgeDialog dialog = new OneConversationJudgeDialog();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("type", 2);
                                        dialog.setArguments(bundle);
                                        dialog.show(context.getFragmentManager(), "");
                                        return;
                                    }
                                    checkOnlineState(context, toUserId,toUserIcon,nickName,coin);
                                    }
                            });
                        } else {
                            UIUtils.showToast(response.getErrorMsg());
                        }
                    }
                    return super.onSuccess(tag, data);
                }

                @Override
                public boolean onFailure(String tag, HttpException exception) {
                    // If the price request fails, no dialog appears and the flow ends with this
                    // toast.
                    UIUtils.showToast(R.string.huoqsjs);
                    return super.onFailure(tag, exception);
                }
            });
        }else{
            calling = false;
            checkOnlineState(context, toUserId,toUserIcon,nickName,0);
        }

    }


    //检测是否可以视频，通话状态
    private static void checkOnlineState(final Activity context, final String toUserId, final String toUserIcon, final String nickName,int coin) {
        // coin is only passed on to goVideoChat; the auth response decides whether the call may
        // start.
        NetworkDataApi.getInstance().getUserAuth(toUserId, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String tag, Object data) {
                if (data instanceof OneUserAuthResonse) {
                    OneUserAuthResonse response = (OneUserAuthResonse) data;
                    calling = false;
                    // gameSwitch is copied into Constants on every auth response of the right
                    // type, before the busy checks, so it is updated even when the call is
                    // refused.
                    Constants.gameSwitch = response.gameSwitch;
                    if(response.online==3){//在语音对话中不能视频通话
                        UIUtils.showToast(UIUtils.getString(R.string.duifsz));
                        return true;
                    }
                    if(response.callStatus==2){//对方已被呼叫中
                        UIUtils.showToast(UIUtils.getString(R.string.duifm));
                        return true;
                    }
                    // Reached only when online is not 3 and callStatus is not 2.
                    goVideoChat(context, toUserId,toUserIcon,nickName,coin);
                }
                // Returns true without calling super.onSuccess, and a response of another type is
                // ignored.
                return true;
            }

            @Override
            public boolean onFailure(String tag, HttpException e) {
                UIUtils.showToast(UIUtils.getString(R.string.fassp));
                calling = false;
                return super.onFailure(tag, e);
            }
        });
    }

    /**
     * Does nothing while Constants.phoneShow is true. The channel is the local user id, an
     * underscore, then the other id: local user 7 calling 9 gives 7_9, and the receiver builds the
     * same string in videoCallComming.
     */
    public static void goVideoChat(Activity activity, String otherUserID,String otherIcon, String otherNickName,int coin) {
        if(Constants.phoneShow){
            return;
        }
        String channel = UserPreference.getUserId() + "_" + otherUserID;
        VideoProtocol videoProtocol = new VideoProtocol();
        videoProtocol.mChannelID = channel;
        videoProtocol.mUserID = UserPreference.getUserId();
        videoProtocol.otherUserID = otherUserID;
        videoProtocol.otherNickName = otherNickName;
        videoProtocol.otherIcon=otherIcon;
        // pageState 1 is used on this outgoing path; both incoming paths in videoCallComming use
        // 2.
        videoProtocol.pageState=1;
        videoProtocol.mySex = MyApplication.getInstance().getUserView().getSex();
        videoProtocol.otherSex = ToolsUtil.isMan()?1:0;
        videoProtocol.coin = coin;
        startPluginActivity(videoProtocol);
    }

    /**
     * Handles an incoming call described by chat, where getFrom is the caller and getToUser is the
     * local user. Male receivers first fetch the caller's video price, and the call screen opens
     * only when errorCode is 0; a failed request opens nothing. Other receivers use
     * getVideoCoinCount instead.
     */
    public static void videoCallComming(final Chat chat){
        if(ToolsUtil.isMan()) {//男生
            NetworkDataApi.getInstance().getCoinPrice(chat.getFrom(), new NetWorkCallBackImpl() {
                @Override
                public boolean onSuccess(String tag, Object data) {
                    if (data instanceof OneCoinPriceResponse) {
                        OneCoinPriceResponse response = (OneCoinPriceResponse) data;
                        // phoneShow is read when the response arrives, so a call screen opened in
                        // the meantime still blocks this one.
                        if(response.getErrorCode() == 0 && !Constants.phoneShow){
                            wakePhone();
                            //走交互
                            VideoProtocol videoProtocol = new VideoProtocol();
                            // Example: caller 7 ringing local user 9 gives 7_9, the same channel
                            // string goVideoChat built on the caller's side.
                            videoProtocol.mChannelID = chat.getFrom()+"_"+ chat.getToUser() ;
                            videoProtocol.mUserID = chat.getToUser();
                            videoProtocol.otherUserID = chat.getFrom();
                            videoProtocol.otherNickName = chat.getNickname();
                            videoProtocol.otherIcon = chat.getIcon();
                            videoProtocol.pageState = 2;
                            videoProtocol.coin = response.price.video;
                            videoProtocol.mySex = MyApplication.getInstance().getUserView().getSex();
                            videoProtocol.otherSex = chat.getSex();
                            // vipLevel is 1 for a VIP local user and 0 otherwise; goVideoChat
                            // leaves it unset.
                            videoProtocol.vipLevel = ToolsUtil.isVip()?1:0;
                            startPluginActivity(videoProtocol);
                        }
                    }
                    return super.onSuccess(tag, data);
                }

                @Override
                public boolean onFailure(String tag, HttpException e) {
                    return super.onFailure(tag, e);
                }
            });
        }else{//女生没有金币
            // This branch has no network step; the work is queued through UIUtils.post instead of
            // running inline.
            UIUtils.post(new Runnable() {
                @Override
                public void run() {
                    if(!Constants.phoneShow){
                        wakePhone();
                        //走交互
                        VideoProtocol videoProtocol = new VideoProtocol();
                        videoProtocol.mChannelID = chat.getFrom()+"_"+ chat.getToUser() ;
                        videoProtocol.mUserID = chat.getToUser();
                        videoProtocol.otherUserID = chat.getFrom();
                        videoProtocol.otherNickName = chat.getNickname();
                        videoProtocol.otherIcon = chat.getIcon();
                        videoProtocol.pageState = 2;
                        videoProtocol.coin = getVideoCoinCount();
                        videoProtocol.mySex = MyApplication.getInstance().getUserView().getSex();
                        videoProtocol.otherSex = chat.getSex();
                        videoProtocol.vipLevel = ToolsUtil.isVip()?1:0;
                        startPluginActivity(videoProtocol);
                    }

                }
            });
        }

    }

    /**
     * Acts only when the screen is off.
     */
    public static void wakePhone(){
        PowerManager manager = (PowerManager) MyApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = manager.isScreenOn();
        if(!isScreenOn){
            // ACQUIRE_CAUSES_WAKEUP makes the acquire itself turn the screen on. The 10000 ms
            // argument is only a timeout, and the lock is released right away.
            PowerManager.WakeLock mWakelock = manager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "WakeAndLock");
            mWakelock.acquire(10000);
            mWakelock.release();
            // A new KeyguardLock is made on each wake; disabling it lets the call screen appear
            // over the lock screen.
            KeyguardManager km= (KeyguardManager) MyApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock keyguardLock = km.newKeyguardLock("unLock");
            //参数是 TAG
            keyguardLock.reenableKeyguard();
            keyguardLock.disableKeyguard(); //解锁
        }
    }

    //对方拒绝
    public static void videoCallHangUp(Chat chat){
        // Receivers must register with LocalBroadcastManager for this action. Status 1 carries the
        // sender of chat as hang_id, while the timeout broadcast below uses status 2 and no
        // hang_id.
        Intent intent = new Intent("com.pelrorel.videocall");
        intent.putExtra("video_status",1);
        intent.putExtra("hang_id",chat.getFrom());
        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
    }

    //长时间无人接听
    public static void videoCallOutTimeHangUp(){
        Intent intent = new Intent("com.pelrorel.videocall");
        intent.putExtra("video_status",2);
        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
    }


    /**
     * The protocol travels as a fastjson string under videoProtocol, so the receiving activity
     * must parse it back. FLAG_ACTIVITY_NEW_TASK lets the start work even when
     * UIUtils.getContext() is not an Activity. EXCLUDE_FROM_RECENTS keeps the call screen out of
     * the recent-apps list.
     */
    private static void startPluginActivity(VideoProtocol videoProtocol) {
        Intent intent = new Intent();
        intent.setClass(UIUtils.getContext(), VideoChatViewActivity.class);
        intent.putExtra("videoProtocol", JSON.toJSONString(videoProtocol));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        UIUtils.getContext().startActivity(intent);
    }

    /**
     * A videoCoin of 0 means no price is set and gives 300. Any other value, for example 500, is
     * returned as it is.
     */
    public static int getVideoCoinCount() {
        int coinNum;
        if (Constants.videoCoin == 0) {
            coinNum = 300;
        } else {
            coinNum = Constants.videoCoin;
        }
        return coinNum;
    }
    /**
     * 更新通话状态
     *
     */
    public static void updateConversationState(boolean phoneShow) {
        // true sets VoiceUtil.callStatus to 2 and false sets it to 1. goVideoChat and
        // videoCallComming open no call screen while phoneShow is true.
        Constants.phoneShow = phoneShow;
        VoiceUtil.callStatus = phoneShow?2:1;
    }

    /**
     * channelID is parsed as VideoProtocol JSON, the same form startPluginActivity puts in the
     * intent. Statuses 1 to 6 each write a local call record, and 1 to 4 also send a server
     * message to otherUserID: type 10018 for status 1 and 10017 for 2 to 4. Any other status does
     * nothing after the log line.
     */
    public static void insertVideoStatusMsg(String channelID,int status){
        VideoProtocol videoProtocol = JSON.parseObject(channelID,VideoProtocol.class);
        Log.e("insertVideoStatusMsg",videoProtocol.mUserID+","+videoProtocol.otherUserID+","+status);
        switch (status){
            case 1:
                //对方等待接听，插入首页消息，女
                OneChatUtils.insertVideoLetter(videoProtocol.mUserID,videoProtocol.otherUserID,videoProtocol.otherIcon,videoProtocol.otherNickName,MyApplication.getInstance().getString(R.string.duifw),true);
                //离线消息，对方被呼叫中,男方接收
                NetworkDataApi.getInstance().sendVoiceCallMsg("10018",videoProtocol.otherUserID, videoProtocol.mUserID, MyApplication.getInstance().getString(R.string.chaosg),new NetWorkCallBackImpl());
                break;
            case 2:
                //插入本地消息-离线消息，自己主动取消，男
                OneChatUtils.insertVideoLetter(videoProtocol.mUserID,videoProtocol.otherUserID,videoProtocol.otherIcon,videoProtocol.otherNickName, MyApplication.getInstance().getString(R.string.yiqux),true);
                NetworkDataApi.getInstance().sendVoiceCallMsg("10017", videoProtocol.otherUserID,videoProtocol.mUserID,MyApplication.getInstance().getString(R.string.duifyq),new NetWorkCallBackImpl());
                break;
            case 3:
                //插入本地消息--离线消息，自己主动拒绝，男
                OneChatUtils.insertVideoLetter(videoProtocol.mUserID,videoProtocol.otherUserID,videoProtocol.otherIcon,videoProtocol.otherNickName, MyApplication.getInstance().getString(R.string.yijj),true);
                NetworkDataApi.getInstance().sendVoiceCallMsg("10017", videoProtocol.otherUserID,videoProtocol.mUserID,MyApplication.getInstance().getString(R.string.duifyjj),new NetWorkCallBackImpl());
                break;
            case 4:
                //插入本地消息--离线消息，自己主动挂断，男
                OneChatUtils.insertVideoLetter(videoProtocol.mUserID,videoProtocol.otherUserID,videoProtocol.otherIcon,videoProtocol.otherNickName, MyApplication.getInstance().getString(R.string.yiguad),true);
                NetworkDataApi.getInstance().sendVoiceCallMsg("10017", videoProtocol.otherUserID,videoProtocol.mUserID,MyApplication.getInstance().getString(R.string.duifyg),new NetWorkCallBackImpl());
                break;
            case 5:
                //对方已挂断
                OneChatUtils.insertVideoLetter(videoProtocol.mUserID,videoProtocol.otherUserID,videoProtocol.otherIcon,videoProtocol.otherNickName,MyApplication.getInstance().getString(R.string.duifyg),true);
                break;
            case 6:
                //未接听
                OneChatUtils.insertVideoLetter(videoProtocol.otherUserID , videoProtocol.mUserID,videoProtocol.otherIcon,videoProtocol.otherNickName, MyApplication.getInstance().getString(R.string.weijiet),false);
                break;
        }

    }

    /**
     * channelID is VideoProtocol JSON here as well. If it parses to null, nothing is shown and
     * showRecommend stays false from the reset. Otherwise showRecommend becomes true only when
     * mySex is 0.
     */
    public static void showEvaluateDialog(String channelID,String time,final String groupId) {
        LogUtil.e("showEvaluateDialog",channelID);
        showRecommend = false;
        VideoProtocol videoProtocol = JSON.parseObject(channelID,VideoProtocol.class);
        if(videoProtocol!=null){
            showRecommend = videoProtocol.mySex==0;
            final OneEvaluateBean evaluateBean = new OneEvaluateBean();
            evaluateBean.nickName = videoProtocol.otherNickName;
            evaluateBean.userIcon = videoProtocol.otherIcon;
            evaluateBean.userId = videoProtocol.otherUserID;
            evaluateBean.fromId = videoProtocol.mUserID;
            evaluateBean.time = time;
            // The evaluate dialog opens 300 ms later with groupId and the bean captured by the
            // runnable.
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showVideoEvaluateDialog(groupId,evaluateBean);
                }
            },300);
        }
    }
    /**
     * Shows the recommendation dialog only when the response has a non-empty userList. The cast
     * needs that list to be an ArrayList of Parcelable at runtime. Failures fall back to the
     * default NetWorkCallBackImpl handling.
     */
    public static void showRecommendDialog(String userId){
        NetworkDataApi.getInstance().getVideoRecommend(userId, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String tag, Object data) {
                if(data instanceof OneVideoRecommendResponse){
                    OneVideoRecommendResponse response = (OneVideoRecommendResponse) data;
                    if(CollectionUtils.hasData(response.userList)){
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("content", (ArrayList<? extends Parcelable>) response.userList);
                        OneVideoRecommendDialog dialog = new OneVideoRecommendDialog();
                        dialog.setArguments(bundle);
                        // The dialog attaches to whatever activity MyApplication reports as
                        // current when the response arrives.
                        dialog.show(MyApplication.getInstance().getCurrentActivity().getFragmentManager(), "");
                    }
                }
                return super.onSuccess(tag, data);
            }
        });
    }

    //送礼接口
    public static void sendOneGift(final String userId, final String nickName){
        // The same guid is sent to the server and stored as the gift id of the local message,
        // which links the two.
        final int guid = TTNetApi.getGuid();
        NetworkDataApi.getInstance().giveGift(guid, userId, new NetWorkCallBackImpl(){
            @Override
            public boolean onSuccess(String tag, Object data) {
                if (data instanceof OneGiftGiveResponse) {
                    OneGiftGiveResponse response = (OneGiftGiveResponse) data;
                    if (response.getErrorCode() == 0) {
                        // Only a response with errorCode 0 shows the gift and stores the message;
                        // the price 200 here matches the fixed price string in insertMsg.
                        showGiftOnVoiceChat(200,"https://api.gift-host.example//resources/image/gift/show/prsent_pre_rose.png");
                        insertMsg( userId,nickName,guid,"https://api.gift-host.example//resources/image/gift/show/prsent_pre_rose.png");

                    }
                }
                return super.onSuccess(tag, data);
            }

            @Override
            public boolean onFailure(String tag, HttpException e) {
                return super.onFailure(tag, e);
            }
        });
    }

    private static void showGiftOnVoiceChat(int price,String path){
        Intent intent = new Intent("com.pelrorel.voicecall.voice");
        // voice_code 110006 marks this as a gift event for receivers of this action, and the price
        // is sent as text, so 200 becomes "200".
        intent.putExtra("voice_code",110006);
        intent.putExtra("gift_price",price+"");
        intent.putExtra("gift_path",path);
        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
    }

    /**
     * Builds a type 10009 gift message from the current user to userId, with the gift details as
     * MessageExt JSON in ext, and stores it locally through MessageDao; nothing is sent to the
     * server here.
     */
    private static void insertMsg(String userId, String nickName, int gid,String giftImage) {
        String price = "200";
        String giftName = MyApplication.getInstance().getString(R.string.meigh);
        MessageBean messageBean = new MessageBean();
        messageBean.setTypeId("10009");
        messageBean.setSendId(MyApplication.getInstance().getUser_2().getUserId());
        messageBean.setReceiveId(userId);
        MessageExt messageExt = new MessageExt();
        messageExt.setGiftId(gid);
        messageExt.setGiftUrl(giftImage);
        messageExt.setGiftName(giftName);
        messageExt.setGiftPrice(price);
        messageBean.setExt(JSON.toJSONString(messageExt));
        // msgId and both send times each read the clock separately, so they may differ by a
        // millisecond.
        messageBean.setMsgId(System.currentTimeMillis() + "");
        messageBean.setNickName(nickName);
        messageBean.setSendTime(System.currentTimeMillis());
        messageBean.syncSendTime(System.currentTimeMillis());
        MessageDao.insertMsg(messageBean);


    }
}

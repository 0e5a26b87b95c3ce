/*
 * Turns voice-call broadcast events into network calls, chat records and dialogs. onReceive reads
 * the int "code" extra and dispatches to one handler per code. Several handlers issue requests
 * with this receiver as the callback. onSuccess and onFailure match the answer by URL string and
 * forward it as a local broadcast with action "com.pelrorel.voicecall.voice" and an int
 * "voice_code". Other handlers insert chat letters, show rating dialogs or start
 * OneGiftDialogHolderActivity. Static shared state is written along the way: VoiceUtil.callStatus,
 * Constants.phoneShow, payFrom and payId.
 */
package com.midenix.pelrorel.one.replugin.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.chat.OneChatUtils;
import com.midenix.pelrorel.one.conversation.OneBalanceResponse;
import com.midenix.pelrorel.one.conversation.OneEvaluateBean;
import com.midenix.pelrorel.one.conversation.OneReduceCoinResponse;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Acting as its own NetWorkCallBack means every request from this receiver ends in the same
 * onSuccess/onFailure, which must tell requests apart by URL.
 */
public class OneVoiceBroadCastReceiver extends BroadcastReceiver implements NetWorkCallBack{

    private static final String TAG= "OneVoiceBroadCastReceiver";

    public OneVoiceBroadCastReceiver(){
        LogUtil.i(TAG,"zheng shh");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "code" yields 0, which matches no case and is ignored.
        int code = intent.getIntExtra("code",0) ;
        LogUtil.i(TAG,"code = " + code);
        switch (code){
            case 100001:
                deductCoin(intent);
                break;
            case 100002:
                updateCallStatus(intent);
                break;
            case 100003:
                insertVoiceStatusMsg(intent);
                break;
            case 100004:
                showManCheck(intent);
                break;
            case 100005:
                showVoiceAppraise(intent);
                break;
            case 100006:
                showGiftDialog(intent);
                break;
            case 100007:
                checkFeeStatus(intent);
                break;
            case 100008:
                showTTAppraise(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The request carries toId, fromId, seconds and groupId; userid is only logged. Its answer
     * returns as voice_code 110001 or 110002.
     */
    private void deductCoin(Intent intent){
        String userId = intent.getStringExtra("userid");
        String groupId = intent.getStringExtra("groupid");
        String fromId = intent.getStringExtra("fromId");
        String toId = intent.getStringExtra("toId");
        // Falls back to 0 if absent; a Bundle also returns the default when the value was stored
        // as an int rather than a long.
        long seconds = intent.getLongExtra("seconds",0);
        LogUtil.i(TAG,"userId = " + userId + " groupid = "+ groupId);
        Map<String,Object> params = new HashMap<>();
        params.put("toUserId",toId);
        params.put("fromUserId",fromId);
        params.put("seconds",seconds);
        params.put("groupId",groupId);
        NetworkDataApi.getInstance().reduceCoin(params,this);
    }


    /**
     * 向服务器更新通话状态
     * @param intent
     */
    private void updateCallStatus(Intent intent){
        // Defaults to 0 when the extra is missing.
        int status = intent.getIntExtra("callstatus",0);
        String fromId = intent.getStringExtra("fromId");
        NetworkDataApi.getInstance().updateCallStatus(status,fromId,this);

        // The shared status is updated at once, without waiting for the server answer.
        VoiceUtil.callStatus = status;

        // Only status 2 sets phoneShow; e.g. status 3 sets it back to false.
        Constants.phoneShow = status == 2;
    }

    @Override
    public boolean onStart(String url) {
        return false;
    }

    @Override
    public boolean onSuccess(String url, Object objData) {
        // Matching is by exact URL string, so a URL not listed here produces no broadcast.
        if(url.equals("/v1/reduceCoinV2.dx")){
            if(objData instanceof OneReduceCoinResponse){
                OneReduceCoinResponse base = (OneReduceCoinResponse)objData;
                // Any non-zero error code sends 110002 with no extras; zero sends 110001 with the
                // balance and isFree.
                if(base.getErrorCode() != 0){
                    Intent intent = new Intent("com.pelrorel.voicecall.voice");
                    intent.putExtra("voice_code",110002);
                    LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
                }else{
                    Intent intent = new Intent("com.pelrorel.voicecall.voice");
                    intent.putExtra("voice_code",110001);
                    intent.putExtra("coin",base.balance);
                    intent.putExtra("isfree",base.isFree);
                    LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
                }
            }
        }else if(url.equals("/v1/getBalance.dx")){
            if(objData instanceof OneBalanceResponse){
                OneBalanceResponse balance = (OneBalanceResponse) objData;
                Intent intent = new Intent("com.pelrorel.voicecall.voice");
                intent.putExtra("voice_code",110003);
                intent.putExtra("coin",balance.balance);
                intent.putExtra("isvip",balance.isVipUser);

                LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);

            }

        }else if(url.equals("/v1/getMaleIsFree.dx")){
            // Forwards isFree under the extra key "isfee", together with min, as 110007.
            if(objData instanceof OneIsMaleFreeReponse){
                OneIsMaleFreeReponse reponse = (OneIsMaleFreeReponse) objData;
                Intent intent = new Intent("com.pelrorel.voicecall.voice");
                intent.putExtra("voice_code",110007);
                intent.putExtra("isfee",reponse.isFree);
                intent.putExtra("min",reponse.min);
                LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
            }
        }
        return false;
    }

    @Override
    public boolean onFailure(String url, HttpException error) {
        // On failure, reduceCoin sends the same 110002 as a server error, so listeners cannot tell
        // the two apart.
        if(url.equals("/v1/reduceCoinV2.dx")){
            Intent intent = new Intent("com.pelrorel.voicecall.voice");
            intent.putExtra("voice_code",110002);
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
        } else if(url.equals("/v1/getBalance.dx")){
            Intent intent = new Intent("com.pelrorel.voicecall.voice");
            intent.putExtra("voice_code",110003);
            // A failed balance query still answers 110003, with coin and isvip forced to 0.
            intent.putExtra("coin",0);
            intent.putExtra("isvip",0);
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);

        } else if(url.equals("/v1/getMaleIsFree.dx")){
            Intent intent = new Intent("com.pelrorel.voicecall.voice");
            // 110007 is sent without extras, so listeners read their own defaults for isfee and
            // min.
            intent.putExtra("voice_code",110007);
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
        }
        return false;
    }

    @Override
    public boolean onLoading(String url, long count, long current, boolean isUploading) {
        return false;
    }

    private void insertVoiceStatusMsg(Intent intent){
        String msg = intent.getStringExtra("msg");
        int type = intent.getIntExtra("status",0);

        String fromId = intent.getStringExtra("fromId");
        String receiveId = intent.getStringExtra("receiveId");
        String useIcon = intent.getStringExtra("useIcon");
        String nickName = intent.getStringExtra("nickName");

        // A missing status gives 0, which does nothing. Cases 1 to 4 record a letter with fromId
        // as sender and flag true. Cases 2 to 4 also send a status text to the peer. Cases 5 and 6
        // swap the two ids and pass false.
        switch (type){
            case 1:
                //未接通
                OneChatUtils.insertOneLetter(fromId,receiveId,useIcon,nickName,MyApplication.getInstance().getString(R.string.weijiet),true);
                break;
            case 2:
                OneChatUtils.insertOneLetter(fromId,receiveId,useIcon,nickName,MyApplication.getInstance().getString(R.string.yiqux),true);

                // After the local record is written, the matching notice goes to the other party
                // through the server.
                sendVocieStatusMsg(fromId,receiveId,MyApplication.getInstance().getString(R.string.duifyq));


                break;
            case 3:
                OneChatUtils.insertOneLetter(fromId,receiveId,useIcon,nickName,MyApplication.getInstance().getString(R.string.yijj),true);
                sendVocieStatusMsg(fromId,receiveId,MyApplication.getInstance().getString(R.string.duifyjj));
                break;
            case 4:
                OneChatUtils.insertOneLetter(fromId,receiveId,useIcon,nickName,MyApplication.getInstance().getString(R.string.yiguad),true);
                sendVocieStatusMsg(fromId,receiveId, UIUtils.getString(R.string.duifyg));
                break;
            case 5:
                // receiveId and fromId are passed in the reverse order from cases 1 to 4.
                OneChatUtils.insertOneLetter(receiveId,fromId,useIcon,nickName, MyApplication.getInstance().getString(R.string.duifyg),false);
                break;
            case 6:
                OneChatUtils.insertOneLetter(receiveId,fromId,useIcon,nickName, MyApplication.getInstance().getString(R.string.yuyy),false);
                break;

            default:
                break;
        }


    }

    /**
     * The intent is not read; the balance answer comes back through onSuccess as 110003.
     */
    private void showManCheck(Intent intent) {
        NetworkDataApi.getInstance().getBalance(this);
    }

    /**
     * Builds the rating bean with receiveId as userId and fromId as fromId; time stays a string
     * and is null if absent.
     */
    private void showVoiceAppraise(Intent intent){
        String fromId = intent.getStringExtra("fromId");
        String receiveId = intent.getStringExtra("receiveId");
        String useIcon = intent.getStringExtra("useIcon");
        String nickName = intent.getStringExtra("nickName");
        String groupId = intent.getStringExtra("groupId");
        String time = intent.getStringExtra("time");
        LogUtil.i(TAG,"time = " + time + "groupId = " + groupId);
        OneEvaluateBean bean = new OneEvaluateBean();
        bean.nickName = nickName ;
        bean.userIcon = useIcon;
        bean.userId = receiveId;
        bean.fromId = fromId;
        bean.time = time;
        DialogUtils.showEvaluateDialog(groupId, bean);

    }

    /**
     * Reads the same extras as showVoiceAppraise but passes them to the game rating dialog
     * directly, without a bean.
     */
    private void showTTAppraise(Intent intent){
        String fromId = intent.getStringExtra("fromId");
        String receiveId = intent.getStringExtra("receiveId");
        String useIcon = intent.getStringExtra("useIcon");
        String nickName = intent.getStringExtra("nickName");
        String groupId = intent.getStringExtra("groupId");
        String time = intent.getStringExtra("time");
        LogUtil.i(TAG,"time = " + time + "groupId = " + groupId);
        DialogUtils.showGameEvaluateDialog(groupId,nickName,useIcon,receiveId,fromId);
    }


    private void sendVocieStatusMsg(String fromId,String receiveId,String msg){
        // Sends type "10012" with receiveId before fromId; the reply goes to a default
        // NetWorkCallBackImpl, so this receiver never sees it.
        NetworkDataApi.getInstance().sendVoiceCallMsg("10012",receiveId,fromId,msg,new NetWorkCallBackImpl());
    }

    /**
     * Packs the peer into a MessageInboxBean parcelable under "inbox", the key
     * OneGiftDialogHolderActivity reads in onCreate.
     */
    private void showGiftDialog(Intent intent){
        String fromId = intent.getStringExtra("fromId");
        String receiveId = intent.getStringExtra("receiveId");
        String useIcon = intent.getStringExtra("useIcon");
        String nickName = intent.getStringExtra("nickName");
        String groupId = intent.getStringExtra("groupId");
        // "from" defaults to 0 and is stored globally in Constants.payFrom, alongside payId.
        int sexLove = intent.getIntExtra("from",0);
        MessageInboxBean inbox = new MessageInboxBean();
        inbox.setNickName(nickName);
        inbox.setUserId(receiveId);
        inbox.setFromUserId(fromId);
        inbox.setReceiveIcon(useIcon);
        Constants.payFrom = sexLove;
        Constants.payId = receiveId;

        Intent giftHold = new Intent(UIUtils.getContext(),OneGiftDialogHolderActivity.class);
        giftHold.putExtra("inbox",inbox);
        UIUtils.startActivity(giftHold);
    }

    private void checkFeeStatus(Intent intent){
        String receiveId = intent.getStringExtra("receiveId");
        // The answer arrives in onSuccess or onFailure as voice_code 110007.
        NetworkDataApi.getInstance().isMaleFree(receiveId,this);
    }
}

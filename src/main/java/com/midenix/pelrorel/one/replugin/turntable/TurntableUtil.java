/*
 * Opens the turntable call pages. openTTPreviewPage checks the local call state, shows a progress
 * dialog and asks the server for the other user's voice status. Only when that status allows it
 * does openPage choose a screen by ToolsUtil.isMan(), sending a turntable message first in one
 * branch. openTTPage goes straight to the chat view. Both start an activity with the protocol
 * under key protocol, inside an extra named bundle.
 */
package com.midenix.pelrorel.one.replugin.turntable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelrorel.voice1v1call.turntable.StartTurnTableActivity;
import com.pelrorel.voice1v1call.turntable.TurntableVoiceChatViewActivity;
import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.replugin.voice.OneSendVoiceProcessDialog;
import com.midenix.pelrorel.one.replugin.voice.OneVoiceUserStatusResponse;
import com.midenix.pelrorel.one.replugin.voice.VoiceUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;

public class TurntableUtil {
    public static void openTTPreviewPage(final Activity context, TurntableProtocol protocol) {
        // Without a target user id or nickname, the method returns silently, before any dialog or
        // request.
        if (StringUtil.isEmpty(protocol.otherUserID)
                || StringUtil.isEmpty(protocol.mNickName)) {
            return;
        }

        // A local callStatus of 2 stops the flow with a toast before any server call.
        if (VoiceUtil.callStatus == 2) {
            UIUtils.showToast(context.getString(R.string.qingxg));
            return;
        }

        final OneSendVoiceProcessDialog dialog = new OneSendVoiceProcessDialog();
        dialog.show(context.getFragmentManager());
        NetworkDataApi.getInstance().getUserVoiceStatus(protocol.otherUserID, new NetWorkCallBackImpl() {

            @Override
            public boolean onSuccess(String tag, Object object) {
                // The dialog is dismissed first on every successful response, including the early
                // return below.
                if (dialog != null) {
                    dialog.dismiss();
                }


                if (object instanceof OneVoiceUserStatusResponse) {
                    OneVoiceUserStatusResponse response = (OneVoiceUserStatusResponse) object;
                    // online 3 or a remote callStatus of 2 each end with a toast, and only other
                    // values open the page. A response of any other type just closes the dialog.
                    if (response.online == 3) {
                        UIUtils.showToast(context.getString(R.string.duifszy));
                        return true;
                    }

                    if (response.callStatus == 2) {
                        UIUtils.showToast(context.getString(R.string.duifm));
                    } else {
                        openPage(context, protocol);
                    }
                }

                return true;
            }

            @Override
            public boolean onFailure(String tag, HttpException exception) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                UIUtils.showToast(context.getString(R.string.faqz));
                return super.onFailure(tag, exception);
            }

        });
    }

    /**
     * Only the TurntableVoiceChatViewActivity branch sends the turntable message, with otherUserID
     * as sender and mUserID as receiver.
     */
    private static void openPage(Context context, TurntableProtocol protocol) {
        Intent intent;
        if (ToolsUtil.isMan()) {
            intent = new Intent(context, StartTurnTableActivity.class);
        } else {
            intent = new Intent(context, TurntableVoiceChatViewActivity.class);
            sendTurntableMsg(protocol.otherUserID, protocol.mUserID);
        }

        Bundle data = new Bundle();
        data.putParcelable("protocol", protocol);
        intent.putExtra("bundle", data);
        if (CollectionUtils.hasData(MyApplication.getInstance().getActivitys())) {
            context.startActivity(intent);
        } else {
            // no activity of the app is open, so start in a new task
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openTTPage(Context context, TurntableProtocol protocol) {
        Intent intent = new Intent(context, TurntableVoiceChatViewActivity.class);
        Bundle data = new Bundle();
        data.putParcelable("protocol", protocol);
        intent.putExtra("bundle", data);
        if (CollectionUtils.hasData(MyApplication.getInstance().getActivitys())) {
            context.startActivity(intent);
        } else {
            // no activity of the app is open, so start in a new task
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * chatId joins receiver then sender, e.g. from A to B gives B_A. Nothing is sent unless
     * ToolsUtil's install check returns true.
     */
    public static void sendTurntableMsg(String from, String to) {
        String chatId = to + "_" + from;
        if (ToolsUtil.isAgoraInstall()) {
            NetworkDataApi.getInstance().sendVoiceCallMsg("10013", from, to, chatId, new NetWorkCallBackImpl());
        }
    }
}

/*
 * Entry point for starting a voice conversation with another user. openConversation first checks
 * that an id and a nick are present. If VoiceUtil already reports callStatus 2 and
 * Constants.phoneShow is false, it resumes the voice screen. Otherwise checkMoney routes by
 * ToolsUtil.isMan(): the non-isMan branch goes straight to a server status check and a call at a
 * fixed 200 coins. The isMan branch either fetches the price and balance and shows
 * OneConversationEnterDialog, or shows the judge dialog with type 1. Every path that places a call
 * ends in goVoiceChat, which builds the VoiceProtocol.
 */
package com.midenix.pelrorel.one.conversation;

import android.app.Activity;
import android.os.Bundle;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.replugin.voice.OneSendVoiceProcessDialog;
import com.midenix.pelrorel.one.replugin.voice.OneVoiceUserStatusResponse;
import com.midenix.pelrorel.one.replugin.voice.VoiceProtocol;
import com.midenix.pelrorel.one.replugin.voice.VoiceUtil;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;

public class OneConversationUtil {

  public static boolean calling = false;

  //跳转到聊天界面
  public static void openConversation(final Activity activity, final String userIcon,
      final String userId, final String nick) {
    // An empty userId or nick ends the call silently, with no dialog or toast.
    if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(nick)) {
      return;
    }

    if (VoiceUtil.callStatus == 2) {
      if (Constants.phoneShow) {
        checkMoney(activity, userIcon, userId, nick);
      } else {
        // This overload receives no protocol, so the voice screen opens without a new channel
        // being set up here.
        VoiceUtil.startVoiceChat(activity);
      }
    } else {
      checkMoney(activity, userIcon, userId, nick);
    }
  }

  private static void checkMoney(final Activity activity, final String userIcon,
      final String userId, final String nick) {
    if (!ToolsUtil.isMan()) {
      checkStatus(activity, userId, userIcon, nick);
    } else {
      // Either condition unlocks the priced path. When both fail, the user sees the type 1 judge
      // dialog and no request is made.
      if (ToolsUtil.isVip() || Constants.IS_SHOW_ALIPAY != 0) {
        final OneSendVoiceProcessDialog loadDialog = new OneSendVoiceProcessDialog();
        // The progress dialog is dismissed in both callbacks, so it never outlives the price
        // request.
        loadDialog.show(activity.getFragmentManager());
        NetworkDataApi.getInstance().getCoinPrice(userId, new NetWorkCallBackImpl() {
          @Override
          public boolean onSuccess(String tag, Object jsonObject) {
            loadDialog.dismiss();
            if (jsonObject instanceof OneCoinPriceResponse) {
              OneCoinPriceResponse response = (OneCoinPriceResponse) jsonObject;
              OneConversationEnterDialog dialog = new OneConversationEnterDialog();
              Bundle bundle = new Bundle();
              bundle.putString("userIcon", userIcon);
              bundle.putString("userId", userId);
              bundle.putString("nick", nick);
              // The voice price from the response becomes the "coin" argument that
              // OneConversationEnterDialog compares against "balance".
              bundle.putInt("coin", response.price.voice);
              bundle.putInt("balance", response.balance);
              dialog.setArguments(bundle);
              dialog.show(activity.getFragmentManager(), "");
            }
            return super.onSuccess(tag, jsonObject);
          }

          @Override
          public boolean onFailure(String tag, HttpException error) {
            loadDialog.dismiss();
            UIUtils.showToast("发送语音通话失败");
            return super.onFailure(tag, error);
          }
        });
      } else {
        OneConversationJudgeDialog dialog = new OneConversationJudgeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        dialog.setArguments(bundle);
        dialog.show(activity.getFragmentManager(), "");
      }
    }
  }

  private static void checkStatus(final Activity activity, final String userId,
      final String userIcon, final String nick) {
    final OneSendVoiceProcessDialog dialog = new OneSendVoiceProcessDialog();
    dialog.show(activity.getFragmentManager());
    // The callback captures the activity passed in, and that activity is used both for toasts and
    // for starting the call.
    NetworkDataApi.getInstance().getUserVoiceStatus(userId, new NetWorkCallBackImpl() {

      @Override
      public boolean onSuccess(String tag, Object jsonObject) {
        if (dialog != null) dialog.dismiss();
        if (jsonObject instanceof OneVoiceUserStatusResponse) {
          OneVoiceUserStatusResponse response = (OneVoiceUserStatusResponse) jsonObject;
          // An online value of 3 or a callStatus of 2 stops the flow with a toast. Only a response
          // that passes both checks reaches goVoiceChat, with the price fixed at 200 coins.
          if (response.online == 3) {
            UIUtils.showToast(activity.getString(R.string.duifsz));
            return true;
          }

          if (response.callStatus == 2) {
            UIUtils.showToast(activity.getString(R.string.duifm));
            return true;
          }
          goVoiceChat(activity, userId, userIcon, nick, 200);
          return false;
        }
        return true;
      }

      @Override
      public boolean onFailure(String tag, HttpException error) {
        if (dialog != null) dialog.dismiss();
        UIUtils.showToast(activity.getString(R.string.fasy));
        return super.onFailure(tag, error);
      }
    });
  }

  public static void goVoiceChat(Activity activity, String otherUserID, String otherIcon,
      String otherNickName, int coin) {
    // The channel id joins the current user id and the other user's id with an underscore,
    // matching the form used in OneConversationEnterDialog.
    String channelID = UserPreference.getUserId() + "_" + otherUserID;
    ToolsUtil.isAgoraInstall();
    VoiceProtocol protocol = new VoiceProtocol();
    protocol.mChannelID = channelID;
    protocol.mUserID = UserPreference.getUserId();
    protocol.otherUserID = otherUserID;
    protocol.otherNickName = otherNickName;
    protocol.otherIcon = otherIcon;
    protocol.coin = coin;
    // Every call built here uses pageState 1, with the current user and the other user filled in
    // from the parameters.
    protocol.pageState = 1;
    VoiceUtil.startVoiceChat(activity, protocol);
  }
}

/*
 * Confirmation dialog shown before a paid voice call. It reads the other user's icon, id and nick,
 * plus the call price in coins and the current balance, from its arguments, and it displays the
 * price. On confirm, a balance below the price opens the judge dialog with type 2 so the user can
 * top up. Otherwise this dialog closes itself and asks the server for the other user's voice
 * status, starting the call through OneConversationUtil.goVoiceChat only when that user is
 * available. The NetWorkCallBack methods on the class itself only return false; the status request
 * uses its own anonymous callback.
 */
package com.midenix.pelrorel.one.conversation;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.net.image.ImageLoader;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.replugin.voice.OneVoiceUserStatusResponse;
import com.midenix.pelrorel.util.ToolsUtil;

public class OneConversationEnterDialog extends DialogFragment implements View.OnClickListener,
    NetWorkCallBack {

  private ImageView portrait;
  private TextView sure;
  private TextView cancel;
  private TextView price;
  private String userIcon;
  private String nick;
  private String userId;
  private int status;
  /**
   * Both values come from the arguments, and a missing key reads as 0, so with no arguments the
   * check 0 < 0 fails and the call path is taken.
   */
  private int coin, balance;
  private String channelID;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.one_conversation_enter_dialog, container, false);
    return view;
  }


  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A transparent window background leaves only the inflated layout's own drawing visible.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    portrait = view.findViewById(R.id.conver_enter_portrait);
    sure = view.findViewById(R.id.enter_confirm_btn);
    cancel = view.findViewById(R.id.enter_cancel_btn);
    price = view.findViewById(R.id.conversation_price);
    sure.setOnClickListener(this);
    cancel.setOnClickListener(this);

    Bundle bundle = getArguments();
    // Without arguments, the string fields stay null and the price text is never set.
    if (bundle != null) {
      userIcon = bundle.getString("userIcon");
      userId = bundle.getString("userId");
      nick = bundle.getString("nick");
      status = bundle.getInt("status");
      coin = bundle.getInt("coin");
      balance = bundle.getInt("balance");
      // With coin 200, the text is "200" followed by the R.string.erbd text.
      price.setText(coin + UIUtils.getString(R.string.erbd));
    }

    // The same circular portrait drawable is passed for both resource arguments, chosen by
    // ToolsUtil.isMan(); userIcon may be null here when no arguments were given.
    ImageLoader
        .load(portrait, userIcon, 40,
            ToolsUtil.isMan() ? R.drawable.one_portrait_male_circle
                : R.drawable.one_portrait_female_circle,
            ToolsUtil.isMan() ? R.drawable.one_portrait_male_circle
                : R.drawable.one_portrait_female_circle, false);

    // For a current user id "10" and a userId "20", this yields "10_20", the same form goVoiceChat
    // builds.
    channelID = UserPreference.getUserId() + "_" + userId;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.enter_cancel_btn:
        dismiss();
        break;
      case R.id.enter_confirm_btn:
        checkCoin();
        break;
    }
  }

  private void checkCoin() {
    // For example, a balance of 150 and a coin price of 200 take this branch, while a balance of
    // 200 or more goes to the status check.
    if (balance < coin) {
      // 余额不足
      OneConversationJudgeDialog dialog = new OneConversationJudgeDialog();
      Bundle bundle = new Bundle();
      bundle.putInt("type", 2);
      dialog.setArguments(bundle);
      // The judge dialog is shown on the activity's fragment manager, so it stays up after this
      // dialog dismisses itself on the next line.
      dialog.show(getActivity().getFragmentManager(), "");
      dismiss();
    } else {
      // 余额足，获取用户声音通话状态再进行通话
      dismiss();
      // The dialog is already dismissed when the response arrives, so the callback takes the
      // activity from MyApplication's top activity rather than from this fragment.
      checkStatus();
    }
  }

  private void checkStatus() {
    NetworkDataApi.getInstance().getUserVoiceStatus(userId, new NetWorkCallBackImpl() {
      @Override
      public boolean onSuccess(String tag, Object data) {
        if (data instanceof OneVoiceUserStatusResponse) {
          OneVoiceUserStatusResponse response = (OneVoiceUserStatusResponse) data;
          // An online value of 3 or a callStatus of 2 ends with a toast and returns true, as does
          // data of an unexpected type; only the path that starts the call returns false.
          if (response.online == 3) {
            UIUtils.showToast(R.string.duifsz);
            return true;
          }

          if (response.callStatus == 2) {
            UIUtils.showToast(R.string.duifm);
            return true;
          }
          OneConversationUtil
              .goVoiceChat(MyApplication.getInstance().getTopActivityNew(), userId,
                  userIcon, nick, coin);
          return false;
        }
        return true;
      }

      @Override
      public boolean onFailure(String tag, HttpException error) {
        // Any request failure shows a toast, then defers to the base callback's result.
        UIUtils.showToast(R.string.fasy);
        return super.onFailure(tag, error);
      }
    });

  }

  /**
   * These interface methods are never handed to a request in this class and report false
   * unconditionally.
   */
  @Override
  public boolean onStart(String tag) {
    return false;
  }

  @Override
  public boolean onLoading(String tag, long count, long current, boolean isUploading) {
    return false;
  }

  @Override
  public boolean onSuccess(String tag, Object jsonObject) {
    return false;
  }

  @Override
  public boolean onFailure(String tag, HttpException error) {
    return false;
  }
}

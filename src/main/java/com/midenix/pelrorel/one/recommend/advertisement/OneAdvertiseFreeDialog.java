/*
 * Pop-up with two buttons. "See" passes the stored ad list to OneAdvertiseUtils.handleAdvertise.
 * "Money" acts according to the "type" argument: type 1 starts a payment page, and type 2 asks the
 * server for a coin deduction. Callers create the dialog through show, which packs type, target
 * user id, phone id and the ad list into fragment arguments. onViewCreated reads these back, so
 * the arguments must be set before the view is created. For type 2, OnSecretListener.onSureClick
 * fires only when the server returns error code 0.
 */
package com.midenix.pelrorel.one.recommend.advertisement;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.chat.OneChatUtils;
import com.midenix.pelrorel.one.payment.H5Pay.H5PayUtil;
import com.midenix.pelrorel.one.util.BaseDialogFragment;
import com.midenix.pelrorel.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告首页方框
 */

public class OneAdvertiseFreeDialog extends BaseDialogFragment {
  private Button see;
  private Button money;
  private OnSecretListener mListener;
  private TextView intro;
  /**
   * May be null when show received a null list. The see button checks it with
   * CollectionUtils.hasData before use.
   */
  private List<OneAdvertiseBean> advList;

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    see = (Button) view.findViewById(R.id.advertise_see);
    money = (Button) view.findViewById(R.id.advertise_money);
    intro = (TextView) view.findViewById(R.id.advertise_intro);
    Bundle arguments = getArguments();
    final int type = arguments.getInt("type");
    final String toUserId = arguments.getString("toUserId");
    final String phoneId = arguments.getString("phoneId");
    advList = arguments.getParcelableArrayList("advList");
    // Any type other than 1 or 2 keeps the layout's default texts, and the money button then does
    // nothing on click.
    if (type == 1) {
      intro.setText(UIUtils.getString(R.string.advertise_pop_text));
    } else if (type == 2) {
      intro.setText(UIUtils.getString(R.string.advertise_pop_text_1));
      // The label embeds the current Constants.secretCoin value between two string resources.
      money.setText(getString(R.string.xiaoh)+Constants.secretCoin + getString(R.string.dongxbc));
    }
    see.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no ads a toast is shown instead. Either way the dialog closes after the click.
        if (CollectionUtils.hasData(advList)){
          OneAdvertiseUtils.handleAdvertise(advList);
        }else
        {
          UIUtils.showToast(getString(R.string.chakgg));
        }
        dismiss();
      }
    });
    money.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (type == 1) {
          // The payment page opens on the application's top activity rather than this dialog's
          // host, and the dialog closes immediately.
          H5PayUtil.startPay(MyApplication.getInstance().getTopActivityNew(), 1);
          dismiss();
        } else if (type == 2) {
          // The dialog stays open until the server replies, because dismiss is called only inside
          // onSuccess.
          NetworkDataApi.getInstance().subtractCoinForGroundGlass(UserPreference.getUserId(), 0, toUserId, type, phoneId, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String url, Object result) {
              BaseResponse response = (BaseResponse) result;
              // A nonzero error code whose message equals the dongxbb string resource goes to
              // OneChatUtils.checkSecretPic on the top activity. Any other error message is shown
              // as a toast.
              if (response.getErrorCode() != 0) {
                if (response.getErrorMsg().equals(UIUtils.getString(R.string.dongxbb))) {
                  OneChatUtils.checkSecretPic(MyApplication.getInstance().getTopActivityNew(),null, 3);
                }else {
                  UIUtils.showToast(response.getErrorMsg());
                }
              } else {
                if (mListener != null) {
                  mListener.onSureClick();
                }
              }
              // The dialog closes after every server reply that reaches onSuccess, whether or not
              // the deduction itself succeeded.
              dismiss();
              return super.onSuccess(url, result);
            }

            @Override
            public boolean onFailure(String url, HttpException e) {
              // On network failure only a toast appears, and the dialog stays open.
              UIUtils.showToast(UIUtils.getString(R.string.chaks));
              return super.onFailure(url, e);
            }
          });
        }
      }
    });

  }

  @Override
  protected int getLayoutId() {
    return R.layout.one_advertise_free_dialog;
  }

  /**
   * The cast requires advList to be an ArrayList or null; any other List implementation throws
   * ClassCastException here. The listener is stored in a field rather than in the arguments.
   */
  public static void show(Activity context, OnSecretListener listener, int type, String toUserId, String phoneId, List<OneAdvertiseBean> advList) {
    Bundle arguments = new Bundle();
    arguments.putInt("type", type);
    arguments.putString("toUserId", toUserId);
    arguments.putString("phoneId", phoneId);
    arguments.putParcelableArrayList("advList", (ArrayList<? extends Parcelable>) advList);
    OneAdvertiseFreeDialog dialog = new OneAdvertiseFreeDialog();
    dialog.setArguments(arguments);
    dialog.setListener(listener);
    dialog.show(context.getFragmentManager(), "");
  }

  public void setListener(OnSecretListener listener) {
    mListener = listener;
  }

  //定义一个接口用来监听减少金额是否成功
  public interface OnSecretListener {
    /**
     * Called only after a type 2 deduction returns error code 0.
     */
    public void onSureClick();
  }
}

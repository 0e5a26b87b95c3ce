/*
 * Prompt dialog whose message and confirm action depend on an integer "type" argument. Types 1 and
 * 6 hide the no-coin view and open the payment page with arguments 1 and 0. Types 2, 3 and 7
 * relabel the confirm button and open it with arguments 2 and 4121.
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
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.payment.H5Pay.H5PayUtil;

public class OneConversationJudgeDialog extends DialogFragment implements View.OnClickListener {

  // 1.成为VIP，2.余额不足，去充值，3.秘密会话余额不足
  private int type;

  private TextView noCoin, content, confirm, cancel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // STYLE_NO_TITLE removes the dialog's title area, leaving only the custom layout.
    setStyle(STYLE_NO_TITLE, 0);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.one_conversation_judge_dialog, container, false);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    noCoin = view.findViewById(R.id.judge_no_coin);
    content = view.findViewById(R.id.judge_content);
    confirm = view.findViewById(R.id.judge_confirm_btn);
    confirm.setOnClickListener(this);
    cancel = view.findViewById(R.id.judge_cancel_btn);
    cancel.setOnClickListener(this);

    Bundle bundle = getArguments();
    // Arguments must be set before showing, because a null bundle fails here. A bundle without
    // "type" reads 0, which matches no branch and leaves the layout's default texts.
    type = bundle.getInt("type");
    if (type == 1) {
      noCoin.setVisibility(View.GONE);
      content.setText(R.string.one_judge_no_vip);
    } else if (type == 2) {
      content.setText(R.string.one_judge_no_coin);
      confirm.setText(R.string.qucz);
    } else if (type == 3) {
      content.setText(R.string.one_secret_no_coin);
      confirm.setText(R.string.qucz);
    } else if (type == 6) {
      noCoin.setVisibility(View.GONE);
      content.setText(R.string.chengwhy);
    } else if (type == 7) {
      noCoin.setVisibility(View.GONE);
      content.setText(R.string.ningdx);
      confirm.setText(R.string.qucz);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.judge_cancel_btn:
        dismiss();
        break;
      case R.id.judge_confirm_btn:
        // A type outside 1, 2, 3, 6 and 7 starts no payment, and confirm then only closes the
        // dialog.
        if (type == 1 || type == 6) {
          H5PayUtil.startPayForResult(getActivity(),1,0);
        } else if (type == 2 || type == 3 || type == 7) {
          H5PayUtil.startPayForResult(getActivity(), 2, 4121);
        }
        dismiss();
        break;
    }
  }
}

/*
 * Shows a two-button dialog without a title; the caller sets the button labels and click handling
 * before showing it. The setters only store the labels, and they are copied onto the buttons when
 * the view is built, so setting them after that has no effect. Each button hands the dialog to the
 * listener, or closes it when no listener is set.
 */
package com.midenix.pelrorel.view.custome;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalmerel.common.utils.StringUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.LogUtil;

/**
 * 属性（单赠-无附言）
 */

@SuppressLint("ValidFragment")
public class SendOneGiftNoWriteDialog extends DialogFragment implements View.OnClickListener{

	private Button btnCancel;
	
	private Button btnConfirm;
	private String leftText;
	private String rightText;
	private CommonDialogListener listener;

	public static SendOneGiftNoWriteDialog newInstance() {
		SendOneGiftNoWriteDialog f = new SendOneGiftNoWriteDialog();
		return f;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getArguments();

		View view;
		view = inflater.inflate(R.layout.send_one_gift_no_write, container, false);
		initView(view);
		// Makes the dialog window behind the inflated layout transparent.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().setCanceledOnTouchOutside(false);		//弹窗不自动消失
		return view;
	}

	private void initView(View view) {
		btnCancel = (Button) view.findViewById(R.id.cencle);
		btnConfirm = (Button) view.findViewById(R.id.ok);

		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		
		// A null or empty label leaves the layout's default button text in place.
		if (!StringUtils.isEmpty(leftText) && btnCancel != null) {
			btnCancel.setText(leftText);
		}
		if (!StringUtils.isEmpty(rightText) && btnConfirm != null) {
			btnConfirm.setText(rightText);
		}
	}

	public void show(FragmentManager manager) {
		// If showing fails with IllegalStateException, any fragment already tagged "dialog" is
		// removed and this one is added with a commit that allows state loss.
		try {
			show(manager, "dialog");
		} catch (IllegalStateException e) {
			e.printStackTrace();
			FragmentTransaction ft = manager.beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.add(this, "dialog");
			ft.commitAllowingStateLoss();
			LogUtil.e("MyDialogFragment", "", e);
		}
	};
	
	@Override
	public void dismiss() {
		try {
			// dismissAllowingStateLoss works even after the host has saved its state; the plain
			// dismiss is only tried if it throws.
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cencle:
			// The listener receives this dialog and decides whether to close it, so nothing is
			// dismissed automatically in that case.
			if (listener != null) {
				listener.onCancel(this);
			}else {
				//默认动作处理
				dismiss();
			}
			break;
		case R.id.ok:
			if (listener != null) {
				listener.onConfirm(this);
			}else {
				//默认动作处理
				dismiss();
			}
			break;
			
		}
	}
	public void setBtnCancleText(String Text) {
		this.leftText = Text;
	}
	
	public void setBtnConfirmText(String Text) {
		this.rightText = Text;
	}
	
	public void setListener(CommonDialogListener listener) {
		this.listener = listener;
	}
}

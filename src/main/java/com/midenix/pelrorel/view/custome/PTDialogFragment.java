/*
 * Shows a two-button confirm/cancel dialog whose message and button captions come from the
 * constructor and are applied when the view is built. show and dismiss fall back to
 * state-loss-tolerant transactions, so calls made after the host has saved its state still go
 * through. A click on either button closes the dialog and reports to the MyDialogListener set
 * through setonMyDialogBtnListener. Confirm hands the dialog itself to the listener before
 * closing; cancel closes first.
 */
package com.midenix.pelrorel.view.custome;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;

/**
 * @ClassName: PTDialogFragment <br>
 * @Description: 普通的确定取消Dialog <br>
 */
@SuppressLint("ValidFragment")
public class PTDialogFragment extends DialogFragment implements View.OnClickListener {

	private TextView mContent;
	private TextView mCancel;
	private TextView mConfirm;

	private MyDialogListener mListener;
	/**
	 * Starts as true and is read through isClearCache(); onConfirm receives this dialog, so a
	 * listener can query the flag there.
	 */
	private boolean isClearCache = true;// 是否清除聊天缓存
	private String content;
	private String cancelText;
	private String confirmText;

	public PTDialogFragment() {
		super();
	}

	public PTDialogFragment(String content) {
		super();
		this.content = content;
	}

	public PTDialogFragment(String content, String cancelText, String confirmText) {
		this.content = content;
		this.cancelText = cancelText;
		this.confirmText = confirmText;
	}

	public static PTDialogFragment newInstance() {
		PTDialogFragment f = new PTDialogFragment();

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title-less style; a theme of 0 leaves the theme choice to DialogFragment's default for
		// that style.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();

		View rootView = inflater.inflate(R.layout.ptdialog_layout, container, false);
		initView(rootView);
		// ColorDrawable(0) is fully transparent, so only the inflated layout's own background
		// shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		return rootView;
	}

	private void initView(View rootView) {
		mContent = (TextView) rootView.findViewById(R.id.mydialog_content);
		mCancel = (TextView) rootView.findViewById(R.id.mydialog_cancel_btn);
		mConfirm = (TextView) rootView.findViewById(R.id.mydialog_confirm_btn);
		mCancel.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		mContent.setText(content);

		// A null or empty caption keeps the layout's cancel text and colour; a custom caption is
		// also drawn in the grey colour resource.
		if (!StringUtil.isEmpty(cancelText)) {
			mCancel.setText(cancelText);
			mCancel.setTextColor(getResources().getColor(R.color.color_a0a0a0));
		}

		if (!StringUtil.isEmpty(confirmText)) {
			mConfirm.setText(confirmText);
		}
	}

	public void show(FragmentManager fm) {
		try {
			// Commits under the fixed tag "dialog"; a normal commit throws IllegalStateException
			// once the host's state has been saved.
			super.show(fm, "dialog");
		} catch (IllegalStateException ex) {
			// 状态已保存时改用允许状态丢失的提交
			ex.printStackTrace();
			FragmentTransaction ft = fm.beginTransaction();
			// Removes any fragment already under the tag, so the re-add does not leave two
			// fragments sharing it.
			Fragment prev = getFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.add(this, "dialog");
			ft.commitAllowingStateLoss();
			LogUtil.e("MyDialogFragment", "", ex);
		}
	}

	@Override
	public void dismiss() {
		try {
			// Tries the state-loss-tolerant dismissal first; any exception falls back to the plain
			// one.
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}

	/**
	 * The views exist only after onCreateView, so before the dialog is shown these setters do
	 * nothing; text known up front goes through the constructors.
	 */
	public void setContent(String content) {
		if (null != mContent) {
			mContent.setText(content);
		}
	}

	public void setLeftBtnText(String content) {
		if (null != mCancel) {
			mCancel.setText(content);
		}
	}

	public void setRightBtnText(String content) {
		if (null != mConfirm) {
			mConfirm.setText(content);
		}
	}

	/**
	 * A null listener is ignored and the previous one stays in place.
	 */
	public void setonMyDialogBtnListener(MyDialogListener listener) {
		if (null != listener) {
			mListener = listener;
		}
	}

	public boolean isClearCache() {
		return isClearCache;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Cancel closes before notifying, while confirm notifies with this dialog before
			// closing, so onConfirm runs while the dialog is still showing.
			case R.id.mydialog_cancel_btn:
				dismiss();
				if (null != mListener) {
					mListener.onCancel();
				}
				break;
			case R.id.mydialog_confirm_btn:
				if (null != mListener) {
					mListener.onConfirm(this);
				}
				dismiss();
				break;
		}
	}
}

/*
 * Shows a dialog without a title that holds a text message and closes from its close icon. The
 * message comes from the constructor and is applied when the view is built. setContent changes it
 * later only once the view exists, and it ignores null or empty text.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.LogUtil;

/**
 * 签到完成对话框
 */

@SuppressLint("ValidFragment")
public class SignFinishDialog extends DialogFragment implements View.OnClickListener{

	private TextView tvDialogContent;

	private String content;
	private ImageView close;

	public static SignFinishDialog newInstance() {
		SignFinishDialog f = new SignFinishDialog();
		return f;
	}
	
	public SignFinishDialog(){
		
	}

	/**
	 * Content passed here is kept in a field until onCreateView; newInstance uses the empty
	 * constructor, so the layout's own text stays.
	 */
	public SignFinishDialog(String content){
		this.content = content;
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
		view = inflater.inflate(R.layout.dialog_sign_finish, container, false);
		initView(view);
		// Makes the dialog window behind the inflated layout transparent.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		return view;
	}

	private void initView(View view) {
		close = (ImageView) view.findViewById(R.id.close);
		tvDialogContent = (TextView) view.findViewById(R.id.tv_dialog_content);
		close.setOnClickListener(this);
		setContent(content);
	}

	/**
	 * If showing fails with IllegalStateException, any fragment tagged "dialog" is replaced by
	 * this one in a commit that allows state loss.
	 */
	public void show(FragmentManager manager) {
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
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			dismiss();
			break;

		default:
			break;
		}
	}
	public void setContent(String content){
		// When called before the view is built this does nothing and does not store the text, so
		// only calls made after onCreateView change the message.
		if (!StringUtils.isEmpty(content)) {
			if (tvDialogContent != null) {
				tvDialogContent.setText(content);
			}
		}
	}
}

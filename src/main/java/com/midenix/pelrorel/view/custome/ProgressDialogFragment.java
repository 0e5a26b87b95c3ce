/*
 * Transparent, undimmed loading dialog with an animated spinner and an optional hint line below
 * it. The hint comes from the constructor and is applied in initView through setContent, which
 * also reveals the hint view. Later setContent calls update the hint once the view exists. show
 * and dismiss use the fixed TAG and fall back to state-loss-tolerant transactions, and cancel is
 * an alias for dismiss.
 */
package com.midenix.pelrorel.view.custome;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.StringUtil;

/**
 * @ClassName: ProgressDialogFragment <br>
 * @Description: 加载进度Dialog <br>
 */
@SuppressLint({ "ValidFragment" })
public class ProgressDialogFragment extends DialogFragment {

	private static final String TAG = "ProgressDialogFragment";
	private String content;
	private TextView mContentTV;

	public static ProgressDialogFragment newInstance() {
		ProgressDialogFragment f = new ProgressDialogFragment();
		return f;
	}

	public ProgressDialogFragment(String content) {
		super();
		this.content = content;
	}

	public ProgressDialogFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams param = window.getAttributes();
		// A dim amount of 0.0f turns off darkening of the screen behind the dialog.
		param.dimAmount = 0.0f;
		window.setAttributes(param);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dialog_loading, container, false);
		initView(rootView);
		// Transparent window background, so only the layout is drawn.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		return rootView;
	}

	private void initView(View rootView) {
		mContentTV = (TextView) rootView.findViewById(R.id.dialog_loading_hint);
		ImageView imageView = (ImageView) rootView.findViewById(R.id.msg_list_item_content_icon);
		// The loading resource has to be an animation list, since the cast below assumes it; start
		// begins the frames at once.
		imageView.setBackgroundResource(R.drawable.loading);
		AnimationDrawable ad = (AnimationDrawable) imageView.getBackground();
		ad.start();

		// Null or empty content leaves the hint view as the layout defines it, so no blank line is
		// revealed.
		setContent(content);
	}

	public void show(FragmentManager fm) {
		try {
			super.show(fm, TAG);
		} catch (IllegalStateException ex) {
			// 状态已保存时改用允许状态丢失的提交
			FragmentTransaction ft = fm.beginTransaction();
			// Removes any fragment already under TAG before this one is added with a state-loss
			// commit.
			Fragment prev = getFragmentManager().findFragmentByTag(TAG);
			if (prev != null) {
				ft.remove(prev);
			}
			ft.add(this, TAG);
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}

	public void setContent(String content) {
		if (null != mContentTV && !StringUtil.isEmpty(content)) {
			mContentTV.setText(content);
			mContentTV.setVisibility(View.VISIBLE);
		}
	}

	// Reports isVisible, which needs the fragment to be added and its view shown, not just show to
	// have been called.
	public boolean Showing() {
		return super.isVisible();
	}

	public void cancel() {
		this.dismiss();
	}
}

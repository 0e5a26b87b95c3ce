/*
 * Asks for a search text in a dialog with no title and passes any non-empty text to an
 * OnSearchListener set by the caller. The layout is inflated in onCreateView and the button is
 * wired in onViewCreated. onCreateDialog drops the title and makes the window background
 * transparent, and onStart turns off dimming of the screen behind. Empty input shows a toast
 * instead of calling the listener.
 */
package com.midenix.pelrorel.one.recommend;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

public class OneSearchUserDialog extends DialogFragment implements View.OnClickListener{

	private EditText editText;
	private Button btn;
	private OnSearchListener mListener;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle
			savedInstanceState) {
		return inflater.inflate(R.layout.one_search_user_dialog, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		editText = (EditText) view.findViewById(R.id.search_user_edit);
		btn = (Button) view.findViewById(R.id.search_user_btn);
		btn.setOnClickListener(this);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();

		// getDialog() is read in onStart, after onCreateDialog has built the dialog, so its window
		// attributes can be changed here.
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.dimAmount = 0.0f;
		window.setAttributes(layoutParams);
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_user_btn) {
			String str = editText.getText().toString();
			// A toast from a string resource replaces the search when the text is empty.
			if (StringUtils.isEmpty(str)) {
				UIUtils.showToast(getString(R.string.neirwk));
			} else {
				// Without a listener the text is dropped, and the dialog does not dismiss itself
				// after a search.
				if (mListener != null) {
					mListener.search(str);
				}
			}
		}
	}

	public void setSearchListener(OnSearchListener listener) {
		mListener = listener;
	}

	public interface OnSearchListener {

		void search(String str);
	}
}

/*
 * Wraps InputMethodManager calls that show or hide the soft keyboard, either for a given EditText
 * or for whichever view currently has focus in an activity.
 */
package com.midenix.pelrorel.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {

	public static boolean openKeybord(EditText mEditText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 强制开启键盘
		return imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
	}

	public static void showSoftKeyboard(final EditText edit) {
		if (edit == null)
			return;
		// The 100 ms delay lets the view attach and take focus before the show request is made; a
		// null edit returns without posting anything.
		edit.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) edit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edit, 0);
			}
		}, 100);
	}

	public static void hideKeyboard(Activity activity) {
		View localView = activity.getCurrentFocus();
		// With no focused view there is no window token to hide against, so nothing is done.
		if (localView == null)
			return;
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
	}

	public static void closeKeybord(EditText mEditText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides only when the input method reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

}

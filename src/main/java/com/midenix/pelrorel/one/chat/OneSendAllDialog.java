/*
 * A dialog offering a "send to all" action. It reads the remaining send count from
 * Utils.getSendAllMsgCount and either enables a button labelled with that count or shows a
 * disabled button. Tapping the enabled button opens the chat screen in send-all mode and dismisses
 * the dialog; the close view only dismisses. onCreateDialog removes the title and makes the window
 * background transparent, so only the inflated layout shows.
 */
package com.midenix.pelrorel.one.chat;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.IntentUtils;

public class OneSendAllDialog extends DialogFragment {
	
	private View close;
	private TextView send;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.one_send_all_dialog,container,false);
		return v;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		send = (TextView) view.findViewById(R.id.send_confirm_btn);
		close = view.findViewById(R.id.send_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OneSendAllDialog.this.dismiss();
			}
		});
		// Widens the close view's touch area by 10 dp on every side, so taps just outside it still
		// close the dialog.
		int expandSize = UIUtils.dip2px(10);
		UIUtils.expandViewTouchDelegate(close,expandSize,expandSize,expandSize,expandSize);
		int count = Utils.getSendAllMsgCount();
		// A count of zero or less leaves the button disabled with the plain label.
		if (count>0){
			send.setEnabled(true);
			// The count sits between two string resources; for example, count 3 gives the prefix
			// text, then "3", then the suffix text.
			send.setText(getString(R.string.qunfks) + count + getString(R.string.cik));
			send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chat screen is opened with the fixed id "666666" and the flag
					// "FLAG_SEND_ALL" instead of a real partner's id.
					IntentUtils.toChat(OneSendAllDialog.this.getActivity(), "666666", MyApplication.getInstance().getUserView().getUserId(), "", getString(R.string.qunf), "FLAG_SEND_ALL");
					OneSendAllDialog.this.dismiss();
				}
			});
		} else{
			send.setEnabled(false);
			send.setText(R.string.qunfs);
		}
	}
	
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		return dialog;
	}
}

/*
 * Edits one line of profile text, either the signature or, when the intent's KEY_FLAG is 8199, the
 * nickname, with a live character counter and a hard length cap. The presenter sends the save
 * request and reports back through saveSignSuccess or saveSignFail. On success the activity
 * updates the cached user in MyApplication, posts a refresh event and closes. Every close request
 * goes through the overridden finish(). That method asks for confirmation when there are unsaved
 * edits, so code that must really close calls super.finish() instead.
 */
package com.midenix.pelrorel.one.myspace.signature;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmerel.common.utils.EditUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.one.myspace.Event.OneRefreshSpaceDataEvent;
import com.midenix.pelrorel.one.myspace.OneSpaceTwoBtnDialog;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.one.util.view.OneTitleView;
import com.midenix.pelrorel.util.KeyBoardUtil;
import com.midenix.pelrorel.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class OneSpaceEditSignatureActivity extends MvpBaseActivity<OneSpaceSignaturePresenter> implements
	OneSpaceEditSigtureView, OneSpaceTwoBtnDialog.OneSpaceTwoBtnListener, View.OnClickListener{

	private EditText editText;
	/**
	 * Set only by the text watcher. The watcher is attached after the initial setText, so
	 * prefilling the passed-in text does not count as an edit.
	 */
	private boolean isEdit;
	private int fromTag;
	/**
	 * Not final, because initView lowers it to 7 in nickname mode. The text watcher reads it on
	 * every change, so it must be set before the watcher is attached.
	 */
	private int INPUT_LIMIT = 40;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_space_edit_signature_activity);
		initView();
	}

	@Override
	protected OneSpaceSignaturePresenter createPresenter() {
		return new OneSpaceSignaturePresenter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the keyboard reopens after the user returns
		// from another screen.
		KeyBoardUtil.showSoftKeyboard(editText);
	}

	private void initView() {

		findViewById(R.id.save).setOnClickListener(this);
		OneTitleView saveView = (OneTitleView) findViewById(R.id.title);
		final TextView textNum = (TextView) findViewById(R.id.text_num);
		editText = (EditText) findViewById(R.id.edittext);
		String signature = getIntent().getStringExtra("sign");
		fromTag = getIntent().getIntExtra("KEY_FLAG", 0);
		// 8199: editing the nickname instead of the signature
		if (fromTag == 8199) {
			saveView.setTitle(getString(R.string.xiugn));
			INPUT_LIMIT = 7;
		} else {
			saveView.setTitle(getString(R.string.my_signature));
		}
		editText.setText(StringUtil.isEmpty(signature) ? "" : signature);
		// Puts the cursor after the prefilled text, or at 0 when the extra is null or empty.
		editText.setSelection(StringUtil.isEmpty(signature) ? 0 : signature.length());
		EditUtils.checkInput(this, editText);
		// In Arabic the counter is written limit-first: 12 characters with a limit of 40 shows
		// "40/12" instead of "12/40". This first value counts trimmed characters, while the
		// watcher later counts raw ones.
		if (Utils.checkLanguage("ar")) {
			textNum.setText(INPUT_LIMIT + "/" + editText.getText().toString().trim().length());
		} else {
			textNum.setText(editText.getText().toString().trim().length() + "/" + INPUT_LIMIT);
		}
		editText.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

			}

			@Override
			public void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int
				lengthAfter) {

				isEdit = true;

				// Pasting 43 characters with a limit of 40 shows the toast, keeps the first 40 and
				// puts the cursor at 40. The setText call fires this listener again with length
				// 40, and that pass takes the else branch and shows "40/40".
				if (editText.getText().length() > INPUT_LIMIT) {
					UIUtils.showToast(getString(R.string.chaogs));
					editText.setText(text.subSequence(0,INPUT_LIMIT));
					editText.setSelection(INPUT_LIMIT);
				} else {
					if (Utils.checkLanguage("ar")) {
						textNum.setText(INPUT_LIMIT + "/" + text.length());
					} else {
						textNum.setText(text.length() + "/" + INPUT_LIMIT);
					}
				}
			}

			@Override
			public void afterTextChanged(final Editable s) {

			}
		});


	}

	public void onBack() {
		// Closes right away when nothing was typed or the trimmed text is empty, even if it was
		// edited.
		if (!StringUtil.isEmpty(editText.getText().toString().trim()) && isEdit) {
			showConfirmDialog();
		} else {
			super.finish();
		}
	}

	public void onSave(View view) {
		final String signature = editText.getText().toString().trim();
		if (!StringUtil.isEmpty(signature)) {
			if (fromTag == 8199) {
				mBasePresenter.updateUserNick(signature);
			} else {
				mBasePresenter.updateUserSign(signature);
			}

		} else {
			UIUtils.showToast(getString(R.string.neirb));
		}

	}

	private void showConfirmDialog() {
		OneSpaceTwoBtnDialog twoBtnDialog = OneSpaceTwoBtnDialog.getInstance(
			getString(R.string.weibc), "", ""
			);
		twoBtnDialog.show(getSupportFragmentManager(), "twobtn");
	}

	@Override
	public void onDialogPositiveClick(final DialogFragment oneSpaceTwoBtnDialog) {
		// The confirm button saves instead of closing. The screen only closes later, from
		// saveSignSuccess.
		onSave(null);
	}

	@Override
	public void onDialogNegativeClick(final DialogFragment oneSpaceTwoBtnDialog) {
		// Calls super.finish() because the overridden finish() would show this dialog again.
		super.finish();
	}

	@Override
	public void finish() {
		// Hides the keyboard before onBack decides whether to close or ask first.
		KeyBoardUtil.hideKeyboard(this);
		onBack();
	}

	@Override
	public void saveSignFail() {
		UIUtils.showToast(getString(R.string.baocs));
	}

	@Override
	public void saveSignSuccess() {
		UIUtils.showToast(getString(R.string.baocc));
		if (fromTag == 8199) {
			// Writes the trimmed text to the cached user, matching what onSave sent.
			MyApplication.getInstance().getUserView().setNickName( editText.getText().toString().trim());
		} else {
			MyApplication.getInstance().getUserView().setSign(editText.getText().toString().trim());
		}
		// Posts the refresh event with code 1 so the space screens reload their data, then closes
		// without going through the confirmation check.
		EventBus.getDefault().post(new OneRefreshSpaceDataEvent(1));
		super.finish();
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.save) {
			onSave(null);
		}
	}
}

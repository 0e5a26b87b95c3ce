/*
 * Lets the user pick one profile value on a scrolling wheel and save it through
 * UserInterestProvider.updateUser. The value is either an entry from one of three string arrays or
 * a height or weight number. onCreate binds the views, then initData reads the field type and
 * current value from the intent, builds the wheel labels and the start index, and
 * reSetUserOccupation wires the wheel so selectId, newSelect and the shown label stay in step.
 * Saving fills an UpdateUserInfoRequest and sends it; on success the cached UserView is updated.
 * finish is overridden so that leaving with an unsaved change opens a two-button dialog whose
 * callbacks either save or close.
 */
package com.midenix.pelrorel.one.myspace.editinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.DefaultCallBack;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.data.UserInterestProvider;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.model.request.UpdateUserInfoRequest;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.myspace.OneSpaceTwoBtnDialog;
import com.midenix.pelrorel.one.util.view.OneTitleView;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.view.custome.PickerView2;

public class OneMultiSelectActivity extends OneBaseActivity implements
        View.OnClickListener, OneSpaceTwoBtnDialog.OneSpaceTwoBtnListener {

	private TextView selectShow;
	private PickerView2 userSelect;

	private OneTitleView navTitle;
	private TextView title, saveInfo;


	/**
	 * Labels shown on the wheel; selectId is a 0-based index into this array once initData has
	 * run.
	 */
	private String[] value;

	private Intent intent;

	/**
	 * Set when the intent carried no usable current value, so saving sends the request even if the
	 * shown value was never changed.
	 */
	private boolean isFirst = false;

	private int selectId;

	/** 编辑类型 》》1职业,2教育,3情感状态,4身高,5体重*/
	private int selectType = 1;

	/**
	 * oldSelect is the label shown at start and newSelect the current one; the save button and
	 * check compare them to detect an unsaved change.
	 */
	private String oldSelect, newSelect;

	private UpdateUserInfoRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_activity_multi_select);
		intent = getIntent();
		// Views must be bound before initData, which writes to title, navTitle and selectShow.
		initView();
		initData();
	}

	private void initView() {
		selectShow = (TextView) findViewById(R.id.tv_occupation);

		userSelect = (PickerView2) findViewById(R.id.user_picker_occupation);
		navTitle = (OneTitleView) findViewById(R.id.edit_info_nav_layout);
		title = (TextView) findViewById(R.id.edit_info_title);
		saveInfo = (TextView) findViewById(R.id.save_info);

		saveInfo.setOnClickListener(this);


	}

	/** 设置滚轮选项信息 */
	private void reSetUserOccupation() {
		// The wheel spans every index of value and starts at selectId, so value must already be
		// filled by initData.
		userSelect.setMaxValue(value.length - 1);
		userSelect.setMinValue(0);
		userSelect.setDisplayedValues(value);
		userSelect.setFocusable(true);
		userSelect.setFocusableInTouchMode(true);
		userSelect.setEditTextInput(false);
		userSelect.setValue(selectId);
		userSelect.setTextStyle(20, R.color.color_181818);
		userSelect.setUnSelectTextStyle(18, UIUtils.getColor(R.color.C4));
		userSelect.setOnValueChangedListener(new PickerView2.OnValueChangeListener() {

			@Override
			public void onValueChange(PickerView2 picker, int oldVal, int newVal) {
				// Each wheel move updates the index, the chosen label and the text above the
				// wheel, which is all that save later reads.
				selectId = newVal;
				if (value != null) {
					newSelect = value[selectId];
					setValue();
				}

			}
		});
	}

	private void setValue() {
		// Height and weight labels are bare numbers, so the unit is added only for display;
		// newSelect stays numeric for Integer.valueOf.
		if (selectType==4){
			selectShow.setText(newSelect + "cm");
		}else if(selectType==5){
			selectShow.setText(newSelect + "kg");
		}else {
			selectShow.setText(newSelect);
		}
	}

	private UpdateUserInfoRequest create(){
		// One request is kept and reused across attempts; it is cleared only after a successful
		// save.
		if (request == null) {
			request = new UpdateUserInfoRequest();
		}
		int mFromPage=intent.getIntExtra("KEY_FROM_PAGE",0);
		// The source page is copied only when the extra is present and non-zero.
		if(mFromPage!=0){
			request.setFromPage(mFromPage);
		}
		return request;
	}

	private void initData() {
		selectId = intent.getIntExtra("KEY_MULTI_EDIT_ID", 1);
		selectType = intent.getIntExtra("KEY_MULTI_EDIT_TYPE", 1);
		// For the three list types the extra is a 1-based id, so id 3 becomes index 2; an id of 0
		// leaves the index at 0 and marks the value as unset.
		if (selectType<4){
			if (selectId > 0) {
				selectId = selectId - 1;
			}else {
				isFirst=true;
			}
		}
		switch (selectType) {
			case 1:
				value = getResources().getStringArray(R.array.occupaiton);
				title.setText(R.string.zhiy);//职业
				navTitle.setTitle(getString(R.string.xiugzhiy));

				break;
			case 2:
				value = getResources().getStringArray(R.array.education);
				title.setText(R.string.xuel);//学历
				navTitle.setTitle(getString(R.string.xiugxuel));
				break;
			case 3:
				value = getResources().getStringArray(R.array.emotion);
				title.setText(R.string.qinggzk);//情感状况
				navTitle.setTitle(getString(R.string.xiugqinghz));
				break;
			case 4:
				title.setText(R.string.sheng);//身高
				navTitle.setTitle(getString(R.string.xiugsg));
				//根据性别设定身高范围
				int sex = MyApplication.getInstance().getUser_2().getSex();
				// For height and weight the extra is the measurement itself, and getValues turns
				// it into an index; when it is not positive a default of 175 or 160 cm is used
				// instead.
				if (selectId>0){
					if (sex == 0) {
						value = this.getValues(160, 190, selectId);
					} else {
						value = this.getValues(150, 175, selectId);
					}
				}else {
					isFirst=true;
					if (sex == 0) {
						value = this.getValues(160, 190, 175);
					} else {
						value = this.getValues(150, 175, 160);
					}
				}

				break;
			case 5://体重
				title.setText(R.string.tiz);//体重
				navTitle.setTitle(getString(R.string.xiugtiz));
				//根据性别设定体重范围
				int sexw = MyApplication.getInstance().getUser_2().getSex();
				// Same as height: with no stored weight the wheel starts at 70 kg or 45 kg
				// depending on sex.
				if (selectId>0){
					if (sexw == 0) {
						value = this.getValues(60, 90, selectId);
					} else {
						value = this.getValues(40, 70, selectId);
					}
				}else {
					isFirst=true;
					if (sexw == 0) {
						value = this.getValues(60, 90, 70);
					} else {
						value = this.getValues(40, 70, 45);
					}
				}

				break;
		}
		oldSelect = value[selectId];
		newSelect = oldSelect;
		setValue();
		reSetUserOccupation();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.save_info:
				// An unchanged, already-set value just closes; finish then sees no change and
				// closes at once.
				if (isFirst||!oldSelect.equals(newSelect)) {
					request=create();
					setTypeValue();
					DialogFragment dialog = DialogUtils.showProgressFragment(null, getSupportFragmentManager());
					saveBaseInfo(dialog);
				} else {
					finish();
				}
				break;

			default:
				break;
		}

	}

	private void setTypeValue(){
		switch (selectType) {
			case 1://职业
				// Occupation and education are sent as 1-based ids, undoing the shift made in
				// initData; the emotion state is sent as its label text.
				request.setOccupationId(selectId +1);
				break;
			case 2:
				request.setEductionId(selectId+1);
				break;
			case 3:
				request.setAffective(newSelect);
				break;
			case 4:
				request.setHeight(Integer.valueOf(newSelect));
				break;
			case 5:
				request.setWeight(Integer.valueOf(newSelect));
				break;
		}
	}

	@Override
	public void finish() {
		// Every finish goes through check, so closing with a changed value asks first instead of
		// leaving.
		this.check();
	}

	private void check() {
		if (oldSelect.equals(newSelect)) {
			super.finish();
		} else {
			OneSpaceTwoBtnDialog.getInstance(getString(R.string.weibc), "",
					"").show(getSupportFragmentManager(), "twobtn");
		}
	}

	private void saveBaseInfo(final DialogFragment dialog) {
		if (request != null) {

			UserInterestProvider.updateUser(request, CommonResponse.class, new DefaultCallBack() {
				@Override
				public boolean onSuccess(String flag, Object obj) {
					// Clearing the request makes the next save start from a fresh one.
					request = null;
					if (dialog != null) {
						dialog.dismiss();
					}
					UIUtils.showToast(getString(R.string.xiugc));
					UserView user = MyApplication.getInstance().getUserView();
					// The cached user gets the same field that setTypeValue put into the request,
					// so other screens see the new value without reloading.
					switch (selectType) {
						case 1:
							user.setOccupation(newSelect);
							user.setOccupationId(selectId +1 );
							break;
						case 2:
							user.setEducation(newSelect);
							user.setEducationId(selectId +1 );
							break;
						case 3:
							user.setAffective(newSelect);
							break;
						case 4:
							user.setHeight(Integer.valueOf(newSelect));
							break;
						case 5:
							user.setWeight(Integer.valueOf(newSelect));
							break;
					}
					// super.finish skips check; oldSelect still differs from newSelect here, so
					// calling finish would reopen the unsaved-change dialog.
					OneMultiSelectActivity.super.finish();
					return super.onSuccess(flag, obj);
				}

				@Override
				public boolean onFailure(String flag, HttpException e) {
					// On failure the screen stays open and the request is kept, so the user can
					// retry.
					if (dialog != null) {
						dialog.dismiss();
					}
					UIUtils.showToast(getString(R.string.xiugs));
					return super.onFailure(flag, e);
				}
			});
		}
	}

	/** 形成数字序列或者称之为滚轮数据 */
	public String[] getValues(int sta, int end, int key) {
		// Builds inclusive labels from sta to end, e.g. 160 to 190 gives 31 items, and key 175
		// sets selectId to 15.
		String[] str = new String[end - sta + 1];
		for (int i = 0; i < str.length; i++) {
			str[i] = "" + (sta + i);
			if (key == sta + i) {
				selectId = i;
			}
		}
		// 未找到对应值时回到第一项
		if (selectId == key) {
			selectId = 0;
		}
		return str;
	}

	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		// Saving from the dialog passes the dialog to saveBaseInfo so it is dismissed when the
		// request finishes.
		request=create();
		setTypeValue();
		saveBaseInfo(dialog);
	}

	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
		// Discarding bypasses check, which would otherwise show the dialog again.
		OneMultiSelectActivity.super.finish();

	}

}

/*
 * Shows a bottom popup with three wheel pickers for a birthday's year, month and day, and reports
 * the choice as a "YYYY-MM-DD" string. The constructor builds everything at once: initData fills
 * the year, month and day label arrays and the default indices, then initView binds the pickers to
 * them. The picker listeners update the shared indices defaultYear, selectMonth and selectDay,
 * which getMaxDay and the save button read. A month change, or a year change while February is
 * chosen, rebuilds the day list to fit.
 */
package com.midenix.pelrorel.view.custome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

import java.util.Calendar;

/**
 * 修改用户生日
 *
 */
public class UserInfoBirthdayDialog {
	
	private View mView;
	private Context context;
	private PopupWindow mPopupWindow;
	private UserInfoDialogListener listener;
	private int height;
	private TextView mSaveBtn;
	
	//生日选择器
	private PickerView2 mUserYear;
	private PickerView2 mUserMonth;
	private PickerView2 mUserDay;
	
	private Calendar now;
	private String[] years;
	private String[] monthes;
	private String[] days;
	//选择的索引下标
	private int defaultYear;
	private int selectMonth, selectDay;
	
	public UserInfoBirthdayDialog(Context context) {
		this.context = context;
		initDialog();
	}

	private void initDialog() {
		// The popup is 269 dp tall and spans the parent's width; the null check keeps a repeated
		// call from inflating a second view.
		height = UIUtils.dip2px(269);
		if (mPopupWindow == null) {
			mView = View.inflate(context, R.layout.user_info_birthday, null);
			mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, height);
		}
		mPopupWindow.setTouchable(true);
	    mPopupWindow.setFocusable(true);
	    mPopupWindow.setOutsideTouchable(true);
	    mPopupWindow.setAnimationStyle(R.style.popup_window_style);
	    // A non-null background, together with outside-touchable, lets a tap outside the popup
	    // dismiss it.
	    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	    initData();
	    initView();
	}
	
	private void initView() {
		//取消
		mView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				close();
			}
		});
		
		mUserYear = (PickerView2) mView.findViewById(R.id.user_picker_year);
		mUserMonth = (PickerView2) mView.findViewById(R.id.user_picker_month);
		mUserDay = (PickerView2) mView.findViewById(R.id.user_picker_day);
		//保存修改
		mSaveBtn = (TextView) mView.findViewById(R.id.user_info_dialog_title_tv);
		mSaveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					// selectDay can point past a shorter list, for example index 30 after a switch
					// to a 30-day month, so it is clamped to the last day before indexing.
					if (selectDay >= days.length) {
						selectDay = (days.length - 1);
					}
					// Builds the result from the label arrays: years[35], "03" and "07" give that
					// year followed by "-03-07".
					StringBuilder sb = new StringBuilder()
					.append(years[defaultYear]).append("-")
					.append(monthes[selectMonth]).append("-")
					.append(days[selectDay]);
					String birthday = sb.toString();
					if (birthday != null) {
						listener.selectBirthday(birthday);
						close();
					}
				}
			}
		});
		initYear();
		initMonth();
		initDay();
	}

	/**
	 * Runs again whenever the day list is rebuilt, so it resets the range, labels and styles, and
	 * moves the picker back to today's day of month.
	 */
	private void initDay() {
		mUserDay.setMaxValue(days.length - 1);
		mUserDay.setMinValue(0);
		mUserDay.setDisplayedValues(days);
		mUserDay.setFocusable(true);
		mUserDay.setFocusableInTouchMode(true);
		mUserDay.setEditTextInput(false);
 		mUserDay.setTextStyle(24, R.color.white);
 		mUserDay.setUnSelectTextStyle(18, UIUtils.getColor(R.color.white));
		mUserDay.setValue(now.get(Calendar.DATE) - 1);
		mUserDay.setOnValueChangedListener(new PickerView2.OnValueChangeListener() {
			
			@Override
			public void onValueChange(PickerView2 picker, int oldVal, int newVal) {
				selectDay = newVal;
			}
		});
	}

	private void initMonth() {
		mUserMonth.setMaxValue(monthes.length - 1);
		mUserMonth.setMinValue(0);
		mUserMonth.setDisplayedValues(monthes);
		mUserMonth.setFocusable(true);
		mUserMonth.setFocusableInTouchMode(false);
		mUserMonth.setEditTextInput(false);
		// Calendar.MONTH is zero-based, which matches the array index, so the picker starts on the
		// current month.
		mUserMonth.setValue(now.get(Calendar.MONTH));
		mUserMonth.setTextStyle(24, R.color.white);
 		mUserMonth.setUnSelectTextStyle(18, UIUtils.getColor(R.color.white));
		mUserMonth.setOnValueChangedListener(new PickerView2.OnValueChangeListener() {
			
			@Override
			public void onValueChange(PickerView2 picker, int oldVal, int newVal) {
				// getDayData resets selectDay to today's index as a side effect, and initDay moves
				// the picker there too. A month change therefore drops the day chosen before.
				selectMonth = newVal;
				days = getDayData();
				//重新设置天数
				initDay();
			}
		});
	}

	private void initYear() {
		mUserYear.setMaxValue(years.length - 1);
		mUserYear.setMinValue(0);
		mUserYear.setDisplayedValues(years);
		mUserYear.setFocusable(true);
		mUserYear.setFocusableInTouchMode(true);
		mUserYear.setEditTextInput(false);
 		mUserYear.setTextStyle(24, R.color.white);
 		mUserYear.setUnSelectTextStyle(18, UIUtils.getColor(R.color.white));
		mUserYear.setValue(defaultYear);
		mUserYear.setOnValueChangedListener(new PickerView2.OnValueChangeListener() {
			
			@Override
			public void onValueChange(PickerView2 picker, int oldVal, int newVal) {
				defaultYear = newVal;
				// February's length depends on the year, so its day list is rebuilt and the chosen
				// day kept, clamped when the new list is shorter.
				if (selectMonth == 1) {
					int day = selectDay;
					days = getDayData();
					initDay();
					selectDay = Math.min(day, days.length - 1);
					mUserDay.setValue(selectDay);
				}
			}
		});
	}

	/**
	 * Order matters: getYear initializes now and defaultYear, which the later calls read, and
	 * getDayData needs the selectMonth that getMonthData sets.
	 */
	private void initData() {
		years = this.getYear();
		monthes = this.getMonthData();
		days = this.getDayData();
	}
	
	//取从59年前到18年前的年份
	private String[] getYear(){
		// Index i holds now minus (59 - i) years, so index 0 is 59 years back and index 41 is 18
		// years back. The default is the index whose year is 24 years back, i = 59 - 24 = 35.
		int beforeAge = 24;
		now = Calendar.getInstance();
		String[] years = new String[42];
		int yearLen = years.length;
		for (int i = 0; i < yearLen; i++) {
			int a = (60 - 1) - i;
			int year = now.get(Calendar.YEAR) - a;
			if (year == (now.get(Calendar.YEAR) - beforeAge)) {
				defaultYear = i; // 默认选中 --+得到的年龄与beforeAge相同。
			}
			years[i] = String.valueOf(year);
		}
		return years;
	}
	
	//取最大天数
	private int getMaxDay() {
		// Index 1 is February, given 29 days in a leap year of the chosen year and 28 otherwise.
		if (selectMonth == 1) {
			int year = Integer.parseInt(years[defaultYear]);
			return ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? 29 : 28;
		} else {
			// Other months ask Calendar for their real length: after clear(), it is set to day 1
			// of the chosen zero-based month in the chosen year, so index 3 yields 30.
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.set(Integer.parseInt(years[defaultYear]), selectMonth, 1);
			return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
	}
	//12个月
	private String[] getMonthData() {
		String[] monthes = new String[12];
		int monthLen = monthes.length;
		for (int i = 0; i < monthLen; i++) {
			if (i < 9) {
				monthes[i] = "0" + (i + 1);
			} else {
				monthes[i] = String.valueOf(i + 1);
			}
			//DEFAULT MONTH
			if (i == now.get(Calendar.MONTH)) {
				selectMonth = i;
			}
		}
		return monthes;
	}
	//取当月天数
	private String[] getDayData() {
		// Labels run from "01" to the maximum day, zero-padded below 10. As a side effect
		// selectDay becomes today's index, for example 14 on the 15th.
		int maxDay = getMaxDay();
		String[] days = new String[maxDay];
		
		int dayLen = days.length;
		for (int i = 0; i < dayLen; i++) {
			if (i < 9) {
				days[i] = "0" + (i + 1);
			} else {
				days[i] = String.valueOf(i + 1);
			}
			if (i == now.get(Calendar.DATE) - 1) {
				selectDay = i;
			}
		}
		return days;
	}
	
	@SuppressLint("NewApi")
	public void show(View view) {
		// showAsDropDown places the popup below the anchor; the negative offset of 241 dp lifts it
		// up so it overlaps the anchor.
		mPopupWindow.showAsDropDown(view, 0, -UIUtils.dip2px(241));
	}
	
	public void showAtLocation(View view) {
		// Defaults to the bottom of the anchor's window with no offset.
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	public void showAtLocation(View anchor, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(anchor, gravity, x, y);
	}
	
	public void close() {
		// Closing a popup that is already hidden does nothing.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	public void setListener(UserInfoDialogListener listener) {
		// Without a listener the save button does nothing, not even close the popup.
		this.listener = listener;
	}
}

/*
 * Lets the user pick a birthday on three wheel pickers, shows the resulting age and saves a
 * changed date to the server. onCreate takes the birthday in milliseconds from the intent.
 * initData turns it into year, month and day string arrays and sets the selected indices
 * defaultYear, selectMonth and selectDay; initView then binds the pickers to those arrays, so
 * initData must run first. Picker listeners update the shared indices and the age label. Saving or
 * leaving compares the chosen "yyyy-MM-dd" string with oldBirthday and sends an
 * UpdateUserInfoRequest only when it differs; success also writes the age and birthday into the
 * application's UserView.
 */
package com.midenix.pelrorel.view.activityimpl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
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
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.view.custome.PickerView2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("WrongConstant")
public class BirthdaySelectActivity extends OneBaseActivity implements OneSpaceTwoBtnDialog.OneSpaceTwoBtnListener {
    private PickerView2 mUserYear;
    private PickerView2 mUserMonth;
    private PickerView2 mUserDay;
    /**
     * Picker values as zero-padded strings; defaultYear, selectMonth and selectDay are indices
     * into these arrays.
     */
    private String[] days;
    private String[] monthes;
    private String[] years;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Index into years, not a calendar year.
     */
    private int defaultYear;
    private int selectDay;
    private int selectMonth;
    private Intent intent;
    private TextView mAge;
    /**
     * Date string taken once after the pickers are first set, used to tell whether the user
     * changed anything.
     */
    private String oldBirthday;
    /**
     * Pending request, reused by create and set to null after a successful save so the next save
     * builds a new one.
     */
    private UpdateUserInfoRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_select);
        intent = getIntent();
        initData();
        initView();
    }

    private void initView() {
        mAge = (TextView) findViewById(R.id.tv_age);
        mUserYear = (PickerView2) findViewById(R.id.user_picker_year);
        mUserMonth = (PickerView2) findViewById(R.id.user_picker_month);
        mUserDay = (PickerView2) findViewById(R.id.user_picker_day);
        TextView mSave = (TextView) findViewById(R.id.save_info);
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps the day after a switch to a shorter month, e.g. index 30 (the 31st)
                // becomes 29 in a 30-day month, so days[selectDay] stays in range.
                if (selectDay >= days.length) {
                    selectDay = days.length - 1;
                }
                // An unchanged date closes the screen without a request. Otherwise the request is
                // sent while a progress dialog shows, and saveBaseInfo dismisses that dialog.
                if (!oldBirthday.equals(years[defaultYear] + "-" + monthes[selectMonth] + "-" + days[selectDay])) {
                    request = create();
                    request.setBirthday(years[defaultYear] + "-" + monthes[selectMonth] + "-" + days[selectDay]);
                    saveBaseInfo(DialogUtils.showProgressFragment(null, getSupportFragmentManager()));
                } else {
                    finish();
                }
            }
        });
        initYear();
        initMonth();
        initDay();
        // Built from the same indices and arrays that the save and back paths use, so an untouched
        // picker compares equal.
        oldBirthday = years[defaultYear] + "-" + monthes[selectMonth] + "-" + days[selectDay];

        mAge.setText(calculateAge(defaultYear, selectMonth, selectDay));
    }

    /**
     * 检测是否进行了修改操作,如果有修改,弹框再次确认是否保存
     */
    private void check() {
        // Same clamp as the save button, because the back key can come before any save.
        if (selectDay >= days.length) {
            selectDay = days.length - 1;
        }
        if (oldBirthday.equals(years[defaultYear] + "-" + monthes[selectMonth] + "-" + days[selectDay])) {
            //信息没有更新
            back();
        } else {
            // Asks for confirmation instead of finishing; onDialogPositiveClick saves the change
            // and onDialogNegativeClick discards it.
            OneSpaceTwoBtnDialog.getInstance(getString(R.string.weibc),"","").show(getSupportFragmentManager(),"twobtn");
        }
    }

    /**
     * Runs again each time days is rebuilt, so the picker's range and labels follow the current
     * month's length; setValue restores selectDay after the range changes.
     */
    private void initDay() {
        mUserDay.setMaxValue(days.length - 1);
        mUserDay.setMinValue(0);
        mUserDay.setDisplayedValues(days);
        mUserDay.setFocusable(true);
        mUserDay.setFocusableInTouchMode(true);
        mUserDay.setEditTextInput(false);
        mUserDay.setValue(this.selectDay);
        mUserDay.setTextStyle(20, R.color.color_181818);
        mUserDay.setUnSelectTextStyle(18, UIUtils.getColor(R.color.C4));
        mUserDay.setOnValueChangedListener(new PickerView2.OnValueChangeListener() {
            @Override
            public void onValueChange(PickerView2 view, int oldValue, final int newValue) {
                selectDay = newValue;
                mAge.setText(calculateAge(defaultYear, selectMonth, selectDay));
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
        mUserMonth.setValue(selectMonth);
        mUserMonth.setTextStyle(20, R.color.color_181818);
        mUserMonth.setUnSelectTextStyle(18, UIUtils.getColor(R.color.C4));
        mUserMonth.setOnValueChangedListener(new PickerView2.OnValueChangeListener() {
            @Override
            public void onValueChange(PickerView2 view, int oldValue, final int newValue) {
                selectMonth = newValue;
                // The day list follows the new month's length. No saved day is passed, so
                // getDayData may move selectDay to today's day of the month.
                days = getDayData(null);
                // calculateAge clamps its own copy of the day index, so the age stays valid before
                // selectDay is adjusted.
                mAge.setText(calculateAge(defaultYear, selectMonth, selectDay));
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
        mUserYear.setValue(defaultYear);
        mUserYear.setTextStyle(20, R.color.color_181818);
        mUserYear.setUnSelectTextStyle(18, UIUtils.getColor(R.color.C4));
        mUserYear.setOnValueChangedListener(new PickerView2.OnValueChangeListener() {
            @Override
            public void onValueChange(PickerView2 view, int oldValue, final int newValue) {
                defaultYear = newValue;
                // February's length depends on the year, so its day list is rebuilt around the
                // chosen day, which is clamped when the new list is shorter.
                if (selectMonth == 1) {
                    days = getDayData(days[Math.min(selectDay, days.length - 1)]);
                    if (selectDay >= days.length) {
                        selectDay = days.length - 1;
                    }
                    initDay();
                }
                mAge.setText(calculateAge(defaultYear, selectMonth, selectDay));
            }
        });
    }



    /**
     * 保存个人信息
     */
    private void saveBaseInfo(final DialogFragment dialog) {
        // Nothing to send if no request was built; both callers create one just before calling.
        if (request == null) {
            return;
        }
        UserInterestProvider.updateUser(request, CommonResponse.class, new DefaultCallBack() {
            @Override
            public boolean onSuccess(String tag, Object response) {
                // Cleared so a later save starts from a new request.
                request = null;
                if (dialog != null) {
                    dialog.dismiss();
                }
                UIUtils.showToast(getString(R.string.xiugc));
                // calculateAge appends the R.string.sui suffix; removing one trailing character
                // leaves just the number when that suffix is a single character.
                String age = mAge.getText().toString();
                if (age.endsWith(getString(R.string.sui))) {
                    age = age.substring(0, age.length() - 1);
                }
                MyApplication.getInstance().getUserView().setAge(age);
                UserView userView = MyApplication.getInstance().getUserView();
                // Stored as milliseconds parsed from the same yyyy-MM-dd values that were sent.
                userView.setBirthday(getBirthday(years[defaultYear], monthes[selectMonth], days[selectDay]));
                back();
                return super.onSuccess(tag, response);
            }

            @Override
            public boolean onFailure(String tag, HttpException exception) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                UIUtils.showToast(getString(R.string.xiugs));
                return super.onFailure(tag, exception);
            }
        });
    }

    /**
     * Parses in the default time zone, giving the start of that day in milliseconds.
     */
    private long getBirthday(String year, String month, String date) {
        String time = year + "-" + month + "-" + date;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long birthtime = 0;
        if (time != null) {
            birthtime = date1.getTime();
        }
        return birthtime;
    }

    private UpdateUserInfoRequest create() {
        if (request == null) {
            request = new UpdateUserInfoRequest();
        }
        return request;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so check can ask before an unsaved change is lost.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            check();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    private void back() {
        finish();
    }

    /**
     * Builds 42 consecutive years. diff drops from 59 at k = 0 to 18 at k = 41, so with current
     * year Y the list runs from Y-59 to Y-18. defaultYear becomes the index matching the birthday
     * year and stays 0 if none matches.
     */
    private String[] getYear(String birthday) {
        String[] years = new String[42];
        int diff = 60;
        for (int k = 0; k < years.length; k++) {
            diff--;
            years[k] = calendar.get(Calendar.YEAR) - diff + "";
            if (birthday != null && years[k].equals(birthday)) {
                defaultYear = k;
            }
        }
        return years;
    }

    /**
     * Produces "01" to "12". A one-digit birthday month is padded first so it can compare equal,
     * and selectMonth becomes its index, 0 for January, as Calendar.MONTH counts.
     */
    private String[] getMonthData(String birthday) {
        if (birthday != null && birthday.length() == 1) {
            birthday = "0" + birthday;
        }
        int currentMonth = 1;
        String[] mothes = new String[12];
        for (int k = 0; k < mothes.length; k++, currentMonth++) {
            if (k < 9) {
                mothes[k] = "0" + currentMonth;
            } else {
                mothes[k] = currentMonth + "";
            }
            if (birthday != null && mothes[k].equals(birthday)) {
                selectMonth = k;
            }

        }
        return mothes;
    }

    private String[] getDayData(String birthday) {
        // The length comes from getMaxDay, so selectMonth, and for February defaultYear, must
        // already be set.
        String[] days = new String[getMaxDay()];
        int currentDay = 1;
        if (birthday != null && birthday.length() == 1) {
            birthday = "0" + birthday;
        }
        for (int k = 0; k < days.length; k++, currentDay++) {
            if (k < 9) {
                days[k] = "0" + currentDay;
            } else {
                days[k] = currentDay + "";
            }
            // days[k] is day k+1, so when k equals today's day of month, index k-1 is today's own
            // day. If that index is not in a shorter list, selectDay keeps its old value. A saved
            // day, when one is given, wins over today's.
            if (birthday == null && k == calendar.get(Calendar.DAY_OF_MONTH)) {
                selectDay = k - 1;
            }
            if (birthday != null && days[k].equals(birthday)) {
                selectDay = k;
            }
        }
        return days;
    }

    private int getMaxDay() {
        int maxDay = 0;
        // A year divisible by 400 gets 29 days, one divisible by 100 but not by 400 gets 28, and
        // other years divisible by 4 get 29.
        if (selectMonth == 1) {
            // 二月天数根据闰年计算
            int year = Integer.parseInt(years[defaultYear]);
            maxDay = ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? 29 : 28;
            return maxDay;
        }
        Calendar setCalendar = Calendar.getInstance();
        setCalendar.set(Calendar.YEAR, setCalendar.get(Calendar.YEAR) + defaultYear);
        // The day is set to 1 before the month, so a current day such as the 31st cannot roll the
        // date into the following month before the maximum is read.
        setCalendar.set(Calendar.DAY_OF_MONTH, 1);
        setCalendar.set(Calendar.MONTH, selectMonth);
        maxDay = setCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return maxDay;
    }

    private void initData() {
        // A missing extra gives 0 milliseconds, which is still formatted like any other value.
        long mBirthday = intent.getLongExtra("KEY_BIRTHDAY", 0);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(mBirthday);
        String str = formatter.format(date);
        // Splits into year, month and day. Months are built before days because getDayData reads
        // selectMonth, and defaultYear for February.
        String[] strs = str.split("-");
        years = getYear(strs[0]);
        monthes = getMonthData(strs[1]);
        days = getDayData(strs[2]);
    }

    /**
     * 计算出现在的年龄
     */
    private String calculateAge(int yearIndex, int monthIndex, int dayIndex) {
        // The year difference is reduced by one when this year's birthday is still ahead. For
        // example, with today the 10th of March and a birthday on the 15th of March 30 years
        // earlier, the result is 30 - 1 = 29.
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int birthdayYear = Integer.parseInt(years[yearIndex]);
        int birthdatMonth = Integer.parseInt(monthes[monthIndex]);
        if (dayIndex >= days.length) {
            dayIndex = days.length - 1;
        }
        int birthdayDay = Integer.parseInt(days[dayIndex]);
        int age = currentYear - birthdayYear;
        // The birthday month has already passed this year, so the year difference stands.
        if (currentMonth > birthdatMonth) {

        } else if (currentMonth == birthdatMonth) {
            if (currentDay < birthdayDay) {
                age = age - 1;
            }
        } else {
            age = age - 1;
        }
        // The number followed by the R.string.sui suffix, which saveBaseInfo strips again.
        return age + MyApplication.getInstance().getString(R.string.sui);
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // Confirmation reached through check: sends the current selection the same way as the save
        // button.
        request = create();
        request.setBirthday(years[defaultYear] + "-" + monthes[selectMonth] + "-" + days[selectDay]);
        saveBaseInfo(DialogUtils.showProgressFragment(null, getSupportFragmentManager()));
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        // Leaves without saving.
        finish();
    }
}

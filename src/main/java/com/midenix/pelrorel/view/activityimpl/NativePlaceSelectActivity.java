/*
 * Screen that lets the user choose a home province and city on two linked pickers and saves the
 * choice to the server. initData turns the province and city IDs from the intent into list
 * positions, falling back to the first entry, and records the starting "province city" text.
 * Picker changes keep selectProvince, selectCity and the shown text in step, and a province change
 * reloads the city list. Saving sends an UpdateUserInfoRequest through UserInterestProvider and,
 * on success, copies the choice into the cached UserView. Pressing back with changed text opens a
 * two-button dialog whose callbacks either save or discard.
 */
package com.midenix.pelrorel.view.activityimpl;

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
import com.midenix.pelrorel.model.IdNamePair;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.model.request.UpdateUserInfoRequest;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.myspace.OneSpaceTwoBtnDialog;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.view.custome.PickerView2;

import java.util.ArrayList;

/**
 * 个人信息选择籍贯（家乡）界面
 */
public class NativePlaceSelectActivity extends OneBaseActivity implements OneSpaceTwoBtnDialog.OneSpaceTwoBtnListener {

    /**
     * Set when either ID extra is 0, so the save button sends a request even though the text is
     * unchanged.
     */
    private boolean isFirst = false;

    private Intent intent;
    /**
     * Kept after a failed save so create reuses it, and cleared only on success.
     */
    private UpdateUserInfoRequest request;
    private ToolsUtil tools; // 一些公共小方法
    // 省份
    private int selectProvinceId;
    private IdNamePair selectProvince;
    private ArrayList<IdNamePair> provinceList;
    private String[] provinceNameArr;
    // 城市
    private String[] cityNameArr;
    private ArrayList<IdNamePair> cityList;
    /**
     * Like selectProvinceId, holds the intent's city ID until initData replaces it with a list
     * position.
     */
    private int selectCityId;
    private IdNamePair selectCity;
    // 籍贯（家乡）
    private TextView mNativePlace;
    /**
     * Starting text, compared with newNativePlace to decide whether anything changed.
     */
    private String oldNativePlace;
    private String newNativePlace;
    // 省份、城市的pick
    private PickerView2 mUserProvince;
    private PickerView2 mUserCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_place_select);
        intent = getIntent();
        initData();
        initView();
    }

    private void initView() {
        // 籍贯
        mNativePlace = (TextView) findViewById(R.id.tv_native_place);
        mNativePlace.setText(oldNativePlace);

        // 省份和城市的pick
        mUserProvince = (PickerView2) findViewById(R.id.user_picker_province);
        mUserCity = (PickerView2) findViewById(R.id.user_picker_city);

        // 保存按钮
        TextView saveInfo = (TextView) findViewById(R.id.save_info);
        saveInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends only on first setup or changed text, otherwise just closes; IDs must be
                // numeric strings or parseInt throws NumberFormatException.
                if (isFirst || !oldNativePlace.equals(newNativePlace)) {
                    request = create();
                    request.setHomeTownPID(Integer.parseInt(selectProvince.getId()));
                    request.setHomeTownCID(Integer.parseInt(selectCity.getId()));
                    saveBaseInfo(DialogUtils.showProgressFragment(null, getSupportFragmentManager()));
                } else {
                    finish();
                }
            }
        });
        // 省份滑动后更新城市
        reSetUserProvince();
        // 设置城市滑轮
        reSetUserCity();
    }

    // 重新设置省份滑轮
    private void reSetUserProvince() {
        // Picker values are positions 0 to length-1 in provinceNameArr, starting at the position
        // found by initData.
        mUserProvince.setMaxValue(provinceNameArr.length - 1);
        mUserProvince.setMinValue(0);
        mUserProvince.setDisplayedValues(provinceNameArr);
        mUserProvince.setFocusable(true);
        mUserProvince.setFocusableInTouchMode(true);
        mUserProvince.setEditTextInput(false);
        mUserProvince.setValue(selectProvinceId);
        mUserProvince.setTextStyle(20, R.color.color_181818);
        mUserProvince.setUnSelectTextStyle(18, UIUtils.getColor(R.color.C4));

        mUserProvince.setOnValueChangedListener(new PickerView2.OnValueChangeListener() {
            @Override
            public void onValueChange(PickerView2 picker, int oldVal, int newVal) {
                selectProvinceId = newVal;
                // initData always fills cityList before the pickers exist, so this reloads cities
                // on every province change.
                if (cityList != null) {
                    selectProvince = provinceList.get(selectProvinceId);
                    cityList = tools.getCitys(selectProvince.getId(), NativePlaceSelectActivity.this);
                    // getCityArrHome resets selectCityId to 0, so a new province always starts on
                    // its first city; picking position 3, for example, loads that province's
                    // cities and shows "province3 city0".
                    cityNameArr = getCityArrHome();
                    selectCity = cityList.get(selectCityId);
                    setNativePlaceText();
                    reSetUserCity();
                }

            }
        });
    }

    // 重新设置城市滑轮
    protected void reSetUserCity() {
        mUserCity.setMaxValue(cityNameArr.length - 1);
        mUserCity.setMinValue(0);
        mUserCity.setDisplayedValues(cityNameArr);
        mUserCity.setFocusable(true);
        mUserCity.setFocusableInTouchMode(true);
        mUserCity.setEditTextInput(false);
        // selectCityId is a position in cityNameArr, kept from initData or reset to 0 after a
        // province change.
        mUserCity.setValue(selectCityId);
        mUserCity.setTextStyle(20, R.color.color_181818);
        mUserCity.setUnSelectTextStyle(18, UIUtils.getColor(R.color.C4));
        mUserCity.setOnValueChangedListener(new PickerView2.OnValueChangeListener() {
            @Override
            public void onValueChange(PickerView2 picker, int oldVal, int newVal) {
                // The new position indexes cityList directly, since cityNameArr was built from it
                // in the same order.
                selectCityId = newVal;
                selectCity = cityList.get(selectCityId);
                setNativePlaceText();
            }
        });
    }

    // 设置籍贯，省份 城市
    private void setNativePlaceText() {
        // Joins the names with one space; this same format is used for oldNativePlace, so the two
        // can be compared.
        newNativePlace = selectProvince.getName() + " " + selectCity.getName();
        mNativePlace.setText(newNativePlace);
    }

    private void check() {
        // Compares only the text, so the isFirst case with unchanged text closes without saving.
        if (oldNativePlace.equals(newNativePlace)) {
            // 籍贯未修改
            back();
        } else {
            OneSpaceTwoBtnDialog dialog = OneSpaceTwoBtnDialog.getInstance(getString(R.string.weibc), "", "");
            dialog.show(getSupportFragmentManager(), "twobtn");
        }
    }

    /**
     * 保存籍贯（家乡）
     *
     * @param dialog
     */
    private void saveBaseInfo(final DialogFragment dialog) {
        // Does nothing when no request is pending.
        if (request != null) {
            UserInterestProvider.updateUser(request, CommonResponse.class, new DefaultCallBack() {

                @Override
                public boolean onSuccess(String json, Object bean) {
                    // Cleared so the next save builds a fresh request through create.
                    request = null;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    UIUtils.showToast(UIUtils.getString(R.string.xiugc));
                    // Updates the cached UserView in place so other screens see the new native
                    // place without reloading it.
                    UserView userView = MyApplication.getInstance().getUserView();
                    userView.getNativePlace().setProvinceName(selectProvince.getName());
                    userView.getNativePlace().setProvinceId(Integer.valueOf(selectProvince.getId()));
                    userView.getNativePlace().setCityName(selectCity.getName());
                    userView.getNativePlace().setCityId(Integer.valueOf(selectCity.getId()));
                    back();
                    return super.onSuccess(json, bean);
                }

                @Override
                public boolean onFailure(String error, HttpException ex) {
                    // On failure the request is kept, and the progress dialog is closed the same
                    // way as on success.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    UIUtils.showToast(getString(R.string.xiugs));
                    return super.onFailure(error, ex);
                }

            });
        }
    }

    private UpdateUserInfoRequest create() {
        if (request == null) {
            request = new UpdateUserInfoRequest();
        }

        // The source-page extra is copied into the request only when it is non-zero.
        int from = intent.getIntExtra("KEY_FROM_PAGE", 0);
        if (from != 0) {
            request.setFromPage(from);
        }
        return request;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed through check, so the unsaved-change dialog can appear.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
            check();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }

    private void initData() {
        // 省份
        selectProvinceId = intent.getIntExtra("KEY_PROVINCE_ID", 1);
        if (selectProvinceId == 0) {
            selectProvinceId = 1;
            isFirst = true;
        }
        tools = new ToolsUtil();
        provinceList = tools.getProvinces(this);
        provinceNameArr = getProvinceHomeArr();

        // Finds the province whose string ID matches, then stores its list position; for example,
        // ID 1 found at index 0 gives selectProvinceId 0.
        int i = 0;
        for (IdNamePair npp : provinceList) {
            if (("" + selectProvinceId).equals(npp.getId())) {
                selectProvince = npp;
                selectProvinceId = i;
                break;
            }
            i++;
        }
        // An unmatched ID falls back to the first province.
        if (selectProvince == null) {
            selectProvince = provinceList.get(0);
            selectProvinceId = 0;
        }

        // 城市
        cityList = tools.getCitys(selectProvince.getId(), this);
        cityNameArr = getCityArrHome();
        // A missing extra means ID 1; an explicit 0 becomes ID 5 and flags first setup. This read
        // comes after getCityArrHome, so that method's reset does not affect it.
        selectCityId = intent.getIntExtra("KEY_CITY_ID", 1);
        if (selectCityId == 0) {
            selectCityId = 5;
            isFirst = true;
        }

        i = 0;
        for (IdNamePair npp : cityList) {
            if (("" + selectCityId).equals(npp.getId())) {
                selectCity = npp;
                selectCityId = i;
                break;
            }
            i++;
        }
        // An unmatched city ID falls back to the first city of the chosen province.
        if (selectCity == null) {
            selectCity = cityList.get(0);
            selectCityId = 0;
        }

        // Both texts start equal, so an untouched picker counts as unchanged.
        oldNativePlace = selectProvince.getName() + " " + selectCity.getName();
        newNativePlace = oldNativePlace;
    }

    private String[] getProvinceHomeArr() {
        if (provinceList != null) {
            String[] str = new String[provinceList.size()];
            for (int i = 0; i < str.length; i++) {
                str[i] = provinceList.get(i).getName();
            }
            // Also resets selectCityId to 0; initData reads the city extra afterwards, so this
            // reset does not affect the starting city.
            selectCityId = 0;
            return str;
        }
        return null;
    }

    private String[] getCityArrHome() {
        if (cityList != null) {
            String[] str = new String[cityList.size()];
            for (int i = 0; i < str.length; i++) {
                str[i] = cityList.get(i).getName();
            }
            // Callers rely on this reset to 0 to select the first city after a province change.
            selectCityId = 0;
            return str;
        }
        return null;
    }

    // 修籍贯，弹确认框
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // Confirming the dialog saves the current selection the same way as the save button,
        // without the change check.
        request = create();
        request.setHomeTownPID(Integer.parseInt(selectProvince.getId()));
        request.setHomeTownCID(Integer.parseInt(selectCity.getId()));
        saveBaseInfo(DialogUtils.showProgressFragment(null, getSupportFragmentManager()));
    }

    // 放弃修改
    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        // Discarding closes the screen without sending anything.
        finish();
    }
}

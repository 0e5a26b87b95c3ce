/*
 * Lets the user pick a height in cm or a weight in kg from a wheel and save it. initData reads
 * which quantity and which current value the intent carries, builds a list of value strings over a
 * range chosen by the user's sex, and finds the starting index. initView then labels the screen
 * and loads that list into the picker, whose listener keeps newValue current. Saving, or
 * confirming on back, sends an UpdateUserInfoRequest; on success the quantity name and chosen
 * value go back to the caller with result code 4420.
 */
package com.midenix.pelrorel.one.myspace.editinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.DefaultCallBack;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.data.UserInterestProvider;
import com.midenix.pelrorel.model.request.UpdateUserInfoRequest;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.util.view.OneTitleView;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.view.custome.MyDialogListener;
import com.midenix.pelrorel.view.custome.PickerView2;

/**
 * 选择 身高|体重Activity
 */
public class OneHeightOrWeightSelectActivity extends OneBaseActivity{

    /**
     * 所选数据
     */
    private String[] values;
    /**
     * 要选择的值
     */
    private int selectIndex;
    /**
     * 要选择的值
     */
    private int selectValue;
    /**
     * 原值
     */
    private String oldValue;
    /**
     * 新值
     */
    private String newValue;
    /**
     * title:身高or体重
     */
    private OneTitleView title;

    /**
     * 选择的类型
     */
    private String selectName;

    private PickerView2 userValue;
    private Intent intent;
    private TextView tvSelectValue;
    private UpdateUserInfoRequest request;
    /**
     * True when the intent carried no positive value, so the defaults shown are saved even if the
     * user never moves the picker.
     */
    private boolean isFirst = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_activity_height_weight_select);
        // 获取从上一个Activity传递过来的intent对象
        intent = getIntent();
        // initData must run first, because initView uses selectName, oldValue, values and
        // selectIndex.
        initData();
        initView();
        
    }

    private void initView() {
        tvSelectValue = (TextView) findViewById(R.id.edit_info_content);
        userValue = (PickerView2) findViewById(R.id.edit_info_select1);
        title = (OneTitleView) findViewById(R.id.edit_info_nav_layout);

        if("KEY_SELECT_HEIGHT".equals(selectName)) {
            ((TextView)findViewById(R.id.edit_info_title)).setText(R.string.sheng);
            title.setTitle(getString(R.string.sheng));
            // oldValue is the string from values at the starting index, shown with its unit.
            tvSelectValue.setText(oldValue + "cm");
        }else if("KEY_SELECT_WEIGHT".equals(selectName)) {
            ((TextView)findViewById(R.id.edit_info_title)).setText(R.string.tiz);
            title.setTitle(getString(R.string.tiz));
            tvSelectValue.setText(oldValue + "kg");
        }
        findViewById(R.id.edit_info_nav_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 1,保存-》 使用新值 2,不保存-》使用旧值 不保存退出
                // 当第一次创建的时候，按了保存按钮，保存不同的数据
                if (isFirst||!oldValue.equals(newValue)) {
                    // An empty newValue does nothing and leaves the screen open.
                    if (!StringUtils.isEmpty(newValue)) {
                        request = create();
                        if ("KEY_SELECT_HEIGHT".equals(selectName)) {
                            // The picker only offers digit strings built by getValues, so parsing
                            // yields the chosen number, e.g. "175" becomes 175.
                            selectValue = Integer.parseInt(newValue);
                            request.setHeight(selectValue);
                        } else if ("KEY_SELECT_WEIGHT".equals(selectName)) {
                            selectValue = Integer.parseInt(newValue);
                            request.setWeight(selectValue);
                        }
                        // The progress dialog is handed to saveBaseInfo, which dismisses it when
                        // the request completes.
                        saveBaseInfo(DialogUtils.showProgressFragment(null,getSupportFragmentManager()));
                    }
                }else{
                    // Nothing changed on a value that was already set, so the screen closes
                    // without a request.
                    finish();
                }
            }
        });
        reSetUserOccupation();
    }

    /**
     * 重新设置pickview
     */
    private void reSetUserOccupation() {
        // Picker values are indexes 0..length-1 into values; e.g. 31 heights from 160 to 190 give
        // indexes 0..30.
        userValue.setMaxValue(values.length-1);
        userValue.setMinValue(0);
        userValue.setDisplayedValues(values);
        userValue.setFocusable(true);
        userValue.setFocusableInTouchMode(true);
        userValue.setEditTextInput(false);
        // Starts on the index initData found, e.g. 15 for 175 cm in the 160–190 range.
        userValue.setValue(selectIndex);
        userValue.setTextStyle(20, R.color.color_181818); // 设置选择状态的文字大小和颜色
        userValue.setUnSelectTextStyle(18, UIUtils.getColor(R.color.C4)); // 设置非选择状态的文字大小和颜色
        userValue.setOnValueChangedListener(new PickerView2.OnValueChangeListener() {
            @Override
            public void onValueChange(PickerView2 picker, int oldVal, int newVal) {
                // selectIndex and newValue follow every move, and the label is refreshed with its
                // unit.
                selectIndex = newVal;
                if (values != null) {
                    newValue = values[selectIndex];
                    if ("KEY_SELECT_HEIGHT".equals(selectName)) {
                        tvSelectValue.setText(newValue+"cm");
                    } else if ("KEY_SELECT_WEIGHT".equals(selectName)) {
                        tvSelectValue.setText(newValue+"kg");
                    }
                }
            }
        });
    }

    /**
     * 离开检测,未修改则直接离开
     */
    private void check() {
        // Unlike the save button, this ignores isFirst, so an untouched first-time default closes
        // the screen without saving.
        if (oldValue.equals(newValue)) {
            back();
        } else {
            // 如果没有提交数据,弹出对话框确认
            DialogUtils.showDialogFragment(
                    getString(R.string.shifbc),
                    getString(R.string.fou),
                    getString(R.string.shi), new MyDialogListener() {
                        // Confirm saves the new value the same way the save button does; cancel
                        // closes the screen without saving.
                        @Override
                        public void onConfirm(DialogFragment dialog) {
                            dialog.dismiss();
                            request = create();
                            if ("KEY_SELECT_HEIGHT".equals(selectName)) {
                                selectValue = Integer.parseInt(newValue);
                                request.setHeight(selectValue);
                            }else if ("KEY_SELECT_WEIGHT".equals(selectName)) {
                                selectValue = Integer.parseInt(newValue);
                                request.setWeight(selectValue);
                            }
                            saveBaseInfo(DialogUtils.showProgressFragment(
                                    null,getSupportFragmentManager()));
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    }, getSupportFragmentManager());
        }
    }

    private void saveBaseInfo(final DialogFragment dialog) {
        // Does nothing when no request was built.
        if (request != null) {
            UserInterestProvider.updateUser(request,
                    CommonResponse.class, new DefaultCallBack() {
                        @Override
                        public boolean onSuccess(String url, Object object) {
                            // Clearing request makes a later create start from a new object.
                            request = null;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            UIUtils.showToast(getString(R.string.xiugc));
                            Intent intent = new Intent();
                            // 意图中存储数据
                            intent.putExtra("KEY_SELECT_NAME",selectName);
                            intent.putExtra("KEY_SELECT_VALUE", selectValue);
                            // The caller receives the quantity name and the saved number, e.g.
                            // KEY_SELECT_NAME "KEY_SELECT_HEIGHT" with KEY_SELECT_VALUE 175.
                            setResult(4420, intent);
                            back();
                            return super.onSuccess(url, object);
                        }

                        @Override
                        public boolean onFailure(String url, HttpException error) {
                            // On failure the screen stays open and request is kept, so the next
                            // save reuses it.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            UIUtils.showToast(getString(R.string.xiugs));
                            return super.onFailure(url, error);
                        }
                    });
        }
    }

    private UpdateUserInfoRequest create() {
        // Reuses a pending request, so a retry after a failure updates the same object.
        if (request == null) {
            request = new UpdateUserInfoRequest();
        }
        int fromPage = intent.getIntExtra("KEY_FROM_PAGE", 0);
        // 0, the default when the extra is missing, leaves the from-page field unset.
        if (fromPage != 0) {
            request.setFromPage(fromPage);
        }
        return request;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through check, so it never closes the screen directly.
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

    private void initData() {
        selectName = intent.getStringExtra("KEY_SELECT_NAME");
        // KEY_SELECT_VALUE holds the stored number itself, not an index, until getValues replaces
        // selectIndex with the matching index; 0 or less means no value is set yet.
        selectIndex = intent.getIntExtra("KEY_SELECT_VALUE", 0);
        int sex = MyApplication.getInstance().getUser_2().getSex();
        // Heights: sex 0 uses 160–190 cm with a default of 175, any other sex uses 150–175 with a
        // default of 160.
        if ("KEY_SELECT_HEIGHT".equals(selectName)) {
            if (selectIndex > 0) {
                if(sex == 0) {//男
                    values = getValues(160, 190, selectIndex);
                }else {
                    values = getValues(150, 175, selectIndex);
                }
            }else {
                if(sex == 0) {//男
                    values = getValues(160, 190, 175);
                }else {
                    values = getValues(150, 175, 160);
                }
                // Defaults are marked so the save button sends them even when unchanged.
                isFirst = true;
            }
        }else if("KEY_SELECT_WEIGHT".equals(selectName)) {
            // Weights: sex 0 uses 60–90 kg with a default of 70, any other sex uses 40–70 with a
            // default of 45.
            if (selectIndex > 0) {
                if(sex == 0) {//男
                    values = getValues(60, 90, selectIndex);
                }else {
                    values = getValues(40, 70, selectIndex);
                }
            }else {
                if(sex == 0) {//男
                    values = getValues(60, 90, 70);
                }else {
                    values = getValues(40, 70, 45);
                }
                isFirst = true;
            }
        }

        // newValue starts equal to oldValue, so an untouched picker counts as unchanged.
        oldValue = values[selectIndex];
        newValue = oldValue;
    }
    /**
     *
     * @param minValue 最小值
     * @param maxValue 最大值
     * @param selectValue 选中的
     * @return
     */
    public String[] getValues(int minValue,int maxValue,int selectValue) {
        // One string per integer from minValue to maxValue inclusive, e.g. 60..90 gives 31
        // entries.
        int size = maxValue - minValue + 1;
        String[] datas = new String[size];
        for (int i = 0; i < size; i++) {
            datas[i] = (minValue + i) + "";
            // The index of selectValue is written to the field selectIndex rather than returned.
            if (selectValue == (minValue + i)) {
                selectIndex = i;
            }
        }
        // When selectValue is outside the range, the loop never writes selectIndex, which still
        // holds the value initData read from the intent; it therefore equals selectValue and falls
        // back to 0, e.g. 200 in 160–190 selects index 0, "160".
        if (selectIndex == selectValue) {
            selectIndex = 0;
        }
        return datas;
    }
}

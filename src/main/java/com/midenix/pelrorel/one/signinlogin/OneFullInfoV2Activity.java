/*
 * Collects the profile details a new account needs (nickname, birthday, sex, area) and submits
 * them through FullInfoV2Presneter. Intent extras and the Step0Reponse prefill the form, and
 * dialogs feed choices back through selectBirthday, selectAddress and selectSex. The presenter
 * then calls back: success goes on to avatar upload, failure allows another submit, and
 * registedSecond offers existing accounts. Those accounts come from the local database or, if it
 * has none, from a device-id lookup. Picking a stored account that has a password starts
 * LogInPresenter, whose view methods getPhone and getPwd return that account's values; moveToNext
 * then opens the home screen.
 */
package com.midenix.pelrorel.one.signinlogin;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.bean.UserInfo;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.config.data.SettingManager;
import com.midenix.pelrorel.dao.OnePeanutContract;
import com.midenix.pelrorel.event.FinishRegistActivityEvent;
import com.midenix.pelrorel.model.IdNamePair;
import com.midenix.pelrorel.model.bean.User;
import com.midenix.pelrorel.model.response.GetUserByDeviceIdResponse;
import com.midenix.pelrorel.model.response.Step0Reponse;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.myspace.noti.OneMySpaceNotiManager;
import com.midenix.pelrorel.one.util.LanguageUtil;
import com.midenix.pelrorel.presenter.LogInPresenter;
import com.midenix.pelrorel.registlogin.presenter.FullInfoV2Presneter;
import com.midenix.pelrorel.registlogin.view.FullInfoV2View;
import com.midenix.pelrorel.util.AuthUtils;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.KeyBoardUtil;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.TimeUtil;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.util.UmsUitl;
import com.midenix.pelrorel.view.ILogInView;
import com.midenix.pelrorel.view.activityimpl.LogInActivity;
import com.midenix.pelrorel.view.custome.UserInfoBirthdayDialog;
import com.midenix.pelrorel.view.custome.UserInfoDialogListener;
import com.midenix.pelrorel.view.custome.UserListDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 完善个人资料
 */
public class OneFullInfoV2Activity extends MvpBaseActivity<FullInfoV2Presneter> implements FullInfoV2View, View.OnClickListener, UserInfoDialogListener, ILogInView {
    private EditText etNickName;
    private TextView tvBirth;
    private TextView tvArea;
    private ImageView ivMale;
    private ImageView ivFemale;
    private Button btnNext;
    /**
     * 0 means male and 1 means female; it starts at 0 in onCreate and is sent unchanged to
     * registSCV2 and to the avatar screen.
     */
    private int sex;
    private RadioGroup sexSelector;


    /**
     * Null when the launching intent has no KEY_STEP0. In that case refreshUI does nothing and
     * Next sends empty iso codes.
     */
    private Step0Reponse step0Resonse;

    /**
     * Null until selectBirthday runs, either from the birthday dialog or from the default that
     * refreshUI sets.
     */
    private String birthdayStr;
    private UserInfoBirthdayDialog mUserInfoBirthDayDialog;
    /**
     * Starts from the KEY_REG_CITY_ID extra (0 when absent) and is replaced by selectAddress.
     */
    private int cityId;
    private int provinceId;

    /**
     * Set once a registration request is sent, so further taps on Next send nothing more. Only
     * registSCFailure clears it; on success the activity finishes instead.
     */
    private boolean isRegisting = false;
    private int countryId;

    @Override
    protected FullInfoV2Presneter createPresenter() {
        return new FullInfoV2Presneter();
    }

    /**
     * Handles login for an account picked from the user list, with this activity acting as its
     * ILogInView.
     */
    private LogInPresenter logInPresenter;
    private String phoneNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sex = 0;

        setContentView(R.layout.one_full_info_v2_activity);
        logInPresenter = new LogInPresenter(this);
        step0Resonse = getIntent().getParcelableExtra("KEY_STEP0");
        phoneNum = getIntent().getStringExtra("KEY_PHONE_NUM");
        countryId = getIntent().getIntExtra("KEY_REG_COUNTRY_ID", 0);
        provinceId = getIntent().getIntExtra("KEY_REG_PROVICE_ID", 0);
        cityId = getIntent().getIntExtra("KEY_REG_CITY_ID", 0);
        // initView must run before refreshUI, because refreshUI writes into etNickName and
        // tvBirth.
        initView();
        refreshUI(step0Resonse);
    }

    /**
     * Anchor view for the birthday and sex pop-ups.
     */
    private View mEmptyView;

    private void initView() {
        etNickName = findViewById(R.id.et_nick_name);
        tvBirth = findViewById(R.id.tv_birth);
        tvArea = findViewById(R.id.tv_area);
        ivMale = findViewById(R.id.iv_male);
        ivFemale = findViewById(R.id.iv_female);
        btnNext = findViewById(R.id.btn_next);

        findViewById(R.id.change_birth).setOnClickListener(this);
        findViewById(R.id.change_area).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.change_sex).setOnClickListener(this);
        findViewById(R.id.user_protocol).setOnClickListener(this);

        ivMale.setOnClickListener(this);
        ivFemale.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        mEmptyView = findViewById(R.id.complete_user_info_empty_view);
        mUserInfoBirthDayDialog = new UserInfoBirthdayDialog(this);
        mUserInfoBirthDayDialog.setListener(this);
        sexSelector = findViewById(R.id.full_info_sex_selector);

        // Re-evaluates the form after every edit to the nickname.
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtn();
            }
        });

        // Each tap records a timestamp for the five-taps-within-three-seconds check in
        // customStrategy.
        findViewById(R.id.regist_fast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customStrategy();
            }
        });

        // Any checked id other than the male button counts as female (1).
        sexSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.full_info_sex_male) {
                    selectSex(0);
                } else {
                    selectSex(1);
                }
            }
        });
        // Copies AuthUtils.getUniqueId to the clipboard and shows a toast. Returning false leaves
        // the event unconsumed.
        findViewById(R.id.full_info_title).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setText(AuthUtils.getUniqueId(UIUtils.getContext()));
                UIUtils.showToast("复制成功");
                return false;
            }
        });
    }

    static final int COUNTS = 5; // 规定有5个进入点
    static final long DURATION = 3000;// 规定完成操作的时间为3秒
    /**
     * Holds the last COUNTS tap times in uptime milliseconds, oldest at index 0. Slots stay 0
     * until five taps have happened.
     */
    long[] mHits = new long[COUNTS];
    private void customStrategy() {
        // Example: taps at uptimes 1000, 1600, 2200, 2800 and 3400 leave 1000 in slot 0, and 1000
        // >= 3400 - 3000 = 400, so all five fell inside DURATION. A sixth tap at 9000 shifts 1600
        // into slot 0, and 1600 < 6000, so the check fails.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        // 把从第二位至最后一位之间的数字复制到第一位至倒数第一位
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // 为数组最后一位赋值
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
        }
        // 连续点5次 如果起始start值 大于（当前时间 - 3s） 说明 5下点击事件在3s内完成
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();

                break;
            case R.id.btn_next:
                // Only the nickname is checked here, so birthdayStr can still be null when it is
                // sent.
                String nickName = etNickName.getText().toString();
                if (StringUtils.isEmpty(nickName)) {
                    UIUtils.showToast(getString(R.string.nicb));
                    return;
                }
                // The flag is set before the request goes out, so a quick double tap sends only
                // one registration.
                if (!isRegisting) {
                    isRegisting = true;
                // With step0 data, its iso code fills both the fifth and sixth arguments; without
                // it, both are empty strings.
                if (step0Resonse != null) {
                    mBasePresenter.registSCV2(nickName, birthdayStr, sex, phoneNum, step0Resonse.getIsoCode(), step0Resonse.getIsoCode(),LanguageUtil.getLanguageCode(),LanguageUtil.getCountryCode());
                } else {
                    mBasePresenter.registSCV2(nickName, birthdayStr, sex, phoneNum,"","", LanguageUtil.getLanguageCode(),LanguageUtil.getCountryCode());
                }
                // The click is recorded only when a request is actually sent, not for repeat taps
                // that the flag blocks.
                UmsUitl.onClick("info_next");
                }

                break;
            case R.id.change_birth:
                if (mUserInfoBirthDayDialog != null) {
                    mUserInfoBirthDayDialog.showAtLocation(mEmptyView);
                }
                KeyBoardUtil.closeKeybord(etNickName, OneFullInfoV2Activity.this);
                etNickName.clearFocus();
                break;
            case R.id.change_sex:
                KeyBoardUtil.closeKeybord(etNickName, OneFullInfoV2Activity.this);
                etNickName.clearFocus();
                showSexPickerDialog();

                break;
            case R.id.iv_female:
                selectSex(1);
                break;
            case R.id.iv_male:
                selectSex(0);
                break;
            case R.id.user_protocol://查看用户协议
                Intent intent = new Intent(this, OneRegistProtocolActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * Shared by the image buttons, the radio group and the sex dialog, so every path updates the
     * same field and re-checks the form.
     */
    private void selectSex(int sex) {
        this.sex = sex;
        checkBtn();
    }

    @Override
    public void selectAddress(IdNamePair provinceIdName, IdNamePair cityIdName) throws IllegalAccessException {
        if (provinceIdName != null && cityIdName != null) {
            LogUtil.i(TAG, provinceIdName.getId() + "==" + cityIdName.getId());
            provinceId = Integer.parseInt(provinceIdName.getId());
            cityId = Integer.parseInt(cityIdName.getId());
            tvArea.setText(provinceIdName.getName() + "-" + cityIdName.getName());
            MyApplication.getInstance().getUser_2().setProvinceId(Integer.parseInt(provinceIdName.getId()));
            MyApplication.getInstance().getUser_2().setCityId(Integer.parseInt(cityIdName.getId()));
        }
        checkBtn();

    }

    @Override
    public void selectDegree(int id, String degreeName) {

    }

    @Override
    public void selectPurpose(int id, String purposeName) {

    }

    @Override
    public void selectBirthday(String birthdayStr) {
        this.birthdayStr = birthdayStr;
        tvBirth.setText(this.birthdayStr);
        MyApplication.getInstance().getUser_2().setBirthday(birthdayStr);
        checkBtn();
    }

    /**
     * Works out whether the form is complete: nickname, birthday and area text must be non-empty
     * and sex must not be -1. The area text is read from tvArea, which selectAddress fills as
     * province-city.
     */
    private void checkBtn() {
        boolean isFinishPage1 = !StringUtils.isEmpty(etNickName.getText().toString()) && !StringUtils.isEmpty(birthdayStr) &&
                !StringUtils.isEmpty(tvArea.getText().toString()) && sex != -1;
    }

    @Override
    public void refreshUI(Step0Reponse reponse) {
        if (reponse == null) return;
        String info = TimeUtil.getRoughDate();
        String year = info.substring(0, info.indexOf("-"));
        if (!StringUtil.isEmpty(year)) {
            selectBirthday(info.replace(year, "" + (Integer.parseInt(year) - 24)));
        }
        etNickName.setText("" + step0Resonse.getNickName());
    }

    @Override
    public void registSCSuccess() {
        DialogUtils.closeProgressFragment();
        Intent intent = new Intent(this, OneUploadAvatarActivity.class);
        intent.putExtra("KEY_SPACE_SEX", sex);
        intent.putExtra("nickName", etNickName.getText().toString());
        startActivity(intent);
        finish();
        EventBus.getDefault().post(new FinishRegistActivityEvent());
        OneMySpaceNotiManager.insertRegistMsg();
        SettingManager.getInstance().loadPaySetting();
    }

    @Override
    public void registSCFailure() {
        DialogUtils.closeProgressFragment();
        isRegisting = false;
    }

    @Override
    public void registedSecond() {
        DialogUtils.closeProgressFragment();
        List<User> userAll = OnePeanutContract.UserEntry.getUserAll();
        if (userAll != null && userAll.size() > 0) {
            showUserListDialog(userAll);
        } else {
            mBasePresenter.getUserByDeviceId();
        }
    }

    @Override
    public void getUserByDeviceId(GetUserByDeviceIdResponse response) {
        if (response == null) {
            showUserListDialog(null);
            return;
        }
        List<User> users = new ArrayList<>();
        List<UserInfo> list = response.getList();
        for (UserInfo info : list) {
            User user = new User();
            user.setSex(info.getSex());
            user.setNickname(info.getNickName());
            user.setPurposeId(info.getPurposeId());
            user.setMobileNo("" + info.getUserId());
            users.add(user);
        }
        insertUser(users);
        showUserListDialog(users);
    }

    /**
     * Stores at most the last two entries, on a pool thread. With 5 users it inserts indices 3 and
     * 4; with 1 user it inserts index 0; with an empty list it stores nothing.
     */
    private void insertUser(final List<User> data) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (data.size() == 1) {
                    OnePeanutContract.UserEntry.insertUser(getContentResolver(), data.get(0));
                } else if (data.size() >= 2) {
                    OnePeanutContract.UserEntry.insertUser(getContentResolver(), data.get(data.size() - 2));
                    OnePeanutContract.UserEntry.insertUser(getContentResolver(), data.get(data.size() - 1));
                }
                return null;
            }
        }.executeOnExecutor(ThreadManager.getMsgPoll().getPool());
    }

    /**
     * Opens a UserListDialog on the given users. The callback chooses between password login, the
     * phone login screen, or leaving for simple login.
     */
    private void showUserListDialog(List<User> data) {
        UserListDialog dialog = new UserListDialog();
        dialog.setData(data);
        dialog.setListener(new UserListDialog.GetUserClickListener() {
            @Override
            public void getUserClick(User user, DialogFragment dialog, boolean iscollect) {
                // The progress fragment shown here stays up until moveToNext closes it.
                if (user != null) {
                    DialogUtils.showProgressFragment(null, getSupportFragmentManager());

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // pastPurposeId must be a valid index into the new_purpose array, or the
                    // lookup throws ArrayIndexOutOfBoundsException.
                    String[] purposesId = getResources().getStringArray(R.array.new_purpose);
                    int pastPurposeId = user.getPurposeId();
                    MyApplication.getInstance().getUser_2().setSex(user.getSex());
                    MyApplication.getInstance().getUserView().setPurpose(purposesId[pastPurposeId]);

                    MyApplication.getInstance().getUser_2().setNickname(user.getNickname());
                    MyApplication.getInstance().getUser_2().setPurposeId(pastPurposeId);

                    // getPhone and getPwd return this user's values, so the field is set before
                    // login() starts.
                    selectUser = user;
                    if (!StringUtils.isEmpty(user.getPassword())) {
                        logInPresenter.login();
                    } else {
                        // With no stored password, the user types it on LogInActivity, which is
                        // prefilled with the mobile number.
                        Intent intent = new Intent(OneFullInfoV2Activity.this, LogInActivity.class);
                        intent.putExtra("KEY_PHONE_NUM", user.getMobileNo());
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // A null user with iscollect only shows a toast and stays on this screen.
                    // Otherwise it opens the simple login screen with CLEAR_TOP and finishes.
                    if (dialog != null) dialog.dismiss();
                    if (iscollect) {
                    	ToolsUtil.showLongToast(getString(R.string.qingxzz));
                    } else {
                        Intent intent = new Intent(OneFullInfoV2Activity.this, OneSimpleLoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("KEY_FLAG", 8467);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void startLogin() {

    }

    @Override
    public void startHome() {

    }

    @Override
    public void thirdPartyLogin() {

    }

    @Override
    public String getPhone() {
        return selectUser != null ? selectUser.getMobileNo() : null;
    }

    @Override
    public String getPwd() {
        return selectUser != null ? selectUser.getPassword() : null;
    }

    @Override
    public String getThirdPartyId() {
        return null;
    }

    private User selectUser;

    @Override
    public void moveToNext(Class<? extends Activity> cls) {
        DialogUtils.closeProgressFragment();
        EventBus.getDefault().post(new FinishRegistActivityEvent());
        SharePreferenceUtil.saveBoolean("IS_EXIT", false);
        startActivity(new Intent(this, OneHomeActivity.class));
        finish();
    }

    /**
     * Shows OneSexSelectDialog anchored at mEmptyView. It labels tv_sex only for 0 or 1, but
     * selectSex stores whatever value it receives.
     */
    private void showSexPickerDialog() {
        final TextView textView = findViewById(R.id.tv_sex);
        OneSexSelectDialog oneSexSelectDialog = new OneSexSelectDialog(OneFullInfoV2Activity.this);
        oneSexSelectDialog.setListener(new OneSexSelectDialog.OnSexSelectListener() {
            @Override
            public void onSelectSex(int sex) {
                if (sex == 0) {
                    textView.setText(UIUtils.getString(R.string.nan));
                } else if (sex == 1) {
                    textView.setText(UIUtils.getString(R.string.nv));
                }
                selectSex(sex);
            }
        });
        oneSexSelectDialog.show(mEmptyView);
    }
}

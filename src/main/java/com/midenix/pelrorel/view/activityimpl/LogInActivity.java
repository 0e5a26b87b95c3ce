/*
 * Login screen that takes a phone number or account ID and a password, keeps the login button
 * enabled only while both fields hold text, and hands the login itself to LogInPresenter. Fields
 * are prefilled from a KEY_PHONE_NUM extra or, failing that, from the newest stored user. When
 * launched with KEY_FLAG 8465 it also lists every stored user, and tapping one fills both fields.
 * Text watchers on the two fields drive the underline colors, the clear and show-password
 * controls, and the button state through checkButton. The ILogInView methods at the bottom expose
 * the input and let the login flow show toasts or move on to OneHomeActivity.
 */
package com.midenix.pelrorel.view.activityimpl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.config.data.SettingManager;
import com.midenix.pelrorel.dao.OnePeanutContract;
import com.midenix.pelrorel.event.FinishRegistActivityEvent;
import com.midenix.pelrorel.model.bean.User;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.presenter.LogInPresenter;
import com.midenix.pelrorel.util.KeyBoardUtil;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.view.ILogInView;
import com.midenix.pelrorel.view.widget.NavigationBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LogInActivity extends OneBaseActivity implements View.OnClickListener, ILogInView {

    private EditText mPhoneEt;
    private EditText mPasswordEt;
    private ImageView mPhoneClearIv;
    private CheckBox mPasswordShowIv;
    private Button mLogInBtn;
    private LogInPresenter mLogInPresenter;

    /**
     * Defaults to 0 when the extra is absent, which leaves the user list hidden.
     */
    private int mFlag;  // 启动标识 等于8465时显示已登录过的用户列表
    private ListView lvUsers;
    /**
     * Loaded only in the 8465 mode and null otherwise; MyAdapter.getCount treats null as zero
     * rows.
     */
    private List<User> userAll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_in_activity);

        Intent intent = getIntent();
        mFlag = intent.getIntExtra("KEY_FLAG", 0);

        // initView must run before initData, because prefilling a field fires its text watcher,
        // which uses lineNum, linePwd and the login button set up there.
        initView();
        mLogInPresenter = new LogInPresenter(this);
        initData();
        // Reads all stored users on a pooled background thread only to log them; the list is not
        // kept.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                List<User> userAll = OnePeanutContract.UserEntry.getUserAll();
                LogUtil.i(TAG,"userAll :: "+userAll);
            }
        });
    }

    private void initData() {
        String phone = getIntent().getStringExtra("KEY_PHONE_NUM");
        // A phone number passed in takes precedence, and in that case no stored user is loaded and
        // the password stays empty.
        if (!StringUtil.isEmpty(phone)) {
            mPhoneEt.setText(phone);
        } else {
            // The newest stored user also becomes the application's current user; its mobile
            // number is shown when present, otherwise its user ID.
            User user = OnePeanutContract.getNewestUser(getContentResolver());
            if (user != null) {
                MyApplication.getInstance().setUser(user);

                if(StringUtil.isEmpty(user.getMobileNo())) {
                    mPhoneEt.setText(user.getUserId());
                } else {
                    mPhoneEt.setText(user.getMobileNo());
                }
                mPasswordEt.setText(user.getPassword());
            }
        }
        // Watchers already update the button whenever text is set; this call also covers the case
        // where nothing was prefilled.
        checkButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyBoardUtil.closeKeybord(mPhoneEt, this);
        KeyBoardUtil.closeKeybord(mPasswordEt, this);
    }

    /**
     * Underline views under the phone and password fields, recolored by validatePhone and
     * validatePwd.
     */
    private View lineNum;
    private View linePwd;

    private void initView() {
        mPhoneEt = (EditText) findViewById(R.id.log_in_et_phone);
        mPasswordEt = (EditText) findViewById(R.id.log_in_et_pwd);
        mPhoneClearIv = (ImageView) findViewById(R.id.log_in_btn_phone_clear);
        mPasswordShowIv = (CheckBox) findViewById(R.id.log_in_btn_pwd_show);
        mLogInBtn = (Button) findViewById(R.id.log_in);
        // Starts disabled; checkButton is the only place that enables it.
        mLogInBtn.setEnabled(false);
        initEvents();
        TextView tvFind= (TextView) findViewById(R.id.log_in_btn_find);
        // The link text comes from an HTML string resource, so markup in it is rendered.
        tvFind.setText(Html.fromHtml(getString(R.string.shoujk)));
        findViewById(R.id.log_in_btn_find).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        ((NavigationBar) findViewById(R.id.navigation)).setLeftBtnOnClickListener(this);
        lineNum = findViewById(R.id.line_num);
        linePwd = findViewById(R.id.line_password);

        // User-list mode also hides the find link.
        if(mFlag == 8465) {
            findViewById(R.id.log_in_btn_find).setVisibility(View.GONE);
            // 显示用户列表
            lvUsers = (ListView) findViewById(R.id.lv_users);
            lvUsers.setVisibility(View.VISIBLE);

            userAll = OnePeanutContract.UserEntry.getUserAll();
            lvUsers.setAdapter(new MyAdapter());
            lvUsers.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    User user = userAll.get(position);
                    // Fills the user ID, not the mobile number, unlike initData.
                    mPhoneEt.setText(user.getUserId());
                    mPasswordEt.setText(user.getPassword());
                }
            });
        }

        findViewById(R.id.login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        // Gives the password field the default typeface rather than the monospace one Android uses
        // for password input types.
        mPasswordEt.setTypeface(Typeface.DEFAULT);
    }

    private void initEvents() {
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 根据手机号的输入情况设置划线色彩和清除按钮
                validatePhone(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 根据密码的输入情况对 [登录] 按钮的可点击性进行设置
                // 方法内部实现对输入密码的合法性判断、同时设置划线色彩
                validatePwd(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPhoneClearIv.setOnClickListener(this);
        mPasswordShowIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Visible-password input type shows the text; the cursor is then placed after
                    // the last character.
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mPasswordEt.setSelection(mPasswordEt.getText().toString().length());
                } else {
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        mLogInBtn.setOnClickListener(this);
    }

    /**
     * Non-empty text gets the C14 underline color and a visible clear button; empty text gets the
     * fixed hex color and hides the button without freeing its space.
     */
    private void validatePhone(CharSequence s) {
        if (!StringUtil.isEmpty(s.toString())) {
            lineNum.setBackgroundColor(UIUtils.getColor(R.color.C14));
            mPhoneClearIv.setVisibility(View.VISIBLE);
        } else {
            lineNum.setBackgroundColor(Color.parseColor("#c4c7ce"));
            mPhoneClearIv.setVisibility(View.INVISIBLE);
        }
        checkButton();
    }

    private void validatePwd(CharSequence s) {
        if (!StringUtil.isEmpty(s.toString())) {
            linePwd.setBackgroundColor(UIUtils.getColor(R.color.C14));
            mPasswordShowIv.setVisibility(View.VISIBLE);
        } else {
            linePwd.setBackgroundColor(Color.parseColor("#c4c7ce"));
            mPasswordShowIv.setVisibility(View.INVISIBLE);
        }
        checkButton();
    }

    /**
     * Enabled only when both fields are non-empty; the check uses the raw text, while getPhone
     * trims.
     */
    private void checkButton() {
        if (!StringUtil.isEmpty(mPhoneEt.getText().toString()) && !StringUtil.isEmpty(mPasswordEt.getText().toString())) {
            mLogInBtn.setEnabled(true);
        } else {
            mLogInBtn.setEnabled(false);
        }
    }

    /**
     * Rows for the stored-user list, backed directly by userAll, with item IDs equal to positions.
     */
    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return userAll == null ? 0 : userAll.size();
        }

        @Override
        public Object getItem(int position) {
            return userAll.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            User user = userAll.get(position);
            ViewHolder mHolder;
            // Reuses recycled rows through their ViewHolder tag, inflating and tagging a new row
            // only when none is given.
            if(convertView == null) {
                convertView = UIUtils.inflate(R.layout.item_login_user, parent);
                mHolder = new ViewHolder();
                convertView.setTag(mHolder);
                mHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
                mHolder.tvUserSex = (TextView) convertView.findViewById(R.id.tv_user_sex);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // The nickname label is used when a nickname exists, otherwise the R.string.zhanghm
            // label followed by the user ID.
            String text = StringUtil.isEmpty(user.getNickname()) ? getString(R.string.zhanghm) + user.getUserId() : getString(R.string.nic) + ":" + user.getNickname();
            mHolder.tvUserName.setText(text);
            // A sex value of 0 shows R.string.nan; any other value shows R.string.nv.
            mHolder.tvUserSex.setText(user.getSex()==0? getString(R.string.nan):getString(R.string.nv));
            return convertView;
        }
    }

    private class ViewHolder{
        TextView tvUserName;
        TextView tvUserSex;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.log_in_btn_phone_clear:
                // Clearing fires the phone watcher, which hides the clear button and disables
                // login.
                mPhoneEt.setText(null);
                break;
            case R.id.log_in:
                mLogInPresenter.login();
                break;
            case R.id.tv_register:
                // The register link and the navigation bar's left button both just close this
                // screen.
                finish();
                break;
            case R.id.navi_left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs every extra key and value of any result delivered to this activity.
        com.midenix.pelrorel.util.LogUtil.e(TAG, "OOKEY-onActivityResult");
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    com.midenix.pelrorel.util.LogUtil.e(TAG, "OOKEY--" + key + "  value>>>" + bundle.get(key));
                }
            }
        }
    }

    // 以下方法主要是逻辑处理

    @Override
    public String getPhone() {
        // Surrounding whitespace is trimmed from the phone, but the password is returned as typed,
        // so its spaces count.
        return mPhoneEt.getText().toString().trim();
    }

    @Override
    public String getPwd() {
        return mPasswordEt.getText().toString();
    }

    @Override
    public void showToast(String text) {
        ToolsUtil.showToast(this, text);
    }

    @Override
    public void moveToNext(Class<? extends Activity> clazz) {
        // After Utils.setSendAllMsgShow, the switch to the home screen waits 500 ms on the UI
        // handler.
        Utils.setSendAllMsgShow();
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharePreferenceUtil.saveBoolean("IS_EXIT", false);
                // Clears the IS_EXIT preference and posts FinishRegistActivityEvent so subscribers
                // can close themselves before OneHomeActivity opens and this screen finishes.
                EventBus.getDefault().post(new FinishRegistActivityEvent());
                Intent intent = new Intent(LogInActivity.this, OneHomeActivity.class);
                startActivity(intent);
                LogInActivity.this.finish();
            }
        },500);
    }

    @Override
    public double getLatitude() {
        // Each read also stores the inherited coordinate in MyApplication, so reading the location
        // doubles as caching it.
        MyApplication.getInstance().setLatitude(super.getLatitude());
        return super.getLatitude();
    }

    @Override
    public double getLongitude() {
        MyApplication.getInstance().setLongitude(super.getLongitude());
        return super.getLongitude();
    }

    @Override
    public void startHome() {
        SharePreferenceUtil.saveBoolean("IS_EXIT", false);
        Intent it = new Intent(this, OneHomeActivity.class);
        // NEW_TASK with CLEAR_TASK makes the home screen the root of a fresh task, so back cannot
        // return here; pay settings are loaded after finishing.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
        LogInActivity.this.finish();
        // 加载支付设置信息
        SettingManager.getInstance().loadPaySetting();
    }

    @Override
    public void onBackPressed() {
        // Closes the activity and then lets the base class handle back as well.
        finish();
        super.onBackPressed();
    }

    @Override
    public void startLogin() {
    }

    /**
     * Third-party login is not used here: the ID is always null and the related callbacks do
     * nothing.
     */
    @Override
    public String getThirdPartyId() {
        return null;
    }

    @Override
    public void thirdPartyLogin() {

    }
}

/*
 * Runs the entry screen that either logs the newest stored user in automatically or shows a login
 * and register panel, and it also hosts the Facebook login flow. onCreate reads the "isFirst" and
 * "IS_EXIT" preferences, builds the views and calls next(). When IS_EXIT is true, the panel is
 * shown and step0 is requested. Otherwise goNextStep loads the newest user off the main thread,
 * then polls canJump on the main handler before asking LogInPresenter to log in. The presenters
 * call back through the ILogInView and IWelecomView methods here, and Facebook results reach the
 * shared callbackManager through onActivityResult.
 */
package com.midenix.pelrorel.one.signinlogin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorel.voice1v1call.video.senseme.STLicenseUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.BuildConfig;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.config.data.SettingManager;
import com.midenix.pelrorel.dao.OnePeanutContract;
import com.midenix.pelrorel.event.FinishRegistActivityEvent;
import com.midenix.pelrorel.model.bean.User;
import com.midenix.pelrorel.model.response.Step0Reponse;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.google.GoogleUtil;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.presenter.LogInPresenter;
import com.midenix.pelrorel.presenter.WelecomPrestener;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.LocalImageHelper;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.PlatformUtil;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.util.UmsUitl;
import com.midenix.pelrorel.view.ILogInView;
import com.midenix.pelrorel.view.IWelecomView;
import com.midenix.pelrorel.view.activityimpl.LogInActivity;
import com.yy.analytics.UmsAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OneSimpleLoginActivity extends OneBaseActivity implements View.OnClickListener, ILogInView, ViewPager.OnPageChangeListener, IWelecomView {

    /**
     * Written on a background thread in goNextStep and read on the main thread after
     * onPostExecute. Null means no stored user, and then getPhone and getPwd both return null to
     * the presenter.
     */
    private User mUser; //最近登录用户
    private ImageView startImage;
    private LogInPresenter mLogInPresenter;
    private CheckBox ivDh;
    private boolean isFirst;          // 是否是第一次启动软件
    /**
     * Read from the "IS_EXIT" preference with a default of true, so a fresh install takes the
     * panel path. This is separate from the intent extra of the same key that onCreate checks.
     */
    private boolean isExit;           // 是不是程序退出之后，再次启动
    private LinearLayout llNewLr;
    private TelephonyManager telephonyManager;
    private WelecomPrestener welecomPrestener;

    /**
     * initAnimStart sets this to true just before calling next(), so next() proceeds immediately.
     * The permission callback also sets it but does not call next() again.
     */
    private boolean animatFinished;

    private static final int WRITE_EXTERNAL_STORAGE_REQUEST = 0;
    /**
     * Gate polled by the runnable below. initView sets it to true when isExit is false, and
     * onPause also sets it to true.
     */
    boolean canJump = false;

    /**
     * Stays null until step0Result arrives. It is passed unchanged to IntentUtils.toFullInfoV2, so
     * registering before the response arrives passes null.
     */
    private Step0Reponse step0Reponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_activity_simple_login);


        // A failure here only prints a stack trace and does not stop onCreate.
        try {
            LocalImageHelper.init(MyApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered before the early finish below. onDestroy still runs after finish() and
        // unregisters it.
        EventBus.getDefault().register(this);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        welecomPrestener = new WelecomPrestener(this);
        // Runs before the task-root check, so activation is posted even by an instance that
        // finishes at once.
        activate();

        // 非任务根且不是从外部链接或启动页进入时，直接关闭
        if (!getIntent().getBooleanExtra("IS_EXIT", false)) {
            // An intent extra IS_EXIT of true skips this check entirely. For example, a second
            // instance in an existing task with no URI scheme and Splash_from not equal to
            // "splash" finishes here.
            if (!isTaskRoot()) {
                if (StringUtil.isEmpty(getIntent().getScheme()) && !"splash".equals(getIntent().getStringExtra("Splash_from"))) {
                    LogUtil.i("video_splash", "istaskroot to ...");
                    finish();
                    return;
                }
            }
        }

        // getData() may be null, and dealHost tests for null before reading the host.
        dealHost(getIntent().getData());

        //设置支付后台数据
        SettingManager.getInstance().loadPaySetting();
        mLogInPresenter = new LogInPresenter(this);
        // Both flags must be read before initView, which branches on them.
        isFirst = SharePreferenceUtil.getBoolean("isFirst", true);  // 如果没取到则默认为true
        isExit = SharePreferenceUtil.getBoolean("IS_EXIT", true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initView();
        initEvents();
        Utils.setSendAllMsgShow();
        // Runs after initView, so llNewLr is already bound when next() may call showLogin.
        initAnimStart();
        // 请求写入外存的权限
        requestLocationPermission();
        checkSenseLic();
        PlatformUtil.getDeviceInfo();
        GoogleUtil.startGooglePayService();
        initFaceBookCallback();

    }

    private void checkSenseLic() {
        // The toast is shown only when the license check fails. Called from onCreate,
        // runOnUiThread executes the runnable immediately.
        if (!STLicenseUtils.checkLicense(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "请检查License授权！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void initAnimStart() {
        animatFinished = true;
        next();
    }

    public void next() {
        // Example: with isExit true, it posts the advertisement and shows the panel. With isExit
        // false, it loads the stored user and auto-logs in.
        if (animatFinished) {
            if (isExit) {
                Utils.postAdvertise(this);
                showLogin();
            } else {
                goNextStep();
            }
        }
    }

    private void dealHost(Uri uri) {
        // Only the exact host "goingDate" sets the static value. Any other URI leaves
        // Constants.browsable_host unchanged.
        if (uri != null && "goingDate".equals(uri.getHost())) {
            Constants.browsable_host = "goingDate";
        }
    }

    private void activate() {
        welecomPrestener.activate();
        UmsAgent.postActivation(getApplicationContext());
    }

    // step0的返回结果
    @Override
    public void step0Result(Step0Reponse reponse) {
        step0Reponse = reponse;
    }

    void showLogin() {
        llNewLr.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_login).setVisibility(View.VISIBLE);
    }

    private void goNextStep() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The content resolver query runs off the main thread on the short pool.
                // onPostExecute then hands control back to the main handler.
                mUser = OnePeanutContract.getNewestUser(getContentResolver());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                handler.post(runnable);
            }
        }.executeOnExecutor(ThreadManager.getShortPool().getPool());
    }

    /**
     * Created during construction on the main thread, so the runnable always runs on the main
     * looper.
     */
    final Handler handler = new Handler();
    // 等待可以跳转时再处理登录或注册
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i("video_splash", "run。。。。。。");

            if (canJump) {
                handleLoginOrRegister();
            } else {
                // Reposting with zero delay re-queues the check on every pass of the main loop
                // until canJump becomes true. On the path that reaches here, isExit is false, so
                // initView has already set canJump and the first run proceeds.
                handler.postDelayed(runnable, 0);
            }
        }
    };

    /**
     * Both branches end in mLogInPresenter.login() when isExit is false. The presenter then pulls
     * credentials through getPhone and getPwd, which return null when no user is stored.
     */
    private void handleLoginOrRegister() {
        // 如果用户的登录账号存在，代表用户不是第一次用这个手机号注册
        if (null != mUser) {
            LogUtil.i(TAG, "the user's phone = " + mUser.getMobileNo() + " and user id = " + mUser.getUserId());
            // The user is set on the application before login starts, so the rest of the app can
            // read it during the login call.
            MyApplication.getInstance().setUser(mUser);
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isExit) {
                    } else {
                        mLogInPresenter.login();
                    }
                }
            }, 0);
        } else {

            LogUtil.i(TAG, "no user use");
            // 无动画，进入下一个界面
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The null-user branch switches the window to fullscreen before the same deferred
            // login.
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isExit) {
                    } else {
                        mLogInPresenter.login();
                    }
                }
            }, 0);
        }
    }


    private void initView() {
        startImage = (ImageView) this.findViewById(R.id.simple_login_start_image);
        llNewLr = (LinearLayout) findViewById(R.id.ll_new_lr);

        if (isFirst) {
            // isFirst is cleared only when the app is not in simple-registration mode. Otherwise
            // the next launch still sees a first run.
            if (!ToolsUtil.isSimpleRegist()) {
                SharePreferenceUtil.saveBoolean("isFirst", false);
            }
        }

        if (!isExit) {
            canJump = true;
        } else {
            welecomPrestener.step0();
        }


        ivDh = (CheckBox) findViewById(R.id.iv_dh);
        // The agreement box starts checked, and onClick refuses login or registration while it is
        // unchecked.
        ivDh.setChecked(true);

        findViewById(R.id.user_protocol).setOnClickListener(this);
        ((TextView) findViewById(R.id.user_protocol)).getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
    }

    private void initEvents() {
        this.findViewById(R.id.btn_login).setOnClickListener(this);
        this.findViewById(R.id.btn_regist).setOnClickListener(this);
        this.findViewById(R.id.btn_login_fb).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // An unchecked agreement shows a toast and returns without starting the next
                // screen.
                if (!ivDh.isChecked()) {
                    UIUtils.showToast(getString(R.string.qingxt));
                    return;
                } else {
                    startActivity(new Intent(this, LogInActivity.class));
                }
                break;

            case R.id.btn_regist:
                if (!ivDh.isChecked()) {
                    UIUtils.showToast(getString(R.string.qingxt));
                    return;
                } else {
                    // step0Reponse may still be null here if step0 has not answered yet.
                    IntentUtils.toFullInfoV2(this, null, step0Reponse);
                    UmsUitl.onClick("register_btn_click");
                }
                break;

            case R.id.user_protocol:
                startActivity(new Intent(this, OneRegistProtocolActivity.class));
                break;

            case R.id.btn_login_fb:
                facebookLogin();
                break;
        }
    }

    @Override
    public String getPhone() {
        if (mUser != null) {
            // Example: an empty mobile number with user id "123" returns "123". Otherwise the
            // mobile number is returned.
            return StringUtil.isEmpty(mUser.getMobileNo()) ? mUser.getUserId() : mUser.getMobileNo();
        }
        return null;
    }

    @Override
    public String getPwd() {
        if (mUser != null)
            return mUser.getPassword();
        return null;
    }

    @Override
    public void showToast(String mesage) {
        ToolsUtil.showToast(this, mesage);
    }

    @Override
    public void moveToNext(Class<? extends Activity> activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
        // finish() after starting the target removes this screen from the back stack.
        finish();
    }


    @Override
    public void startLogin() {
        // step0 is requested again before the panel is shown, so a fresh response can replace
        // step0Reponse.
        welecomPrestener.step0();
        showLogin();
    }

    @Override
    public void startHome() {
        startActivity(new Intent(this, OneHomeActivity.class));
        finish();
    }

    @Override
    public void thirdPartyLogin() {
        // Same action as the register button, but without the agreement checkbox check.
        IntentUtils.toFullInfoV2(this, null, step0Reponse);
        UmsUitl.onClick("register_btn_click");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.e(TAG, "OOKEY-onActivityResult");
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    LogUtil.e(TAG, "OOKEY--" + key + "  value>>>" + bundle.get(key));
                }
            }
        }


        // callbackManager stays null until initFaceBookCallback has run. Forwarding the result
        // here is how the SDK delivers the login outcome to the registered callback.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen opens the gate, so a pending runnable proceeds on its next pass.
        canJump = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the Facebook session, matching the logout at the start of initFaceBookCallback.
        LoginManager.getInstance().logOut();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishRegistActivityEvent event) {
        finish();
    }

    private void requestLocationPermission() {
        // Runtime requests exist only on Android M and later. Below that, the manifest grant
        // applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            int sdCardWritePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (sdCardWritePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, WRITE_EXTERNAL_STORAGE_REQUEST);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both outcomes set the same flag, so granting or denying the permission does not change
        // the flow.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST) {
            // Permission Granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                animatFinished = true;
            } else {
                //失败
                animatFinished = true;
            }
        }
    }

    private CallbackManager callbackManager;

    private void initFaceBookCallback() {
        // Logging out first means each login prompt starts without a cached Facebook session.
        LoginManager.getInstance().logOut();
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(BuildConfig.APPLICATION_ID, PackageManager.GET_SIGNATURES);
            // Each signing certificate is hashed with SHA, Base64-encoded and logged. Lookup or
            // digest exceptions are swallowed, so callback registration below still happens.
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.e(TAG, keyHash);
            }
        } catch (PackageManager.NameNotFoundException e1) {
        } catch (NoSuchAlgorithmException e) {
        }
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                try {

                    String userId = loginResult.getAccessToken().getUserId();
                    Log.e(TAG, "the facebook id == " + userId);
                    // Type 0 identifies Facebook in loginBythird and in Constants.thirdType. The
                    // static id and type are set right after the call.
                    mLogInPresenter.loginBythird(0, userId);
                    Constants.thirdId = userId;
                    Constants.thirdType = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "the facebook id == " + e.getMessage());
                    UIUtils.showToast(R.string.dengl_facebook_fail);
                }

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.e(TAG, error.getMessage());
                UIUtils.showToast(R.string.dengl_facebook_fail);
            }
        });


    }

    private void facebookLogin() {
        // Asks only for public_profile. The result returns through onActivityResult into
        // callbackManager.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public String getThirdPartyId() {
        return null;
    }

    private void uploadIMEI(String id) {
        LogUtil.i(TAG, "imei == " + id);
        SharePreferenceUtil.saveString("device_id", id);
    }

    @Override
    public void activateSuccess() {
    }

}

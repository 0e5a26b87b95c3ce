/*
 * Drives phone/password and third-party login for a login view, and keeps the signed-in user's
 * data in static fields that the whole app shares. login(), loginBythird() and thirdPartyLogin()
 * pass this presenter as the network callback, so results come back through onStart, onSuccess and
 * onFailure. A login response goes to LogInSuccess, which branches on the error code. On code 0 it
 * copies the response into preferences and the application's User_2 and UserView objects, connects
 * RongIM, and routes by use status and registration step. The static userDatas cache is filled by
 * loadUserDatas and read by the beibi and follow helpers.
 */
package com.midenix.pelrorel.presenter;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.TimeStamper;
import com.dalmerel.common.utils.TimeSyncUtil;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.APIClient;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.OnePeanutContract;
import com.midenix.pelrorel.data.InterceptDataProvider;
import com.midenix.pelrorel.data.UserProvider;
import com.midenix.pelrorel.event.BeibiRefreshEvent;
import com.midenix.pelrorel.model.ILogInModel;
import com.midenix.pelrorel.model.bean.User;
import com.midenix.pelrorel.model.bean.UserDatas;
import com.midenix.pelrorel.model.impl.LoginModeImpl;
import com.midenix.pelrorel.model.response.LoginResponse;
import com.midenix.pelrorel.net.NetWorkConstants;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.push.RongIMProxy;
import com.midenix.pelrorel.one.signinlogin.OneSimpleLoginActivity;
import com.midenix.pelrorel.one.umeng.UmengProxy;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.IMConnect;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.PreferenceUtil;
import com.midenix.pelrorel.util.ReportUtils;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.view.ILogInView;
import com.midenix.pelrorel.view.activityimpl.LogInActivity;
import com.yy.analytics.UmsAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LogInPresenter extends Presenter{
    private static final  String TAG = LogInPresenter.class.getSimpleName();
    /**
     * The view given to the one-argument constructor; it stays null with the no-argument
     * constructor, and then login() sends no request.
     */
    private ILogInView mLogInView;
    private ILogInModel mLogInModel;
    /**
     * Set only by the view constructor; checkUserStep calls getUserTerm on it for the perfectInfo
     * step.
     */
    private WelecomPrestener welecomPrestener;

    /**
     * Calls loadUserDatas first when nothing is cached. The cache is assigned only inside that
     * call's onSuccess callback, so if the request completes later this call still returns null.
     */
    public static UserDatas getUserDatas() {
        if (userDatas == null) {
            loadUserDatas();
        }
        return userDatas;
    }

    /**
     * Replaces the shared cache directly, without posting a BeibiRefreshEvent.
     */
    public static void setUserDatas(UserDatas userDatas) {
        LogInPresenter.userDatas = userDatas;
    }

    /**
     * Shared by all instances and static callers. It is written by setUserDatas and by a
     * successful loadUserDatas, and changed in place by setBeibi and addFollowId.
     */
    private static UserDatas userDatas;

    /**
     * Yields 0 when no data or base info is cached, so callers cannot tell a zero balance from
     * missing data.
     */
    public static int getBeibi() {
        UserDatas userDatas = getUserDatas();
        if (userDatas != null && userDatas.getBaseInfo() != null) {
            return userDatas.getBaseInfo().getBeibi();
        } else {
            return 0;
        }
    }

    /**
     * Adds count to the cached balance rather than setting it, then posts the new total: with a
     * balance of 10, setBeibi(-3) stores 7 and posts a BeibiRefreshEvent carrying 7. When data or
     * base info is missing, nothing changes and no event is posted.
     */
    public static void setBeibi(int count) {
        UserDatas userDatas = LogInPresenter.getUserDatas();
        if (userDatas != null && userDatas.getBaseInfo() != null) {
            userDatas.getBaseInfo().setBeibi(userDatas.getBaseInfo().getBeibi() + count);
            EventBus.getDefault().post(new BeibiRefreshEvent(getBeibi()));
        }
    }

    /**
     * Goes through getUserDatas, so an empty cache starts a load; the answer stays false until the
     * following-id list holds userId.
     */
    public static boolean isAttened(String userId) {
        UserDatas userDatas = getUserDatas();
        return userDatas != null && userDatas.getFollowingIds() != null
                && userDatas.getFollowingIds().contains(userId);
    }

    /**
     * Same test as isAttened, but it reads the field directly, so it never starts a load and
     * returns false while the cache is empty.
     */
    public static boolean isFollowedWithWho(String userId){
        return userDatas != null && userDatas.getFollowingIds() != null
                && userDatas.getFollowingIds().contains(userId);
    }

    /**
     * Does nothing when no data is cached. If CollectionUtils reports the following list empty, a
     * new ArrayList is installed before adding. Duplicates are not checked, so adding the same id
     * twice stores it twice.
     */
    public static void addFollowId(String userId) {
        if (userDatas != null) {
            if(CollectionUtils.isEmpty(userDatas.getFollowingIds())){
                userDatas.setFollowingIds(new ArrayList<String>());
            }
            userDatas.getFollowingIds().add(userId);
        }
    }

    /**
     * The model sends the requests and is handed this presenter to receive their callbacks.
     */
    public LogInPresenter(ILogInView loginView) {
        this.mLogInView = loginView;
        mLogInModel = new LoginModeImpl();
        welecomPrestener=new WelecomPrestener(null);
    }

    /**
     * Leaves the view and the welcome presenter null, so login() returns without doing anything.
     */
    public LogInPresenter() {
        mLogInModel = new LoginModeImpl();
    }

    /**
     * Falls back to the view's startLogin when the model or view is missing, or when phone or
     * password is empty. Otherwise both values are stored on the application's User_2 before the
     * request goes out, so they stay set even if the request fails.
     */
    public void login() {
        if (mLogInModel == null || mLogInView == null) {
            if (mLogInView != null) {
                mLogInView.startLogin();
            }
        } else {
            String number = mLogInView.getPhone();
            String pwd = mLogInView.getPwd();
            LogUtil.i(TAG, number);
            String third = mLogInView.getThirdPartyId();

            if (StringUtil.isEmpty(number) || StringUtil.isEmpty(pwd)) {
                mLogInView.startLogin();
                return;
            }

            // Only LogInActivity and OneSimpleLoginActivity supply a location; any other view logs
            // in with longitude and latitude 0.
            if (mLogInView instanceof LogInActivity) {
                MyApplication.getInstance().getUser_2().setMobileNo(number);
                MyApplication.getInstance().getUser_2().setPassword(pwd);
                mLogInModel.login(((LogInActivity) mLogInView).getLongitude(), ((LogInActivity) mLogInView).getLatitude(), number, pwd, third, this);
            } else if(mLogInView instanceof OneSimpleLoginActivity){
                MyApplication.getInstance().getUser_2().setMobileNo(number);
                MyApplication.getInstance().getUser_2().setPassword(pwd);
                mLogInModel.login(((OneSimpleLoginActivity) mLogInView).getLongitude(), ((OneSimpleLoginActivity) mLogInView).getLatitude(), number, pwd, third, this);
            }else {
                MyApplication.getInstance().getUser_2().setMobileNo(number);
                MyApplication.getInstance().getUser_2().setPassword(pwd);
                mLogInModel.login(0, 0, number, pwd, third, this);
            }
        }

    }

    public void loginBythird(int type, String token) {
        // The view must be a OneBaseActivity or this cast fails; onFailure closes the progress
        // dialog shown here.
        DialogUtils.showProgressFragment(null, ((OneBaseActivity) mLogInView).getSupportFragmentManager());
        mLogInModel.loginByThird(type, token, this);
    }

    public void thirdPartyLogin(String token) {
        // Same precondition as loginBythird, but the request goes through NetworkDataApi instead
        // of the model.
        DialogUtils.showProgressFragment(null, ((OneBaseActivity) mLogInView).getSupportFragmentManager());
        NetworkDataApi.getInstance().thirdPartyLogin(token,this);

    }

    /**
     * 登录start
     * @param url
     * @return
     */
    @Override
    public boolean onStart(String url) {
        // Only LogInActivity gets a progress dialog when the request starts.
        if (mLogInView instanceof LogInActivity) {
            DialogUtils.showProgressFragment(null, ((OneBaseActivity) mLogInView).getSupportFragmentManager());
        }

        if (url == "/user/loginV3.dx") {
            // Starts the "login" timer that onSuccess reads back with TimeStamper.elapse to log
            // how long the request took.
            TimeStamper.star("login");
        }
        com.dalmerel.common.utils.LogUtil.i(TAG, "onStart: ");
        return true;
    }

    /**
     * 登录成功
     * @param url
     * @param result
     * @return
     */
    @Override
    public boolean onSuccess(String url, BaseResponse result) {
        // Handled before super.onSuccess, so the base class's null and server-error checks do not
        // apply here. A token-overdue or user-not-found code sends the view to its third-party
        // login step, and any other LoginResponse goes through LogInSuccess. A null result, or one
        // of another type, only closes the dialog.
        if (url == "/user/thirdPartyLogin.dx") {
            DialogUtils.closeProgressFragment();
            LogUtil.e("third", "-----object>>>>" + result);
            if (result instanceof LoginResponse) {
               LoginResponse response = (LoginResponse) result;
                if (response.getErrorCode() == NetWorkConstants.SERVERCODE_TOKEN_OVERDUE || response.getErrorCode() == NetWorkConstants.SERVERCODE_USER_NOTFOUND) {
                    mLogInView.thirdPartyLogin();
                } else {
                    LogInSuccess(response);
                }
            }
            DialogUtils.closeProgressFragment();
            return true;
        }
        // A true from the base class means it has already shown an error or swallowed a
        // token-overdue code, so the response is not processed further.
        if (super.onSuccess(url, result)) {
            return true;
        }
        if (url == "/user/loginV3.dx") {
            com.dalmerel.common.utils.LogUtil.i(TAG, "onSuccess login elapse: " + TimeStamper.elapse("login"));
            if (result instanceof LoginResponse) {
              LoginResponse  response = (LoginResponse) result;
                LogInSuccess(response);
            }
            return true;
        }

        // Every path returns true, including URLs this presenter does not match.
        return true;
    }

    /**
     * 登录失败
     * @param url
     * @param exception
     * @return
     */
    @Override
    public boolean onFailure(String url, HttpException exception) {
        // Closes the dialog and lets the base class toast 500 and 404 errors. It then reports the
        // failure twice, once with phone and URL and once with the exception, and still starts the
        // IM service and moves the view to the home screen.
        DialogUtils.closeProgressFragment();
        super.onFailure(url, exception);
        if(mLogInView!=null) {
            UmengProxy.umengReportError(mLogInView.getPhone() + " :: " + url + exception.getMessage());
        }
        UmengProxy.umengReportError(exception);
        connectIMServer();
        mLogInView.startHome();
        return true;
    }

    /**
     * 成功回调，跳转
     * @param loginResponse
     */
    private void LogInSuccess(LoginResponse loginResponse) {
        // User-not-found and wrong-password show the server's message and return to login. Empty
        // credentials show a local string, forbidden shows a dialog, and LOGIN_BY_THIRD hands over
        // to third-party login. Code 0 runs the signed-in setup; any other code only shows the
        // server's message.
        if (loginResponse.getErrorCode() == NetWorkConstants.SERVERCODE_USER_NOTFOUND) {
            mLogInView.showToast(loginResponse.getErrorMsg());
            mLogInView.startLogin();
            DialogUtils.closeProgressFragment();

        } else if (loginResponse.getErrorCode() == NetWorkConstants.SERVERCODE_PWD_ERROR) {
            mLogInView.showToast(loginResponse.getErrorMsg());
            mLogInView.startLogin();
            DialogUtils.closeProgressFragment();
        }else if (loginResponse.getErrorCode() == NetWorkConstants.SERVERCODE_PWDORUSERNAME_NULL) {
            mLogInView.showToast(MyApplication.getInstance().getString(R.string.zhanghhm));
            // A LogInActivity is not sent to startLogin for this code; other views are.
            if(!(mLogInView instanceof LogInActivity)){
                mLogInView.startLogin();
            }
            DialogUtils.closeProgressFragment();
        }else if(loginResponse.getErrorCode()==NetWorkConstants.FORBIDDEN_ERROR){
            DialogUtils.closeProgressFragment();
            ReportUtils.showForbiddenDialog(loginResponse.getErrorMsg());
        } else if(loginResponse.getErrorCode()==NetWorkConstants.LOGIN_BY_THIRD){
            DialogUtils.closeProgressFragment();
            mLogInView.thirdPartyLogin();
        } else if (loginResponse.getErrorCode() == 0) {
            // 记录socket服务器url
            MyApplication.getInstance().setSocketServerUrl(loginResponse.getSocketServer());
            SharePreferenceUtil.saveString("country", loginResponse.getUserInfo().getCountry());
            // This runs before setUser, so the user id is taken from the response itself.
            SharePreferenceUtil.saveLightSupplyAccessShow(loginResponse.getUserId(),1);

            //同步服务器时间
            TimeSyncUtil.syncServerTime(loginResponse.getCurrentTime());

            APIClient.setUser(loginResponse.getUserId());

            // Must run before User_2 is written to the content provider below, because setUser is
            // what copies the new token and user id into User_2.
            setUser(loginResponse);

            Constants.isWxOpen = loginResponse.open;
            User user2 = MyApplication.getInstance().getUser_2();
            LogUtil.i(TAG, "user-phone" + user2.getMobileNo() + "loginResponse.getUserId()" + loginResponse.getUserId());
            OnePeanutContract.UserEntry.updateUserToken(MyApplication.getInstance().getContentResolver(), user2);
            PreferenceUtil.getInstance().setUserToken(loginResponse.getToken());
            UmsAgent.bindUserInfo(MyApplication.getInstance(), false, String.valueOf(System.currentTimeMillis()),
                    loginResponse.getUserInfo().getSex(), loginResponse.getUserId(), 0);
            // Status -2 and -1 return to login and close the dialog; 0 and 1 continue by
            // registration step; any other value toasts the response's msg. The statements after
            // the switch run for every status, so even -1 and -2 connect RongIM, mark the user as
            // logged in and reload user data.
            int userStatus = loginResponse.getUseStatus();
            switch (userStatus) {
                case -2:
                    mLogInView.startLogin();
                    DialogUtils.closeProgressFragment();

                    break;
                case -1:
                    mLogInView.startLogin();
                    DialogUtils.closeProgressFragment();

                    break;
                case 0:
                    checkUserStep(loginResponse.getRegStep());

                    break;
                case 1:
                    checkUserStep(loginResponse.getRegStep());
                    break;

                default:
                    UIUtils.showToast(loginResponse.getMsg());

            }
            RongIMProxy.connect(loginResponse.getRongToken());
                    com.dalmerel.common.utils.PreferenceUtil.saveBoolean(loginResponse.getUserId() + "logined", true);
            SharePreferenceUtil.saveLoginCountByDay(loginResponse.getUserId());
            // An isFirst of 1 records the server's current time as the first-login time.
            if(loginResponse.getIsFirst()==1){
                MyApplication.getInstance().setFirstLoginTime(loginResponse.getCurrentTime());
            }
            // Reloads the shared cache for this account; the previous cache stays until a
            // successful response replaces it.
            loadUserDatas();
            SharePreferenceUtil.saveBoolean(loginResponse.getUserId() + "IS_SHARE_EDITOR",true);
            // Floors createTime to a multiple of 24*3600*1000 and adds 1000, then saves it as a
            // string: createTime 90,000,000 gives 90,000,000 - 3,600,000 + 1000 = 86,401,000.
            SharePreferenceUtil.saveString("KEY_REGIST_TIME" + loginResponse.getUserId(), "" + (loginResponse.getUserInfo().getCreateTime() - loginResponse.getUserInfo().getCreateTime() % (24*3600*1000) + 1000));
        }else {
            mLogInView.showToast(loginResponse.getErrorMsg());
        }
    }

    /**
     * saveUserId must precede saveUserVip, which reads the id back through
     * UserPreference.getUserId() to key the VIP level. The rest copies response fields into User_2
     * and into the application's UserView.
     */
    private void setUser(LoginResponse loginResponse) {
        UserPreference.saveCurrentToken(loginResponse.getToken());
        UserPreference.saveUserId(loginResponse.getUserId());
        UserPreference.saveUserVip(UserPreference.getUserId(), loginResponse.getUserInfo().getVipLevel());
        SharePreferenceUtil.saveString("pushServer", loginResponse.pushServer);


        MyApplication.getInstance().getUser_2().setUseStatus(loginResponse.getUseStatus());
        MyApplication.getInstance().getUser_2().setRegStep(loginResponse.getRegStep());
        MyApplication.getInstance().getUser_2().setToken(loginResponse.getToken());
        MyApplication.getInstance().getUser_2().setUserId(loginResponse.getUserId());
        MyApplication.getInstance().getUser_2().setSex(loginResponse.getUserInfo().getSex());
        MyApplication.getInstance().getUser_2().setLoginTime(loginResponse.getLoginTime());
        MyApplication.getInstance().getUser_2().setRegTime(loginResponse.getRegTime());
        MyApplication.getInstance().getUser_2().setIsPayUser(loginResponse.getUserInfo().getIsPayUser());
        MyApplication.getInstance().getUser_2().setVipLevel(loginResponse.getUserInfo().getVipLevel());
        MyApplication.getInstance().getUser_2().setNickname(loginResponse.getUserInfo().getNickName());
        MyApplication.getInstance().getUser_2().setSex(loginResponse.getUserInfo().getSex());
        MyApplication.getInstance().getUser_2().setPurposeId(loginResponse.getUserInfo().getPurposeId());
       // 保存用户认证的状态
        SharePreferenceUtil.saveIdnoStatus(loginResponse.getUserInfo().getIdcardStatus());
        SharePreferenceUtil.savePayStatus(loginResponse.getUserInfo().getIsPayUser());
        SharePreferenceUtil.saveWeChatCertiStatus(loginResponse.getUserInfo().getWeixinStatus());

        //全局UserView
        MyApplication.getInstance().getUserView().setUserId(loginResponse.getUserId());
        MyApplication.getInstance().getUserView().setUserStatus(loginResponse.getUseStatus());
        MyApplication.getInstance().getUserView().setSex(loginResponse.getUserInfo().getSex());
        MyApplication.getInstance().getUserView().setLoginTime(loginResponse.getLoginTime());
        MyApplication.getInstance().getUserView().setIsPayUser(loginResponse.getUserInfo().getIsPayUser());
        MyApplication.getInstance().getUserView().setVipLevel(loginResponse.getUserInfo().getVipLevel());
        MyApplication.getInstance().getUserView().setUserIcon(loginResponse.getUserInfo().getUserIcon());

        MyApplication.getInstance().getUserView().setIdcardStatus(loginResponse.getUserInfo().getIdcardStatus());
        MyApplication.getInstance().getUserView().setIsPayUser(loginResponse.getUserInfo().getIsPayUser());
        MyApplication.getInstance().getUserView().setWeixinStatus(loginResponse.getUserInfo().getWeixinStatus());
        MyApplication.getInstance().getUserView().setNickName(loginResponse.getUserInfo().getNickName());
        MyApplication.getInstance().getUserView().setSex(loginResponse.getUserInfo().getSex());
        MyApplication.getInstance().getUserView().setPurposeId(loginResponse.getUserInfo().getPurposeId());
        LogUtil.e("-----mUserView---setphonemun:", loginResponse.getUserInfo().getMobileNo());
        MyApplication.getInstance().getUserView().setMobileNo(loginResponse.getUserInfo().getMobileNo());

        // When the response carries a password, User_2 gets the user id in its mobile-number field
        // plus the returned password, replacing the phone and password stored by login().
        if (!StringUtil.isEmpty(loginResponse.getPassword())) {
            MyApplication.getInstance().getUser_2().setMobileNo(loginResponse.getUserId());
            MyApplication.getInstance().getUser_2().setPassword(loginResponse.getPassword());

        }
    }

    /**
     * Only a UserDatas result replaces the shared cache; a failure or any other result leaves the
     * old value in place. A UserDatas result also copies the big and truth counts onto the
     * application, and posts the balance when base info is present. Every callback returns false.
     */
    public static void loadUserDatas() {
        NetworkDataApi.userData(new NetWorkCallBack() {
            @Override
            public boolean onLoading(String url, long total, long current, boolean isUploading) {
                return false;
            }

            @Override
            public boolean onStart(String url) {
                return false;
            }

            @Override
            public boolean onSuccess(String url, Object result) {
                if (result instanceof UserDatas) {
                    userDatas = (UserDatas) result;
                    if (userDatas.getBaseInfo() != null) {
                        EventBus.getDefault().post(new BeibiRefreshEvent(userDatas.getBaseInfo().getBeibi()));
                    }
                         MyApplication.getInstance().bigTimes=((UserDatas) result).getBigTimes();
                         MyApplication.getInstance().truthTimes=((UserDatas) result).getTruthTimes();
                }
                return false;
            }

            @Override
            public boolean onFailure(String url, HttpException exception) {
                return false;
            }
        });
    }

    /**
     * 连接IMService服务
     */
    private void connectIMServer() {
        // Any exception from starting the service is printed and swallowed, so onFailure and
        // checkUserStep carry on to their navigation.
        try {
            IMConnect.startIMService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否经历过拦截页到首页的跳转
     */
    private boolean hasJumpIntercept() {
        // True only for a user whose sex is 1 and whose last intercept step from
        // InterceptDataProvider is above 0; any other user, or no user, gives false.
        boolean flag = false;
        User user = MyApplication.getInstance().getUser_2();
        if (user != null && user.getSex() == 1) {
            int lastStep = InterceptDataProvider.getLastStep();
            flag = lastStep > 0;
        }
        return flag;
    }

    /**
     * 根据regStep的状态跳转到不同的页面
     * @param regStep
     */
    private void checkUserStep(String regStep) {
        // A null or empty step, "validate", or any value other than "perfectInfo" does nothing
        // here. For "perfectInfo" the dialog is closed and the home flag saved before moving to
        // OneHomeActivity. Then the IM service, the user provider and the welcome presenter's
        // user-terms request are started.
        if (!StringUtil.isEmpty(regStep)) {
            if (regStep.equals("validate")) {
                // validate 不做跳转
            } else if (regStep.equals("perfectInfo")) { //首次个人信息
                DialogUtils.closeProgressFragment();

                SharePreferenceUtil.saveBoolean("isRegistOrLoginToHome", true);
                mLogInView.moveToNext(OneHomeActivity.class);

                connectIMServer(); //连接im服务
                UserProvider.getInstance().load();

                welecomPrestener.getUserTerm();
                SharePreferenceUtil.saveBoolean("login_user", true);
            }

        }
    }




    /**
     * Routes base-class error toasts through the view instead of the global toast helper.
     */
    @Override
    void showToast(String str) {
        mLogInView.showToast(str);
    }
}

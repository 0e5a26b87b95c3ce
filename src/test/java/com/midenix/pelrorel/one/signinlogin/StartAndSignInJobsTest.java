package com.midenix.pelrorel.one.signinlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.config.ConfigMsgLoopUtil;
import com.midenix.pelrorel.config.ConfigNotifyUtil;
import com.midenix.pelrorel.config.data.SettingDao;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.util.PreferenceUtil;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.view.activityimpl.LogInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

import stubserver.Store;

/** The start flow and the log-in jobs through the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInJobsTest extends SignInScreens {

    /** The start without an account: the launcher offers log-in and register and reports the start to the ad tracker. */
    @Test
    public void startsAndOffersLogInAndRegisterWithNoAccount() {
        assertTrue(app() instanceof MyApplication);
        Activity launcher = launch();
        assertTrue(launcher instanceof OneSimpleLoginActivity);
        assertTrue(launcher.findViewById(R.id.btn_login).isShown());
        assertTrue(launcher.findViewById(R.id.btn_regist).isShown());
        waitFor("step0", () -> served("/user/step0.dx"));
        waitFor("the ad report", () -> server.store.logs.stream().anyMatch(log -> "/sy-service/ad-effect/v1"
                .equals(log.getString("path")) && app().getPackageName().equals(log.getString("packageName"))));
    }

    /** The start with a stored account: silent log-in, then home. */
    @Test
    public void storedAccountLogsInSilentlyAndOpensHome() {
        Store.User u = account("Ravi", "pw123456", true);
        remember(u);
        SharePreferenceUtil.saveBoolean("IS_EXIT", false);
        launch();
        started(OneHomeActivity.class);
        assertEquals(u.token, UserPreference.getCurrentToken());
    }

    /** The start with the storage permission already granted: the stored account is logged in once. */
    @Test
    public void storedAccountLogsInOnceWhenStorageIsGranted() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Store.User u = account("Ravi", "pw123456", true);
        remember(u);
        SharePreferenceUtil.saveBoolean("IS_EXIT", false);
        launch();
        started(OneHomeActivity.class);
        waitFor("the user's data", () -> served("/user/userData.dx"));
        idle();
        assertEquals(1, Collections.frequency(server.calls, "/user/loginV3.dx"));
    }

    /** The first start reports the activation; the next start does not again. */
    @Test
    public void activationIsSentOnce() {
        launch();
        waitFor("the activation", () -> PreferenceUtil.getInstance().getUpLoadActivateTAG());
        server.calls.clear();
        launch();
        waitFor("the second start's step0", () -> served("/user/step0.dx"));
        idle();
        assertEquals(1, (int) server.store.activated.values().iterator().next());
    }

    /** The newer configuration files are downloaded, stored and read from then on. */
    @Test
    public void configurationIsDownloadedAndApplied() {
        launch();
        waitFor("the loop settings file", () -> SettingDao.find(app(), "ConfigMsgLoop") != null
                && SettingDao.find(app(), "ConfigNotify") != null);
        assertEquals(2, SettingDao.find(app(), "ConfigMsgLoop").getVersion());
        assertEquals(30, (int) ConfigMsgLoopUtil.setting("1").getLoopTime());
        assertEquals("Someone visited you", ConfigNotifyUtil.notifyType("290010").getTitle());
    }

    /** A wrong password shows the server's message; the right one logs in and opens home. */
    @Test
    public void logInWithAccountAndPassword() {
        Store.User u = account("Ravi", "pw123456", false);
        click(launch(), R.id.btn_login);
        LogInActivity login = open(LogInActivity.class);
        type(login, R.id.log_in_et_phone, String.valueOf(u.id));
        type(login, R.id.log_in_et_pwd, "wrong");
        click(login, R.id.log_in);
        waitFor("the server's message", () -> "The account or password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.log_in_et_pwd, "pw123456");
        click(login, R.id.log_in);
        started(OneHomeActivity.class);
        assertEquals(u.token, UserPreference.getCurrentToken());
        waitFor("the user's data", () -> served("/user/userData.dx"));
    }

    /** After logging out, the log-in screen offers the remembered account. */
    @Test
    public void logInWithRememberedAccount() {
        Store.User u = account("Ravi", "pw123456", true);
        remember(u);
        click(launch(), R.id.btn_login);
        LogInActivity login = open(LogInActivity.class);
        assertEquals(String.valueOf(u.id), text(login, R.id.log_in_et_phone));
        click(login, R.id.log_in);
        started(OneHomeActivity.class);
        assertEquals(u.token, UserPreference.getCurrentToken());
    }

    /** The Facebook button hands the log-in over to the Facebook SDK. */
    @Test
    public void facebookButtonHandsOverToFacebook() {
        Activity launcher = launch();
        click(launcher, R.id.btn_login_fb);
        Intent next = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().startsWith("com.facebook."));
    }

    /** The agreement page comes from its host; agreeing returns 4435 with isAgree. */
    @Test
    public void userAgreementIsShownAndAgreed() throws Exception {
        click(launch(), R.id.user_protocol);
        OneRegistProtocolActivity terms = open(OneRegistProtocolActivity.class);
        WebView web = terms.findViewById(R.id.regist_protocol_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Terms of use"));
        }
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        click(terms, R.id.agree_btn);
        assertEquals(4435, shadowOf(terms).getResultCode());
        assertTrue(shadowOf(terms).getResultIntent().getBooleanExtra("isAgree", false));
    }
}

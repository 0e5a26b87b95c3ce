/*
 * Robolectric tests on the SignInScreens base cover what happens around a session: pay switches
 * that shape My space, the daily background log-in, background and exit reports, device ids sent
 * at registration and log-in, caches loaded after log-in, the log-in guide report, and the
 * onboarding screens for interests, greetings and auto-greeting. Each test seeds the stub server's
 * Store, drives activities through helpers and lifecycle controllers, then waits for static app
 * state or the Store to change. The pay flags in Constants are static and outlive a test, so an
 * After method sets them back to 0. appImportance fakes the process importance that the activity
 * manager reports.
 */
package com.midenix.pelrorel.one.signinlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalmerel.utils.AuthUtils;
import com.ishumei.smantifraud.SmAntiFraud;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.data.UserParamProvider;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.myspace.auth.OneGreetActivity;
import com.midenix.pelrorel.one.signinlogin.wayofmf.OneInterestedPeopleActivity;
import com.midenix.pelrorel.one.signinlogin.wayofmf.OneWayOfMakeFriendsActivity;
import com.midenix.pelrorel.presenter.LogInPresenter;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.PlatformUtil;
import com.midenix.pelrorel.util.PreferenceUtil;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.viewModel.InterceptConfigModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import stubserver.Store;

/** The session and onboarding jobs. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest extends SignInScreens {

    /**
     * Runs after every test, since a test that sets the pay flags to 1 would otherwise leave them
     * set for the next test in the same process.
     */
    @After
    public void payWallsBackOn() {
        Constants.IS_SHOW_ALIPAY = 0;
        Constants.IS_SHOW_ALIPAY_ZERO = 0;
    }

    /** With the store's pay switch on, a man's My space shows heart coins instead of VIP. */
    @Test
    public void paySwitchDecidesMySpaceEntries() {
        server.store.alipaySign = 1;
        OneHomeActivity home = signIn("Ravi", 0);
        // The static flag turns 1 only after the switch answer arrives, so the tab is selected
        // after the wait.
        waitFor("the pay switches", () -> Constants.IS_SHOW_ALIPAY == 1);
        home.setSelect(OneHomeActivity.TAB_ME);
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.vip).getVisibility());
        assertTrue(home.findViewById(R.id.heart_coin).isShown());
    }

    /** On the next day's resume the background log-in runs and stores the server's token. */
    @Test
    public void dailyBackgroundReloginRefreshesToken() {
        OneHomeActivity home = signIn("Ravi", 0);
        waitFor("today's background log-in", () -> served("/user/bgLogin.dx"));
        // Backdating the stored date makes it differ from today, so the next resume counts as a
        // new day.
        SharePreferenceUtil.saveString("bgLogin_date", "2000-01-01");
        // Clearing the recorded calls makes served below see only a request made after the
        // backdate, not the first one.
        server.calls.clear();
        controllerOf(home).pause().resume();
        waitFor("the next day's background log-in", () -> StringUtil.getCurrentDate().equals(
                SharePreferenceUtil.getString("bgLogin_date", "")));
        assertTrue(served("/user/bgLogin.dx"));
        // The saved token must equal the one the store holds for the user afterwards.
        assertEquals(me().token, PreferenceUtil.getInstance().getUserToken());
    }

    /** Going to background reports backRun; back on home and confirming exits and closes home. */
    @Test
    public void backgroundIsReportedAndExitDialogClosesHome() {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User me = me();
        // The importance is set before the lifecycle change, so whatever the app reads on pause
        // and stop sees background.
        appImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        controllerOf(home).pause().stop();
        waitFor("the background report", () -> me.backRunTime > 0);
        appImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        controllerOf(home).restart().resume();
        home.onBackPressed();
        idle();
        // Confirming the exit dialog must lead both to the exit report and to home finishing.
        click(ShadowDialog.getLatestDialog(), R.id.mydialog_confirm_btn);
        waitFor("the exit report", () -> me.exitTime > 0);
        assertTrue(home.isFinishing());
    }

    /** The ShuMei id and the device id reach the server with registration, the device id with log-in. */
    @Test
    public void deviceIdsReachServerWithRegistrationAndLogIn() {
        // A fixed ANDROID_ID is written before registering, so its saved copy can be compared
        // below.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        register("Asha");
        Store.User u = me();
        // Computed the same way the app does and upper-cased to match the form the store records.
        String device = AuthUtils.getUniqueId(app()).toUpperCase();
        // Checking for a non-empty id first stops the equality below from passing with two empty
        // ids.
        assertFalse(SmAntiFraud.getDeviceId().isEmpty());
        assertEquals(SmAntiFraud.getDeviceId(), u.smDeviceId);
        assertEquals(device, u.device);
        assertEquals("9774d56d682e549c", SharePreferenceUtil.getString(PlatformUtil.ANDROID_ID, ""));
        // Launching again after registration goes through log-in, and lastDevice records the
        // device id sent with it.
        launch();
        started(OneHomeActivity.class);
        assertEquals(device, u.lastDevice);
    }

    /** After log-in the balance, the user parameters (interests, subtitles), topics and interception points load from the store. */
    @Test
    public void userCachesLoadAfterLogIn() {
        Store.User u = account("Ravi", "pw123456", true);
        // Every value seeded here must come back: 77 coins, one interception point keyed 3, one
        // topic and three subtitles.
        u.coins = 77;
        server.store.interceptPoints.put(3, 1);
        server.store.topics.add(com.alibaba.fastjson.JSON.parseObject("{\"state\":0,\"title\":\"Weekend plans\"}"));
        for (String line : new String[] {"Say hello", "Ask about her day", "Share a song"}) {
            server.store.subtitles.add(com.alibaba.fastjson.JSON.parseObject("{\"text\":\"" + line + "\"}"));
        }
        signIn(u);
        waitFor("the balance", () -> LogInPresenter.getBeibi() == 77);
        // Polls until exactly one interception config is loaded; its point must then be 3, the key
        // seeded above.
        waitFor("the interception points", () -> InterceptConfigModel.getConfig() != null
                && InterceptConfigModel.getConfig().getConfigs().size() == 1);
        assertEquals(3, InterceptConfigModel.getConfig().getConfigs().get(0).getPoint());
        waitFor("the topics", () -> !UserParamProvider.getTopics().isEmpty());
        waitFor("the user parameters", () -> UserParamProvider.getInterests().size() == 6);
        assertEquals(3, UserParamProvider.getSubtitles().size());
    }

    /** Home, a man's first log-in of a later day: home reports the day of his last first log-in (loginGuide). */
    @Test
    public void laterLogInReportsTheLastFirstLogIn() {
        Store.User u = account("Ravi", "pw123456", true);
        // his first log-in of an earlier day, as home recorded it
        SharePreferenceUtil.saveLastFirstLoginTime(String.valueOf(u.id));
        long last = SharePreferenceUtil.getLastFirstLoginTime(String.valueOf(u.id));
        signIn(u);
        waitFor("the log-in guide", () -> u.lastFirstLogin == last);
    }

    /** A new man picks interests, then greets the women recommended for the first one. */
    @Test
    public void pickInterestsThenGreetRecommendedPeople() {
        // Two women are created before the new man, so both can be recommended to him.
        Store.User[] women = {account("Asha", "pw1", false), account("Priya", "pw2", false)};
        for (Store.User w : women) w.sex = 1;
        OneFullInfoV2Activity info = toInfoScreen();
        type(info, R.id.et_nick_name, "Ravi");
        click(info, R.id.change_birth);
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.user_info_dialog_title_tv);
        info.findViewById(R.id.full_info_sex_male).performClick();
        click(info, R.id.btn_next);
        click(open(OneUploadAvatarActivity.class), R.id.upload_avatar_skip);
        OneWayOfMakeFriendsActivity interests = open(OneWayOfMakeFriendsActivity.class);
        RecyclerView list = interests.findViewById(R.id.recycler_view);
        waitFor("the interests", () -> list.getChildCount() == 6);
        list.getChildAt(0).findViewById(R.id.radio_btn).performClick();
        // One chosen interest leaves the next button disabled; the final check expects two
        // interests stored for the user.
        assertFalse(interests.findViewById(R.id.btn_next).isEnabled());
        list.getChildAt(0).findViewById(R.id.radio_btn).performClick();
        list.getChildAt(1).findViewById(R.id.radio_btn).performClick();
        click(interests, R.id.btn_next);
        open(OneHomeActivity.class);
        waitFor("the chosen interests", () -> me().interests.size() == 2);
        click(open(OneInterestedPeopleActivity.class), R.id.btn_say_hello);
        started(OneHomeActivity.class);
        // Two messages, one per woman, are compared as sets, since the test does not fix the order
        // they are sent in.
        waitFor("the greetings", () -> server.store.messages.size() == 2);
        assertEquals(new HashSet<>(Arrays.asList(women[0].id, women[1].id)),
                new HashSet<>(Arrays.asList(server.store.messages.get(0).to, server.store.messages.get(1).to)));
        assertEquals(me().id, server.store.messages.get(0).from);
    }

    /** A new woman switches the auto-greeting on and lands at home. */
    @Test
    public void womanSwitchesAutoGreetingOn() {
        click(register("Asha"), R.id.upload_avatar_skip);
        click(open(OneGreetActivity.class), R.id.auth_greet_on);
        started(OneHomeActivity.class);
        // Switching auto-greeting on is stored as auth type 1 in the user's skills record.
        assertEquals(1, server.store.skills(me()).getJSONObject("authInfo").getIntValue("type"));
    }

    /** The importance the system gives the app's process (foreground, or background after Home). */
    private static void appImportance(int importance) {
        // Builds one process entry for the app's own package and pid, with no package list, so the
        // shadow activity manager reports only this process at the given importance.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), Process.myPid(), null);
        info.importance = importance;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }
}

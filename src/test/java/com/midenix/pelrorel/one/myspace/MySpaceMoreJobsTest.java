package com.midenix.pelrorel.one.myspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.game.OneRiskSettingActivity;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.myspace.identity.OneEmotionActivity;
import com.midenix.pelrorel.one.myspace.identity.OneSkillActivity;
import com.midenix.pelrorel.one.payment.H5Pay.OnePayH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import stubserver.Store;

/** My space, part 2 (J11–J20), from the "Me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MySpaceMoreJobsTest extends AppScreens {

    private static OneHomeActivity me(String nick, int sex) {
        OneHomeActivity home = signIn(nick, sex);
        home.setSelect(OneHomeActivity.TAB_ME);
        idle();
        return home;
    }

    private static String payPage() {
        OnePayH5Activity pay = open(OnePayH5Activity.class);
        WebView web = pay.findViewById(R.id.webview);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** J12: a VIP man's VIP and coin rows open the pay page at #/vip and #/coin. */
    @Test
    public void vipAndCoinRowsOpenThePayPage() {
        Store.User u = account("Ravi", "pw123456", true);
        u.vipLevel = 1;
        OneHomeActivity home = signIn(u);
        home.setSelect(OneHomeActivity.TAB_ME);
        idle();
        click(home, R.id.vip);
        assertTrue(payPage().endsWith("#/vip"));
        click(home, R.id.heart_coin);
        assertTrue(payPage().endsWith("#/coin"));
    }

    /** J12: a woman's wallet row opens the pay page at #/wallet. */
    @Test
    public void walletRowOpensThePayPage() {
        OneHomeActivity home = me("Asha", 1);
        click(home, R.id.integrate);
        assertTrue(payPage().endsWith("#/wallet"));
    }

    /** J13: the skill hub shows the certification states the store holds and opens the skills. */
    @Test
    public void skillHubShowsCertificationStates() {
        Store.User u = account("Asha", "pw123456", true);
        u.sex = 1;
        server.store.skills(u).put("certificates", JSON.parseObject(
                "{\"201\":{\"authStatus\":1},\"202\":{\"authStatus\":1},\"301\":{\"authStatus\":0}}"));
        OneHomeActivity home = signIn(u);
        home.setSelect(OneHomeActivity.TAB_ME);
        idle();
        click(home, R.id.skill);
        OneSkillActivity skills = open(OneSkillActivity.class);
        waitFor("the states", () -> skills.findViewById(R.id.skill_short_video).isShown());
        assertEquals(app().getString(R.string.renzw), text(skills, R.id.skill_emotion_state));
        assertEquals(app().getString(R.string.renzw), text(skills, R.id.skill_game_state));
        assertEquals(app().getString(R.string.shenhz), text(skills, R.id.skill_short_video_state));
        click(skills, R.id.skill_emotion);
        assertEquals(1, started(OneEmotionActivity.class).getIntExtra(OneEmotionActivity.AUTH_TYPE, 0));
        click(skills, R.id.skill_game);
        waitFor("the not-set-yet dialog", () -> ShadowDialog.getLatestDialog() != null);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.huoss));
        started(OneRiskSettingActivity.class);
    }
}

package com.midenix.pelrorel.one.myspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import java.util.ArrayList;
import java.util.List;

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

    private static OneRiskSettingActivity turntableOptions() {
        click(me("Asha", 1), R.id.game);
        OneRiskSettingActivity risk = open(OneRiskSettingActivity.class);
        waitFor("the options", () -> risk.findViewById(R.id.risk_recycler).isShown());
        return risk;
    }

    private static void views(View root, int id, List<View> found) {
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), id, found);
        }
    }

    /** J16: four options for her and four for him are chosen; leaving asks to save, and they are saved. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void turntableOptionsAreSaved() {
        OneRiskSettingActivity risk = turntableOptions();
        List<View> boxes = new ArrayList<>();
        views(risk.findViewById(R.id.risk_recycler), R.id.risk_holer_check, boxes);
        assertEquals(12, boxes.size());
        for (int i : new int[] {0, 1, 2, 3, 6, 7, 8, 9}) ((CheckBox) boxes.get(i)).setChecked(true);
        risk.finish();
        idle();
        click(ShadowDialog.getLatestDialog(), R.id.mydialog_confirm_btn);
        waitForToast(app().getString(R.string.baocc));
        JSONObject saved = server.store.skills(me()).getJSONObject("adventureSets");
        assertEquals(12, saved.size());
        assertEquals(1, saved.getJSONObject("4").getIntValue("choose"));
        assertEquals(0, saved.getJSONObject("5").getIntValue("choose"));
        assertTrue(risk.isFinishing());
    }

    /** J16: leaving with fewer than four options each is refused with a notice. */
    @Test
    public void turntableNeedsFourOptionsEach() {
        OneRiskSettingActivity risk = turntableOptions();
        risk.finish();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!risk.isFinishing());
        assertTrue(!served("/v1/modifySet.dx"));
    }
}

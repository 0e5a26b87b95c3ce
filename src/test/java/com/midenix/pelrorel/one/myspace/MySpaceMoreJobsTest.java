/*
 * Robolectric tests that walk the signed-in user's own-profile screens end to end against an
 * in-process stub server whose store each test seeds and then inspects. Each test creates accounts
 * and signs in through helpers inherited from AppScreens, opens the Me tab or builds a screen
 * directly, acts on views, and asserts on toasts, started intents and the store's records. The
 * helpers in this file bundle repeated navigation and rely on a fixed order: sign in, select the
 * tab, idle, then act. Shared state lives in server.store and in the record that me() returns for
 * the signed-in user.
 */
package com.midenix.pelrorel.one.myspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Switch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dmcbig.mediapicker.PickerActivity;
import com.facebook.FacebookSdk;
import com.facebook.AccessToken;
import com.dmcbig.mediapicker.entity.Media;
import com.alibaba.fastjson.JSONObject;
import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.one.game.OneRiskSettingActivity;
import com.midenix.pelrorel.one.detail.OneAnswer;
import com.midenix.pelrorel.one.detail.OneAnswerInteraction;
import com.midenix.pelrorel.one.detail.OneDetailActivity;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.myspace.auth.OneAuthActivity;
import com.midenix.pelrorel.one.myspace.auth.OneWrapLayout;
import com.midenix.pelrorel.one.myspace.back.OneBackActivity;
import com.midenix.pelrorel.one.OneSelectPictureActivity;
import com.midenix.pelrorel.one.myspace.identity.OneCardActivity;
import com.midenix.pelrorel.one.myspace.identity.OneEmotionActivity;
import com.midenix.pelrorel.one.myspace.identity.OneIdentityActivity;
import com.midenix.pelrorel.one.myspace.identity.OnePhoneIdentityActivity;
import com.midenix.pelrorel.one.myspace.identity.OneSkillActivity;
import com.midenix.pelrorel.one.myspace.integration.OneMyIntegralActivity;
import com.midenix.pelrorel.one.myspace.myinteraction.OneSpaceInteractionQuestionActivity;
import com.midenix.pelrorel.one.myspace.set.OneSpaceSetActivity;
import com.midenix.pelrorel.one.payment.H5Pay.OnePayH5Activity;
import com.midenix.pelrorel.one.svideo.OneShortVideoIdentityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;


import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import imagezoomcrop.ImageCropActivity;
import stubserver.Store;

/** My space, part 2, from the "Me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MySpaceMoreJobsTest extends AppScreens {

    /**
     * Signs in, switches the home screen to the Me tab and idles so that the tab's views and
     * requests settle before the caller clicks anything. It returns the home screen so callers can
     * keep clicking its rows.
     */
    private static OneHomeActivity me(String nick, int sex) {
        OneHomeActivity home = signIn(nick, sex);
        home.setSelect(OneHomeActivity.TAB_ME);
        idle();
        return home;
    }

    /** Facebook answers the log-in that the app started with a signed-in user of the given id. */
    private static void facebookSignsIn(Activity home, String facebookId) throws Exception {
        // The preceding click started a Facebook activity for result. This takes that pending
        // start, so it must run right after the click and before anything else starts an activity.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertTrue(login.intent.getComponent().getClassName().startsWith("com.facebook."));
        // The request object that the login fragment packed is pulled out so the answer can be
        // built for that same request.
        Bundle extras = login.intent.getBundleExtra("com.facebook.LoginFragment:Request");
        Object request = extras.getParcelable("request");
        // The token string embeds the id, so each account id yields a distinct token. Only
        // public_profile is granted, and the remaining constructor arguments are left null.
        AccessToken token = new AccessToken("fb-token-" + facebookId, FacebookSdk.getApplicationId(), facebookId,
                Collections.singleton("public_profile"), null, null, null, null, null);
        // The result factory is looked up by name, and setAccessible lets it be invoked whatever
        // its access modifier is.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result",
                (Parcelable) tokenResult.invoke(null, request, token));
        // The answer goes back under the same intent with RESULT_OK, and idle then runs the app's
        // handling of the login.
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, data);
        idle();
    }

    /** The Facebook account is bound to mine. */
    @Test
    public void bindsFacebook() throws Exception {
        OneHomeActivity home = me("Asha", 1);
        click(home, R.id.bundle_facebook);
        facebookSignsIn(home, "7001");
        waitFor("the linked toast", () -> "Facebook account linked.".equals(ShadowToast.getTextOfLatestToast()));
        // The store's record for the signed-in user now holds the Facebook id, and the bind row is
        // hidden rather than removed.
        assertEquals("7001", me().thirdPartyId);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.bundle_facebook).getVisibility());
    }

    /** A Facebook account bound to another user is refused. */
    @Test
    public void facebookAlreadyUsedIsRefused() throws Exception {
        // Another account already holds id 7001 with type 0, so the same id arriving from the
        // sign-in collides on the server.
        Store.User other = account("Ravi", "pw123456", false);
        other.thirdPartyId = "7001";
        other.thirdPartyType = 0;
        OneHomeActivity home = me("Asha", 1);
        click(home, R.id.bundle_facebook);
        facebookSignsIn(home, "7001");
        waitFor("the refusal", () -> "This Facebook account is already linked to another user."
                .equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the signed-in user's third-party id is left as an empty string.
        assertEquals("", me().thirdPartyId);
    }

    /**
     * Builds one answer option for an interaction. answerCount is how many people picked it, and
     * checked 1 marks the option this user chose.
     */
    private static OneAnswer answer(int id, String name, int answerCount, int checked) {
        OneAnswer a = new OneAnswer();
        a.id = id;
        a.name = name;
        a.answerCount = answerCount;
        a.checked = checked;
        return a;
    }

    /** Reached only directly, as nothing fills the My space strip whose row opens it: my answer, then who answered the same. */
    @Test
    public void myInteractionAnswerShowsWhoAnsweredTheSame() {
        me("Asha", 1);
        Store.User ravi = account("Ravi", "pw123456", false);
        Store.User omar = account("Omar", "pw123456", false);
        // The store keys answers as "userId questionId" and maps each to the chosen answer id.
        // Here this user and one other picked answer 2 and a third picked answer 1, so the list
        // for the checked option (Coffee, id 2) holds exactly one other person.
        server.store.answers.put(me().id + " 7", 2);
        server.store.answers.put(ravi.id + " 7", 2);
        server.store.answers.put(omar.id + " 7", 1);
        OneAnswerInteraction mine = new OneAnswerInteraction();
        mine.id = 7;
        mine.name = "Tea or coffee?";
        mine.answerList = new ArrayList<>();
        mine.answerList.add(answer(2, "Coffee", 2, 1));
        mine.answerList.add(answer(1, "Tea", 1, 0));
        OneSpaceInteractionQuestionActivity question = build(OneSpaceInteractionQuestionActivity.class,
                new Intent(app(), OneSpaceInteractionQuestionActivity.class).putExtra("interaction", mine));
        idle();
        assertEquals("Tea or coffee?", text(question, R.id.question));
        // Tapping the progress area of the chosen option loads the people who gave the same
        // answer.
        click(question, R.id.progress_container);
        RecyclerView people = question.findViewById(R.id.recycler_view);
        waitFor("the people", () -> people.getAdapter().getItemCount() == 1);
        people.getChildAt(0).performClick();
        // Tapping that person's row starts the detail screen with their id passed as a string
        // extra.
        assertEquals(String.valueOf(ravi.id), started(OneDetailActivity.class).getStringExtra("userData"));
    }

    /**
     * Opens the pay screen that the previous click started and returns the URL its WebView last
     * loaded. Callers check only the fragment after '#'.
     */
    private static String payPage() {
        OnePayH5Activity pay = open(OnePayH5Activity.class);
        WebView web = pay.findViewById(R.id.webview);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** A VIP man's VIP and coin rows open the pay page at #/vip and #/coin. */
    @Test
    public void vipAndCoinRowsOpenThePayPage() {
        Store.User u = account("Ravi", "pw123456", true);
        // vipLevel 1 makes this man a VIP, which the VIP and coin rows need according to the
        // test's own description.
        u.vipLevel = 1;
        OneHomeActivity home = signIn(u);
        home.setSelect(OneHomeActivity.TAB_ME);
        idle();
        click(home, R.id.vip);
        assertTrue(payPage().endsWith("#/vip"));
        click(home, R.id.heart_coin);
        assertTrue(payPage().endsWith("#/coin"));
    }

    /** A woman's wallet row opens the pay page at #/wallet. */
    @Test
    public void walletRowOpensThePayPage() {
        OneHomeActivity home = me("Asha", 1);
        click(home, R.id.integrate);
        assertTrue(payPage().endsWith("#/wallet"));
    }

    /** The skill hub shows the certification states the store holds and opens the skills. */
    @Test
    public void skillHubShowsCertificationStates() {
        Store.User u = account("Asha", "pw123456", true);
        u.sex = 1;
        // Certificates 201 and 202 carry status 1 and certificate 301 carries status 0. As the
        // assertions below show, these drive the emotion, game and short-video rows, in that
        // order, so the first two show one string resource and the third shows another.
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
        // The emotion row starts its screen with AUTH_TYPE 1.
        assertEquals(1, started(OneEmotionActivity.class).getIntExtra(OneEmotionActivity.AUTH_TYPE, 0));
        click(skills, R.id.skill_game);
        // The game row does not open its screen directly. It shows a dialog, and pressing the
        // button with the given text there starts the turntable option screen.
        waitFor("the not-set-yet dialog", () -> ShadowDialog.getLatestDialog() != null);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.huoss));
        started(OneRiskSettingActivity.class);
    }

    /**
     * Opens the turntable options from the Me tab's game row and waits until the option list is
     * shown, so the check boxes exist before the caller looks for them.
     */
    private static OneRiskSettingActivity turntableOptions() {
        click(me("Asha", 1), R.id.game);
        OneRiskSettingActivity risk = open(OneRiskSettingActivity.class);
        waitFor("the options", () -> risk.findViewById(R.id.risk_recycler).isShown());
        return risk;
    }

    /**
     * Depth-first, pre-order walk that collects every view with the given id, the root included.
     * The order of the list therefore follows the order of the rows.
     */
    private static void views(View root, int id, List<View> found) {
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), id, found);
        }
    }

    /** Four options for her and four for him are chosen; leaving asks to save, and they are saved. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void turntableOptionsAreSaved() {
        OneRiskSettingActivity risk = turntableOptions();
        List<View> boxes = new ArrayList<>();
        views(risk.findViewById(R.id.risk_recycler), R.id.risk_holer_check, boxes);
        assertEquals(12, boxes.size());
        // Boxes 0 to 3 and 6 to 9 are checked, which gives four in each half of six.
        for (int i : new int[] {0, 1, 2, 3, 6, 7, 8, 9}) ((CheckBox) boxes.get(i)).setChecked(true);
        // finish does not leave at once. It raises the save prompt, and idle lets that dialog
        // appear.
        risk.finish();
        idle();
        click(ShadowDialog.getLatestDialog(), R.id.mydialog_confirm_btn);
        waitForToast(app().getString(R.string.baocc));
        JSONObject saved = server.store.skills(me()).getJSONObject("adventureSets");
        assertEquals(12, saved.size());
        // The saved keys are the store's option keys, not box positions. The two checks sample one
        // chosen entry and one unchosen entry.
        assertEquals(1, saved.getJSONObject("4").getIntValue("choose"));
        assertEquals(0, saved.getJSONObject("5").getIntValue("choose"));
        assertTrue(risk.isFinishing());
    }

    /** Leaving with fewer than four options each is refused with a notice. */
    @Test
    public void turntableNeedsFourOptionsEach() {
        OneRiskSettingActivity risk = turntableOptions();
        // With no box checked, leaving raises a notice, the screen stays open, and no save request
        // reaches the server.
        risk.finish();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!risk.isFinishing());
        assertTrue(!served("/v1/modifySet.dx"));
    }

    /** Greeting and Q&A letter switched on; leaving asks to save, and both are saved. */
    @Test
    public void greetingSettingsAreSaved() {
        click(me("Asha", 1), R.id.setting);
        OneSpaceSetActivity settings = open(OneSpaceSetActivity.class);
        click(settings, R.id.auth);
        OneAuthActivity auth = open(OneAuthActivity.class);
        // Both load requests must have been served so that the switches are set from the loaded
        // state before the test changes them.
        waitFor("the settings", () -> served("/v1/getAuthStatus.dx") && served("/v1/getAuthQAList.dx"));
        idle();
        assertTrue(!((Switch) auth.findViewById(R.id.auth_greet)).isChecked());
        ((Switch) auth.findViewById(R.id.auth_greet)).setChecked(true);
        ((Switch) auth.findViewById(R.id.auth_letter)).setChecked(true);
        auth.finish();
        idle();
        // The save prompt on this screen confirms with its positive button. That one confirmation
        // sends both save requests.
        click(ShadowDialog.getLatestDialog(), R.id.positive);
        waitForToast(app().getString(R.string.baocc));
        waitFor("both saved", () -> served("/v1/saveAuthInfo.dx") && served("/v1/saveAuthAnswer.dx"));
        // The greeting switch is stored as authInfo type 1, and the letter switch as authAnswer
        // isOpen 1.
        assertEquals(1, server.store.skills(me()).getJSONObject("authInfo").getIntValue("type"));
        assertEquals(1, server.store.skills(me()).getJSONObject("authAnswer").getIntValue("isOpen"));
    }

    /** Interest rows of differing heights stand one under the other, within the measured height. */
    @Test
    public void wrappedRowsStackByTheirOwnHeights() {
        OneWrapLayout wrap = new OneWrapLayout(app());
        // Three children each fill the 300-pixel width, with heights 100, 50 and 50, so each one
        // takes a row of its own.
        for (int h : new int[] {100, 50, 50}) wrap.addView(new View(app()), new ViewGroup.MarginLayoutParams(300, h));
        // The height spec is built with mode 0, which is UNSPECIFIED, so the layout reports its
        // own height: 100 + 50 + 50 = 200. The third child therefore ends at 200.
        wrap.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, 0));
        wrap.layout(0, 0, 300, wrap.getMeasuredHeight());
        assertEquals(200, wrap.getMeasuredHeight());
        assertEquals(200, wrap.getChildAt(2).getBottom());
    }

    /** Identity, phone and withdrawal account: the form filled with the SMS code the store sent. */
    private static OnePhoneIdentityActivity phoneIdentity() {
        // The form helper first checks that the card and phone states show the same
        // not-yet-certified string, then requests an SMS and fills the remaining fields. It leaves
        // the code and the commit to the caller.
        click(me("Asha", 1), R.id.setting);
        click(open(OneSpaceSetActivity.class), R.id.identity);
        OneIdentityActivity identity = open(OneIdentityActivity.class);
        waitFor("the states", () -> identity.findViewById(R.id.identity_layout).isShown());
        assertEquals(app().getString(R.string.qurz), text(identity, R.id.identity_card_state));
        assertEquals(app().getString(R.string.qurz), text(identity, R.id.identity_phone_state));
        click(identity, R.id.identity_phone);
        OnePhoneIdentityActivity phone = open(OnePhoneIdentityActivity.class);
        type(phone, R.id.phone_input, "912345678");
        click(phone, R.id.phone_get);
        // Requesting the code makes the store record an "sms" entry, which holds the code that the
        // tests read back.
        waitFor("the SMS", () -> server.store.skills(me()).containsKey("sms"));
        type(phone, R.id.phone_bank_input, "Asha Rao");
        type(phone, R.id.phone_bank_code_input, "City Bank");
        type(phone, R.id.phone_bank_account_input, "6222000011112222");
        type(phone, R.id.phone_line_input, "asha_wx");
        return phone;
    }

    /** The identity card's number and three pictures are sent; the store's review passes it, which the identity screen shows. */
    @Test
    public void identityCardIsSent() throws Exception {
        click(me("Asha", 1), R.id.setting);
        click(open(OneSpaceSetActivity.class), R.id.identity);
        OneIdentityActivity identity = open(OneIdentityActivity.class);
        waitFor("the states", () -> identity.findViewById(R.id.identity_layout).isShown());
        click(identity, R.id.identity_card);
        OneCardActivity card = open(OneCardActivity.class);
        // The identity screen is paused and stopped while the card screen is on top. It is
        // restarted below, which lets it show the reviewed state.
        controllerOf(identity).pause().stop();
        type(card, R.id.card_num, "4101051990");
        int[] slots = {R.id.card_select_1, R.id.card_select_2, R.id.card_select_3};
        // Each slot click starts the picture picker. The crop screen is then built directly with a
        // picture path and a page tag, and confirming it with OK fills that slot.
        for (int i = 0; i < slots.length; i++) {
            click(card, slots[i]);
            started(OneSelectPictureActivity.class);
            Intent crop = new Intent(app(), ImageCropActivity.class)
                    .putExtra("KEY_CROP_IMAGE", MySpaceJobsTest.picture("card" + i + ".jpg")).putExtra("KEY_FROM_PAGE", "4387");
            clickText(build(ImageCropActivity.class, crop).getWindow().getDecorView(), app().getString(android.R.string.ok));
            idle();
        }
        assertTrue(card.findViewById(R.id.card_commit).isEnabled());
        click(card, R.id.card_commit);
        waitForToast(app().getString(R.string.shangcc));
        JSONObject cert = server.store.skills(me()).getJSONObject("certificates").getJSONObject("101");
        // The store stores the card as passed (status 1), with the typed number and all three
        // pictures.
        assertEquals(1, cert.getIntValue("authStatus"));
        assertEquals("4101051990", cert.getString("idcard"));
        assertEquals(3, cert.getJSONArray("images").size());
        assertTrue(card.isFinishing());
        controllerOf(identity).start().resume();
        waitFor("the card verified", () -> app().getString(R.string.yirz).equals(text(identity, R.id.identity_card_state)));
    }

    /** The withdrawal account and phone are verified with the SMS code. */
    @Test
    public void phoneIdentityIsSaved() {
        OnePhoneIdentityActivity phone = phoneIdentity();
        // The code typed here is read from the store's SMS record, so it always matches what was
        // sent.
        type(phone, R.id.phone_auth_input, server.store.skills(me()).getJSONObject("sms").getString("code"));
        click(phone, R.id.phone_commit);
        waitForToast(app().getString(R.string.shangcc));
        assertEquals("912345678", me().mobileNo);
        assertEquals("6222000011112222", server.store.skills(me()).getJSONObject("withdrawAuth").getString("bankCardNo"));
    }

    /** A wrong SMS code is refused with the server's message. */
    @Test
    public void wrongSmsCodeIsRefused() {
        OnePhoneIdentityActivity phone = phoneIdentity();
        type(phone, R.id.phone_auth_input, "000000");
        click(phone, R.id.phone_commit);
        // The toast shows the server's message verbatim, and the phone number stays empty.
        waitForToast("The verification code is wrong");
        assertEquals("", me().mobileNo);
    }

    /** Reached only directly: the last sign-in day, the reward claimed, the cash withdrawn. */
    @Test
    public void signInClaimAndWithdraw() {
        Store.User u = account("Asha", "pw123456", true);
        u.sex = 1;
        u.mobileNo = "912345678";
        // The user starts with a phone number and a passed card certificate (101), and points with
        // six sign-in days and 60 integral.
        server.store.skills(u).put("certificates", JSON.parseObject("{\"101\":{\"authStatus\":1}}"));
        server.store.skills(u).put("points", JSON.parseObject(
                "{\"myDays\":6,\"integral\":60,\"money\":0,\"history\":[],\"withdrawals\":[]}"));
        signIn(u);
        OneBackActivity back = build(OneBackActivity.class, new Intent(app(), OneBackActivity.class));
        waitFor("the sign-in state", () -> text(back, R.id.back_progress_text).equals("6/7"));
        // The first press signs in for the day, taking the progress from 6/7 to 7/7. The second
        // press claims the reward and shows its dialog.
        click(back, R.id.back_signin);
        waitFor("the reward to be ready", () -> text(back, R.id.back_progress_text).equals("7/7"));
        click(back, R.id.back_signin);
        waitFor("the reward dialog", () -> ShadowDialog.getLatestDialog() != null);
        click(ShadowDialog.getLatestDialog(), R.id.back_dialog_sure);
        OneMyIntegralActivity integral = open(OneMyIntegralActivity.class);
        // The balance goes from 60 to 70 after the sign-in and the claim.
        waitFor("the balance", () -> text(integral, R.id.my_integrate).equals("70"));
        click(integral, R.id.integrate_draw);
        waitFor("the withdrawal dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.draw_money_sure) != null);
        click(ShadowDialog.getLatestDialog(), R.id.draw_money_sure);
        waitForToast(app().getString(R.string.tijc));
        JSONObject points = server.store.skills(me()).getJSONObject("points");
        // The withdrawal is recorded as 200 points, and money stays at 0.
        assertEquals(200, points.getJSONArray("withdrawals").getJSONObject(0).getIntValue("points"));
        assertEquals(0, points.getDoubleValue("money"), 0);
    }

    /** A short video picked, uploaded with its first frame, and sent for certification. */
    @Test
    public void shortVideoCertificationIsSubmitted() throws Exception {
        click(me("Asha", 1), R.id.skill);
        OneSkillActivity skills = open(OneSkillActivity.class);
        waitFor("the states", () -> skills.findViewById(R.id.skill_short_video).isShown());
        click(skills, R.id.skill_short_video);
        OneShortVideoIdentityActivity video = open(OneShortVideoIdentityActivity.class);
        click(video, R.id.short_video_image);
        ShadowActivity.IntentForResult picker = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(PickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // a clip on the device, picked in the media picker
        File clip = new File(app().getCacheDir(), "clip.mp4");
        // A few bytes are written so that the file exists and has a non-zero length for the picked
        // Media entry.
        Files.write(clip.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // The shadow retriever reports a 5000 ms duration and a 64 by 48 frame at time 1 for this
        // path, so the screen can read both without real decoding.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        ArrayList<Media> picked = new ArrayList<>();
        picked.add(new Media(clip.getPath(), clip.getName(), clip.length(), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        // The picked list is delivered under "select_result", against the picker's own intent,
        // with this result code.
        shadowOf(video).receiveResult(picker.intent, 19901026, new Intent().putParcelableArrayListExtra("select_result", picked));
        // The delete button appearing marks the end of the upload.
        waitFor("the upload", () -> video.findViewById(R.id.short_video_delete).isShown());
        type(video, R.id.short_video_edittext, "I sing and dance");
        click(video, R.id.btn_next);
        waitForToast(app().getString(R.string.renzy));
        JSONObject cert = server.store.skills(me()).getJSONObject("certificates").getJSONObject("301");
        // The resubmitted certificate is stored with status 0 and the typed text.
        assertEquals(0, cert.getIntValue("authStatus"));
        assertEquals("I sing and dance", cert.getString("text"));
    }

    /** After an avatar change, a certified voice chat skill is opened with its text, voice and pictures, edited, two pictures added, and sent again. */
    @Test
    public void emotionCertificationIsResubmitted() throws Exception {
        Store.User u = account("Asha", "pw123456", true);
        u.sex = 1;
        // her voice and picture uploaded earlier, and the certification they passed
        server.store.skills(u).put("media", JSON.parseObject("{\"v1\":{\"id\":\"v1\",\"path\":\"http://files.example/files/v1\","
                + "\"time\":6,\"type\":3},\"p1\":{\"id\":\"p1\",\"path\":\"http://files.example/files/p1\",\"type\":2}}"));
        // The certificate points at the same media objects that are stored under "media". cert
        // keeps a reference to it, and the final assertions read this object.
        server.store.skills(u).put("certificates", JSON.parseObject("{\"201\":{\"authStatus\":1,\"text\":\"I like to talk\"}}"));
        JSONObject cert = server.store.skills(u).getJSONObject("certificates").getJSONObject("201");
        cert.put("audio", server.store.skills(u).getJSONObject("media").getJSONObject("v1"));
        cert.put("images", new JSONArray(Collections.singletonList(server.store.skills(u).getJSONObject("media").getJSONObject("p1"))));
        OneHomeActivity home = meTab(signIn(u));
        // her avatar changed first: the picker's pick, cropped and uploaded
        tap(home, R.id.user_icon_layout);
        started(OneSelectPictureActivity.class);
        // Constants.mSelectedImage is a static list shared with the picker. The test adds the path
        // itself instead of going through the picker's UI.
        Constants.mSelectedImage.add(MySpaceJobsTest.picture("me.jpg"));
        Intent crop = new Intent(app(), ImageCropActivity.class).putExtra("KEY_CROP_IMAGE", Constants.mSelectedImage.get(0))
                .putExtra("KEY_FROM_PAGE", "8194");
        clickText(build(ImageCropActivity.class, crop).getWindow().getDecorView(), app().getString(android.R.string.ok));
        // Waits until the upload has set the user's icon, then moves on to the skills.
        waitFor("the avatar", () -> !u.userIcon.isEmpty());
        click(home, R.id.skill);
        OneSkillActivity skills = open(OneSkillActivity.class);
        waitFor("the states", () -> skills.findViewById(R.id.skill_emotion).isShown());
        click(skills, R.id.skill_emotion);
        OneEmotionActivity emotion = open(OneEmotionActivity.class);
        // The screen is loaded once the stored text appears in the introduction field, and that
        // text is then replaced.
        waitFor("the certification", () -> "I like to talk".equals(text(emotion, R.id.emoticon_introduce)));
        type(emotion, R.id.emoticon_introduce, "I like to talk about films");
        // two more pictures picked at once, sent in one upload
        RecyclerView pictures = emotion.findViewById(R.id.emotion_pic_recycler);
        // Two items show with the one stored picture, and tapping position 0 starts the picture
        // picker for result.
        waitFor("the pictures", () -> pictures.getChildCount() == 2);
        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(emotion).getNextStartedActivityForResult();
        OneSelectPictureActivity pick = build(OneSelectPictureActivity.class, picker.intent);
        // Two paths go into the shared list before the picker confirms, so both are sent together.
        Constants.mSelectedImage.add(MySpaceJobsTest.picture("tea.jpg"));
        Constants.mSelectedImage.add(MySpaceJobsTest.picture("park.jpg"));
        click(pick, R.id.confirm);
        // The result carries code 1 and no data, so the screen must take the new pictures from the
        // picker's confirmed selection.
        shadowOf(emotion).receiveResult(picker.intent, 1, null);
        waitFor("the two pictures", () -> pictures.getChildCount() == 3);
        ((CheckBox) emotion.findViewById(R.id.emotion_protocol)).setChecked(true);
        click(emotion, R.id.emotion_commit);
        waitForToast(app().getString(R.string.shangcc));
        assertEquals(0, cert.getIntValue("authStatus"));
        assertEquals("I like to talk about films", cert.getString("text"));
        // The stored picture p1 stays first, ahead of the two new ones, making three in all.
        assertEquals("p1", cert.getJSONArray("images").getJSONObject(0).getString("id"));
        assertEquals(3, cert.getJSONArray("images").size());
    }
}

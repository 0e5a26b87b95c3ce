package com.midenix.pelrorel.one.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.PlayApproval;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.feedback.OnePayFeedbackDialogActivity;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.myspace.identity.OneIdentityActivity;
import com.midenix.pelrorel.one.payment.H5Pay.OnePayH5Activity;
import com.midenix.pelrorel.one.payment.H5Pay.OneSyncStatusActivity;
import com.midenix.pelrorel.util.ToolsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.PayCentre;
import stubserver.Store;

/** Payments (L1–L9). */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest extends AppScreens {

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** A signed-in man at the H5 pay page, opened from the VIP row of My space. */
    private static OnePayH5Activity payPage() {
        OneHomeActivity home = signIn("Ravi", 0);
        home.setSelect(OneHomeActivity.TAB_ME);
        idle();
        click(home, R.id.vip);
        return open(OnePayH5Activity.class);
    }

    /** The page the pay page's web view loaded, as its host (the stand-in) serves it. */
    private static String page(OnePayH5Activity pay) throws Exception {
        String url = shadowOf((WebView) pay.findViewById(R.id.webview)).getLastLoadedUrl();
        return get(url.replaceFirst("^https://", "http://"));
    }

    /** The page's link or script address that starts with the given scheme call. */
    private static String scheme(String page, String call) {
        Matcher m = Pattern.compile("bigblackbull://" + Pattern.quote(call) + "[^'\"<\\s]*").matcher(page);
        assertTrue("the page calls " + call, m.find());
        return m.group();
    }

    /** The web view navigates to an address of the page, as a tap or the page's script does. */
    private static void pageCalls(OnePayH5Activity pay, String url) {
        WebView web = pay.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    /** The page's script asks the pay centre for an order of a product, with the config it was handed. */
    private static JSONObject order(String productId) throws Exception {
        JSONObject made = JSON.parseObject(get("http://api.paycenter.example/paycenter/createOrder.dx?token="
                + UserPreference.getCurrentToken() + "&productId=" + productId));
        JSONObject order = new JSONObject(true);
        order.put("orderId", made.getString("orderId"));
        order.put("pId", made.getString("productId"));
        order.put("type", made.getString("type"));
        return order;
    }

    /** L1: the page gets the user's config, opens identity, closes. */
    @Test
    public void payPageTalksToTheApp() throws Exception {
        OnePayH5Activity pay = payPage();
        String page = page(pay);
        WebView web = pay.findViewById(R.id.webview);
        pageCalls(pay, scheme(page, "getConfigs?"));
        idle();
        String config = shadowOf(web).getLastLoadedUrl();
        assertTrue(config, config.startsWith("javascript:GLOBAL.setConfig("));
        assertTrue(config.contains(UserPreference.getCurrentToken()));
        assertTrue(get("http://api.paycenter.example/paycenter/products.dx?token=" + UserPreference.getCurrentToken()
                + "&type=vip").contains("vip_month"));
        pageCalls(pay, scheme(page, "userValid"));
        started(OneIdentityActivity.class);
        pageCalls(pay, scheme(page, "nativeClose"));
        idle();
        assertTrue(pay.isFinishing());
    }

    /** L2: with nothing approved by Play, the purchase fails with the code's message. */
    @Test
    public void googlePayUnpaidFails() throws Exception {
        OnePayH5Activity pay = payPage();
        JSONObject order = order("vip_month");
        pageCalls(pay, scheme(page(pay), "googlePay?json=") + order.toJSONString());
        waitForToast(app().getString(R.string.zhifs));
        assertTrue(!server.store.orders.get(order.getString("orderId")).paid);
    }

    /** L2 and L3: a purchase Play approved is verified (the order is paid), consumed, and VIP is granted. */
    @Test
    public void googlePayApprovedGrantsVip() throws Exception {
        OnePayH5Activity pay = payPage();
        JSONObject order = order("vip_month");
        PlayApproval.approveNext("vip_month");
        pageCalls(pay, scheme(page(pay), "googlePay?json=") + order.toJSONString());
        OneSyncStatusActivity sync = open(OneSyncStatusActivity.class);
        waitFor("the verification", () -> server.store.orders.get(order.getString("orderId")).paid);
        assertEquals(1, me().vipLevel);
        waitFor("VIP in the app", ToolsUtil::isVip);
        assertEquals(app().getString(R.string.fufc), ShadowToast.getTextOfLatestToast());
        started(OnePayFeedbackDialogActivity.class);
        assertTrue(sync.isFinishing() || pay.isFinishing());
    }

    /** L3: an order paid at the pay centre is confirmed, VIP granted, and the phone for follow-up sent. */
    @Test
    public void paidOrderIsConfirmed() throws Exception {
        OnePayH5Activity pay = payPage();
        JSONObject order = order("vip_month");
        PayCentre.confirm(server.store, order.getString("orderId"));
        pageCalls(pay, scheme(page(pay), "paySuccess?json=") + order.getString("orderId"));
        open(OneSyncStatusActivity.class);
        waitFor("VIP in the app", ToolsUtil::isVip);
        assertEquals(app().getString(R.string.fufc), ShadowToast.getTextOfLatestToast());
        waitFor("the pay page to close", pay::isFinishing);
        OnePayFeedbackDialogActivity feedback = open(OnePayFeedbackDialogActivity.class);
        type(feedback, R.id.pay_feedback_num, "5550101");
        click(feedback, R.id.mydialog_confirm_btn);
        waitFor("the phone number", () -> "5550101".equals(server.store.skills(me()).getString("feedbackPhone")));
    }
}

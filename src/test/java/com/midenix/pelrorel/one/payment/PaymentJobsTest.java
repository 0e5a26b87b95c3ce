package com.midenix.pelrorel.one.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.PlayApproval;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.feedback.OnePayFeedbackDialogActivity;
import com.midenix.pelrorel.one.google.GooglePayService;
import com.midenix.pelrorel.one.google.GoogleUtil;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.myspace.identity.OneIdentityActivity;
import com.midenix.pelrorel.one.myspace.identity.OnePhoneAuthActivity;
import com.midenix.pelrorel.one.payment.H5Pay.OnePayH5Activity;
import com.midenix.pelrorel.one.payment.H5Pay.OneSyncStatusActivity;
import com.midenix.pelrorel.one.wxnumber.OneWxNumberActivity;
import com.midenix.pelrorel.view.custome.CommonDialogListener;
import com.midenix.pelrorel.view.custome.FreeMsgGiftDialog;
import com.midenix.pelrorel.view.custome.FreePayBeibiLackDialog;
import com.midenix.pelrorel.util.ToolsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.PayCentre;
import stubserver.Store;

/** Payments. */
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

    /** The page gets the user's config, opens identity, closes. */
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

    /** Back on the first pay page, with no page history, leaves it. */
    @Test
    public void backLeavesThePayPage() {
        OnePayH5Activity pay = payPage();
        pay.onBackPressed();
        idle();
        assertTrue(pay.isFinishing());
    }

    /** With nothing approved by Play, the purchase fails with the code's message. */
    @Test
    public void googlePayUnpaidFails() throws Exception {
        OnePayH5Activity pay = payPage();
        JSONObject order = order("vip_month");
        pageCalls(pay, scheme(page(pay), "googlePay?json=") + order.toJSONString());
        waitForToast(app().getString(R.string.zhifs));
        assertTrue(!server.store.orders.get(order.getString("orderId")).paid);
    }

    /** A purchase Play approved is verified (the order is paid), consumed, and VIP is granted. */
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

    /** An order paid at the pay centre is confirmed, VIP granted, and the phone for follow-up sent. */
    @Test
    public void paidOrderIsConfirmed() throws Exception {
        OnePayH5Activity pay = payPage();
        JSONObject order = order("vip_month");
        PayCentre.confirm(server.store, order.getString("orderId"));
        pageCalls(pay, scheme(page(pay), "paySuccess?json=") + order.getString("orderId"));
        atLeastWide(open(OneSyncStatusActivity.class).getWindow(), 280);
        waitFor("VIP in the app", ToolsUtil::isVip);
        assertEquals(app().getString(R.string.fufc), ShadowToast.getTextOfLatestToast());
        waitFor("the pay page to close", pay::isFinishing);
        OnePayFeedbackDialogActivity feedback = open(OnePayFeedbackDialogActivity.class);
        atLeastWide(feedback.getWindow(), 280);
        assertNull(shownText(feedback.getWindow().getDecorView(), feedback.getTitle().toString()));
        ((TextView) shown(feedback.getWindow().getDecorView(), R.id.pay_feedback_num)).setText("5550101");
        tap(feedback, R.id.mydialog_confirm_btn);
        waitFor("the phone number", () -> "5550101".equals(server.store.skills(me()).getString("feedbackPhone")));
    }

    /** A purchase Play approved but left unverified is verified by the background service. */
    @Test
    public void unfinishedPurchaseIsVerifiedInBackground() throws Exception {
        OneHomeActivity home = signIn("Ravi", 0);
        home.setSelect(OneHomeActivity.TAB_ME);
        idle();
        JSONObject order = order("vip_month");
        GoogleUtil.cachePayOrder(order.getString("orderId"), PlayApproval.purchase("vip_month"));
        while (shadowOf(app()).getNextStartedService() != null) {
            // services started before this point
        }
        click(home, R.id.vip);
        open(OnePayH5Activity.class);
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(GooglePayService.class.getName(), app().getPackageManager().resolveService(service, 0).serviceInfo.name);
        Robolectric.buildService(GooglePayService.class, service).create().startCommand(0, 1);
        waitFor("the verification", () -> server.store.orders.get(order.getString("orderId")).paid);
        waitFor("VIP in the app", ToolsUtil::isVip);
        assertNull(GoogleUtil.getPurchase());
    }

    /** The coin shop, opened with the intent the turntable call's "buy coins" builds. */
    private static OneHeartCoinActivity coinShop() {
        signIn("Ravi", 0);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(app().getPackageName(), OneHeartCoinActivity.class.getName()));
        OneHeartCoinActivity shop = build(OneHeartCoinActivity.class, intent);
        waitFor("the products", () -> served("/v1/queryAllProduct.dx"));
        idle();
        return shop;
    }

    /** Reached only directly: the store's coin products and balance; leaving asks first. */
    @Test
    public void coinShopListsProducts() {
        OneHeartCoinActivity shop = coinShop();
        assertEquals(String.valueOf(me().coins), text(shop, R.id.coin_num));
        RecyclerView list = shop.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn).performClick();
        Intent method = started(OneSelectMethodOfPaymentActivity.class);
        assertEquals(server.store.products.get("coin_100").getIntValue("pId"), method.getIntExtra("pId", 0));
        shop.finish();
        idle();
        assertTrue(!shop.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.pay_pop_cancel).isShown());
    }

    /** The payment method page for the first coin product, as the coin shop opens it. */
    private static OneSelectMethodOfPaymentActivity paymentMethod() {
        OneHeartCoinActivity shop = coinShop();
        ((RecyclerView) shop.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.btn).performClick();
        return open(OneSelectMethodOfPaymentActivity.class);
    }

    /** An Alipay order is made in the store and handed to the Alipay SDK; its answer here (4000) shows as failed. */
    @Test
    public void alipayOrderIsMade() {
        OneSelectMethodOfPaymentActivity method = paymentMethod();
        tap(method, R.id.pay_method_alipay);
        waitForToast(app().getString(R.string.zhifs));
        waitFor("the result dialog", () -> method.getSupportFragmentManager().findFragmentByTag("alipay") != null);
        android.app.Dialog result = ((android.support.v4.app.DialogFragment) method.getSupportFragmentManager()
                .findFragmentByTag("alipay")).getDialog();
        assertTrue(shownText(result.getWindow().getDecorView(), app().getString(R.string.zhifs)) != null);
        assertTrue(shownText(result.getWindow().getDecorView(), app().getString(R.string.pay_feedback_content2)) != null);
        tap(result.getWindow().getDecorView(), R.id.button);
        assertTrue(!result.isShowing());
        Store.Order order = server.store.orders.values().iterator().next();
        assertEquals("alipay", order.channel);
        assertEquals(me().id, order.userId);
        assertTrue(!order.paid);
    }

    /** A WeChat order is made in the store and paid on WeChat's H5 page. */
    @Test
    public void wechatOrderOpensTheH5Page() {
        click(paymentMethod(), R.id.pay_method_wechat);
        Intent h5 = started(OneWechatH5PayActivity.class);
        Store.Order order = server.store.orders.values().iterator().next();
        assertEquals("wechat", order.channel);
        assertTrue(h5.getStringExtra(OneWechatH5PayActivity.KEY_ORDER).endsWith(order.orderId));
    }

    /** The store's app-pay order goes to the WeChat SDK, which refuses it (no WeChat app here). */
    @Test
    public void wechatAppOrderGoesToTheSdk() {
        server.store.wechatAppPay = true;
        tap(paymentMethod(), R.id.pay_method_wechat);
        waitFor("the SDK's answer", () -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.equals("sendReq failed for wechat app signature check failed")));
        Store.Order order = server.store.orders.values().iterator().next();
        assertEquals("wechat", order.channel);
        assertTrue(!order.paid);
    }

    /** A man at the recommended WeChat id page (reached only directly); a woman gave her id. */
    private static OneWxNumberActivity wechatIdPage() {
        Store.User her = account("Asha", "pw123456", false);
        her.sex = 1;
        JSONObject auth = new JSONObject();
        auth.put("wechatId", "asha_wx");
        server.store.skills(her).put("withdrawAuth", auth);
        signIn("Ravi", 0);
        OneWxNumberActivity page = build(OneWxNumberActivity.class, new Intent(app(), OneWxNumberActivity.class));
        waitFor("the recommendation", () -> page.findViewById(R.id.wx_btn).isShown());
        assertEquals("Asha", text(page, R.id.wx_nick));
        return page;
    }

    /** Unpaid, the page offers the id for sale. */
    @Test
    public void wechatIdUnpaidOffersToBuy() {
        OneWxNumberActivity page = wechatIdPage();
        assertTrue(!text(page, R.id.wx_number).contains("asha_wx"));
        click(page, R.id.wx_btn);
        click(ShadowDialog.getLatestDialog(), R.id.wx_buy);
        Intent pay = started(OneSelectMethodOfPaymentActivity.class);
        assertEquals(server.store.products.get("wechat_id").getIntValue("pId"), pay.getIntExtra("pId", 0));
    }

    /** Once the order is paid, coming back shows the id the store holds. */
    @Test
    public void wechatIdPaidIsShown() {
        OneWxNumberActivity page = wechatIdPage();
        click(page, R.id.wx_btn);
        click(ShadowDialog.getLatestDialog(), R.id.wx_buy);
        OneSelectMethodOfPaymentActivity method = open(OneSelectMethodOfPaymentActivity.class);
        click(method, R.id.pay_method_alipay);
        waitForToast(app().getString(R.string.zhifs));
        PayCentre.confirm(server.store, server.store.orders.keySet().iterator().next());
        resume(page);
        waitFor("the id", () -> text(page, R.id.wx_number).contains("asha_wx"));
        assertTrue(!page.findViewById(R.id.wx_btn).isShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Reached only directly: with no phone bound, the pop-up asks for one, bound by SMS code. */
    @Test
    public void noPhoneAsksToBindOne() {
        OneHomeActivity home = signIn("Ravi", 0);
        PayUtil.getPopUpStatus(home);
        waitFor("the phone pop-up", () -> ShadowDialog.getLatestDialog() != null);
        type(ShadowDialog.getLatestDialog(), R.id.phone_auth_number, "912345678");
        click(ShadowDialog.getLatestDialog(), R.id.phone_auth_go);
        waitFor("the SMS asked for", () -> server.store.skills(me()).containsKey("sms"));
        OnePhoneAuthActivity bind = open(OnePhoneAuthActivity.class);
        type(bind, R.id.phone_auth_input, server.store.skills(me()).getJSONObject("sms").getString("code"));
        click(bind, R.id.phone_auth_bind);
        waitFor("the phone bound", () -> "912345678".equals(me().mobileNo));
    }

    /** Leaving the screen with the phone pop-up before the code is sent opens nothing. */
    @Test
    public void leavingThePhonePopUpBeforeTheCodeIsSentOpensNothing() {
        OneHomeActivity home = signIn("Ravi", 0);
        waitFor("the phone pop-up the home screen asks for", () -> ShadowDialog.getLatestDialog() != null);
        type(ShadowDialog.getLatestDialog(), R.id.phone_auth_number, "912345678");
        ShadowDialog.getLatestDialog().findViewById(R.id.phone_auth_go).performClick();
        controllerOf(home).pause().stop().destroy();
        waitFor("the SMS asked for", () -> server.store.skills(me()).containsKey("sms"));
        idle();
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next.getComponent()).contains(OnePhoneAuthActivity.class.getName()));
        }
    }

    /** A large amount paid brings the prompt with the amount and the store's service QQ. */
    @Test
    public void largeAmountBringsThePrompt() throws Exception {
        Store.User u = account("Ravi", "pw123456", true);
        u.mobileNo = "912345678";
        OneHomeActivity home = signIn(u);
        server.store.products.get("coin_600").put("money", 100900);
        server.store.serviceQq = "31415926";
        PayCentre.confirm(server.store, order("coin_600").getString("orderId"));
        PayUtil.getPopUpStatus(home);
        waitFor("the prompt", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(app().getString(R.string.nindl) + "1009.0" + app().getString(R.string.yuanrm),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_prompt_t1)).getText().toString());
        TextView service = (TextView) shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.pay_prompt_t2);
        assertTrue(service.getText().toString().contains("31415926"));
    }

    /** Reached only directly, as the chat box sets it up for a signed user: the bear is ordered by withholding. */
    @Test
    public void withholdingOfferOrdersTheGift() {
        Store.User her = account("Asha", "pw123456", false);
        OneHomeActivity home = signIn("Ravi", 0);
        FreeMsgGiftDialog dialog = new FreeMsgGiftDialog();
        dialog.reset();
        dialog.setParams(String.valueOf(her.id), home);
        dialog.setBtnStr(app().getString(R.string.goums), true);
        dialog.setPayDirect(app().getString(R.string.confirm));
        dialog.show(home.getSupportFragmentManager(), "");
        idle();
        click(dialog.getDialog(), R.id.btn_ok);
        waitFor("the order", () -> !server.store.orders.isEmpty());
        Store.Order order = server.store.orders.values().iterator().next();
        assertEquals("bear_gift", order.productId);
        assertEquals("withhold", order.channel);
        assertTrue(!order.paid);
    }

    /** The monthly offer tells the listener its caller set which button was tapped. */
    @Test
    public void monthlyOfferTellsItsListenerTheChoice() {
        OneHomeActivity home = signIn("Ravi", 0);
        final List<String> told = new ArrayList<>();
        CommonDialogListener listener = new CommonDialogListener() {
            @Override
            public void onConfirm(DialogFragment dialogFragment) {
                told.add("confirm");
            }

            @Override
            public void onCancel(DialogFragment dialogFragment) {
                told.add("cancel");
            }
        };
        for (int button : new int[] {R.id.btn_cancel, R.id.btn_confirm}) {
            FreePayBeibiLackDialog dialog = FreePayBeibiLackDialog.newInstance();
            dialog.setListener(listener);
            dialog.show(home.getSupportFragmentManager());
            idle();
            click(dialog.getDialog(), button);
        }
        assertEquals(Arrays.asList("cancel", "confirm"), told);
    }

    /** The WeChat H5 page hands the order to WeChat; back in the app the result is asked, and the order stays unpaid. */
    @Test
    public void wechatH5PageEndsUnpaid() throws Exception {
        click(paymentMethod(), R.id.pay_method_wechat);
        OneWechatH5PayActivity h5 = open(OneWechatH5PayActivity.class);
        WebView web = h5.findViewById(R.id.webview);
        String page = get(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("Android.getOrder()") && page.contains("Android.setPayFlag(true)"));
        // what the page's script does through the app's interface, then the address it goes to
        Object android = shadowOf(web).getJavascriptInterface("Android");
        String order = (String) android.getClass().getMethod("getOrder").invoke(android);
        Matcher prepay = Pattern.compile("prepay_id=([^&]*)").matcher(order);
        assertTrue(order, prepay.find());
        android.getClass().getMethod("setPayFlag", boolean.class).invoke(android, true);
        assertTrue(page.contains("'weixin://wap/pay?prepayid='"));
        String wechat = "weixin://wap/pay?prepayid=" + prepay.group(1);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, wechat));
        assertEquals(wechat, shadowOf(app()).getNextStartedActivity().getDataString());
        resume(h5);
        waitFor("the result prompt", () -> h5.getSupportFragmentManager().findFragmentByTag("H5") != null);
        android.app.Dialog prompt = ((android.support.v4.app.DialogFragment) h5.getSupportFragmentManager()
                .findFragmentByTag("H5")).getDialog();
        click(prompt, R.id.btn2);
        idle();
        assertTrue(h5.isFinishing());
        Store.Order made = server.store.orders.values().iterator().next();
        assertTrue(order.endsWith(made.orderId));
        assertTrue(!made.paid);
    }
}

/*
 * Hosts the recharge web page in a WebView and bridges it to native payment code. The page talks
 * to the app by navigating to custom-scheme URLs, which MWebViewClient intercepts and analyzeUrl
 * dispatches by prefix. Replies go back to the page as javascript: URLs built by JsNative. A
 * getConfigs request is answered with a JSON config built once in initConfig from stored user,
 * platform and pay-source data. A googlePay request starts a Google Play billing purchase;
 * onPurchasesUpdated then opens OneSyncStatusActivity and polls the server to verify it, and a
 * local broadcast from that screen closes this one, with the static Constants fields carrying the
 * order id and pay source between these steps.
 */
package com.midenix.pelrorel.one.payment.H5Pay;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.pelrorel.voice1v1call.VoiceChatViewActivity;
import com.dalmerel.common.utils.PreferenceUtil;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.utils.AuthUtils;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.google.BillingManager;
import com.midenix.pelrorel.one.google.GoogleUtil;
import com.midenix.pelrorel.one.myspace.identity.OneIdentityActivity;
import com.midenix.pelrorel.one.payment.OneAliPayResult;
import com.midenix.pelrorel.one.payment.OneAliPayResultFragment;
import com.midenix.pelrorel.one.umeng.UmengProxy;
import com.midenix.pelrorel.one.util.LanguageUtil;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.view.custome.MyDialogListener;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Registered as the BillingManager listener in onCreate, so purchase results reach this activity
 * through onPurchasesUpdated.
 */
public class OnePayH5Activity extends OneBaseActivity implements BillingManager.BillingUpdatesListener {

  private static final String TAG = "OnePayH5Activity";

  /**
   * Marker before each bridge URL's JSON payload; analyzeUrl keeps only the text between the first
   * and any second occurrence.
   */
  private static final String SPLIT_REGEX = "json=";
  private WebView webView;
  private JsNative jsNative;
  public static final int TAG_VIP = 1;
  public static final int TAG_COIN = 2;
  public static final int TAG_WALLET = 3;
  /**
   * TAG_FROM picks the recharge route that initUrl loads, defaulting to TAG_VIP; a TAG_LAUNCH of 1
   * makes the success receiver return RESULT_OK to the caller.
   */
  public static final String TAG_FROM = "tag_from";
  public static final String TAG_LAUNCH = "tag_launch";

  /**
   * Built once in onCreate and handed to the page on every accepted getConfigs request; it holds
   * the auth token.
   */
  private String h5ConfigJson;
  private static final int SDK_PAY_FLAG = 1;
  private String url;
  private int launch;
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.one_pay_h5_activity);
    // Only payFrom values 11 and 12 are copied, with fromId, into the static Constants before
    // initConfig reads them; any other value leaves whatever an earlier screen stored there.
    int payFrom = getIntent().getIntExtra("payFrom", 0);
    launch = getIntent().getIntExtra(TAG_LAUNCH, 0);
    if (payFrom == 11) {
      Constants.payFrom = 11;
      Constants.payId = getIntent().getStringExtra("fromId");
    } else if (payFrom == 12) {
      Constants.payFrom = 12;
      Constants.payId = getIntent().getStringExtra("fromId");
    }
    // Order matters: url must be set before initView loads it, and jsNative and h5ConfigJson must
    // exist before the page can send getConfigs.
    initUrl();
    jsNative = new JsNative();
    initConfig();
    initView();
    // One receiver serves both actions and either one closes this screen; OneSyncStatusActivity
    // sends the UI_SUCCESS action once it sees the order paid.
    LocalBroadcastManager.getInstance(this)
        .registerReceiver(receiver, new IntentFilter("com.pelrorel.WX_PAY_SUCCESS"));
    LocalBroadcastManager.getInstance(this)
        .registerReceiver(receiver, new IntentFilter("com.pelrorel.WX_PAY_UI_SUCCESS"));
    mBillingManager = BillingManager.getInstance(this, this);
  }

  @Override protected void onResume() {
    super.onResume();
    if (mBillingManager != null) {
      // Reconnects billing on every resume so that googlePay finds a connected service.
      mBillingManager.startServiceConnection();
    }
    GoogleUtil.startGooglePayService();
  }

  private void initUrl() {
    // A TAG_FROM value outside the three routes leaves url null, which isPayPage then treats as no
    // pay page.
    int intExtra = getIntent().getIntExtra(TAG_FROM, TAG_VIP);
    if (intExtra == TAG_VIP) {
      url = "https://h5.paypage.example/recharge/index.html#/vip";
    } else if (intExtra == TAG_COIN) {
      url = "https://h5.paypage.example/recharge/index.html#/coin";
    } else if (intExtra == TAG_WALLET) {
      url = "https://h5.paypage.example/recharge/index.html#/wallet";
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Undoes what onCreate set up, stops any verification task and clears Constants.mOrder so a
    // stale order id is not carried into the next payment.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    if (mBillingManager != null) {
      mBillingManager.destroy();
    }
    stopTask();
    times = 0;
    Constants.mOrder = null;
  }

  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      // With TAG_LAUNCH 1 the caller gets RESULT_OK with paycallback 1 before the screen finishes;
      // otherwise it simply closes.
      if (launch == 1) {
        Intent data = new Intent();
        data.putExtra("paycallback", 1);
        OnePayH5Activity.this.setResult(RESULT_OK, data);
      }
      finish();
    }
  };

  private void initConfig() {
    H5Platform h5Platform = new H5Platform();
    h5Platform.product = PreferenceUtil.getString("k_product");
    h5Platform.version = PreferenceUtil.getString("k_version");
    h5Platform.fid = PreferenceUtil.getInt("k_fid");
    H5Param h5Param = new H5Param();
    h5Param.oh = AuthUtils.getAuth();
    h5Param.token = UserPreference.getCurrentToken();
    h5Param.sid = SharePreferenceUtil.getUserId();
    h5Param.languageCode = LanguageUtil.getLanguageCode();
    h5Param.country = SharePreferenceUtil.getString("country", LanguageUtil.getCountryCode());
    AdjustParam adjustParam = new AdjustParam();
    H5Config h5Config = new H5Config();
    h5Config.platformInfo = h5Platform;
    h5Config.params = h5Param;
    h5Config.adjustParam = adjustParam;
    // Reads the pay source that onCreate copied into Constants, so initConfig must run after that
    // copy.
    h5Config.payFrom = Constants.payFrom;
    h5Config.fromId = Constants.payId;
    h5Config.host = "https://api.paycenter.example";
    h5ConfigJson = JSON.toJSONString(h5Config);
    // the config carries the auth token, so only its presence is logged
    LogUtil.i(TAG, "config-json -> built");
  }

  private void initView() {
    webView = (WebView) findViewById(R.id.webview);
    initWebSettings();
    // Remote WebView debugging is turned on only for debuggable builds on KitKat or newer.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      WebView.setWebContentsDebuggingEnabled(true);
    }
    webView.setWebViewClient(new MWebViewClient());
    webView.setWebChromeClient(new WebChromeClient());
    Log.e("h5url", url);
    webView.loadUrl(url);
  }

  /**
   * Dispatches a bridge URL by prefix; any exception, such as a URL with no json= part or invalid
   * JSON, is caught and printed, so a bad request does nothing.
   */
  private void analyzeUrl(String url) {
    try {
      if (url.startsWith(Scheme.MY_SCHEME_METHOD)) {
        String decodeData = URLDecoder.decode(url, "UTF-8");
        String[] split = decodeData.split(SPLIT_REGEX);
        String jsonString = split[1];
        LogUtil.i(TAG, "analyzeUrl-->jsonString = " + jsonString);
        JSONObject configJson = (JSONObject) JSON.parse(jsonString);
        jsNative.onNativeCallJS(webView, configJson.getString("receive"), "");
        jsNative.onNativeCallJS(webView, configJson.getString("jsCallback"), h5ConfigJson);
      } else if (url.startsWith(Scheme.MY_SCHEME_METHOD_CLOSE)) {
        finish();
      } else if (url.startsWith(Scheme.MY_SCHEME_METHOD_WX)) {
        String json = url.split(SPLIT_REGEX)[1];
      } else if (url.startsWith(Scheme.MY_SCHEME_METHOD_ALI)) {
        String json = url.split(SPLIT_REGEX)[1];
      } else if (url.startsWith(Scheme.MY_SCHEME_METHOD_SUCCESS)) {
        // The raw text after json= is passed on as the order id without URL-decoding.
        String json = url.split(SPLIT_REGEX)[1];
        syncPayStatus(json);
      } else if (url.startsWith(Scheme.MY_SCHEME_METHOD_ENTER)) {
        // selfWeb stays true between enter and leave, and while set, Back is handed to the page.
        selfWeb = true;
      } else if (url.startsWith(Scheme.MY_SCHEME_METHOD_LEAVE)) {
        selfWeb = false;
      } else if (url.startsWith(Scheme.MY_SCHEME_METHOD_AUTH)) {
        startActivity(new Intent(this, OneIdentityActivity.class));
      } else if (url.startsWith(Scheme.MY_SCHEME_METHOD_GOOGLEPAY)) {
        String json = url.split(SPLIT_REGEX)[1];
        LogUtil.i(TAG, "google order = " + json);
        googlePay(json);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void syncPayStatus(String order) {
    // The broadcast is delayed 1 s to give the started OneSyncStatusActivity time to run onCreate
    // and register its receiver; a local broadcast sent before that has no receiver and is
    // dropped.
    startSyncActivity(order);
    UIUtils.postDelayed(new Runnable() {
      @Override public void run() {
        LocalBroadcastManager.getInstance(OnePayH5Activity.this)
            .sendBroadcast(new Intent("sync.order.status"));
      }
    }, 1000);
  }

  private void startSyncActivity(String order) {
    Intent intent = new Intent(this, OneSyncStatusActivity.class);
    intent.putExtra("order", order);
    startActivity(intent);
  }

  private boolean isMyScheme(String url) {
    return !StringUtil.isEmpty(url) && url.startsWith(Scheme.MY_SCHEME);
  }

  private boolean isPayPage(String pageUrl) {
    if (StringUtil.isEmpty(pageUrl) || StringUtil.isEmpty(url)) {
      return false;
    }
    Uri page = Uri.parse(pageUrl);
    Uri base = Uri.parse(url);
    return TextUtils.equals(base.getScheme(), page.getScheme())
        && base.getHost() != null
        && base.getHost().equalsIgnoreCase(page.getHost());
  }

  /**
   * Turns a callback name and an argument string into a javascript: URL and loads it in the page.
   */
  class JsNative {

    @JavascriptInterface public void onNativeCallJS(final WebView webView, final String jsCallback,
        final String params) {
      // Posting queues the load on the WebView's thread, so calls made one after another run in
      // that order.
      webView.post(new Runnable() {
        @Override public void run() {
          nativeCallJS(webView, jsCallback, params);
        }
      });
    }

    @JavascriptInterface public void nativeCallJS(WebView webView, String jsCallback,
        String params) {
      try {
        // params is inserted unquoted and must already be a JavaScript expression: an empty string
        // gives cb(), a JSON string gives cb({...}).
        String url = "javascript:" + jsCallback + "(" + params + ")";
        // params may hold the auth token, so only the callback name is logged
        LogUtil.i(TAG, "nativeCallJS,loadUrl" + jsCallback);
        webView.loadUrl(url);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Any failure while applying settings is swallowed; LOAD_NO_CACHE makes each load fetch the page
   * fresh.
   */
  public void initWebSettings() {
    try {
      WebSettings webSettings = webView.getSettings();
      webSettings.setJavaScriptEnabled(true);// 设置支持javaScript脚本
      webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置JavaScript
      try {
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);// 设置布局算法
      } catch (Exception e) {
        e.printStackTrace();
      }
      webSettings.setBuiltInZoomControls(false);
      webSettings.setSupportZoom(false);
      webSettings.setUseWideViewPort(true);
      webSettings.setLoadWithOverviewMode(true);
      webSettings.setLoadsImagesAutomatically(true);// 设置自动加载图片
      webSettings.setAllowFileAccess(true);
      webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      String cacheDirPath =
          webView.getContext().getApplicationContext().getCacheDir().getAbsolutePath();
      webSettings.setAppCachePath(cacheDirPath);
      webSettings.setDatabasePath(cacheDirPath);
      webSettings.setSaveFormData(true);
      webSettings.setDomStorageEnabled(true);
      webSettings.setDatabaseEnabled(true);
      webSettings.setAppCacheEnabled(true);
    } catch (Exception e) {
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private static class Level16Apis {
    static void enableUniversalAccess(WebSettings settings) {
      try {
        settings.setAllowUniversalAccessFromFileURLs(true);
      } catch (Exception e) {
      }
    }
  }

  private class MWebViewClient extends WebViewClient {
    /**
     * Every own-scheme URL is consumed by returning true, so the WebView never tries to load it; a
     * getConfigs request from a page outside the pay host is dropped without reply because the
     * reply holds the auth token.
     */
    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      LogUtil.i(TAG, "shouldOverrideUrlLoading->>url == " + url);
      if (isMyScheme(url)) {
        if (url.startsWith(Scheme.MY_SCHEME_METHOD) && !isPayPage(view.getUrl())) {
          return true;
        }
        analyzeUrl(url);
        return true;
      } else if (url.startsWith("weixin://wap/pay?")) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
        return true;
      }
      return super.shouldOverrideUrlLoading(view, url);
    }

    @Nullable @Override @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      LogUtil.i(TAG, "shouldInterceptRequest->>url == " + request.getUrl().toString());
      return super.shouldInterceptRequest(view, request);
    }

    @Override public void onReceivedSslError(WebView view, final SslErrorHandler handler,
        SslError error) {
      super.onReceivedSslError(view, handler, error);
    }
  }

  private boolean selfWeb = false;

  /**
   * Matched with startsWith in analyzeUrl, so text after a prefix is ignored apart from the json=
   * payload; getConfigs needs its trailing question mark to match.
   */
  static class Scheme {
    final static String MY_SCHEME = "bigblackbull://";
    final static String MY_SCHEME_METHOD = "bigblackbull://getConfigs?";
    final static String MY_SCHEME_METHOD_CLOSE = "bigblackbull://nativeClose";
    final static String MY_SCHEME_METHOD_WX = "bigblackbull://wechatPay";
    final static String MY_SCHEME_METHOD_ALI = "bigblackbull://AliPay";
    final static String MY_SCHEME_METHOD_SUCCESS = "bigblackbull://paySuccess";
    final static String MY_SCHEME_METHOD_ENTER = "bigblackbull://enter";
    final static String MY_SCHEME_METHOD_LEAVE = "bigblackbull://leave";
    final static String MY_SCHEME_METHOD_AUTH = "bigblackbull://userValid";
    final static String MY_SCHEME_METHOD_GOOGLEPAY = "bigblackbull://googlePay";
  }

  /**
   * Every close path, including the broadcast receiver and nativeClose, passes through here, so
   * the voice call screen is reopened before this one finishes whenever its static launch flag is
   * set.
   */
  @Override public void finish() {
    if (VoiceChatViewActivity.launch) {
      Intent intent = new Intent(this, VoiceChatViewActivity.class);
      startActivity(intent);
    }
    super.finish();
  }

  /**
   * 9000 shows the result fragment in its success state, 6001 shows only a toast, and any other
   * status, including null, shows a toast and the fragment in its failure state.
   */
  private void AlipayResult(String resultStatus) {
    if (TextUtils.equals(resultStatus, "9000")) {
      OneAliPayResultFragment.newInstance(true).show(getSupportFragmentManager());
    } else if (TextUtils.equals(resultStatus, "6001")) {
      UIUtils.showToast("支付取消");
    } else {
      UIUtils.showToast("支付失败");
      OneAliPayResultFragment.newInstance(false).show(getSupportFragmentManager());
    }
  }

  @Override public void onBackPressed() {
    if (selfWeb) {
      jsNative.onNativeCallJS(webView, "GLOBAL.native.nativeGoBack", "");
    } else {
      // Outside a selfWeb section, Back walks the WebView history before leaving the screen.
      if (webView != null && webView.canGoBack()) {
        webView.goBack();
      } else {
        super.onBackPressed();
      }
    }
  }

  private MyHandler mHandler = new MyHandler();

  /**
   * Only SDK_PAY_FLAG messages are handled; their obj must be a Map of result fields, and
   * getResult runs before the status is read.
   */
  private class MyHandler extends Handler {
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case SDK_PAY_FLAG:
          OneAliPayResult payResult = new OneAliPayResult((Map<String, String>) msg.obj);
          payResult.getResult();
          String resultStatus = payResult.getResultStatus();
          LogUtil.i("OneSelectMethodOfPaymentActivity", payResult.toString());
          AlipayResult(resultStatus);
          break;
      }
    }
  }

  private BillingManager mBillingManager;

  @Override public void onConsumeFinished(String token, int result) {

  }

  /**
   * Expects at least one purchase and uses only the first, paired with the order id googlePay
   * stored in Constants.mOrder. The sync screen opens first, the purchase is cached under that id,
   * then verification polling starts.
   */
  @Override public void onPurchasesUpdated(List<Purchase> purchases) {
    // start query order status
    startSyncActivity(Constants.mOrder);
    GoogleUtil.cachePayOrder(Constants.mOrder, purchases.get(0));
    verifyFromServer(purchases);
  }

  /**
   * Expects JSON with orderId, pId and type; a missing key throws and is caught and reported.
   * Example: {"orderId":"A","pId":"p","type":"vip"} stores A in Constants.mOrder and requests a
   * subscription, while any other type, such as coin, becomes an in-app purchase.
   */
  private void googlePay(String order) {
    try {
      org.json.JSONObject orderJson = new org.json.JSONObject(order);
      Constants.mOrder = orderJson.getString("orderId");
      String productId = orderJson.getString("pId");
      String type = orderJson.getString("type");
      boolean isSubs = type.equals("vip");
      boolean isConsume = type.equals("coin");
      String itemType = isSubs ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
      if (Constants.mOrder == null || productId == null) {
        UIUtils.showToast(R.string.chuangjd);
        MobclickAgent.reportError(this, SharePreferenceUtil.getUserId()
            + " create order fail "
            + mBillingManager.getBillingClientResponseCode());
      } else {
        // When billing is not connected no purchase starts on this call; the reconnect only
        // prepares for a later attempt.
        if (mBillingManager.isServiceConnected()) {
          mBillingManager.initiatePurchaseFlow(productId, itemType);
        } else {
          UIUtils.showToast(R.string.not_support_google_pay);
          MobclickAgent.reportError(this, SharePreferenceUtil.getUserId()
              + " not support google pay, error code "
              + mBillingManager.getBillingClientResponseCode());
          mBillingManager.startServiceConnection();
        }
      }
    } catch (Exception e) {
      UmengProxy.umengReportError(SharePreferenceUtil.getUserId() + "  " + e.getMessage());
    }
  }

  @Override public void onItemAlreadyOwned(List<Purchase> purchases) {

  }

  /**
   * Verification ticks run so far; reset whenever polling starts or stops.
   */
  private int times;

  /**
   * Sends the order id with the first purchase's original JSON and signature under the server's
   * keys as spelled. A nonzero result consumes the purchase, marks it verified and drops its cache
   * entry; result 0 leaves it unconsumed and cached. A network failure consumes the purchase but
   * leaves verifyToServer false.
   */
  private void verifyGooglePay(final List<Purchase> purchases) {
    final HashMap<String, String> params = new HashMap<>();
    params.put("orderId", Constants.mOrder);
    params.put("signtureData", purchases.get(0).getOriginalJson());
    params.put("signture", purchases.get(0).getSignature());
    NetworkDataApi.getInstance().googlePayVerify(params, new NetWorkCallBackImpl() {
      @Override public boolean onSuccess(String tag, Object netData) {
        VerifyGooglePayResponse response = (VerifyGooglePayResponse) netData;
        if (response.result == 0) {
          LogUtil.i(TAG, "google pay verify fail");
          UmengProxy.umengReportError(
              SharePreferenceUtil.getUserId() + " google pay verify fail " + params.toString());
          verifyToServer = false;
        } else {
          mBillingManager.consumeAsync(purchases.get(0).getPurchaseToken());
          verifyToServer = true;
          GoogleUtil.removeCache(Constants.mOrder);
        }
        return true;
      }

      @Override public boolean onFailure(String tag, HttpException e) {
        e.printStackTrace();
        UmengProxy.umengReportError(
            SharePreferenceUtil.getUserId() + " google pay verify fail " + e.toString());
        mBillingManager.consumeAsync(purchases.get(0).getPurchaseToken());
        verifyToServer = false;
        return super.onFailure(tag, e);
      }
    });
  }

  /**
   * Single thread that runs the verification ticks off the UI thread.
   */
  ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
  private ScheduledFuture scheduledFuture;
  /**
   * Written by network callbacks and read by the next tick.
   */
  private boolean verifyToServer = false;

  /**
   * Runs a tick at once and then every 3 s; each tick sends another verify request, counts it, and
   * stops after the 5th tick or once an earlier response has set verifyToServer, then broadcasts
   * so the sync screen starts polling. Example: with no success, ticks run at 0, 3, 6, 9 and 12 s.
   * A call while a task is pending only resets the counters, and the running task keeps its first
   * purchases list.
   */
  public void verifyFromServer(final List<Purchase> purchases) {
    verifyToServer = false;
    times = 0;
    if (scheduledFuture == null) {
      Runnable runnable = new Runnable() {
        public void run() {
          verifyGooglePay(purchases);
          times++;
          LogUtil.i("google pay",
              String.format("times::%1s,verifyToServer::%2s", times, verifyToServer));
          if (times >= 5 || verifyToServer) {
            asyncVipStatus();
            stopTask();
            times = 0;
            verifyToServer = false;
          }
        }
      };
      scheduledFuture = executorService.scheduleAtFixedRate(runnable, 0, 3, TimeUnit.SECONDS);
    }
  }

  /**
   * OneSyncStatusActivity's receiver turns this broadcast into order-status polling.
   */
  private void asyncVipStatus() {
    LocalBroadcastManager.getInstance(this)
        .sendBroadcast(new Intent("sync.order.status"));
  }

  /**
   * Nulling the future lets verifyFromServer schedule a new task later.
   */
  private void stopTask() {
    if (scheduledFuture != null) {
      scheduledFuture.cancel(true);
      scheduledFuture = null;
    }
  }
}

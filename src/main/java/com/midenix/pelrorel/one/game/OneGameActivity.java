/*
 * Hosts a web game in a WebView loaded from the "url" extra and links it to native code in both
 * directions. The page calls the "pp" bridge to read user info as JSON and to start a payment.
 * Native code calls page functions through javascript: URLs: onActivityStatusChange with 1 on
 * resume and 0 on pause, and chargeCallback with a JSON result when a payment returns with
 * GAME_REQUEST_CODE. User info is gathered once in onCreate before the WebView is built, so the
 * bridge always returns that snapshot. A progress dialog covers loading until the page reports 100
 * percent.
 */
package com.midenix.pelrorel.one.game;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.dalmerel.common.utils.PreferenceUtil;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.one.myspace.back.OneBackActivity;
import com.midenix.pelrorel.one.payment.H5Pay.H5PayUtil;
import com.midenix.pelrorel.one.util.LanguageUtil;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;

public class OneGameActivity extends OneBackActivity{

    private WebView mWebView;
    /**
     * Snapshot that getUserInfo serializes; the null check in initUserInfo means it is filled once
     * per activity instance.
     */
    private OneUserInfo userInfo;

    /**
     * Ties the payment screen's result back to onActivityResult, which reports it to the page.
     */
    public static final int GAME_REQUEST_CODE = 291;//充值请求码
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_game_activity);
        initUserInfo();
        initWebView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so mWebView is already set when this is called.
        nativeCallJS("onActivityStatusChange","1");
    }

    @Override
    protected void onPause() {
        super.onPause();
        nativeCallJS("onActivityStatusChange","0");

    }

    private void loadData() {
        DialogUtils.showProgressFragment("game", getSupportFragmentManager());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Progress reaches 100 once per page load, and each time the progress dialog is
                // closed.
                if (newProgress >= 100) {
                    DialogUtils.closeProgressFragment();
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // With an empty or missing url extra no page is loaded.
        if (!StringUtil.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    private void initUserInfo() {
        if(userInfo == null){
            userInfo = new OneUserInfo();
            String token = UserPreference.getCurrentToken();
            // An empty token is stored as "" so the field is never null in the JSON.
            if (!StringUtils.isEmpty(token)) {
                userInfo.token = token;
            }else{
                userInfo.token="";
            }
            userInfo.version = PreferenceUtil.getString("k_version");
            // String concatenation turns the stored int into text, e.g. 12 becomes "12".
            userInfo.fid = ""+PreferenceUtil.getInt("k_fid");
            userInfo.userId = MyApplication.getInstance().getUserView().getUserId();
            // VIP status is sent as 1 or 0 rather than a boolean.
            userInfo.vip = ToolsUtil.isVip() ? 1 : 0;
            userInfo.langCode = LanguageUtil.getLanguageCode();
        }
    }

    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.game_content);

        // Removes bridge objects that older system WebViews inject, so the page sees only the
        // interface added below.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityaversal");

        WebSettings mWebSettings = mWebView.getSettings();
        if (mWebSettings != null) {
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            mWebSettings.setBuiltInZoomControls(false);
            mWebSettings.setSupportZoom(false);

            mWebSettings.setUseWideViewPort(true);
            mWebSettings.setLoadWithOverviewMode(true);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // On KitKat and later this replaces the NORMAL layout algorithm set a few lines
                // above.
                mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            }

            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebSettings.setLoadsImagesAutomatically(true);
            mWebSettings.setAllowFileAccess(true);
            mWebSettings.setSaveFormData(true);

            mWebSettings.setDomStorageEnabled(true);
            mWebSettings.setDatabaseEnabled(true);
            mWebSettings.setAppCacheEnabled(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later, HTTP resources are blocked inside HTTPS pages.
                mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            // Software rendering applies to Lollipop and every earlier version.
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The page reaches JsCallback as the global object "pp"; only its @JavascriptInterface
        // methods are callable.
        mWebView.addJavascriptInterface(new JsCallback(),"pp");

    }

    public void nativeCallJS(String method, String param) {
        try {
            // param is inserted unquoted, so it must be a JavaScript expression:
            // ("onActivityStatusChange","1") gives javascript:onActivityStatusChange(1), and a
            // JSON string becomes an object literal argument.
            String url = "javascript:"+method+"("+param+")";
            LogUtil.i("gameLog", "nativeCallJS,loadUrl"+url);
            mWebView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == GAME_REQUEST_CODE){
            OnePayResult result= new OnePayResult();
            if(data!=null){
                // Only paycallback 1 counts as success; a missing extra (default 0) or null data
                // gives {"success":false}.
                int paycallback = data.getIntExtra("paycallback",0);
                if(paycallback==1){
                    result.success = true;
                }else {
                    result.success = false;
                }
            }else {
                result.success = false;
            }
            nativeCallJS("chargeCallback",JSON.toJSONString(result));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            // Detaches the WebView from its parent before tearing it down.
            if (parent != null) {
                ((ViewGroup)parent).removeView(mWebView);
            }

            // Disables JavaScript and stops loading before destroy, which must be the last call on
            // the WebView.
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }


    private class JsCallback{

        @JavascriptInterface
        public String getUserInfo(){
            return JSON.toJSONString(userInfo);
        }

        @JavascriptInterface
        public void charge(int type){
            // Types 1 and 2 start a payment with GAME_REQUEST_CODE; any other value does nothing.
            if (type == 1)
                H5PayUtil.startPayForResult(OneGameActivity.this, 1, 1, GAME_REQUEST_CODE);
            else if (type == 2)
                H5PayUtil.startPayForResult(OneGameActivity.this, 2, 1, GAME_REQUEST_CODE);

        }
    }
}

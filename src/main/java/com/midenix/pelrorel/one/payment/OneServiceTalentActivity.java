/*
 * Shows a terms page in a WebView. The app name and current language code are appended as query
 * values to a static base URL. A progress dialog covers the load, and onPageFinished closes it and
 * makes the WebView visible. Long presses are consumed and do nothing.
 */
package com.midenix.pelrorel.one.payment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.LanguageUtil;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.LogUtil;

public class OneServiceTalentActivity extends OneBaseActivity implements View.OnClickListener {

    /**
     * Static; assigned in onCreate before initWebView reads it.
     */
    private static String url;
    private WebView mWebView;
    private TextView registProtocolContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_vip_agreement);
        url = "http://h5.docs.example/bigblackbull-doc/terms_approve.html?program=";
        // initView must run first because initWebView uses mWebView.
        initView();
        initWebView();
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.regist_protocol_webview);
    }

    //根据url地址,去网络加载。
    private void initWebView() {
        DialogUtils.showProgressFragment("",getSupportFragmentManager());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // For example, with app name X and language code en, the loaded URL ends in
        // program=X&lang=en; neither value is encoded.
        String program = UIUtils.getString(R.string.app_new_name) + "&lang=" + LanguageUtil.getLanguageCode();
        String mUrl = url + program;
        LogUtil.i(OneServiceTalentActivity.class.getSimpleName(), mUrl);
        mWebView.loadUrl(mUrl);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // The dialog is closed only in onPageFinished, so it stays up until the page finishes
        // loading.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DialogUtils.closeProgressFragment();
                mWebView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void initData() {
    }
}

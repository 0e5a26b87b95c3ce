/*
 * Shows the membership agreement in a WebView. It loads a fixed terms URL with a "lang" parameter
 * made of the language code followed by the country code. A progress dialog is shown before
 * loading, and onPageFinished closes it and reveals the WebView.
 */
package com.midenix.pelrorel.one.payment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalmerel.net.LanguageUtil;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.util.DialogUtils;

public class OneMembershipAgreementActivity extends OneBaseActivity implements View.OnClickListener {

    private WebView mWebView;

    private TextView registProtocolContent;

    private static String url = "http://terms.example/up/doc/terms_approve.html?";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_vip_agreement);
        initView();

        initWebView();
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.regist_protocol_webview);
    }

    private void initWebView() {
        DialogUtils.showProgressFragment("", getSupportFragmentManager());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置是否支持javaScript
        // The language code and the country code are joined with no separator and appended to the
        // URL, which already ends with "?".
        String langCode = "lang=" + LanguageUtil.getLanguageCode()+LanguageUtil.getCountryCode();
        mWebView.loadUrl(url+langCode);
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DialogUtils.closeProgressFragment();
                // Makes the WebView visible here, so it appears once a page has finished loading.
                mWebView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}

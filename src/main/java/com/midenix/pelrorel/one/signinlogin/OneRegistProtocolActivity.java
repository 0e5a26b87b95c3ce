/*
 * Shows the registration terms page in a WebView and returns an agreement flag to the caller.
 * onCreate inflates the layout, finds the views, then loads the page with the app name and
 * language code added as query values. A progress dialog stays up until the page finishes loading;
 * then the WebView and the agree button are made visible. Tapping agree returns isAgree true with
 * result code 4435 and finishes.
 */
package com.midenix.pelrorel.one.signinlogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.LanguageUtil;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.util.DialogUtils;

public class OneRegistProtocolActivity extends OneBaseActivity implements View.OnClickListener {
    private WebView mWebView;
    private Button agreeBtn;
    private static String url_release = "http://h5.app.example/bigblackbull-doc/terms_registe.html?program=";
    private static String url_debug = "http://debug.app.example/up/bigblackbull-doc/terms_registe.html?program=";
    private static String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_protocol);
        // The views must be found before initWebView, which uses both fields.
        initView();
        initWebView();
    }

    private void initWebView() {
        DialogUtils.showProgressFragment("", getSupportFragmentManager());
        url = url_release;


        mWebView.getSettings().setJavaScriptEnabled(true);
        String appName = UIUtils.getString(R.string.app_new_name);
        // The base address ends in program=, so the query becomes program=<app name>&lang=<code>.
        appName += "&lang=" + LanguageUtil.getLanguageCode();
        mWebView.loadUrl(url + appName);
        // Returning true uses up long presses, so the page's default long-press handling does not
        // run.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on each finished page load and closes the progress dialog opened above.
                DialogUtils.closeProgressFragment();
                mWebView.setVisibility(View.VISIBLE);
                agreeBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initView() {
        agreeBtn = findViewById(R.id.agree_btn);
        mWebView = findViewById(R.id.regist_protocol_webview);
        agreeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.agree_btn:
                back();
                break;
        }
    }

    private void back() {
        Intent data = new Intent();
        data.putExtra("isAgree",true);
        // The caller must check for result code 4435 to read isAgree.
        setResult(4435,data);
        finish();
    }
}

package com.midenix.pelrorel.one.payment;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.view.custome.MyDialogListener;

public class OneWechatH5PayActivity extends OneBaseActivity {

    /**
     * Extra key under which PayUtil.startWXH5Pay passes the order string.
     */
    public static final String KEY_ORDER = "order";

    private String order;
    /**
     * Written by the page through setPayFlag, which runs on a WebView background thread, and read
     * on the main thread in onResume.
     */
    public boolean PAY_FLAG=false;

    public final String redirectURL="http://dev.pay.example/redirect.html";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_h5_pay_activity);
        // Null when started without the extra; getOrder then returns null to the page.
        order=getIntent().getStringExtra(KEY_ORDER);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume after onCreate the flag is still false, so the dialog can only
        // appear on later resumes, such as returning from the app opened by the weixin URL.
        showDialog();
    }


    private void showDialog(){
        // The flag is not reset here, so each further resume while it stays true shows another
        // dialog.
        if (PAY_FLAG){
            OneH5PayResultFragment fragment=OneH5PayResultFragment.newInstance();
            fragment.setListener(new OneH5PayResultFragment.OneH5PayListener() {
                @Override
                public void onButtonClick() {
                    finish();
                }
            });
            fragment.show(getSupportFragmentManager());
        }
    }


    private void init() {


        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes WebAppInterface to page scripts as window.Android.
        webView.addJavascriptInterface(new WebAppInterface(), "Android");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i(TAG, "shouldOverrideUrlLoading = " + url);
                // The WebView cannot load this scheme itself, so the URL is passed to the system.
                // startActivity throws ActivityNotFoundException when no app handles it.
                if (url.startsWith("weixin://wap/pay?")) {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Keeps the default handling, which cancels the load on an SSL error.
                super.onReceivedSslError(view, handler, error);
            }
        });
        LogUtil.i(TAG, "order == " + order);
        webView.loadUrl("http://app.pay.example/resources/html/pay.html");
    }

    public class WebAppInterface {
        @JavascriptInterface
        public void showToast(String toast) {
            UIUtils.showToast(toast);
        }

        @JavascriptInterface
        public String getOrder() {
            return order;
        }

        @JavascriptInterface
        public boolean getPayFlag(){
            return PAY_FLAG;
        }

        @JavascriptInterface
        public void setPayFlag(boolean isFlag){
            PAY_FLAG=isFlag;
        }

    }
}

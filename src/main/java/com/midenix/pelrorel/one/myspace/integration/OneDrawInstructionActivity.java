/*
 * Shows a fixed remote web page in a WebView, with JavaScript enabled and allowed to open windows
 * on its own.
 */
package com.midenix.pelrorel.one.myspace.integration;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.OneBaseActivity;

public class OneDrawInstructionActivity extends OneBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_activity_draw_instruction);
        WebView webView = (WebView)findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // Both settings are applied before loadUrl, so scripts on the page run from the first
        // load.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("http://docs.example/up/terms-doc/terms_fmaleuser.html");


    }
}

/*
 * Shows an ad page taken from the "url" extra in a WebView, with a close button that finishes the
 * activity. Nothing is loaded when the extra is missing or empty.
 */
package com.midenix.pelrorel.one.recommend.advertisement;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalmerel.common.utils.StringUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.OneBaseActivity;

/**
 * 活动界面
 */

public class OneCityAdvertiseActivity extends OneBaseActivity {

  private WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.one_advertise_activity);
    webView = (WebView) findViewById(R.id.advertise_content);
    String url = getIntent().getStringExtra("url");
    getIntent().getIntExtra("guid", -1);
    if (!StringUtils.isEmpty(url)) {
      // Loading the URL in this view and returning true keeps followed links inside this WebView
      // instead of handing them to another app.
      webView.setWebViewClient(new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          view.loadUrl(url);
          return true;
        }
      });
      webView.loadUrl(url);
    }
    findViewById(R.id.advertise_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

}

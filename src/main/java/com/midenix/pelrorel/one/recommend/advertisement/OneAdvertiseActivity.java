/*
 * Loads one advertisement page into a WebView. onCreate reads the int "guid" extra, builds a
 * request URL for the current user with that guid added as a query parameter, and loads it once
 * initWebSettings has configured the view. The close view finishes the activity.
 */
package com.midenix.pelrorel.one.recommend.advertisement;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.net.APIUtil;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.OneBaseActivity;

/**
 * 活动界面
 */

public class OneAdvertiseActivity extends OneBaseActivity {

  private WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.one_advertise_activity);
    webView = (WebView) findViewById(R.id.advertise_content);
    // Settings are applied before the first load, so the page starts with JavaScript and DOM
    // storage already enabled.
    initWebSettings();
    Intent intent = getIntent();
    // OneAdvertiseAdapter sets this extra for ads of subType 1. When the extra is absent, -1 is
    // appended to the URL unchanged.
    int id = intent.getIntExtra("guid", -1);
    String url = APIUtil.createURL("https://api.service.example", "/v1/getShowAdvImg.dx", UserPreference.getUserId()) + "&guid=" + id;
    if (!StringUtils.isEmpty(url)) {
      webView.loadUrl(url);
    }
    findViewById(R.id.advertise_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * All setters run inside one try block, so an exception stops the remaining settings from being
   * applied. onCreate still goes on to load the URL.
   */
  public void initWebSettings() {
    try {
      WebSettings settings = webView.getSettings();
      // setMixedContentMode exists only from API 21, hence the version check.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
      }
      settings.setJavaScriptEnabled(true);
      settings.setJavaScriptCanOpenWindowsAutomatically(true);
      try {
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
      } catch (Exception e) {
        e.printStackTrace();
      }
      settings.setBuiltInZoomControls(false);
      settings.setSupportZoom(false);
      settings.setUseWideViewPort(true);
      settings.setLoadWithOverviewMode(true);
      settings.setLoadsImagesAutomatically(true);
      settings.setAllowFileAccess(true);
      // Pages are always fetched from the network. The cache directory below still serves as the
      // storage path for app cache and database data.
      settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      final String mCacheDirPath = webView.getContext().getApplicationContext().getCacheDir().getAbsolutePath();
      settings.setAppCachePath(mCacheDirPath);
      settings.setDatabasePath(mCacheDirPath);

      settings.setSaveFormData(true);
      settings.setDomStorageEnabled(true);

      settings.setDatabaseEnabled(true);
      settings.setAppCacheEnabled(true);

    } catch (Exception e) {
    }
  }

}

/*
 * Hosts a game page in a WebView loaded from the "url" argument and links it with native code in
 * both directions. The page calls JsCallback, registered as "pp", to fetch user info, open a game
 * in OneGameActivity, start a payment or write to the log. Native code calls the page through
 * nativeCallJS, which loads a javascript: URL: visibility and lifecycle changes become
 * onActivityStatusChange(1) or (0), and payment results arriving on EventBus become chargeCallback
 * with the result as JSON. Loading is deferred until the fragment is visible and its views exist,
 * and the loading flag then switches later visibility changes from reloading to status calls.
 */
package com.midenix.pelrorel.one.game;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.dalmerel.common.utils.PreferenceUtil;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.ui.fragment.BaseFragment;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.one.payment.H5Pay.H5PayUtil;
import com.midenix.pelrorel.one.util.LanguageUtil;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OneGameFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private WebView mWebView;

    private String url;

    /**
     * Set to true by the first loadData that gets past its view check and not reset afterwards, so
     * later visibility changes send status calls instead of loading again.
     */
    private boolean loading;
    /**
     * Built once by initUserInfo and returned to the page as JSON by getUserInfo.
     */
    private OneUserInfo userInfo;


    /**
     * isVisibleToUser mirrors the last setUserVisibleHint value; mHiden mirrors the last
     * onHiddenChanged value.
     */
    private boolean isVisibleToUser;
    private boolean mHiden = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime, matched by unregister in onDestroy, so
        // chargeCallback can receive results while the view is being rebuilt.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_game_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.i(TAG, hashCode() + "onViewCreated（) ");
        // Requires an arguments bundle; the same url is reused by every refresh.
        url = getArguments().getString("url");
        initUserInfo();
        mWebView = (WebView) view.findViewById(R.id.game_tab_content);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.game_tab_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        initWebView();
        // setUserVisibleHint can arrive before the views exist, in which case loadData returns
        // early without setting loading, so the first load happens here instead.
        if (isVisibleToUser && !loading) {
            loadData();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        LogUtil.i(TAG, hashCode() + "onResume() " + "loading :: " + loading + " isVisibleToUser :: " + isVisibleToUser + " mHiden :: " + mHiden);
        // A hidden fragment tells the page it is inactive even on resume, and takes priority over
        // the visible check below.
        if (mHiden) {
            nativeCallJS("onActivityStatusChange", "0");
        } else if (loading && isVisibleToUser) {
            nativeCallJS("onActivityStatusChange", "1");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, hashCode() + "onPause() " + "loading :: " + loading + " isVisibleToUser :: " + isVisibleToUser);
        // Only a loaded page that is currently the visible one is told it is paused.
        if (loading && isVisibleToUser) {
            nativeCallJS("onActivityStatusChange", "0");
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        LogUtil.i(TAG, "setUserVisibleHint() " + "loading :: " + loading + " isVisibleToUser :: " + isVisibleToUser);

        // The first time the fragment becomes visible it starts loading; after that, becoming
        // visible only tells the page it is active again.
        if (isVisibleToUser) {
            if (loading) {
                nativeCallJS("onActivityStatusChange", "1");
            } else {
                loadData();
            }

        } else {
            nativeCallJS("onActivityStatusChange", "0");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.mHiden = hidden;
        LogUtil.i(TAG, "onHiddenChanged() " + "loading :: " + loading + " isVisibleToUser :: " + isVisibleToUser + " hidden :: " + hidden);
        // Show and hide changes are forwarded only while this fragment is the visible one.
        if (isVisibleToUser) {
            if (hidden) {
                nativeCallJS("onActivityStatusChange", "0");
            } else {
                nativeCallJS("onActivityStatusChange", "1");
            }
        }

    }

    private void initUserInfo() {
        // Values are read only once, when userInfo is first built, so a token, version or VIP
        // change afterwards is not reflected in what getUserInfo returns.
        if (userInfo == null) {
            userInfo = new OneUserInfo();
            String token = UserPreference.getCurrentToken();
            if (!StringUtils.isEmpty(token)) {
                userInfo.token = token;
            } else {
                // An empty string instead of null, so the serialized user info always carries a
                // token string.
                userInfo.token = "";
            }
            userInfo.version = PreferenceUtil.getString("k_version");
            // The int preference is turned into a string by concatenating it with an empty string,
            // so 7 becomes "7".
            userInfo.fid = "" + PreferenceUtil.getInt("k_fid");
            userInfo.userId = MyApplication.getInstance().getUserView().getUserId();
            userInfo.vip = ToolsUtil.isVip() ? 1 : 0;
            userInfo.langCode = LanguageUtil.getLanguageCode();
        }
    }

    private void loadData() {
        // Returns without setting loading when the views are missing, so a call that arrives too
        // early does not block the load in onViewCreated.
        if (refreshLayout == null || mWebView == null) {
            return;
        }
        loading = true;
        refreshLayout.setRefreshing(true);
        // A new client is set on every load; it hides the refresh spinner once progress reaches
        // 100, and its console handler returns true to mark page console messages as handled after
        // writing them to the log.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 100) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.e("console", consoleMessage.sourceId() + ":" + consoleMessage.message());
                return true;
            }
        });

        // With an empty url nothing is loaded, though loading is already true and the spinner is
        // shown.
        if (!StringUtil.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Subscribe
    public void chargeCallback(OnePayResult result) {
        nativeCallJS("chargeCallback", JSON.toJSONString(result));
    }

    private void initWebView() {
        // Those interface names are removed from the WebView before the page's own bridge is
        // added.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityaversal");
        WebSettings webSetting = mWebView.getSettings();
        if (webSetting != null) {
            webSetting.setJavaScriptEnabled(true);
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webSetting.setBuiltInZoomControls(false);
            webSetting.setSupportZoom(false);
            webSetting.setUseWideViewPort(true);
            webSetting.setLoadWithOverviewMode(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat and later this replaces the NORMAL algorithm set above with text
                // autosizing.
                webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            }
            // No cache mode makes every load, including pull-to-refresh, fetch the page again.
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSetting.setLoadsImagesAutomatically(true);
            webSetting.setAllowFileAccess(true);
            webSetting.setSaveFormData(true);
            webSetting.setDomStorageEnabled(true);
            webSetting.setDatabaseEnabled(true);
            webSetting.setAppCacheEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop and older devices draw the WebView with a software layer.
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        // The page reaches these methods through the JavaScript object named pp, for example
        // pp.getUserInfo().
        mWebView.addJavascriptInterface(new JsCallback(), "pp");
    }

    private class JsCallback {

        @JavascriptInterface
        public String getUserInfo() {
            UIUtils.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
            return JSON.toJSONString(userInfo);
        }

        @JavascriptInterface
        public void gotoGame(String url) {
            // Opens the given url in a new OneGameActivity started from this fragment's activity.
            Intent intent = new Intent(getActivity(), OneGameActivity.class);
            intent.putExtra("url", url);
            getActivity().startActivity(intent);
        }

        @JavascriptInterface
        public void charge(int type) {
            // Only types 1 and 2 start a payment; any other value is ignored.
            if (type == 1) {
                H5PayUtil.startPayForResult(getActivity(), 1, 1, OneGameActivity.GAME_REQUEST_CODE);
            } else if (type == 2) {
                H5PayUtil.startPayForResult(getActivity(), 2, 1, OneGameActivity.GAME_REQUEST_CODE);
            }

        }

        @JavascriptInterface
        public void logInfo(String log) {
            LogUtil.i("gameLog", log);
        }


    }


    /**
     * Builds "javascript:" + functionName + "(" + data + ")" and loads it; data is inserted
     * unquoted, so it must already be valid JavaScript, and ("onActivityStatusChange", "1") runs
     * onActivityStatusChange(1) with the number 1.
     */
    public void nativeCallJS(String functionName, String data) {
        // Calls made before the view is created are silently dropped.
        if (mWebView == null) {
            return;
        }
        try {
            String part1 = "javascript:";
            StringBuilder url = new StringBuilder();
            url.append(part1);
            url.append(functionName);
            url.append("(");
            url.append(data);
            url.append(")");

            LogUtil.i("gameLog", "nativeCallJS," + "loadUrl" + url.toString());
            mWebView.loadUrl(url.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The WebView is detached from its parent and has script turned off, history cleared and
        // loading stopped before destroy() is called.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
        }

        EventBus.getDefault().unregister(this);
    }
}

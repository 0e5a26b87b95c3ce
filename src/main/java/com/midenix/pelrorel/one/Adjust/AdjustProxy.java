/*
 * Wraps the Adjust SDK: it starts the SDK with the app token in production mode, forwards activity
 * resume and pause, and reports registration as an event chosen by the user's sex. Attribution
 * flows from the SDK listener to the server as JSON and is cached in shared preferences under the
 * key "attribution". Register later reads that cache and sends it again with the user id.
 * adjustInit is meant to run first, since it starts the SDK and sets the listener that fills the
 * cache.
 */
package com.midenix.pelrorel.one.Adjust;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnAttributionChangedListener;
import com.alibaba.fastjson.JSON;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.response.SimpleSiginReponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.presenter.Presenter;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.SharePreferenceUtil;

import java.util.HashMap;

public class AdjustProxy {
    /**
     * Event tokens handed to AdjustEvent; they are sent to Adjust exactly as written.
     */
    public interface AdjustEventCode {
        //男性注册
        String REGISTER_BOY = "37n8ld";
        //女性注册
        String REGISTER_GIRL = "xsj1o0";
        //充值VIP
        String REVENUE_VIP = "djhjqv";
        //充值金币
        String REVENUE_COIN = "ct3e0h";
        //用户注册
        String REGISTER = "kiglnf";
    }

    public static void adjustInit() {
        String appToken = UIUtils.getString(R.string.adjust_app_token);
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;

        AdjustConfig config = new AdjustConfig(UIUtils.getContext(), appToken, environment);
        // The listener may fire well after startup, so the attribution is both sent now and cached
        // for register to resend.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                if (attribution != null) {
                    pullAjustToServer(JSON.toJSONString(attribution));
                    // Stores the same JSON string that was sent; a later attribution overwrites
                    // the earlier one.
                    SharePreferenceUtil.saveString("attribution", JSON.toJSONString(attribution));
                }
            }
        });
        // Starts the SDK with this config, so the listener has to be set before this call.
        Adjust.onCreate(config);
    }

    /**
     * Lets the SDK track sessions; call it from each activity's onResume, paired with onPause.
     */
    public static void onResume() {
        Adjust.onResume();
    }

    public static void onPause() {
        Adjust.onPause();
    }

    public static void register(SimpleSiginReponse result) {
        // A null result or user info throws inside this try and is only printed. The event is then
        // skipped, but the attribution push below still runs.
        try {
           // Sex 0 selects REGISTER_BOY; any other value, such as 1, selects REGISTER_GIRL.
           String code = result.getUserInfo().getSex() == 0 ? AdjustEventCode.REGISTER_BOY : AdjustEventCode.REGISTER_GIRL;
            AdjustEvent adjustEvent = new AdjustEvent(code);
            adjustEvent.addCallbackParameter("userId", UserPreference.getUserId());
            Adjust.trackEvent(adjustEvent);
            LogUtil.i("AdjustProxy",String.format("sex::%1s,event::%2s",result.getUserInfo().getSex(),code));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Sends the cached attribution with the user id; if no attribution has arrived yet, the
        // empty default is sent.
        pullAjustRegisterToServer(SharePreferenceUtil.getString("attribution", ""));
    }

    public static void pullAjustToServer(String adjustdata) {
        HashMap<String, String> params = new HashMap<>();
        params.put("adjust_install", adjustdata);
        // Each callback only defers to the base Presenter, so the server reply is not examined
        // here.
        NetworkDataApi.getInstance().pushAdjustLog(params, new Presenter() {
            @Override
            public boolean onSuccess(String requestTag, BaseResponse response) {
                return super.onSuccess(requestTag, response);
            }

            @Override
            public boolean onStart(String requestTag) {
                return super.onStart(requestTag);
            }

            @Override
            public boolean onFailure(String requestTag, HttpException error) {
                return super.onFailure(requestTag, error);
            }

            @Override
            public boolean onLoading(String requestTag, long count, long current, boolean isUploading) {
                return super.onLoading(requestTag, count, current, isUploading);
            }
        });
    }

    /**
     * Sends the same kind of log as pullAjustToServer, but under the key "adjust_register" and
     * with the current user id from UserPreference.
     */
    public static void pullAjustRegisterToServer(String adjustdata) {
        HashMap<String, String> params = new HashMap<>();
        params.put("adjust_register", adjustdata);
        params.put("userid", UserPreference.getUserId());
        NetworkDataApi.getInstance().pushAdjustLog(params, new Presenter() {
            @Override
            public boolean onSuccess(String requestTag, BaseResponse response) {
                return super.onSuccess(requestTag, response);
            }

            @Override
            public boolean onStart(String requestTag) {
                return super.onStart(requestTag);
            }

            @Override
            public boolean onFailure(String requestTag, HttpException error) {
                return super.onFailure(requestTag, error);
            }

            @Override
            public boolean onLoading(String requestTag, long count, long current, boolean isUploading) {
                return super.onLoading(requestTag, count, current, isUploading);
            }
        });
    }
}

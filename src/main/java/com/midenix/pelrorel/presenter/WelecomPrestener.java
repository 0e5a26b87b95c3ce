/*
 * Runs the welcome screen's startup calls: the step0 sign-in, fetching the user terms into the
 * application object, and a one-time activation upload. step0 and getUserTerm report through this
 * presenter's onSuccess, which dispatches by request path. Activation uses a separate anonymous
 * callback, so its result only updates a preference flag and never reaches the view.
 */
package com.midenix.pelrorel.presenter;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.impl.WelecomModelimpl;
import com.midenix.pelrorel.model.request.Step0Request;
import com.midenix.pelrorel.model.response.ActivateResponse;
import com.midenix.pelrorel.model.response.GetUserTermResponse;
import com.midenix.pelrorel.model.response.Step0Reponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.PreferenceUtil;
import com.midenix.pelrorel.util.UmsUitl;
import com.midenix.pelrorel.view.IWelecomView;

public class WelecomPrestener extends Presenter {
    private IWelecomView mView;
    /**
     * Builds the user-terms and activation requests; step0 goes through NetworkDataApi directly
     * instead.
     */
    private WelecomModelimpl mModel = new WelecomModelimpl();

    public WelecomPrestener(IWelecomView view) {
        mView = view;
    }

    /**
     * 初始化App
     */
    public void step0() {
        Step0Request request = new Step0Request();
        NetworkDataApi.getInstance().siginStep0(request, Step0Reponse.class, this);
    }

    public void getUserTerm() {
        mModel.getUserTerm(this);
    }

    public void activate() {
        // The flag becomes true only after a server status of 1. Any failure writes false, so the
        // next activate call uploads again.
        if (PreferenceUtil.getInstance().getUpLoadActivateTAG()) {
            LogUtil.i(TAG, "activate already...");
            return;
        }
        UmsUitl.onClick("activate");
        LogUtil.i(TAG, "naver activate ... ");
        uploadActivateData();
    }

    public void uploadActivateData() {
        // The anonymous callback overrides onSuccess without calling the base class and returns
        // true for every tag. Only the activation path with an ActivateResponse changes the flag.
        mModel.uploadActivateData(new Presenter(){
            @Override
            public boolean onSuccess(String tag, BaseResponse object) {
                if (tag.equals("/log/activate.dx") && object instanceof ActivateResponse) {
                    if (((ActivateResponse) object).getStatus() == 1) {
                        LogUtil.i(TAG, "app activate success...");
                        PreferenceUtil.getInstance().setUpLoadActivateData(true);
                    } else {
                        LogUtil.i(TAG, "app activate failure...");
                        PreferenceUtil.getInstance().setUpLoadActivateData(false);
                    }
                }
                return true;
            }

            @Override
            public boolean onFailure(String url, HttpException exception) {
                LogUtil.i(TAG, "app activate failure ...");
                PreferenceUtil.getInstance().setUpLoadActivateData(false);
                return true;
            }
        });
    }

    @Override
    public boolean onStart(String url) {
        return super.onStart(url);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // Dispatch runs only when the base class did not consume the response. A null user term
        // leaves the application's previous value in place.
        if (!super.onSuccess(url, response)) {
            if ("/recommend/getUserTerm.dx".equals(url) && response instanceof GetUserTermResponse) {
                GetUserTermResponse reponse = (GetUserTermResponse) response;
                if (reponse.getUserTerm() != null) {
                    LogUtil.i(TAG, "get userTerm success");
                    MyApplication.getInstance().setmUserTerm(reponse.getUserTerm());
                }
            } else if ("/user/step0.dx".equals(url)) {
                // The cast assumes the step0 path always carries a Step0Reponse.
                mView.step0Result((Step0Reponse) response);
            }
        }
        // Every response is reported as handled, including paths that match neither branch.
        return true;
    }
}

/*
 * Runs a background login from a latitude and longitude and handles its reply. The model built in
 * the constructor sends the request and reports back through this presenter's onSuccess. When the
 * background login path answers, the current date is saved under the bgLogin_date preference key
 * and the returned token is stored as the user token.
 */
package com.midenix.pelrorel.presenter;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.impl.BgLoginModelImpl;
import com.midenix.pelrorel.model.response.BgLoginResponse;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.PreferenceUtil;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;

public class BasePresenter extends Presenter{

    private BgLoginModelImpl mModel;

    public BasePresenter() {
        mModel = new BgLoginModelImpl();
    }

    public void bgLogin(double latitude,double longitude){
        if(mModel != null){
            mModel.bgLogin(latitude,longitude,this);
        }
    }

    @Override
    public boolean onStart(String url) {
        return super.onStart(url);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // The branch runs only when the base class's handling returns false, and the method
        // returns true either way.
        if(!super.onSuccess(url, response)){
            if(url.equals("/user/bgLogin.dx")){
                BgLoginResponse bgLoginResponse = (BgLoginResponse) response;
                LogUtil.i(TAG,"the bglogin date is ::" + StringUtil.getCurrentDate());
                LogUtil.i(TAG,"token " + bgLoginResponse.getToken());
                SharePreferenceUtil.saveString("bgLogin_date",StringUtil.getCurrentDate());
                PreferenceUtil.getInstance().setUserToken(bgLoginResponse.getToken());
            }

        }
        return true;
    }
}

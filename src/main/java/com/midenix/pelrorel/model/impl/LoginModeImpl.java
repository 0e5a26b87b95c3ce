/*
 * Builds a LoginRequest for either a mobile-and-password login or a third-party login. It hands
 * that request, LoginResponse.class and the caller's callback to the NetworkDataApi singleton.
 * Both paths fill the device id from shared preferences, falling back to an empty string. Both
 * also copy province and city from Constants, so they send whatever those held at the moment of
 * the call.
 */
package com.midenix.pelrorel.model.impl;

import com.dalmerel.net.NetWorkCallBack;
import com.midenix.pelrorel.model.ILogInModel;
import com.midenix.pelrorel.model.request.LoginRequest;
import com.midenix.pelrorel.model.response.LoginResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.SharePreferenceUtil;

public class LoginModeImpl implements ILogInModel {

    /**
     * The method returns nothing itself, so the caller gets any result only through callBack.
     */
    @Override
    public void login(double longitude, double latitude, String mobileNo, String password, String thirdPartyId, NetWorkCallBack callBack) {
        LoginRequest request = new LoginRequest();
        request.did = SharePreferenceUtil.getString("did", "");
        request.setMobileNo(mobileNo);
        request.setPassword(password);
        request.setLongitude(longitude);
        request.setLatitude(latitude);
        request.setThirdPartyId(thirdPartyId);
        request.province = Constants.province;
        request.city = Constants.city;
        // Always -1 on this path, while loginByThird sends the caller's type, so the value tells
        // the two logins apart.
        request.thirdPartyType = -1;
        NetworkDataApi.getInstance().login(request, LoginResponse.class, callBack);
    }

    /**
     * No mobile number, password or coordinates are set here, so those keep LoginRequest's
     * defaults.
     */
    @Override
    public void loginByThird(int type, String thirdPartyId, NetWorkCallBack callBack) {
        LoginRequest request = new LoginRequest();
        request.did = SharePreferenceUtil.getString("did", "");
        request.setThirdPartyId(thirdPartyId);
        request.province = Constants.province;
        request.city = Constants.city;
        request.thirdPartyType = type;
        NetworkDataApi.getInstance().login(request, LoginResponse.class, callBack);
    }

}

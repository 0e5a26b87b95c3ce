package com.midenix.pelrorel.model.impl;

import com.dalmerel.net.APIClient;
import com.dalmerel.net.NetWorkCallBack;
import com.midenix.pelrorel.model.response.BgLoginResponse;
import com.midenix.pelrorel.net.NetWorkConstants;

import java.util.HashMap;

/**
 * Background login: renews the token of the logged-in user from the current position.
 */
public class BgLoginModelImpl {

    public void bgLogin(double latitude, double longitude, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        APIClient.post(NetWorkConstants.URL_BG_LOGIN, params, BgLoginResponse.class, callBack);
    }
}

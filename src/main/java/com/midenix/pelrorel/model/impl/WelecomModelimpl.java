package com.midenix.pelrorel.model.impl;

import com.dalmerel.net.APIClient;
import com.dalmerel.net.NetWorkCallBack;
import com.midenix.pelrorel.model.response.ActivateResponse;
import com.midenix.pelrorel.model.response.GetUserTermResponse;
import com.midenix.pelrorel.net.NetWorkConstants;

import java.util.HashMap;

public class WelecomModelimpl {

    public void getUserTerm(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_USERTREM, new HashMap<String, Object>(), GetUserTermResponse.class,
                callBack);
    }

    /**
     * Reports the first start of this install; the platform info sent with every request names it.
     */
    public void uploadActivateData(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_ACTIVATE, new HashMap<String, Object>(), ActivateResponse.class, callBack);
    }
}

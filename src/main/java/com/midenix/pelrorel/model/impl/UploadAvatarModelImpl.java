/*
 * Offers two stateless calls. One hands an image path, a method code and an icon string to
 * NetworkDataApi.upLoadUserIcon; the other posts a paged request for a user's big icons.
 */
package com.midenix.pelrorel.model.impl;

import com.dalmerel.net.APIClient;
import com.dalmerel.net.NetWorkCallBack;
import com.midenix.pelrorel.model.response.GetUserBigIconResponse;
import com.midenix.pelrorel.net.NetWorkConstants;
import com.midenix.pelrorel.net.NetworkDataApi;

import java.util.HashMap;

public class UploadAvatarModelImpl {

    public void uploadAvatar(NetWorkCallBack callBack, String path, int method, String icon) {
        NetworkDataApi.upLoadUserIcon(callBack, path, method, icon);
    }

    public void getUserBigIcon(NetWorkCallBack callBack, int idphotoType, long userId, int start, int size) {
        // For example, start 0 and size 10 send {idphotoType, userId, start=0, size=10}; all
        // values go as given, unchecked.
        HashMap<String, Object> params = new HashMap<>();
        params.put("idphotoType", idphotoType);
        params.put("userId", userId);
        params.put("start", start);
        params.put("size", size);
        APIClient.post(NetWorkConstants.URL_USER_GETUSERBIGICON, params, GetUserBigIconResponse.class, callBack);
    }
}

/*
 * Sends two independent photo requests: one posts a photo id and reads the reply as
 * IsPhotoPraiseResponse, the other posts a PhotoPraiseRequest that the caller has already built.
 * The class keeps no state, so the calls can be made in any order.
 */
package com.midenix.pelrorel.model.impl;

import com.dalmerel.net.APIClient;
import com.dalmerel.net.NetWorkCallBack;
import com.midenix.pelrorel.model.request.PhotoPraiseRequest;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.model.response.IsPhotoPraiseResponse;
import com.midenix.pelrorel.net.NetWorkConstants;

import java.util.HashMap;

public class BrowsePictureModelImpl {

    public void isPicCanPraise(String photoId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("photoId", photoId);
        APIClient.post(NetWorkConstants.URL_IS_PHOTOPRAISE, params, IsPhotoPraiseResponse.class, callBack);
    }

    public void photoPraise(PhotoPraiseRequest request, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SPACE_PHOTOPRAISE, request, CommonResponse.class, callBack);
    }
}

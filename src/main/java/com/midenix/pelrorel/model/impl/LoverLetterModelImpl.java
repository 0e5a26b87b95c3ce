/*
 * Posts one answer as a flat map and reads the reply as BaseResponse; the class holds no state
 * between calls.
 */
package com.midenix.pelrorel.model.impl;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.APIClient;
import com.dalmerel.net.NetWorkCallBack;
import com.midenix.pelrorel.net.NetWorkConstants;

import java.util.HashMap;

public class LoverLetterModelImpl {

    /**
     * Sends the answer picked for a love question to the user who asked it.
     */
    public void ansVideoQA(int source, int qaType, long fromUid, String answer, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("source", source);
        params.put("qaType", qaType);
        // fromUid goes under the key "id", so renaming the parameter leaves the request unchanged.
        params.put("id", fromUid);
        params.put("answer", answer);
        APIClient.post(NetWorkConstants.URL_LOVE_ANSWERQA, params, BaseResponse.class, callBack);
    }
}

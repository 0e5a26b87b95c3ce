/*
 * Implements IMsgBoxModel with one call: it wraps an inbox message id in a DeleteMsgInboxRequest,
 * posts it, and reads the reply as BaseResponse.
 */
package com.midenix.pelrorel.model.impl;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.APIClient;
import com.dalmerel.net.NetWorkCallBack;
import com.midenix.pelrorel.model.IMsgBoxModel;
import com.midenix.pelrorel.model.request.DeleteMsgInboxRequest;
import com.midenix.pelrorel.net.NetWorkConstants;

public class MsgBoxModelImpl implements IMsgBoxModel {

    @Override
    public void deleteMsgInbox(String msgInboxId, NetWorkCallBack callBack) {
        DeleteMsgInboxRequest request = new DeleteMsgInboxRequest();
        // Only msgInboxId is set, and the id is passed through as given.
        request.setMsgInboxId(msgInboxId);
        APIClient.post(NetWorkConstants.URL_DELETE_MSGINBOX, request, BaseResponse.class, callBack);
    }
}

/*
 * Reply of getOfflineMsg: one public list of Chat records, with no getter or setter.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.Chat;
import java.util.List;

public class GetOfflineMsgResponse extends BaseResponse {
    public List<Chat> list;
}

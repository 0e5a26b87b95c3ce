/*
 * Network request that deletes one inbox message by id and answers through the callback.
 */
package com.midenix.pelrorel.model;

import com.dalmerel.net.NetWorkCallBack;

public interface IMsgBoxModel {

    void deleteMsgInbox(String msgInboxId, NetWorkCallBack callBack);
}

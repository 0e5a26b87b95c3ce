/*
 * Carries the id of one message inbox entry to delete.
 */
package com.midenix.pelrorel.model.request;

public class DeleteMsgInboxRequest {

	private String msgInboxId;

	public String getMsgInboxId() {
		return msgInboxId;
	}

	public void setMsgInboxId(String msgInboxId) {
		this.msgInboxId = msgInboxId;
	}
}

/*
 * Names the gift to send and the user receiving it. Both ids are strings stored as given.
 */
package com.midenix.pelrorel.model.request;

/** 
 * @Description: 发送礼物
 */

public class SendGiftRequest {

	/**
	 * 赠送礼物id
	 */
	private String giftId;

	/**
	 * 被赠送礼物人id
	 */
	private String receiveUserId;

	public String getGiftId() {
		return giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public String getReceiveUserId() {
		return receiveUserId;
	}

	public void setReceiveUserId(String receiveUserId) {
		this.receiveUserId = receiveUserId;
	}
}

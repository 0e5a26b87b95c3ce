/*
 * Request holder for pulling chat messages. receiveId picks a single peer, and the isAll flag
 * switches between new messages only and everything.
 */
package com.midenix.pelrorel.model.request;

public class GetMsgRequest {

	private String receiveId;//对方的用户id，拉取指定好友的消息记录时必填

	private int isAll; // =0 ，拉取新消息时使用，=1，拉取全部消息，包括好友的和陌生人的

	private String msgInboxId;
	
	/**
	 * A long that reads 0 until setLastTime is called; no setter here checks any value.
	 */
	private long lastTime;

	public String getReceiveId() {
		return receiveId;
	}

	public void setReceiveId(String receiveId) {
		this.receiveId = receiveId;
	}

	public int getIsAll() {
		return isAll;
	}

	public void setIsAll(int isAll) {
		this.isAll = isAll;
	}

	public String getMsgInboxId() {
		return msgInboxId;
	}

	public void setMsgInboxId(String msgInboxId) {
		this.msgInboxId = msgInboxId;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
}

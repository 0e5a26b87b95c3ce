/*
 * Request holder for sending one chat message to a user. It carries a note id, a type string and a
 * client-side message number.
 */
package com.midenix.pelrorel.model.request;

public class SendMsgRequest {

	private String targetId;//对方的用户id

	private String message;//消息内容

	private String notesId;//纸条id

	private String type;//消息类型

	private int clientMsgId;//客户端消息编号

	public void setClientMsgId(int clientMsgId) {
		this.clientMsgId = clientMsgId;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * getNoteId and setNoteId use the same notesId field as getNotesId and setNotesId, so each
	 * pair sees the other's writes.
	 */
	public String getNoteId() {
		return notesId;
	}

	public void setNoteId(String notesId) {
		this.notesId = notesId;
	}

	public int getClientMsgId() {
		return clientMsgId;
	}

	public String getNotesId() {
		return notesId;
	}

	public void setNotesId(String notesId) {
		this.notesId = notesId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

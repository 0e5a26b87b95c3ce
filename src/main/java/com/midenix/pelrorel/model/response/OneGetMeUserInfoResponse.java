/*
 * Extends BaseResponse with a user view object, several counts, an on/off string, a top-up URL and
 * a public boolean flag. The private fields go through plain getters and setters.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.UserView;

public class OneGetMeUserInfoResponse extends BaseResponse {

	private int userQACount;
	private int notesCount;
	private UserView userView;
	private int visitNum;
	/**
	 * Kept as a String, and the setter stores any value as given, including null.
	 */
	private String onOff;
	private String telephoneChargeUrl;//补充余额的url
	private int visitUnReadNum; //未读访客数量

	/**
	 * Public with no accessor, so code reads and writes it directly, and it is false until
	 * assigned.
	 */
	public boolean bindingFacebook;

	public String getTelephoneChargeUrl() {
		return telephoneChargeUrl;
	}

	public void setTelephoneChargeUrl(String telephoneChargeUrl) {
		this.telephoneChargeUrl = telephoneChargeUrl;
	}

	public int getUserQACount() {
		return userQACount;
	}

	public void setUserQACount(int userQACount) {
		this.userQACount = userQACount;
	}

	public int getNotesCount() {
		return notesCount;
	}

	public void setNotesCount(int notesCount) {
		this.notesCount = notesCount;
	}

	public UserView getUserView() {
		return userView;
	}

	public void setUserView(UserView userView) {
		this.userView = userView;
	}

	public int getVisitNum() {
		return visitNum;
	}

	public void setVisitNum(int visitNum) {
		this.visitNum = visitNum;
	}

	public void setOnOff(String onOff) {
		this.onOff = onOff;
	}

	public String getOnOff() {
		return onOff;
	}

	public int getVisitUnReadNum() {
		return visitUnReadNum;
	}

	public void setVisitUnReadNum(int visitUnReadNum) {
		this.visitUnReadNum = visitUnReadNum;
	}
}

/*
 * Extends BaseResponse with six int status values, each in a private field with a plain getter and
 * setter.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

public class NewTaskStatusResponse extends BaseResponse {

	/**
	 * No method here limits any of the six values to a range, and a field that is never set reads
	 * as 0.
	 */
	private int allFinish;
	private int hasDate;
	private int hasAutoReply;
	private int hasDynamic;
	private int hasHi;
	private int isDataComplete;

	public int getAllFinish() {
		return allFinish;
	}

	public void setAllFinish(int allFinish) {
		this.allFinish = allFinish;
	}

	public int getHasDate() {
		return hasDate;
	}

	public void setHasDate(int hasDate) {
		this.hasDate = hasDate;
	}

	public int getHasAutoReply() {
		return hasAutoReply;
	}

	public void setHasAutoReply(int hasAutoReply) {
		this.hasAutoReply = hasAutoReply;
	}

	public int getHasDynamic() {
		return hasDynamic;
	}

	public void setHasDynamic(int hasDynamic) {
		this.hasDynamic = hasDynamic;
	}

	public int getHasHi() {
		return hasHi;
	}

	public void setHasHi(int hasHi) {
		this.hasHi = hasHi;
	}

	public int getIsDataComplete() {
		return isDataComplete;
	}

	public void setIsDataComplete(int isDataComplete) {
		this.isDataComplete = isDataComplete;
	}
}

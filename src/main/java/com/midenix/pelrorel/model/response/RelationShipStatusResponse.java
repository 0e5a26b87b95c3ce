/*
 * Extends BaseResponse with int relationship values: a follower count, follow, blacklist and
 * report values, and public callStatus and online fields read directly.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

public class RelationShipStatusResponse extends BaseResponse {

	private int followerCount;
	private int isFollow;
	private int isBlackList;
	private int isReport;
	public int callStatus;//是否正在打电话
    public int online;//是否在线


	public void setFollowerCount(int followerCount) {
		this.followerCount = followerCount;
	}

	public int getFollowerCount() {
		return followerCount;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public int getIsBlackList() {
		return isBlackList;
	}

	public void setIsBlackList(int isBlackList) {
		this.isBlackList = isBlackList;
	}

	public int getIsReport() {
		return isReport;
	}

	public void setIsReport(int isReport) {
		this.isReport = isReport;
	}

	/**
	 * Appends only isFollow, isBlackList and isReport to the base text. For example, values 1, 0
	 * and 0 add "isFollow：1isBlackList：0isReport:0".
	 */
	@Override
	public String toString() {
		return super.toString()+"isFollow："+isFollow+
				"isBlackList："+isBlackList+
				"isReport:"+isReport;
	}
}

/*
 * Gathers what an order-number request needs: which product, which page or action led to the
 * purchase, and which user it is for.
 */
package com.midenix.pelrorel.model.request;

/** 
 * @Description: 获取购买订单号
 */

public class GetOrderIDRequest {

	/**
	 * Read and written through getpId and setpId.
	 */
	private int pId; // 本地id

	/**
	 * Only the codes listed above are described. The setter stores any int, including 0 and codes
	 * outside that list.
	 */
	private int from; // 从哪个页面进入的：1.注册送||2聊天送||3 首页下面||4 广告推荐||5 分享||6购买vip||7 qq空间||8 朋友圈||9
						// 好友请求||10
						// 我喜欢，可是他不喜欢你||11 我喜欢，他也喜欢我||12推荐用户详情页
	private String toUserId; // 充值目标用户

	/**
	 * 送etc多少粒，信封id, 订单id，=0为按钮进入
	 */
	private int sourceId;

	private int select;

	/**
	 * 入口
	 */
	private String adPkg;


	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public int getpId() {
		return pId;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public String getAdPkg() {
		return adPkg;
	}

	public void setAdPkg(String adPkg) {
		this.adPkg = adPkg;
	}
}

/*
 * Request holder for fetching the pair list. It carries the small image size, a paging flag and a
 * flag asking for a new conversation.
 */
package com.midenix.pelrorel.model.request;

public class GetPairListRequest {

    /**
     * 小图的宽
     */
    private int width;

    /**
     * 小图的高
     */
    private int height;

    /**
     * 是否是翻页用户
     */
    private int isMore;

    /**
     * 是否要求返回新的会话
     */
    private int isCreateN;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Width is read and written through getWith and setWith. Unlike in ImageWidthAndHeightRequest,
     * no value is capped here and setting the width does not touch the height.
     */
    public int getWith() {
        return width;
    }

    public void setWith(int width) {
        this.width = width;
    }

    public int getIsMore() {
        return isMore;
    } 

    public void setIsMore(int isMore) {
        this.isMore = isMore;
    }

    public int getIsCreateN() {
        return isCreateN;
    }

    public void setIsCreateN(int isCreateN) {
        this.isCreateN = isCreateN;
    }
}

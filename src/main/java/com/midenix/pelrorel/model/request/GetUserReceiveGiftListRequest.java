/*
 * Adds the viewed user's id to the inherited image width and height. Those keep the parent's 999
 * cap and height reset.
 */
package com.midenix.pelrorel.model.request;

public class GetUserReceiveGiftListRequest extends ImageWidthAndHeightRequest {

    /**
     * 被查看人的用户id
     */

    private String seeUserId;

    public String getSeeUserId() {
        return seeUserId;
    }

    public void setSeeUserId(String seeUserId) {
        this.seeUserId = seeUserId;
    }
}

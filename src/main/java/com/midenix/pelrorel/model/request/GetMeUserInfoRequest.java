/*
 * Asks for the current user's own info and carries the pixel sizes wanted for the small and big
 * avatar. Each size is capped at 999.
 */
package com.midenix.pelrorel.model.request;

/**   
* @Description: 获取自己信息
*/

public class GetMeUserInfoRequest {

    /**
     * 头像小图的宽
     */
    private int smallWidth;
    /**
     * 头像小图的高
     */
    private int smallHeight;
    /**
     * 头像大图的宽
     */
    private int bigWidth;
    /**
     * 头像大图的高
     */
    private int bigHeight;

    public int getSmallWidth() {
        return smallWidth;
    }

    /**
     * Caps values above 999, so 1200 becomes 999, and lets negatives through. It then resets
     * smallHeight to 0, so call setSmallHeight after this setter.
     */
    public void setSmallWidth(int smallWidth) {
        if(smallWidth>999) smallWidth=999;
        this.smallWidth = smallWidth;
        setSmallHeight(0);

    }

    public int getSmallHeight() {
        return smallHeight;
    }

    public void setSmallHeight(int smallHeight) {
        if(smallHeight>999) smallHeight=999;
        this.smallHeight = smallHeight;
    }

    public int getBigWidth() {
        return bigWidth;
    }

    /**
     * Same rule for the big image: the width is capped at 999 and bigHeight is zeroed, so set the
     * height after the width.
     */
    public void setBigWidth(int bigWidth) {
        if(bigWidth>999) bigWidth=999;
        this.bigWidth = bigWidth;
        setBigHeight(0);

    }

    public int getBigHeight() {
        return bigHeight;
    }

    public void setBigHeight(int bigHeight) {
        if(bigHeight>999) bigHeight=999;
        this.bigHeight = bigHeight;
    }
}

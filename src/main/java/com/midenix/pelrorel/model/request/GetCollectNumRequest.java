/*
 * Holds one int flag choosing whose favourite count is asked for.
 */
package com.midenix.pelrorel.model.request;

public class GetCollectNumRequest {

    /**
     * 接口类型 0:别人信息,1:自己的收藏数量
     */
    private  int  myFav;

    public int getMyFav() {
        return myFav;
    }

    public void setMyFav(int myFav) {
        this.myFav = myFav;
    }

}

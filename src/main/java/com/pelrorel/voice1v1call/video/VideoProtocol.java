/*
 * Plain data holder for one 1v1 video call: both users' ids, the other party's nickname, icon and
 * sex, and page state, coin and VIP values, kept in public fields that VideoUtils reads directly;
 * toString prints every field except vipLevel.
 */
package com.pelrorel.voice1v1call.video;

public class VideoProtocol {
    public String mChannelID;
    public String mUserID;
    public String otherUserID;
    public String otherNickName;
    public String otherIcon;
    public int pageState;
    public int mySex;
    public int coin;
    public int otherSex;
    public int vipLevel;

    @Override
    public String toString() {
        return "VideoProtocol{" +
                "mChannelID='" + mChannelID + '\'' +
                ", mUserID='" + mUserID + '\'' +
                ", otherUserID='" + otherUserID + '\'' +
                ", otherNickName='" + otherNickName + '\'' +
                ", otherIcon='" + otherIcon + '\'' +
                ", pageState=" + pageState +
                ", mySex=" + mySex +
                ", coin=" + coin +
                ", otherSex=" + otherSex +
                '}';
    }
}

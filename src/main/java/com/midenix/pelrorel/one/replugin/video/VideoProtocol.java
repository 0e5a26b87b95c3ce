/*
 * Parcelable set of values for a video session: the channel id, the user's own id and coin count,
 * the other party's id, nickname, icon and sex, plus page state, the user's own sex and VIP level.
 * The parcel order differs from the declaration order, with all strings first, then pageState,
 * mySex, coin, otherSex and vipLevel. Because of this, the Parcel constructor and writeToParcel
 * must always be changed together.
 */
package com.midenix.pelrorel.one.replugin.video;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoProtocol implements Parcelable {
    private static final String TAG = "VoiceProtocol";

    public String mChannelID;
    public String mUserID;
    public int coin;

    public String otherUserID;
    public String otherNickName;
    public String otherIcon;
    public int otherSex;

    public int pageState;
    public int mySex;
    public int vipLevel;

    public VideoProtocol() {
    }

    /**
     * Reads must follow writeToParcel exactly. Swapping two int reads here would silently exchange
     * values such as coin and mySex rather than fail.
     */
    protected VideoProtocol(Parcel in) {
        this.mChannelID = in.readString();
        this.mUserID = in.readString();
        this.otherUserID = in.readString();
        this.otherNickName = in.readString();
        this.otherIcon = in.readString();
        this.pageState = in.readInt();
        this.mySex = in.readInt();
        this.coin = in.readInt();
        this.otherSex = in.readInt();
        this.vipLevel = in.readInt();
    }

    public static final Creator<VideoProtocol> CREATOR = new Creator<VideoProtocol>() {
        @Override
        public VideoProtocol createFromParcel(Parcel in) {
            return new VideoProtocol(in);
        }

        @Override
        public VideoProtocol[] newArray(int size) {
            return new VideoProtocol[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads. A new field must go at the same
        // position in both.
        dest.writeString(this.mChannelID);
        dest.writeString(this.mUserID);
        dest.writeString(this.otherUserID);
        dest.writeString(this.otherNickName);
        dest.writeString(this.otherIcon);
        dest.writeInt(this.pageState);
        dest.writeInt(this.mySex);
        dest.writeInt(this.coin);
        dest.writeInt(this.otherSex);
        dest.writeInt(this.vipLevel);
    }
}

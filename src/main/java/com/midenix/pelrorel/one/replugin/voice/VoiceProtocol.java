/*
 * Carries call setup data as a Parcelable; VoiceUtil passes it to the voice chat screen under
 * "protocol". The fields are written as five strings followed by three ints. The Parcel
 * constructor must read them back in exactly that order.
 */
package com.midenix.pelrorel.one.replugin.voice;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceProtocol implements Parcelable {

    private static final String TAG =VoiceProtocol.class.getSimpleName();

    public String mChannelID;
    public String mUserID;
    public String otherUserID;
    public String otherNickName;
    public String otherIcon;
    public int pageState;
    public int sex;
    public int coin;


    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor; a new field must be added at
        // the same position in both.
        dest.writeString(mChannelID);
        dest.writeString(mUserID);
        dest.writeString(otherUserID);
        dest.writeString(otherNickName);
        dest.writeString(otherIcon);
        dest.writeInt(pageState);
        dest.writeInt(sex);
        dest.writeInt(coin);
    }

    public VoiceProtocol(){

    }

    /**
     * Reads in write order; a mismatch shifts every later value, e.g. an int read as a string.
     */
    protected VoiceProtocol(Parcel in) {
        mChannelID = in.readString();
        mUserID = in.readString();
        otherUserID = in.readString();
        otherNickName = in.readString();
        otherIcon = in.readString();
        pageState = in.readInt();
        sex = in.readInt();
        coin = in.readInt();

    }

    /**
     * Unparcelling goes through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<VoiceProtocol> CREATOR = new Parcelable.Creator<VoiceProtocol>() {
        @Override
        public VoiceProtocol createFromParcel(Parcel source) {
            return new VoiceProtocol(source);
        }

        @Override
        public VoiceProtocol[] newArray(int size) {
            return new VoiceProtocol[size];
        }
    };
}

/*
 * Carries one user's profile as received from the user list requests and shown in the city list,
 * and can be passed between Android components as a Parcelable. Its fields are public and filled
 * directly. The parcel constructor and writeToParcel must read and write the fields in exactly the
 * same order.
 */
package com.midenix.pelrorel.one.city;

import android.os.Parcel;
import android.os.Parcelable;

import com.midenix.pelrorel.one.myspace.editinfo.OneInterest;

import java.util.ArrayList;

public class OneUser implements Parcelable {

    public long activeTime;
    public String activeTimeString;

    public int age;
    public String city;
    public String education;

    public boolean isCollect;
    public boolean isSayHi;

    public String msgPrivilege;
    public String nickName;
    public int isOnline;
    public String recommend;
    public int sex;
    public String sign;
    public int songLidf;
    public String userGEO;
    public int videoCertifyState;
    public String userIcon;
    public String userId;
    public int weixinStatus;

    public ArrayList<OneInterest> interest;

 /**
  * Empty constructor for creating instances outside of parcel reading, so fields can be filled
  * directly.
  */
 public   OneUser(){

 }
    /**
     * The field order here follows writeToParcel, not the declaration order; e.g. city comes after
     * sex in both. A new field must go at the same position in both methods, or every later field
     * reads a shifted value.
     */
    protected OneUser(Parcel in) {
        activeTime = in.readLong();
        activeTimeString = in.readString();
        age = in.readInt();
        education = in.readString();
        // Booleans travel as a single byte, with any nonzero value meaning true.
        isCollect = in.readByte() != 0;
        isSayHi = in.readByte() != 0;
        msgPrivilege = in.readString();
        nickName = in.readString();
        recommend = in.readString();
        sex = in.readInt();
        city = in.readString();
        sign = in.readString();
        songLidf = in.readInt();
        userGEO = in.readString();
        userIcon = in.readString();
        userId = in.readString();
        videoCertifyState = in.readInt();
        weixinStatus = in.readInt();
        isOnline = in.readInt();
        // Rebuilds the interest list with OneInterest.CREATOR, matching writeTypedList in
        // writeToParcel.
        interest = in.createTypedArrayList(OneInterest.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(activeTime);
        dest.writeString(activeTimeString);
        dest.writeInt(age);
        dest.writeString(education);
        dest.writeByte((byte) (isCollect ? 1 : 0));
        dest.writeByte((byte) (isSayHi ? 1 : 0));
        dest.writeString(msgPrivilege);
        dest.writeString(nickName);
        dest.writeString(recommend);
        dest.writeInt(sex);
        dest.writeString(city);
        dest.writeString(sign);
        dest.writeInt(songLidf);
        dest.writeString(userGEO);
        dest.writeString(userIcon);
        dest.writeString(userId);
        dest.writeInt(videoCertifyState);
        dest.writeInt(weixinStatus);
        dest.writeInt(isOnline);
        dest.writeTypedList(interest);
    }

    /**
     * Used when reading a parcel to rebuild OneUser instances and arrays of them.
     */
    public static final Creator<OneUser> CREATOR = new Creator<OneUser>() {
        @Override
        public OneUser createFromParcel(Parcel in) {
            return new OneUser(in);
        }

        @Override
        public OneUser[] newArray(int size) {
            return new OneUser[size];
        }
    };
}

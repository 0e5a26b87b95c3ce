/*
 * Parcelable holder for the packet owner that OneRobPacketDialog receives through its arguments.
 * It carries the server-side id, the user id used for chat, name, icon, age and location.
 * writeToParcel and the Parcel constructor must handle the seven fields in the same order. Adding
 * or reordering a field means changing both.
 */
package com.midenix.pelrorel.one.online;

import android.os.Parcel;
import android.os.Parcelable;

public class OneRobPacketUser implements Parcelable {

    public String id;
    public String userId;
    public String nickName, userIcon;
    public int age;
    public String provinceName, cityName;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.userIcon);
        dest.writeInt(this.age);
        dest.writeString(this.provinceName);
        dest.writeString(this.cityName);
    }

    public OneRobPacketUser() {
    }

    protected OneRobPacketUser(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.nickName = in.readString();
        this.userIcon = in.readString();
        this.age = in.readInt();
        this.provinceName = in.readString();
        this.cityName = in.readString();
    }

    public static final Parcelable.Creator<OneRobPacketUser> CREATOR = new Parcelable.Creator<OneRobPacketUser>() {
        @Override
        public OneRobPacketUser createFromParcel(Parcel source) {
            return new OneRobPacketUser(source);
        }

        @Override
        public OneRobPacketUser[] newArray(int size) {
            return new OneRobPacketUser[size];
        }
    };
}

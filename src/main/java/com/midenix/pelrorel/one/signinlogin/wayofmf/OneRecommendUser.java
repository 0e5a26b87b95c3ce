/*
 * A recommended user's id, nickname, sex, age and icon, made Parcelable so a list of them can
 * travel in an intent extra. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, userId, nickName, sex, age, userIcon, or values land in the wrong fields.
 */
package com.midenix.pelrorel.one.signinlogin.wayofmf;

import android.os.Parcel;
import android.os.Parcelable;

public class OneRecommendUser  implements Parcelable {
    public String userId;
    public String nickName;
    public int sex;
    public int age;
    public String userIcon;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.nickName);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeString(this.userIcon);
    }

    public OneRecommendUser() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected OneRecommendUser(Parcel in) {
        this.userId = in.readString();
        this.nickName = in.readString();
        this.sex = in.readInt();
        this.age = in.readInt();
        this.userIcon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OneRecommendUser> CREATOR = new Parcelable.Creator<OneRecommendUser>() {
        @Override
        public OneRecommendUser createFromParcel(Parcel source) {
            return new OneRecommendUser(source);
        }

        @Override
        public OneRecommendUser[] newArray(int size) {
            return new OneRecommendUser[size];
        }
    };
}

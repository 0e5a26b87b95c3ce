/*
 * A parcelable holder for one recommended user's id, nickname and icon, sent as the "content" list
 * entries of the recommend dialog. writeToParcel and the Parcel constructor must use the same
 * order (userId, nickName, userIcon), or values end up in the wrong fields on the receiving side.
 */
package com.midenix.pelrorel.one.replugin.video;

import android.os.Parcel;
import android.os.Parcelable;

public class OneVideoRecommendUser implements Parcelable {
    public String userId;
    public String nickName;
    public String userIcon;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.userIcon);
    }

    public OneVideoRecommendUser() {
    }

    protected OneVideoRecommendUser(Parcel in) {
        this.userId = in.readString();
        this.nickName = in.readString();
        this.userIcon = in.readString();
    }

    public static final Parcelable.Creator<OneVideoRecommendUser> CREATOR = new Parcelable.Creator<OneVideoRecommendUser>() {
        @Override
        public OneVideoRecommendUser createFromParcel(Parcel source) {
            return new OneVideoRecommendUser(source);
        }

        @Override
        public OneVideoRecommendUser[] newArray(int size) {
            return new OneVideoRecommendUser[size];
        }
    };
}

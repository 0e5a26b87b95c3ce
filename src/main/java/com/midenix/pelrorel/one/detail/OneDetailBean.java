/*
 * Carries a detail id and an online value across Android parcels. writeToParcel and the Parcel
 * constructor must write and read the string first and the int second, in the same order, or the
 * fields get mixed up.
 */
package com.midenix.pelrorel.one.detail;

import android.os.Parcel;
import android.os.Parcelable;

public class OneDetailBean implements Parcelable {

    public String id;
    public int online;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.online);
    }

    public OneDetailBean() {
    }

    protected OneDetailBean(Parcel in) {
        this.id = in.readString();
        this.online = in.readInt();
    }

    public static final Parcelable.Creator<OneDetailBean> CREATOR = new Parcelable.Creator<OneDetailBean>() {
        @Override
        public OneDetailBean createFromParcel(Parcel source) {
            return new OneDetailBean(source);
        }

        @Override
        public OneDetailBean[] newArray(int size) {
            return new OneDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

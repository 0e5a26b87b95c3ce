/*
 * Carries an int r and two strings, url and des, with accessors, and moves them through Parcel.
 * writeToParcel writes r, url and des, and the protected Parcel constructor reads them in that
 * order; CREATOR is how the platform reaches that constructor.
 */
package com.midenix.pelrorel.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本升级
 */
public class Upgrade implements Parcelable {
    private int r;
    private String url;
    private String des;

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.r);
        dest.writeString(this.url);
        dest.writeString(this.des);
    }

    public Upgrade() {
    }

    /**
     * Reads the int first and then the two strings; reordering only one side makes url and des
     * trade places or be misread.
     */
    protected Upgrade(Parcel in) {
        this.r = in.readInt();
        this.url = in.readString();
        this.des = in.readString();
    }

    public static final Parcelable.Creator<Upgrade> CREATOR = new Parcelable.Creator<Upgrade>() {
        @Override
        public Upgrade createFromParcel(Parcel source) {
            return new Upgrade(source);
        }

        @Override
        public Upgrade[] newArray(int size) {
            return new Upgrade[size];
        }
    };
}

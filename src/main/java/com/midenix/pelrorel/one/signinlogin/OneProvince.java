/*
 * Province record with a name, a code and its list of cities, made Parcelable so it can be written
 * to and read from a Parcel.
 */
package com.midenix.pelrorel.one.signinlogin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OneProvince implements Parcelable {
    public String level2name;
    public int level2Code;
    public List<OneCity> regionLevel2List; //城市

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: name, code, then cities; OneCity must
        // be Parcelable for the typed list.
        dest.writeString(this.level2name);
        dest.writeInt(this.level2Code);
        dest.writeTypedList(this.regionLevel2List);
    }

    public OneProvince() {
    }

    protected OneProvince(Parcel in) {
        this.level2name = in.readString();
        this.level2Code = in.readInt();
        // Rebuilds the cities with OneCity.CREATOR; a null list that was written comes back as
        // null.
        this.regionLevel2List = in.createTypedArrayList(OneCity.CREATOR);
    }

    public static final Parcelable.Creator<OneProvince> CREATOR = new Parcelable.Creator<OneProvince>() {
        @Override
        public OneProvince createFromParcel(Parcel source) {
            return new OneProvince(source);
        }

        @Override
        public OneProvince[] newArray(int size) {
            return new OneProvince[size];
        }
    };
}

/*
 * Holds two levels of place names, each with a numeric code, and can be passed through Intents and
 * Bundles as a Parcelable.
 */
package com.midenix.pelrorel.one.signinlogin;

import android.os.Parcel;
import android.os.Parcelable;

public class OneCity implements Parcelable {
    public String level2;
    public int level2Code;
    public String level3;
    public int level3Code;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back in the same
     * order. Adding a field means changing both methods together, or every later value is read
     * into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.level2);
        dest.writeInt(this.level2Code);
        dest.writeString(this.level3);
        dest.writeInt(this.level3Code);
    }

    public OneCity() {
    }

    protected OneCity(Parcel in) {
        this.level2 = in.readString();
        this.level2Code = in.readInt();
        this.level3 = in.readString();
        this.level3Code = in.readInt();
    }

    /**
     * The platform calls this to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<OneCity> CREATOR = new Parcelable.Creator<OneCity>() {
        @Override
        public OneCity createFromParcel(Parcel source) {
            return new OneCity(source);
        }

        @Override
        public OneCity[] newArray(int size) {
            return new OneCity[size];
        }
    };
}

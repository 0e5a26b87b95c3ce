/*
 * Parcelable pair of an interest id and name, written and read in the order id then name so
 * instances can travel in intents or bundles.
 */
package com.midenix.pelrorel.one.myspace.editinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class OneInterest implements Parcelable{

    public int id;
    public String name;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public OneInterest() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other mixes up the values.
     */
    protected OneInterest(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<OneInterest> CREATOR = new Creator<OneInterest>() {
        @Override
        public OneInterest createFromParcel(Parcel source) {
            return new OneInterest(source);
        }

        @Override
        public OneInterest[] newArray(int size) {
            return new OneInterest[size];
        }
    };
}

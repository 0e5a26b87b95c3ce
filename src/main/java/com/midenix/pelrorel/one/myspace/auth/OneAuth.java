/*
 * Parcelable value holding a name, an optional integer id and a voice string, so lists of these
 * can travel in a Bundle; OneAuthQaDialog reads them from its "content" argument as the rows it
 * shows.
 */
package com.midenix.pelrorel.one.myspace.auth;

import android.os.Parcel;
import android.os.Parcelable;

public class OneAuth implements Parcelable{
    public String name;//描述
    public Integer id;
    public String voice;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeValue(this.id);
        dest.writeString(this.voice);
    }

    public OneAuth() {
    }

    protected OneAuth(Parcel in) {
        this.name = in.readString();
        // Reading with readValue pairs with writeValue above, so a null id survives the round trip
        // instead of becoming 0.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.voice = in.readString();
    }

    public static final Creator<OneAuth> CREATOR = new Creator<OneAuth>() {
        @Override
        public OneAuth createFromParcel(Parcel source) {
            return new OneAuth(source);
        }

        @Override
        public OneAuth[] newArray(int size) {
            return new OneAuth[size];
        }
    };
}

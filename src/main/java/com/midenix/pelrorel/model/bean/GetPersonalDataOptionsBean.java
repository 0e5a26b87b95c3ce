/*
 * Option entry made of an int id and a name, passed between Android components as a Parcelable.
 * writeToParcel writes the id and then the name, and the Parcel constructor reads them back in
 * that order.
 */
package com.midenix.pelrorel.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GetPersonalDataOptionsBean implements Parcelable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GetPersonalDataOptionsBean() {
    }

    /**
     * The order must mirror writeToParcel, int id first and then the name; changing one side alone
     * makes both fields wrong.
     */
    protected GetPersonalDataOptionsBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<GetPersonalDataOptionsBean> CREATOR = new Creator<GetPersonalDataOptionsBean>() {
        @Override
        public GetPersonalDataOptionsBean createFromParcel(Parcel in) {
            return new GetPersonalDataOptionsBean(in);
        }

        @Override
        public GetPersonalDataOptionsBean[] newArray(int size) {
            return new GetPersonalDataOptionsBean[size];
        }
    };
}

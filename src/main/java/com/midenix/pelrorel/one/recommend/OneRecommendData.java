/*
 * Parcelable carrier for one recommendation entry's display fields, so it can travel inside an
 * Intent or Bundle. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, and both must be changed together. sex is sent as one byte, 1 for true and 0 for false,
 * and pictures as a string list.
 */
package com.midenix.pelrorel.one.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OneRecommendData implements Parcelable {

    public String imgUrl;
    public int state;
    public String tag;
    public String nick;
    public String address;
    public int age;
    public boolean sex;

    public List<String> pictures;

    public OneRecommendData() {
    }

    protected OneRecommendData(Parcel in) {
        imgUrl = in.readString();
        state = in.readInt();
        tag = in.readString();
        nick = in.readString();
        address = in.readString();
        age = in.readInt();
        sex = in.readByte() != 0;
        pictures = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
        dest.writeInt(state);
        dest.writeString(tag);
        dest.writeString(nick);
        dest.writeString(address);
        dest.writeInt(age);
        dest.writeByte((byte) (sex ? 1 : 0));
        dest.writeStringList(pictures);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and typed arrays when
     * unparceling.
     */
    public static final Parcelable.Creator<OneRecommendData> CREATOR = new Parcelable.Creator<OneRecommendData>() {
        @Override
        public OneRecommendData createFromParcel(Parcel in) {
            return new OneRecommendData(in);
        }

        @Override
        public OneRecommendData[] newArray(int size) {
            return new OneRecommendData[size];
        }
    };
}

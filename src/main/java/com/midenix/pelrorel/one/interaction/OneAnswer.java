/*
 * Holds one answer option of an interaction question and moves it across Android parcels, as an
 * element of OneInteraction's typed answer list.
 */
package com.midenix.pelrorel.one.interaction;

import android.os.Parcel;
import android.os.Parcelable;

public class OneAnswer implements Parcelable {
    public int id;
    public String name;
    public int answerCount;
    public boolean isCheck;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, name and answerCount in that order, and the Parcel constructor must read them
     * back in the same order; isCheck is not written, so a copy read back always has it false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.answerCount);
    }

    public OneAnswer() {
    }

    protected OneAnswer(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.answerCount = in.readInt();
    }

    public static final Creator<OneAnswer> CREATOR = new Creator<OneAnswer>() {
        @Override
        public OneAnswer createFromParcel(Parcel source) {
            return new OneAnswer(source);
        }

        @Override
        public OneAnswer[] newArray(int size) {
            return new OneAnswer[size];
        }
    };
}

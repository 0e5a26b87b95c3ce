/*
 * Holds one interaction question with its image address and its answer options, and passes it
 * between screens as a Parcelable; the fragment puts it into an Intent extra and the question
 * activity reads it back.
 */
package com.midenix.pelrorel.one.interaction;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OneInteraction implements Parcelable {
    public int id;
    public String name;
    public String imgUrl;
    public int answerCount;
    public ArrayList<OneAnswer> answerList;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out in a fixed order, ending with the answer list, which is written through each
     * OneAnswer's own writeToParcel; the Parcel constructor reads them back in the same order and
     * rebuilds the list with OneAnswer.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.answerCount);
        dest.writeTypedList(this.answerList);
    }

    public OneInteraction() {
    }

    protected OneInteraction(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.imgUrl = in.readString();
        this.answerCount = in.readInt();
        this.answerList = in.createTypedArrayList(OneAnswer.CREATOR);
    }

    public static final Parcelable.Creator<OneInteraction> CREATOR = new Parcelable.Creator<OneInteraction>() {
        @Override
        public OneInteraction createFromParcel(Parcel source) {
            return new OneInteraction(source);
        }

        @Override
        public OneInteraction[] newArray(int size) {
            return new OneInteraction[size];
        }
    };
}

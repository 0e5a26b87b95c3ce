/*
 * Parcelable tag option with an id, a display name, a sort value and a total. The evaluate dialog
 * uses labelId and labelName to build its checkboxes, and OneVoiceView carries a list of these.
 */
package com.midenix.pelrorel.one.conversation;

import android.os.Parcel;
import android.os.Parcelable;

public class OneLabel implements Parcelable {
    public int labelId;
    public String labelName;
    public int sort;
    public int total;

    public OneLabel() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them (int, string, int, int);
     * changing one order without the other would misalign every later field.
     */
    protected OneLabel(Parcel in) {
        labelId = in.readInt();
        labelName = in.readString();
        sort = in.readInt();
        total = in.readInt();
    }

    public static final Creator<OneLabel> CREATOR = new Creator<OneLabel>() {
        @Override
        public OneLabel createFromParcel(Parcel in) {
            return new OneLabel(in);
        }

        @Override
        public OneLabel[] newArray(int size) {
            return new OneLabel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.labelId);
        dest.writeString(this.labelName);
        dest.writeInt(this.sort);
        dest.writeInt(this.total);
    }
}

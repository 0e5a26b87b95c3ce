/*
 * Parcelable holding a label list, a score, call count, call scale, online flag and call status.
 * The constructor reads the fields back in exactly the order writeToParcel writes them, and the
 * label list is stored through OneLabel's own parceling.
 */
package com.midenix.pelrorel.one.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OneVoiceView implements Parcelable {

    public OneVoiceView() {}

    public List<OneLabel> labelList;
    public float score;
    public int callCount;
    public String callScale;
    public int online;
    public int callStatus;

    protected OneVoiceView(Parcel in) {
        // Paired with writeTypedList below; a null list is written as -1 and read back as null, so
        // null survives the round trip.
        labelList = in.createTypedArrayList(OneLabel.CREATOR);
        score = in.readFloat();
        callCount = in.readInt();
        callScale = in.readString();
        online = in.readInt();
        callStatus = in.readInt();
    }

    public static final Creator<OneVoiceView> CREATOR = new Creator<OneVoiceView>() {
        @Override
        public OneVoiceView createFromParcel(Parcel in) {
            return new OneVoiceView(in);
        }

        @Override
        public OneVoiceView[] newArray(int size) {
            return new OneVoiceView[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first, matching the read order in the Parcel constructor.
        dest.writeTypedList(labelList);
        dest.writeFloat(score);
        dest.writeInt(callCount);
        dest.writeString(callScale);
        dest.writeInt(online);
        dest.writeInt(callStatus);
    }
}

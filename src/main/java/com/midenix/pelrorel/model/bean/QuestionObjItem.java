/*
 * Holds one answer option, tied to a question through questionId, and passes it through Parcel by
 * way of CREATOR and a private factory rather than a Parcel constructor. guid is exposed under the
 * accessor names getAnswerId and setAnswerId.
 */
package com.midenix.pelrorel.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionObjItem implements Parcelable {

    /**
     * Public, so code can set it directly as well as through setAnswerId.
     */
    public int    guid;
    /**
     * 问题guid
     */
    public int    questionId;
    /**
     * 内容
     */
    public String content;

    public int getAnswerId() {
        return guid;
    }

    public void setAnswerId(int guid) {
        this.guid = guid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Reads guid, content and questionId in the order writeToParcel writes them; changing the
     * order on only one side shifts the int and string reads and corrupts the result.
     */
    private static QuestionObjItem createObjFromSource(Parcel parcel) {
        QuestionObjItem           questionObjItem          = new QuestionObjItem();
        questionObjItem.guid = parcel.readInt();
        questionObjItem.content = parcel.readString();
        questionObjItem.questionId = parcel.readInt();
        return questionObjItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeInt(this.guid);
        parcel.writeString(this.content);
        parcel.writeInt(this.questionId);

    }

    public static final Parcelable.Creator<QuestionObjItem> CREATOR = new Parcelable.Creator<QuestionObjItem>() {
        @Override
        public QuestionObjItem createFromParcel(Parcel parcel) {
            return createObjFromSource(parcel);
        }

        @Override
        public QuestionObjItem[] newArray(int i) {
            return new QuestionObjItem[i];
        }

    };

}

/*
 * Holds one question with its list of QuestionObjItem answers and passes it through Parcel. The
 * fields are public and also have accessors, so either path can change them. writeToParcel writes
 * questionId, content and then the list, and the Parcel constructor reads them back in that order.
 */
package com.midenix.pelrorel.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class QuestionObj implements Parcelable {

    public int    questionId;
    public String content;

    public ArrayList<QuestionObjItem> answers;

    public QuestionObj() {

    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public ArrayList<QuestionObjItem> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<QuestionObjItem> answers) {
        this.answers = answers;
    }

    public QuestionObj(Parcel parcel) {
        questionId = parcel.readInt();
        content = parcel.readString();
        // readArrayList needs the item class loader to rebuild each QuestionObjItem that writeList
        // wrote; a null list written out comes back as null.
        answers = parcel.readArrayList(QuestionObjItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.questionId);
        parcel.writeString(this.content);
        parcel.writeList(answers);
    }

    public static final Parcelable.Creator<QuestionObj> CREATOR = new Parcelable.Creator<QuestionObj>() {
        @Override
        public QuestionObj createFromParcel(Parcel parcel) {
            return new QuestionObj(parcel);
        }

        @Override
        public QuestionObj[] newArray(int i) {
            return new QuestionObj[i];
        }

    };

}

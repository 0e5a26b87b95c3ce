/*
 * Carries one question with two answers, one for each of two users, along with both users' icons.
 * It implements Parcelable so it can travel between Android components: writeToParcel writes the
 * eight string fields in a fixed order, and the Parcel constructor reads them back in that same
 * order. CREATOR is the hook the platform uses to rebuild instances.
 */
package com.midenix.pelrorel.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonQAView implements Parcelable {
    /**
     * 答案表ID
     */

    private String answerId;

    /**
     * Paired with answerId: this holds the other user's answer row, just as lookUserAnswerContent
     * and lookUserIcon pair with answerContent and userIcon.
     */
    private String lookUserAnswerId;
    private String questionId;

    private String questionContent;
    private String answerContent;
    private String lookUserAnswerContent;
    private String userIcon;
    private String lookUserIcon;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getLookUserAnswerId() {
        return lookUserAnswerId;
    }

    public void setLookUserAnswerId(String lookUserAnswerId) {
        this.lookUserAnswerId = lookUserAnswerId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getLookUserAnswerContent() {
        return lookUserAnswerContent;
    }

    public void setLookUserAnswerContent(String lookUserAnswerContent) {
        this.lookUserAnswerContent = lookUserAnswerContent;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getLookUserIcon() {
        return lookUserIcon;
    }

    public void setLookUserIcon(String lookUserIcon) {
        this.lookUserIcon = lookUserIcon;
    }

    /**
     * Zero signals no file descriptors or other special objects in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format. Adding, removing or reordering a field without changing
     * the Parcel constructor to match shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.answerId);
        dest.writeString(this.lookUserAnswerId);
        dest.writeString(this.questionId);
        dest.writeString(this.questionContent);
        dest.writeString(this.answerContent);
        dest.writeString(this.lookUserAnswerContent);
        dest.writeString(this.userIcon);
        dest.writeString(this.lookUserIcon);
    }

    /**
     * Needed for building an instance directly, since the only other constructor reads from a
     * Parcel.
     */
    public CommonQAView() {
    }

    public CommonQAView(Parcel in) {
        this.answerId = in.readString();
        this.lookUserAnswerId = in.readString();
        this.questionId = in.readString();
        this.questionContent = in.readString();
        this.answerContent = in.readString();
        this.lookUserAnswerContent = in.readString();
        this.userIcon = in.readString();
        this.lookUserIcon = in.readString();
    }

    /**
     * Android finds this static field by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<CommonQAView> CREATOR = new Creator<CommonQAView>() {
        @Override
        public CommonQAView createFromParcel(Parcel source) {
            return new CommonQAView(source);
        }

        @Override
        public CommonQAView[] newArray(int size) {
            return new CommonQAView[size];
        }
    };
}

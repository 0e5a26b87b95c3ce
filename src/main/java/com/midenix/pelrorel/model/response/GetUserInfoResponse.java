/*
 * Profile data about one user on top of BaseResponse: a UserView, counts of notes and question
 * answers, a OneVoiceView, and several int states. Two ints, isShowFirstFollow and
 * isShowFollowGetBei, are public fields with no accessors, so code reads and writes them directly,
 * while the other six go through getters and setters.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.one.conversation.OneVoiceView;

public class GetUserInfoResponse extends BaseResponse {
    public int isShowFirstFollow;
    public int isShowFollowGetBei;
    private UserView userView;
    private int notesCount;
    private int userQACount;
    /**
     * msgPrivilege and myUserInfoState are bare ints; this class gives their values no meaning and
     * leaves both at 0 until set.
     */
    private int msgPrivilege;
    private int myUserInfoState;
    private OneVoiceView voiceView;

    public UserView getUserView() {
        return userView;
    }

    public void setUserView(UserView userView) {
        this.userView = userView;
    }

    public int getNotesCount() {
        return notesCount;
    }

    public void setNotesCount(int notesCount) {
        this.notesCount = notesCount;
    }

    public int getUserQACount() {
        return userQACount;
    }

    public void setUserQACount(int userQACount) {
        this.userQACount = userQACount;
    }

    public int getMsgPrivilege() {
        return msgPrivilege;
    }

    public void setMsgPrivilege(int msgPrivilege) {
        this.msgPrivilege = msgPrivilege;
    }

    public int getMyUserInfoState() {
        return myUserInfoState;
    }

    public void setMyUserInfoState(int myUserInfoState) {
        this.myUserInfoState = myUserInfoState;
    }

    public OneVoiceView getVoiceView() {
        return voiceView;
    }

    public void setVoiceView(OneVoiceView voiceView) {
        this.voiceView = voiceView;
    }
}

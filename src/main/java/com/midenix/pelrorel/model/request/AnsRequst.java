/*
 * Holds an answer text, an int question-answer type and a sender id for an answer request.
 */
package com.midenix.pelrorel.model.request;

public class AnsRequst{

    private long fromUid;
    private String answer;
    private int qaType;


    /**
     * This getter and setter pair is named id but reads and writes the fromUid field.
     */
    public long getId() {
        return fromUid;
    }

    public void setId(long fromUid) {
        this.fromUid = fromUid;
    }

    public String getAnswer() {
        return answer;
    }
    
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getQaType() {
        return qaType;
    }

    public void setQaType(int qaType) {
        this.qaType = qaType;
    }
}

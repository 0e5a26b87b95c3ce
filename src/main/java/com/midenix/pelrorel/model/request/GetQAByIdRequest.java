/*
 * Identifies one question, one answer and the user being looked at, plus the image width and
 * height wanted back.
 */
package com.midenix.pelrorel.model.request;

/** 
 *  获取问题回答 */

public class GetQAByIdRequest {

	private String questionId;

	private String answerId;

	private String lookUserId;

    private int width;

    private int height;

	public String getAnswerId() {
		return answerId;
	}

	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	public String getLookUserId() {
		return lookUserId;
	}

	public void setLookUserId(String lookUserId) {
		this.lookUserId = lookUserId;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

    public int getWidth() {
        return width;
    }

    /**
     * Width and height are stored as given here. There is no 999 cap and no height reset when the
     * width changes.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

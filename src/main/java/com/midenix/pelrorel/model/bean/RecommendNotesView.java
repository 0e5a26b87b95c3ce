/*
 * Adds the fields of one recommended note to what UserView already carries, as private fields with
 * a getter and setter each and no other logic. There is no parcel or JSON code here, so the code
 * that builds an instance is what fills it.
 */
package com.midenix.pelrorel.model.bean;

import java.util.ArrayList;

public class RecommendNotesView extends UserView {
    private String notesId;
    private int praiseCount;
    private int notesType;
    /**
     * Stored as a long; the code gives no unit, so convert it only where the source of the value
     * is known.
     */
    private long publishTime;
    private String notesContent;
    private String topicID;
    private String topicContent;
    private String qaId;
    private String qaContent;
    /**
     * An int flag, not a boolean, which is 0 when unset.
     */
    private int isPraiseNotes;
    private ArrayList<ImageBean> notesPhotos;

    public String getNotesId() {
        return notesId;
    }

    public void setNotesId(String notesId) {
        this.notesId = notesId;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getNotesType() {
        return notesType;
    }

    public void setNotesType(int notesType) {
        this.notesType = notesType;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getNotesContent() {
        return notesContent;
    }

    public void setNotesContent(String notesContent) {
        this.notesContent = notesContent;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public String getQaId() {
        return qaId;
    }

    public void setQaId(String qaId) {
        this.qaId = qaId;
    }

    public String getQaContent() {
        return qaContent;
    }

    public void setQaContent(String qaContent) {
        this.qaContent = qaContent;
    }

    public int getIsPraiseNotes() {
        return isPraiseNotes;
    }

    public void setIsPraiseNotes(int isPraiseNotes) {
        this.isPraiseNotes = isPraiseNotes;
    }

    /**
     * Returns the stored list itself, which may be null; changes made through it change this
     * object.
     */
    public ArrayList<ImageBean> getNotesPhotos() {
        return notesPhotos;
    }

    public void setNotesPhotos(ArrayList<ImageBean> notesPhotos) {
        this.notesPhotos = notesPhotos;
    }
}

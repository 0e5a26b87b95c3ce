/*
 * Holds three int values with accessors and no parcel support; each starts at 0, and toString
 * prints all three by name for logs rather than for parsing.
 */
package com.midenix.pelrorel.model.bean;

public class RelationBean {

    private int  freeCount;
    private int  subTitle;
    private int source;

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public int getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(int subTitle) {
        this.subTitle = subTitle;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "RelationBean{" +
                "freeCount=" + freeCount +
                ", subTitle=" + subTitle +
                ", source=" + source +
                '}';
    }
}

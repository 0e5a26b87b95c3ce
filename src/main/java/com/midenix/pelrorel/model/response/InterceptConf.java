/*
 * One entry of InterceptConfResponse's configs list: two ints, point and priority, with no rule in
 * this class tying them together.
 */
package com.midenix.pelrorel.model.response;

public class InterceptConf {
    private int point;
    private int priority;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}

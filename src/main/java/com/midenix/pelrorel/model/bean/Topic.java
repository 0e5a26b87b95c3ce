/*
 * Holds a single int state with a getter and setter.
 */
package com.midenix.pelrorel.model.bean;

public class Topic {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

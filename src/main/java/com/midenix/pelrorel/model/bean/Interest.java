/*
 * Holder of a single int type with a getter and setter.
 */
package com.midenix.pelrorel.model.bean;

public class Interest {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

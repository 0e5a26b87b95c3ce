/*
 * Holder of a single string q with a getter and setter.
 */
package com.midenix.pelrorel.model.bean;

public class ChatQA {
    private String q;

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }
}

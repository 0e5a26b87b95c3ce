/*
 * Holds one integer count, beibi, exposed through a plain getter and setter.
 */
package com.midenix.pelrorel.model.bean;

public  class BaseInfo {
    private int beibi;//贝币

    public int getBeibi() {
        return beibi;
    }

    public void setBeibi(int beibi) {
        this.beibi = beibi;
    }
}

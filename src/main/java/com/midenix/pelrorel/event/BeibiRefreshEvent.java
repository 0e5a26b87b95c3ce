/*
 * Holds one mutable integer count, set at construction and readable or replaceable afterwards
 * through the getter and setter.
 */
package com.midenix.pelrorel.event;

// 刷新贝壳事件
public class BeibiRefreshEvent  {

    private int currentBeibi ;

    public BeibiRefreshEvent(int currentBeibi) {
        this.currentBeibi = currentBeibi;
    }

    public int getCurrentBeibi() {
        return currentBeibi;
    }

    public void setCurrentBeibi(int currentBeibi) {
        this.currentBeibi = currentBeibi;
    }
}

package com.midenix.pelrorel.one.replugin.turntable;

/**
 * One comment label of a user and how often it was given.
 */
public class Label {
    public String labelName;
    public int total;
}

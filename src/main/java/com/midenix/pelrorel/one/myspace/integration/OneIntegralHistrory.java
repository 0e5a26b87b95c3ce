package com.midenix.pelrorel.one.myspace.integration;

/**
 * One entry of the point history: where the points came from, the sign ("+" or "-"), how many and
 * when.
 */
public class OneIntegralHistrory {
    public String intro;
    public String symbol;
    public int points;
    public long createTime;
}

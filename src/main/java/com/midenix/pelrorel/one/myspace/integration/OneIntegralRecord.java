package com.midenix.pelrorel.one.myspace.integration;

/**
 * One cash-out request: the amount in cents (points), when it was made and its state (0 under
 * review, 1 paid, 2 refused).
 */
public class OneIntegralRecord {
    public int points;
    public long createTime;
    public int status;
}

package com.midenix.pelrorel.one.myspace.auth;

/**
 * An interest that the auto-greeting can be limited to.
 */
public class OneAuthInterest {
    public int id;
    public String name;
}

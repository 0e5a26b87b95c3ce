package com.midenix.pelrorel.one.interaction;

/**
 * A user who chose the same answer to an interaction question.
 */
public class TheSameAnsUser {
    public String userId;
    public String userIcon;
    public String nickName;
    /**
     * 1 is female, any other value male.
     */
    public int sex;
    public int age;
    public String address;
}

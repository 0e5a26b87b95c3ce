package com.midenix.pelrorel.one.game;

/**
 * One adventure option as the server lists it. sex 1 is an option for her, 0 one for him; choose
 * is 1 when the option is switched on.
 */
public class OneAdvView {
    public int guid;
    public String content;
    public int choose;
    public int sex;
}

package com.midenix.pelrorel.one.myspace.back;

/**
 * One line of the scrolling reward banner: who got it and what.
 */
public class OneBackTopBean {
    public String nick;
    public String content;
}

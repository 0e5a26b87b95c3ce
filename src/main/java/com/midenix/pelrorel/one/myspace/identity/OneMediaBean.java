package com.midenix.pelrorel.one.myspace.identity;

/**
 * A picture or voice clip uploaded for a certification: its server id, its address and, for a
 * voice clip, its length. type -100 marks the local "add picture" tile of the picture list.
 */
public class OneMediaBean {
    public String id;
    public String path;
    public int time;
    public int type;
}

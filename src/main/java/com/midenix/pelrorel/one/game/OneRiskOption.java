package com.midenix.pelrorel.one.game;

/**
 * Row of the adventure settings list. type 1 is a header, type 2 an option; the option rows are
 * sent back to the server as they are.
 */
public class OneRiskOption {
    public int adventureSetId;
    public String content;
    public int choose;
    public int sex;
    public int type;
}

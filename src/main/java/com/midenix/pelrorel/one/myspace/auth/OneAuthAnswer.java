package com.midenix.pelrorel.one.myspace.auth;

/**
 * A question offered for the Q&A letter: its id, text, type (0 for the second-question list) and
 * the recorded voice that reads it.
 */
public class OneAuthAnswer {
    public int qid;
    public String qName;
    public int qType;
    public String voiceUrl;
}

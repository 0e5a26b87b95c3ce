package com.midenix.pelrorel.one.myspace.auth;

/**
 * Saved Q&A letter settings: isOpen 1 open, -1 closed, and the ids of the two chosen questions
 * (qIdTwo -1 when no second question is chosen).
 */
public class OneAuthAnsStatus {
    public int isOpen;
    public int qIdOne;
    public int qIdTwo;
}

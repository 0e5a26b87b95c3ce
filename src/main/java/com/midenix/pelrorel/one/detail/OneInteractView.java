package com.midenix.pelrorel.one.detail;

import com.midenix.pelrorel.one.conversation.OneLabel;

import java.util.List;

/**
 * One media interaction a user offers (1 voice chat, 2 turntable game, 3 video), with its rating,
 * call ratio, labels and the user's state.
 */
public class OneInteractView {
    public int type;
    public float score;
    public String callScale;
    public int online;
    public int callStatus;
    public List<OneLabel> labelList;
}

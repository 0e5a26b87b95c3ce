package com.midenix.pelrorel.one.wish;

import java.util.List;

/**
 * A wish task with its replies, newest first.
 */
public class OneWishTaskList {
    public String wishTaskId;
    public String content;
    public List<OneWishCommentList> wishCommentList;
}

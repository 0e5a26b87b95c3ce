/*
 * Groups a MessageBean, a selected answer and a type id in public fields, all null until assigned.
 */
package com.midenix.pelrorel.event;

import com.midenix.pelrorel.model.bean.MessageBean;

public class QAEvent {
    public MessageBean message;
    public String selectedAnswer;
    public String preTypeId;
}

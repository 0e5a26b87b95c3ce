/*
 * Chat screen callbacks to open gifts and report a message.
 */
package com.midenix.pelrorel.view;

public interface IChatNewView {

    void openGift();

    void messageReport();
}

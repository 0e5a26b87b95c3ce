package com.midenix.pelrorel.view;

/**
 * Page that starts the WeChat certification.
 */
public interface IWeChatView {
}

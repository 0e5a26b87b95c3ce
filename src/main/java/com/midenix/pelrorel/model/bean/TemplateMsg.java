/*
 * Exposes a single public content field, read and written directly without accessors.
 */
package com.midenix.pelrorel.model.bean;

public class TemplateMsg {
    public String content;
}

/*
 * Bundles notification extension values, a flag string, an int group and content with its type and
 * URL, as plain properties.
 */
package com.midenix.pelrorel.model.bean;

public class NotiExtObj {
    /**
     * Typed String rather than boolean, so callers compare text. An unset value is null, not
     * false.
     */
    private String hasContent;
    /**
     * An int that defaults to 0 when the source supplies no group.
     */
    private int group;
    private String content;
    private String contentType;
    private String contentUrl;

    public String getHasContent() {
        return hasContent;
    }

    public void setHasContent(String hasContent) {
        this.hasContent = hasContent;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}

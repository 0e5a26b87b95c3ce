/*
 * Describes one notifyType entry of the ConfigNotify configuration: an id, a title, flags for
 * content, read state, grouping and visibility, two links, and the content text. It is a plain
 * bean. hide is a primitive that starts at 1, so an entry hides its title unless hide is set to 0,
 * while the Integer flags stay null when unset.
 */
package com.midenix.pelrorel.config.model;

/**
 * Class ConfigNotify_notifyType
 * ConfigNotify.json>notifyType{标题类型}
 */


public class ConfigNotify_notifyType {

    private String id;
    private String title;
    /**
     * 是否有内容，0无，1有
     */
    private Integer hasContent;
    /**
     * 是否已读，0未读，1已读
     */
    private Integer unique;
    /**
     * 标题放置内容，0中间，1两边
     */
    private Integer group;
    /**
     * 标题是否隐藏，0否，1是（默认）
     */
    private int hide = 1;
    /**
     * 运营文案链接
     */
    private String notice_link;
    /**
     * 内容链接
     */
    private String cotent_link;
    /**接口返回的数据里直接设定 content
     * */
    private String content;

    /**
     * Returns 1 when hide was never set, matching the default of hidden in the field comment.
     */
    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns null when hasContent was never set, so callers must check for null before unboxing
     * to compare with 0 or 1.
     */
    public Integer getHasContent() {
        return hasContent;
    }

    public void setHasContent(Integer hasContent) {
        this.hasContent = hasContent;
    }

    public Integer getUnique() {
        return unique;
    }

    public void setUnique(Integer unique) {
        this.unique = unique;
    }

    public Integer getGroup() {
        return group;
    }

    public void setGroup(Integer group) {
        this.group = group;
    }

    public String getNotice_link() {
        return notice_link;
    }

    public void setNotice_link(String notice_link) {
        this.notice_link = notice_link;
    }

    /**
     * cotent_link is the content link, separate from notice_link, which holds the operations text
     * link. Both are returned as stored and may be null.
     */
    public String getCotent_link() {
        return cotent_link;
    }

    public void setCotent_link(String cotent_link) {
        this.cotent_link = cotent_link;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

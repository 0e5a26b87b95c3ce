/*
 * Request holder for reporting a piece of content. It carries the reported item, a free-text
 * description, coded content type and report category, and the poster. The documented codes are
 * not enforced, and an unset reportType reads 0, the documented "other" category.
 */
package com.midenix.pelrorel.model.request;

/**
 * @Description: 举报相关接口
 */

public class ReportContentRequest {
    /**
     * 举报内容id,被举报的信息id
     */
    private String contentId;
    /**
     * 举报内容,举报内容描述
     */
    private String reportContent;
    /**
     * 类型，1用户，4支付列表,5私信
     */
    private int contentType;
    /**
     * 举报被举报项的性质(= 0其他 = 1暴力= 2色情误导= 3国家合规= 4标题党 = 5抄袭)
     */
    private int reportType;
    /**
     * 被举报人的用户id
     */
    private String reportUserId;
    /**
     * 被举报人的名称
     */

    private String reportNickName;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getReportContent() {
        return reportContent;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    public int getContentType() {
        return contentType;
    }

    /**
     * Only 1, 4 and 5 are described for this field, yet it reads 0 until set.
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getReportUserId() {
        return reportUserId;
    }

    public void setReportUserId(String reportUserId) {
        this.reportUserId = reportUserId;
    }

    public String getReportNickName() {
        return reportNickName;
    }

    public void setReportNickName(String reportNickName) {
        this.reportNickName = reportNickName;
    }
}

/*
 * Request holder for reporting a user by md5 id and nickname with a report type. Unlike
 * ReportContentRequest, it carries no content id or description, and no reportType codes are
 * documented here.
 */
package com.midenix.pelrorel.model.request;

public class ReportUserRequest {
    /**
     * 举报类型
     */
    private int  reportType;
    /**
     * 被举报的用户的md5值
     */

    private String reportUserId;
    /**
     * 被举报的用户nickName
     */
    private String reportNickName;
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

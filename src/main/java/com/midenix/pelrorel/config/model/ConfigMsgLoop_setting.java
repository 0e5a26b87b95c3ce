/*
 * Carries the setting block of the ConfigMsgLoop configuration: an id, a page size, a begin time,
 * a loop time and a sex filter. The getters for loopTime and sex map null to 0, while pageSize and
 * beginTime return null when absent.
 */
package com.midenix.pelrorel.config.model;

/**
 * Class ConfigMsgLoop_setting
 * ConfigMsgLoop.json>setting{消息循环配置详情}
 */


public class ConfigMsgLoop_setting {

    private String id;//ID
    private Integer pageSize;//每页大小
    private Integer beginTime;//开始时间
    private Integer loopTime;//循环时间
    private Integer sex;//性别,0不限制，1异性Ta，2同性Ta

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Integer beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * Null becomes 0, so callers can unbox safely, but toString still prints the raw null.
     */
    public Integer getLoopTime() {
        return loopTime==null?0:loopTime;
    }

    public void setLoopTime(Integer loopTime) {
        this.loopTime = loopTime;
    }

    /**
     * Null becomes 0, which the field comment defines as no sex restriction.
     */
    public Integer getSex() {
        return sex==null?0:sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    @Override
    public String toString() {
        return "ConfigMsgLoop_setting{" +
                "id='" + id + '\'' +
                ", pageSize=" + pageSize +
                ", beginTime=" + beginTime +
                ", loopTime=" + loopTime +
                ", sex=" + sex +
                '}';
    }
}

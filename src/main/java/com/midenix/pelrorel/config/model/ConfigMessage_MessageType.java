/*
 * Holds one entry of the messageType list in the ConfigMessage configuration: a type id, a view
 * style string, and a set of integer flags and counts that describe how that message type is shown
 * and behaves. It is a plain bean with getters and setters and no logic. Every field except
 * deltime is a nullable wrapper, so an absent value reads back as null rather than a default.
 */
package com.midenix.pelrorel.config.model;

/**
 * Class ConfigMessage_MessageType
 * ConfigMessage.json>messageType{标题样式类型}
 */


public class ConfigMessage_MessageType {

    /**
     * A string key for the message type. Nothing in this class checks it for null or uniqueness.
     */
    private String typeId;
    /**
     * 标题显示样式
     */
    private String viewStyle;
    /**
     * 是否删除，0不删除
     */
    private Integer isMsgHide;
    /**
     * 是否在底部按钮添加切换观察者的“开”和“关”
     */
    private Integer bottomState;
    /**
     * 是否隐藏类型
     */
    private Integer isHide;
    /**
     * 是否以vip用户身份隐藏
     * -1代表不要求
     */
    private Integer isHideForVip;
    /**
     * 是否可用
     */
    private Integer isAvailable;
    /**
     * 该类型是否需要试听字幕样式
     */
    private Integer subtitle;
    /**
     * 该类型是否是免费聊天项
     */
    private Integer isFree;
    /**
     * 消息页跟踪功能，0为不显示返回，1为显示返回
     */
    private Integer isBringBack;
    /**
     * 免费聊天默认赠送时长, 0 为无限制，大于0 为有限制
     */
    private Integer freeTimes;
    /**
     * 重点消息的时间位置设置 0 底部（默认）， 1 顶部
     */
    private int deltime;
    /**
     * 正在通话中的样式开关，0不显示，1 显示
     *
     */
    private Integer isCalling;
    /**
     * 消息来源显示开关，0不显示，1 显示
     *
     */
    private Integer soureId;
    /**
     * 返回按钮样式
     * 0 > 正常在线的
     * 1 > 走播的
     * 2 > 空号的
     *
     */
    private Integer isBackout;
    /**
     * 是否震动
     * 0不震动
     */
    private Integer isShaking;
    /**
     * 输入框状态样式0（沉浸式,即白框框）1（非沉浸式）
     */
    private Integer inputState;

    /**
     * Returns the wrapper as stored, so callers comparing with 0 must handle null before unboxing.
     * The same holds for every Integer getter in this class.
     */
    public Integer getIsMsgHide() {
        return isMsgHide;
    }

    public void setIsMsgHide(Integer isMsgHide) {
        this.isMsgHide = isMsgHide;
    }

    public Integer getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Integer isAvailable) {
        this.isAvailable = isAvailable;
    }

    /**
     * Unlike the other flags, deltime is a primitive int, so an unset value reads as 0, which the
     * field comment names as the default bottom position.
     */
    public  int getDeltime() {
        return deltime;
    }

    public  void setDeltime(int deltime) {
        this.deltime = deltime;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getViewStyle() {
        return viewStyle;
    }

    public void setViewStyle(String viewStyle) {
        this.viewStyle = viewStyle;
    }

    public Integer getIsHide() {
        return isHide;
    }

    public void setIsHide(Integer isHide) {
        this.isHide = isHide;
    }

    /**
     * -1 means no VIP condition, while null means the value was never set, so callers can tell the
     * two apart.
     */
    public Integer getIsHideForVip() {
        return isHideForVip;
    }

    public void setIsHideForVip(Integer isHideForVip) {
        this.isHideForVip = isHideForVip;
    }

    /**
     * Per the field comment, 0 means unlimited and a value above 0 is a limit. This getter passes
     * any value through unchanged, including null or negatives.
     */
    public Integer getFreeTimes() {
        return freeTimes;
    }

    public void setFreeTimes(Integer freeTimes) {
        this.freeTimes = freeTimes;
    }

    public Integer getInputState() {
        return inputState;
    }

    public void setInputState(Integer inputState) {
        this.inputState = inputState;
    }

    public Integer getBottomState() {
        return bottomState;
    }

    public void setBottomState(Integer bottomState) {
        this.bottomState = bottomState;
    }

    public Integer getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(Integer subtitle) {
        this.subtitle = subtitle;
    }

    public Integer getIsFree() {
        return isFree;
    }

    public void setIsFree(Integer isFree) {
        this.isFree = isFree;
    }

    public Integer getIsBringBack() {
        return isBringBack;
    }

    public void setIsBringBack(Integer isBringBack) {
        this.isBringBack = isBringBack;
    }

    public Integer getIsCalling() {
        return isCalling;
    }

    public void setIsCalling(Integer isCalling) {
        this.isCalling = isCalling;
    }

    /**
     * Per the field comment, soureId is a 0/1 switch for showing the message source, not an id
     * value.
     */
    public Integer getSoureId() {
        return soureId;
    }

    public void setSoureId(Integer soureId) {
        this.soureId = soureId;
    }

    /**
     * The field comment defines three codes, 0, 1 and 2. The setter accepts any Integer without
     * checking the range.
     */
    public Integer getIsBackout() {
        return isBackout;
    }

    public void setIsBackout(Integer isBackout) {
        this.isBackout = isBackout;
    }

    public Integer getIsShaking() {
        return isShaking;
    }

    public void setIsShaking(Integer isShaking) {
        this.isShaking = isShaking;
    }

}

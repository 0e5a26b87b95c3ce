/*
 * Request holder for a payment call. Every int field reads 0 until set. By the field comments, 0
 * in payType has its own meaning, so leaving payType unset is not neutral.
 */
package com.midenix.pelrorel.model.request;

public class HasMoreMoneyRequest {

    /**
     * 	付款请求标识，安卓填2，快码15 ,0表示不显示生成订单，直接支付标题
     */
    private int payType;
    /**
     * =1,用于支付调用，不返回wOrderId
     */
    private int step;
    /**
     * 表示充值类型，安卓填具体商品id ，快码15必填
     */
    private String payTarget;

    /**
     * 目标用户的编号 , payType=2时
     */
    private String  toUserId;
    /**
     * 标识mt送聊天充值续费,是sendMsg时才传
     */
    private int  isMsg;





    public String getPayTarget() {
        return payTarget;
    }

    public void setPayTarget(String payTarget) {
        this.payTarget = payTarget;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getToUserId() {
        return toUserId;
    }

    /**
     * The field comment ties this to payType 2, but the setter accepts it with any payType.
     */
    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getIsMsg() {
        return isMsg;
    }

    public void setIsMsg(int isMsg) {
        this.isMsg = isMsg;
    }
}

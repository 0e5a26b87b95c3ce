/*
 * Groups the H5 parameters, client platform info, host, origin ids and tracking parameters into
 * one payment configuration.
 */
package com.midenix.pelrorel.one.payment.H5Pay;

/**
 * 支付配置
 */
public class H5Config {

    public H5Param params;//H5参数
    public H5Platform platformInfo;//端信息
    public String host;
    public String fromId;
    public int payFrom;
    public AdjustParam adjustParam;//跟踪参数
}

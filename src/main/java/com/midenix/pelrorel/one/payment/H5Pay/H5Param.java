package com.midenix.pelrorel.one.payment.H5Pay;

/**
 * H5参数
 */

public class H5Param {
    public String sid;//用户id
    public String country;//国家
    public String token;//用户身份识别标识
    public String oh;//设备唯一标识
    public String languageCode;//国际化标识
}

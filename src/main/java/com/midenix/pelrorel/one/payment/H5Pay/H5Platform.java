/*
 * Describes the client device for the H5 payment page. Device fields are filled on construction,
 * and fid, product and version stay 0 or null until set.
 */
package com.midenix.pelrorel.one.payment.H5Pay;

import android.os.Build;

/**
 * 端信息
 */

public class H5Platform {
    public String device_type = "Android";
    public String device_info = Build.BRAND+"_"+Build.MODEL;//设备信息
    public int fid;
    public String product;
    public String version;//版本号
    public String platform = "2";
}

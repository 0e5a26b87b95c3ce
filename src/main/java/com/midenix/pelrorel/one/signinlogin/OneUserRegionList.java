/*
 * Public-field data holder for one region entry with its ISO code.
 */
package com.midenix.pelrorel.one.signinlogin;

public class OneUserRegionList {
    public String level;//行政区域的英文名
    public String isoCode;
    public int levelCode;//地址编号
}

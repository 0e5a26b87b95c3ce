package com.midenix.pelrorel.one.wxnumber;

import com.dalmerel.model.response.BaseResponse;

import java.util.ArrayList;

/**
 * The recommended user whose WeChat ID is on sale. isPay 1 = already bought; money is in
 * hundredths and pId is the product to pay for.
 */
public class GetWxRecResponse extends BaseResponse {
    public String userId;
    public String nickName;
    public String userIcon;
    public int age;
    public int sex;
    public String provinceName;
    public String cityName;
    public ArrayList<String> photos;
    public String wechatId;
    public int isPay;
    public int money;
    public int pId;
}

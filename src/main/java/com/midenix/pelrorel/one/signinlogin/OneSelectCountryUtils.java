/*
 * Static helpers that return the Chinese provinces, or the cities for a province code, creating a
 * new ToolsUtil on each call.
 */
package com.midenix.pelrorel.one.signinlogin;

import android.content.Context;

import com.midenix.pelrorel.model.IdNamePair;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;

public class OneSelectCountryUtils {
    //获取中国省份
    public static ArrayList<IdNamePair> getChinaProvinces(Context context){
        return new ToolsUtil().getProvinces(context);
    }

    public static ArrayList<IdNamePair> getChinaCity(Context context, String code){
        return new ToolsUtil().getCitys(code,context);
    }
}

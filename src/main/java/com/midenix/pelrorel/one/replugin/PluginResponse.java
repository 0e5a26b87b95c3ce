package com.midenix.pelrorel.one.replugin;

import com.dalmerel.model.response.BaseResponse;

/**
 * url is the plug-in APK to download.
 */
public class PluginResponse extends BaseResponse {
    public String url;
}

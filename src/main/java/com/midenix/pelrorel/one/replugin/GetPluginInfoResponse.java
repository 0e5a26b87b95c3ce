package com.midenix.pelrorel.one.replugin;

import com.dalmerel.model.response.BaseResponse;

/**
 * status 1 = success; pluginInfo is a JSON text parsed into PluginInfoData.
 */
public class GetPluginInfoResponse extends BaseResponse {
    public String pluginInfo;
}

package com.midenix.pelrorel.one.replugin;

/**
 * The plug-in description carried as JSON text in GetPluginInfoResponse.pluginInfo.
 */
public class PluginInfoData {
}

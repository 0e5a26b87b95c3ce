package com.midenix.pelrorel.config.service;

import com.midenix.pelrorel.config.ConfigMessageUtil;
import com.midenix.pelrorel.config.ConfigMsgLoopUtil;
import com.midenix.pelrorel.config.ConfigNotifyUtil;

/**
 * Reloads every config file after the stored files changed.
 */
public class ConfigService {

    public static void reloadData() {
        ConfigMessageUtil.reload();
        ConfigNotifyUtil.reload();
        ConfigMsgLoopUtil.reload();
    }
}

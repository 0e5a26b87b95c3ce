package com.pelrorel.voice1v1call.video;

import android.content.Context;

import com.pelrorel.voice1v1call.Util;
import com.pelrorel.voice1v1call.video.senseme.BeautifyConfigModel;

/**
 * Keeps the user's beauty settings. buildConfig hands out the one model the screens edit, and
 * saveConfig stores it.
 */
public class BeautyConfigManager {

    private static final String KEY_CONFIG = "beauty_config";

    private static BeautyConfigManager instance;

    private final Context context;
    private BeautifyConfigModel config;

    private BeautyConfigManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BeautyConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new BeautyConfigManager(context);
        }
        return instance;
    }

    /**
     * The saved settings, or the defaults when none are saved or they cannot be read.
     */
    public BeautifyConfigModel buildConfig() {
        if (config == null) {
            String json = VideoUtil.getString(context, KEY_CONFIG, null);
            if (!VideoUtil.isEmpty(json)) {
                config = Util.JsonToObject(json, BeautifyConfigModel.class);
            }
            if (config == null) {
                config = new BeautifyConfigModel();
            }
        }
        return config;
    }

    public void saveConfig() {
        if (config == null) {
            return;
        }
        String json = Util.JsonToString(config);
        if (json != null) {
            VideoUtil.saveString(context, KEY_CONFIG, json);
        }
    }
}

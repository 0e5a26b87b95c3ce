package com.midenix.pelrorel.model.response.reward;

import com.alibaba.fastjson.JSON;
import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.HiBoyPush;

public class WonderfulReviewResponse extends BaseResponse {

    private HiBoyPush hiBoyPush;

    /**
     * Returns null when hiBoyPush is not set. Each call parses video and audio
     * again and overwrites both beans.
     */
    public HiBoyPush getHiBoyPush() {
        if (hiBoyPush == null) return null;
        // video and audio arrive as JSON strings; parse them into beans
        HiBoyPush.VideoBean video = JSON.parseObject(hiBoyPush.getVideo(), HiBoyPush.VideoBean.class);
        hiBoyPush.setVideoBean(video);
        HiBoyPush.AudioBean audio = JSON.parseObject(hiBoyPush.getAudio(), HiBoyPush.AudioBean.class);
        hiBoyPush.setAudioBean(audio);
        return hiBoyPush;
    }

    public void setHiBoyPush(HiBoyPush bean) {
        this.hiBoyPush = bean;
    }

}

/*
 * Carries a list of AudioBean in audios on top of BaseResponse, read and replaced whole through
 * its getter and setter.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.AudioBean;
import java.util.List;

public class VoiceTemplateResponse extends BaseResponse {
    private List<AudioBean> audios;

    public List<AudioBean> getAudios() {
        return audios;
    }

    public void setAudios(List<AudioBean> audios) {
        this.audios = audios;
    }
}

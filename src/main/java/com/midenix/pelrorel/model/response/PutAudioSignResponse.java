/*
 * Extends BaseResponse with two strings, an audio id and a file location, each set and read
 * through a plain setter and getter with no checks.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

public class PutAudioSignResponse extends BaseResponse {

    private String audioId;
    private String fileLocation;

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }
}

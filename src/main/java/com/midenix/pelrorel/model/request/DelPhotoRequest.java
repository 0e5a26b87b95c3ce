/*
 * Carries one photo id as a String, which is null until set.
 */
package com.midenix.pelrorel.model.request;

public class DelPhotoRequest {
    private String photoId;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}

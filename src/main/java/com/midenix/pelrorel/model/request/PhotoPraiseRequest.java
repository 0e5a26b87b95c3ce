/*
 * Request holder for praising a photo. It names the note, the photo, the praised user and an
 * isIcon flag.
 */
package com.midenix.pelrorel.model.request;

public class PhotoPraiseRequest {

    private String notesId;

    private String byPraiseUserId;

    private int isIcon;

    public String getByPraiseUserId() {
        return byPraiseUserId;
    }

    public void setByPraiseUserId(String byPraiseUserId) {
        this.byPraiseUserId = byPraiseUserId;
    }
    /**
     * Declared between methods, but it is an ordinary instance field, exposed through getPhotoId
     * and setPhotoId.
     */
    private String photoId;
    public String getNotesId() {
        return notesId;
    }

    public void setNotesId(String notesId) {
        this.notesId = notesId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }


    public int getIsIcon() {
        return isIcon;
    }

    public void setIsIcon(int isIcon) {
        this.isIcon = isIcon;
    }
}

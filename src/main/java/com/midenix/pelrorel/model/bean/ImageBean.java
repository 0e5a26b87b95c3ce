/*
 * Describes one photo by its photo id, notes id and big image URL, plus a local praise flag. It is
 * passed between Android components as a Parcelable: the three strings are written in order, then
 * the flag as a single byte.
 */
package com.midenix.pelrorel.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean implements Parcelable {
    private String photoId;
    private String notesId;
    private String bigPhotoUrl;
    private boolean praiseLocal;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getNotesId() {
        return notesId;
    }

    public void setNotesId(String notesId) {
        this.notesId = notesId;
    }

    public String getBigPhotoUrl() {
        return bigPhotoUrl;
    }

    public void setBigPhotoUrl(String bigPhotoUrl) {
        this.bigPhotoUrl = bigPhotoUrl;
    }

    public boolean isPraiseLocal() {
        return praiseLocal;
    }

    public void setPraiseLocal(boolean praiseLocal) {
        this.praiseLocal = praiseLocal;
    }

    public ImageBean() {
    }

    /**
     * Reads in the same order writeToParcel writes. The flag comes back as a byte, where any
     * nonzero value means true.
     */
    protected ImageBean(Parcel in) {
        photoId = in.readString();
        notesId = in.readString();
        bigPhotoUrl = in.readString();
        praiseLocal = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoId);
        dest.writeString(notesId);
        dest.writeString(bigPhotoUrl);
        // Parcel has no boolean write in this form, so the flag is stored as a byte: 1 for true, 0
        // for false.
        dest.writeByte((byte) (praiseLocal ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild ImageBean objects from a Parcel.
     */
    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}

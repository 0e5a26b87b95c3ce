/*
 * Extends BaseResponse with a list of VideoDataBean records and makes both the response and each
 * record Parcelable, so they can travel through an Android Parcel. The response writes only its
 * list, and reading builds a fresh ArrayList that readList fills. Each bean writes its 24 fields
 * in one fixed order, and its Parcel constructor reads them back in that same order, so the write
 * list and the read list must always change together.
 */
package com.midenix.pelrorel.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalmerel.model.response.BaseResponse;

import java.util.ArrayList;

public class PutTopicContentNewResponse extends BaseResponse implements Parcelable {

    /**
     * Null until setVideoData is called or the Parcel constructor fills it.
     */
    private ArrayList<VideoDataBean> videoData;


    public ArrayList<VideoDataBean> getVideoData() {
        return videoData;
    }

    public void setVideoData(ArrayList<VideoDataBean> videoData) {
        this.videoData = videoData;
    }

    /**
     * A static nested record for one video file: guid and owner id, domain and path strings,
     * several int type and style codes, file name, type and size, play time, add and update times
     * as strings, status codes, width and height, and an md5 string.
     */
    public static class VideoDataBean implements Parcelable {

        private int guid;
        private long userId;
        private String domain;
        private String path;
        private String relativePath;
        private int storageMode;
        private int btype;
        private int segment;
        private int style;
        private int bsubType;
        private String originalName;
        private String fileName;
        private String fileType;
        /**
         * An int, written and read with writeInt and readInt, so its range is that of a 32-bit
         * signed value.
         */
        private int fileSize;
        private int playTime;
        private String addTime;
        private String updateTime;
        private int proStatus;
        /**
         * Typed Object, so writeToParcel uses writeValue, which records the value's type along
         * with it, and the constructor uses readValue. A value whose type Parcel.writeValue does
         * not support makes the write throw.
         */
        private Object timeout;
        private int status;
        private int product;
        private int width;
        private int height;
        private String md5;

        public int getGuid() {
            return guid;
        }

        public void setGuid(int guid) {
            this.guid = guid;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getRelativePath() {
            return relativePath;
        }

        public void setRelativePath(String relativePath) {
            this.relativePath = relativePath;
        }

        public int getStorageMode() {
            return storageMode;
        }

        public void setStorageMode(int storageMode) {
            this.storageMode = storageMode;
        }

        public int getBtype() {
            return btype;
        }

        public void setBtype(int btype) {
            this.btype = btype;
        }

        public int getSegment() {
            return segment;
        }

        public void setSegment(int segment) {
            this.segment = segment;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public int getBsubType() {
            return bsubType;
        }

        public void setBsubType(int bsubType) {
            this.bsubType = bsubType;
        }

        public String getOriginalName() {
            return originalName;
        }

        public void setOriginalName(String originalName) {
            this.originalName = originalName;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public int getFileSize() {
            return fileSize;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }

        public int getPlayTime() {
            return playTime;
        }

        public void setPlayTime(int playTime) {
            this.playTime = playTime;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getProStatus() {
            return proStatus;
        }

        public void setProStatus(int proStatus) {
            this.proStatus = proStatus;
        }

        public Object getTimeout() {
            return timeout;
        }

        public void setTimeout(Object timeout) {
            this.timeout = timeout;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getProduct() {
            return product;
        }

        public void setProduct(int product) {
            this.product = product;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        /**
         * Returns 0 because nothing written here is a file descriptor, which is the only special
         * content this flag reports.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the Parcel constructor read for read, because a Parcel holds
         * no field names. Swapping domain and path on one side only would silently give each field
         * the other's value, since both are strings. Swapping an int write with the long userId
         * would misalign every read after it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.guid);
            dest.writeLong(this.userId);
            dest.writeString(this.domain);
            dest.writeString(this.path);
            dest.writeString(this.relativePath);
            dest.writeInt(this.storageMode);
            dest.writeInt(this.btype);
            dest.writeInt(this.segment);
            dest.writeInt(this.style);
            dest.writeInt(this.bsubType);
            dest.writeString(this.originalName);
            dest.writeString(this.fileName);
            dest.writeString(this.fileType);
            dest.writeInt(this.fileSize);
            dest.writeInt(this.playTime);
            dest.writeString(this.addTime);
            dest.writeString(this.updateTime);
            dest.writeInt(this.proStatus);
            // When timeout is null, only a null marker is written, and readValue turns it
            // back into null.
            dest.writeValue(this.timeout);
            dest.writeInt(this.status);
            dest.writeInt(this.product);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeString(this.md5);
        }

        /**
         * Leaves every field at its default: 0 for the numbers, null for the strings and timeout.
         */
        public VideoDataBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them. CREATOR.createFromParcel
         * uses this constructor to rebuild a bean.
         */
        protected VideoDataBean(Parcel in) {
            this.guid = in.readInt();
            this.userId = in.readLong();
            this.domain = in.readString();
            this.path = in.readString();
            this.relativePath = in.readString();
            this.storageMode = in.readInt();
            this.btype = in.readInt();
            this.segment = in.readInt();
            this.style = in.readInt();
            this.bsubType = in.readInt();
            this.originalName = in.readString();
            this.fileName = in.readString();
            this.fileType = in.readString();
            this.fileSize = in.readInt();
            this.playTime = in.readInt();
            this.addTime = in.readString();
            this.updateTime = in.readString();
            this.proStatus = in.readInt();
            this.timeout = in.readValue(Object.class.getClassLoader());
            this.status = in.readInt();
            this.product = in.readInt();
            this.width = in.readInt();
            this.height = in.readInt();
            this.md5 = in.readString();
        }

        /**
         * Parcel looks up this public static field by the name CREATOR when it rebuilds a
         * VideoDataBean, for example from inside readList, so it must stay public, static and
         * named CREATOR.
         */
        public static final Creator<VideoDataBean> CREATOR = new Creator<VideoDataBean>() {
            @Override
            public VideoDataBean createFromParcel(Parcel source) {
                return new VideoDataBean(source);
            }

            @Override
            public VideoDataBean[] newArray(int size) {
                return new VideoDataBean[size];
            }
        };
    }

    /**
     * Returns 0 for the outer response as well, since it writes only the list of beans.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only videoData is written. writeList stores the element count, then each element through
     * writeValue, so each VideoDataBean is written as its class name followed by the output of its
     * own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.videoData);
    }

    /**
     * Leaves videoData null until setVideoData is called.
     */
    public PutTopicContentNewResponse() {
    }

    /**
     * Always creates a fresh ArrayList before readList, because readList adds into a list that
     * already exists. A list that was written as null therefore reads back here as an empty list,
     * not null.
     */
    protected PutTopicContentNewResponse(Parcel in) {
        this.videoData = new ArrayList<VideoDataBean>();
        // Passing VideoDataBean's class loader lets readList find the bean class and its CREATOR
        // from the class name stored with each element.
        in.readList(this.videoData, VideoDataBean.class.getClassLoader());
    }

    /**
     * Looked up by name in the same way as the bean's CREATOR, and it rebuilds a response through
     * the protected Parcel constructor.
     */
    public static final Parcelable.Creator<PutTopicContentNewResponse> CREATOR = new Parcelable.Creator<PutTopicContentNewResponse>() {
        @Override
        public PutTopicContentNewResponse createFromParcel(Parcel source) {
            return new PutTopicContentNewResponse(source);
        }

        @Override
        public PutTopicContentNewResponse[] newArray(int size) {
            return new PutTopicContentNewResponse[size];
        }
    };
}

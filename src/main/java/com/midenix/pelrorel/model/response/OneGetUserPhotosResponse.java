/*
 * Reply of getPhotos and getSecretPhotos in NetworkDataApi: an int myPhotosState and a list of
 * PhotosBean. PhotosBean implements Parcelable, so a single photo can be written to an Android
 * Parcel and rebuilt from it, for example inside an Intent or Bundle. Its Parcel constructor and
 * writeToParcel must list the fields in the same order.
 */
package com.midenix.pelrorel.model.response;

import android.os.Parcel;
import android.os.Parcelable;
import com.dalmerel.model.response.BaseResponse;
import java.util.List;

public class OneGetUserPhotosResponse extends BaseResponse {
    private int myPhotosState;
    private List<PhotosBean> photos;

    public int getMyPhotosState() {
        return myPhotosState;
    }

    public void setMyPhotosState(int myPhotosState) {
        this.myPhotosState = myPhotosState;
    }

    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotosBean> photos) {
        this.photos = photos;
    }

    /**
     * One photo. The public no-argument constructor lets code build an empty bean and fill it
     * through setters; the protected Parcel constructor is reached through CREATOR.
     */
    public static class PhotosBean implements Parcelable {
        private String _id;
        private String userId;
        private String imagePath;
        private String smallImagePath;
        private String desc;
        private long createTime;
        private int isFree;

        public PhotosBean() {
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getSmallImagePath() {
            return smallImagePath;
        }

        public void setSmallImagePath(String smallImagePath) {
            this.smallImagePath = smallImagePath;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getIsFree() {
            return isFree;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: five strings, then the
         * long createTime, then the int isFree. A Parcel has no field names, so adding, removing
         * or reordering a field on only one side shifts every later read onto the wrong value.
         */
        protected PhotosBean(Parcel in) {
            _id = in.readString();
            userId = in.readString();
            imagePath = in.readString();
            smallImagePath = in.readString();
            desc = in.readString();
            createTime = in.readLong();
            isFree = in.readInt();
        }

        /**
         * Any new field must be written here and read in the Parcel constructor at the same
         * position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(_id);
            dest.writeString(userId);
            dest.writeString(imagePath);
            dest.writeString(smallImagePath);
            dest.writeString(desc);
            dest.writeLong(createTime);
            dest.writeInt(isFree);
        }

        /**
         * 0 means the bean holds no file descriptors among its contents.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Android rebuild PhotosBean objects, and arrays of them, from a Parcel; newArray
         * returns an array of the given size filled with nulls.
         */
        public static final Creator<PhotosBean> CREATOR = new Creator<PhotosBean>() {
            @Override
            public PhotosBean createFromParcel(Parcel in) {
                return new PhotosBean(in);
            }

            @Override
            public PhotosBean[] newArray(int size) {
                return new PhotosBean[size];
            }
        };
    }
}

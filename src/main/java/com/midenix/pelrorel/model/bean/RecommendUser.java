/*
 * Holds one recommended user's profile as private fields with accessors and moves it through
 * Parcel. writeToParcel and the public Parcel constructor share one order, which is not the
 * declaration order: showUserId, age, the three location strings, nickName, userIcon, sign,
 * weixinStatus, loveStatus and then guid. CREATOR rebuilds instances through that constructor.
 */
package com.midenix.pelrorel.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendUser implements Parcelable {

    /**
     * A long, so both parcel methods use writeLong and readLong for it; changing its type means
     * changing both.
     */
    private long   showUserId;

    private String  nickName;

    private String  userIcon;

    private int    age;

    private String  sign;

    private String  province;

    private String  city;

    private String  area;

    private int     loveStatus;

    private int     weixinStatus;

    private long    guid;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public long getShowUserId() {
        return showUserId;
    }

    public void setShowUserId(long showUserId) {
        this.showUserId = showUserId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getWeixinStatus() {
        return weixinStatus;
    }

    public void setWeixinStatus(int weixinStatus) {
        this.weixinStatus = weixinStatus;
    }

    public int getLoveStatus() {
        return loveStatus;
    }


    public void setLoveStatus(int loveStatus) {
        this.loveStatus = loveStatus;
    }

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel format. Adding a field means appending the same write here and read
     * in the Parcel constructor; otherwise every later value is read from the wrong position. For
     * example, writing province before age while the constructor still reads age first would fill
     * age from the start of the province string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(this.showUserId);
        dest.writeInt(this.age);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.area);
        dest.writeString(this.nickName);
        dest.writeString(this.userIcon);
        dest.writeString(this.sign);
        dest.writeInt(this.weixinStatus);
        dest.writeInt(this.loveStatus);
        dest.writeLong(this.guid);
    }

    public RecommendUser() {
    }

    /**
     * Public, so code besides CREATOR can build an instance from a parcel, which must be
     * positioned at data written by writeToParcel.
     */
    public RecommendUser(Parcel in) {
        showUserId = in.readLong();
        age = in.readInt();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        nickName = in.readString();
        userIcon = in.readString();
        sign = in.readString();
        weixinStatus = in.readInt();
        loveStatus = in.readInt();
        guid = in.readLong();
    }

    public static final Parcelable.Creator<RecommendUser> CREATOR = new Parcelable.Creator<RecommendUser>() {

        @Override
        public RecommendUser createFromParcel(Parcel source) {
            return new RecommendUser(source);
        }

        @Override
        public RecommendUser[] newArray(int size) {
            return new RecommendUser[size];
        }

    };
}

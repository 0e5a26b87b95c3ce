/*
 * Holds the data of a new-user registration setup response: region ids, nickname, password, two
 * mobile-requirement flags, candidate nicknames, ISO code and country. It lets the object travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * same nine fields declared in this class, in the same order. CREATOR calls that constructor to
 * rebuild instances, and only these nine fields go into the parcel.
 */
package com.midenix.pelrorel.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalmerel.model.response.BaseResponse;

/**
 * 新用户注册初始化
 */
public class Step0Reponse extends BaseResponse implements Parcelable {
    private int provinceId;
    private int cityId;
    private String nickName;
    private String password;
    private int mIsRequireMobile;//是否需要手机登录
    private int isRequireMobile;//是否需要手机登录

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setmIsRequireMobile(int mIsRequireMobile) {
        this.mIsRequireMobile = mIsRequireMobile;
    }

    public void setIsRequireMobile(int isRequireMobile) {
        this.isRequireMobile = isRequireMobile;
    }

    /**
     * Stores the array reference as given, so later changes to the caller's array show through
     * getNickNames.
     */
    public void setNickNames(String[] nickNames) {
        this.nickNames = nickNames;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPassword() {
        return password;
    }

    public int getmIsRequireMobile() {
        return mIsRequireMobile;
    }

    public int getIsRequireMobile() {
        return isRequireMobile;
    }

    public String[] getNickNames() {
        return nickNames;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public String getCountry() {
        return country;
    }

    /**
     * These three fields are declared after the accessors, but in the parcel they come last, after
     * isRequireMobile.
     */
    private String[] nickNames;
    private String isoCode;
    private String country;


    /**
     * Returns 0 because none of the parceled fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly, since a Parcel holds values
     * without names. Adding or moving a field here without the same change there shifts every
     * later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.provinceId);
        dest.writeInt(this.cityId);
        dest.writeString(this.nickName);
        dest.writeString(this.password);
        dest.writeInt(this.mIsRequireMobile);
        dest.writeInt(this.isRequireMobile);
        // writeStringArray accepts a null array, and createStringArray reads it back as null.
        dest.writeStringArray(this.nickNames);
        dest.writeString(this.isoCode);
        dest.writeString(this.country);
    }

    /**
     * Leaves every field at its default: 0 for the ints and null for the strings and the array,
     * until the setters fill them.
     */
    public Step0Reponse() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. It is protected, so outside code
     * rebuilds instances through CREATOR.
     */
    protected Step0Reponse(Parcel in) {
        this.provinceId = in.readInt();
        this.cityId = in.readInt();
        this.nickName = in.readString();
        this.password = in.readString();
        this.mIsRequireMobile = in.readInt();
        this.isRequireMobile = in.readInt();
        this.nickNames = in.createStringArray();
        this.isoCode = in.readString();
        this.country = in.readString();
    }

    /**
     * Android's parcel code looks up this public static field to rebuild instances, and newArray
     * returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<Step0Reponse> CREATOR = new Parcelable.Creator<Step0Reponse>() {
        @Override
        public Step0Reponse createFromParcel(Parcel source) {
            return new Step0Reponse(source);
        }

        @Override
        public Step0Reponse[] newArray(int size) {
            return new Step0Reponse[size];
        }
    };
}

/*
 * Network reply holding a province list, made Parcelable so it can be written to and read from a
 * Parcel.
 */
package com.midenix.pelrorel.one.signinlogin;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalmerel.model.response.BaseResponse;

import java.util.ArrayList;

public class OneSelectProvinceResponse extends BaseResponse implements Parcelable{
    public ArrayList<OneProvince> userRegionList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the province list is written; the Parcel constructor reads it back with
        // OneProvince.CREATOR, so the two must stay in step.
        dest.writeTypedList(this.userRegionList);
    }

    public OneSelectProvinceResponse() {
    }

    protected OneSelectProvinceResponse(Parcel in) {
        this.userRegionList = in.createTypedArrayList(OneProvince.CREATOR);
    }

    public static final Parcelable.Creator<OneSelectProvinceResponse> CREATOR = new Parcelable.Creator<OneSelectProvinceResponse>() {
        @Override
        public OneSelectProvinceResponse createFromParcel(Parcel source) {
            return new OneSelectProvinceResponse(source);
        }

        @Override
        public OneSelectProvinceResponse[] newArray(int size) {
            return new OneSelectProvinceResponse[size];
        }
    };
}

/*
 * A server response that carries a gift list and an int named bei, extending BaseResponse and made
 * parcelable. Only giftList and bei go into the parcel, so any state inherited from BaseResponse
 * is not kept across parceling.
 */
package com.midenix.pelrorel.one.chat.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

public class OneGiftListResponse extends BaseResponse implements Parcelable {

    public int bei;
    public List<OneGiftList> giftList;

    public List<OneGiftList> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<OneGiftList> giftList) {
        this.giftList = giftList;
    }

    public int getBei() {
        return bei;
    }

    public void setBei(int bei) {
        this.bei = bei;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written first and bei second. The Parcel constructor must keep this order.
        dest.writeTypedList(this.giftList);
        dest.writeInt(this.bei);
    }

    public OneGiftListResponse() {
    }

    protected OneGiftListResponse(Parcel in) {
        // Rebuilds each element through OneGiftList.CREATOR, matching the writeTypedList call
        // above.
        this.giftList = in.createTypedArrayList(OneGiftList.CREATOR);
        this.bei = in.readInt();
    }

    public static final Parcelable.Creator<OneGiftListResponse> CREATOR = new Parcelable.Creator<OneGiftListResponse>() {
        @Override
        public OneGiftListResponse createFromParcel(Parcel source) {
            return new OneGiftListResponse(source);
        }

        @Override
        public OneGiftListResponse[] newArray(int size) {
            return new OneGiftListResponse[size];
        }
    };
}

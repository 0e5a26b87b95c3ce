/*
 * A parcelable record for one gift entry: its image, name, prices, limits, status fields, the week
 * labels the gift grid shows, and a selected flag. writeToParcel and the Parcel constructor write
 * and read the fields in the same fixed order, and CREATOR uses that constructor to rebuild
 * instances.
 */
package com.midenix.pelrorel.one.chat.gift;

import android.os.Parcel;
import android.os.Parcelable;

public class OneGiftList implements Parcelable {

    public int SORT;
    public String giftImg;
    public String giftName;
    public int guid;
    public int hiGirlLimit;
    public int point;
    public int price;
    public int sex;
    public int status;
    public int type;
    public int vipPrice;
    public boolean select;
    public String lastWeekGift;
    public String thisWeekGift;
    public String showGiftImg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.SORT);
        dest.writeString(this.giftImg);
        dest.writeString(this.giftName);
        dest.writeInt(this.guid);
        dest.writeInt(this.hiGirlLimit);
        dest.writeInt(this.point);
        dest.writeInt(this.price);
        dest.writeInt(this.sex);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeInt(this.vipPrice);
        // A Parcel has no boolean writer used here, so the flag travels as one byte, 1 or 0, and
        // reading treats any non-zero byte as true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeString(this.lastWeekGift);
        dest.writeString(this.thisWeekGift);
        dest.writeString(this.showGiftImg);
    }

    public OneGiftList() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: 11 ints and strings, then the select
     * byte, then three strings. Adding or moving a field in only one of the two methods shifts
     * every later value.
     */
    protected OneGiftList(Parcel in) {
        this.SORT = in.readInt();
        this.giftImg = in.readString();
        this.giftName = in.readString();
        this.guid = in.readInt();
        this.hiGirlLimit = in.readInt();
        this.point = in.readInt();
        this.price = in.readInt();
        this.sex = in.readInt();
        this.status = in.readInt();
        this.type = in.readInt();
        this.vipPrice = in.readInt();
        this.select = in.readByte() != 0;
        this.lastWeekGift = in.readString();
        this.thisWeekGift = in.readString();
        this.showGiftImg = in.readString();
    }

    /**
     * Used by Parcel.createTypedArrayList and similar readers to rebuild OneGiftList objects and
     * arrays.
     */
    public static final Parcelable.Creator<OneGiftList> CREATOR = new Parcelable.Creator<OneGiftList>() {
        @Override
        public OneGiftList createFromParcel(Parcel source) {
            return new OneGiftList(source);
        }

        @Override
        public OneGiftList[] newArray(int size) {
            return new OneGiftList[size];
        }
    };
}

/*
 * Holds one advertisement for the carousel and the dialog. It implements Parcelable so lists of
 * ads can travel in a Bundle, as OneAdvertiseFreeDialog does with its "advList" argument. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.midenix.pelrorel.one.recommend.advertisement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告位实体类
 */

public class OneAdvertiseBean implements Parcelable {
  public String advName;
  public String advImg;//广告条图片
  public String showAdvImg;//广告条弹出图片
  public int guid;
  public String linkUrl;         //跳转的链接
  public int type;
  public int subType;        // 跳转类型 1表示弹出框展示 2表示领微信  3表示跳转详情 4表示 跳转本地链接 5 表示应用内部可连接

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The write order here must match the read order in the Parcel constructor. A new field must be
   * added at the same position in both, or every later field is read into the wrong member.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.advName);
    dest.writeString(this.advImg);
    dest.writeString(this.showAdvImg);
    dest.writeInt(this.guid);
    dest.writeString(this.linkUrl);
    dest.writeInt(this.type);
    dest.writeInt(this.subType);
  }

  public OneAdvertiseBean() {
  }

  protected OneAdvertiseBean(Parcel in) {
    this.advName = in.readString();
    this.advImg = in.readString();
    this.showAdvImg = in.readString();
    this.guid = in.readInt();
    this.linkUrl = in.readString();
    this.type = in.readInt();
    this.subType = in.readInt();
  }

  /**
   * The framework uses this to rebuild single beans and arrays of them when a parcelled list is
   * read back from arguments.
   */
  public static final Parcelable.Creator<OneAdvertiseBean> CREATOR = new Parcelable.Creator<OneAdvertiseBean>() {
    @Override
    public OneAdvertiseBean createFromParcel(Parcel source) {
      return new OneAdvertiseBean(source);
    }

    @Override
    public OneAdvertiseBean[] newArray(int size) {
      return new OneAdvertiseBean[size];
    }
  };
}

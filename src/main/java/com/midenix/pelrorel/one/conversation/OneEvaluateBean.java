/*
 * Parcelable evaluation entry carrying a user's icon, nick name, a time string, a count, two user
 * ids and a list of OneLabel items. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, or values end up in the wrong fields.
 */
package com.midenix.pelrorel.one.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OneEvaluateBean implements Parcelable {

  public List<OneLabel> lableLists;
  public String userIcon;
  public String nickName;
  public String time;
  public int count;
  public String userId;
  public String fromId;

  public static final Creator<OneEvaluateBean> CREATOR = new Creator<OneEvaluateBean>() {
    @Override
    public OneEvaluateBean createFromParcel(Parcel parcel) {
      return new OneEvaluateBean(parcel);
    }

    @Override
    public OneEvaluateBean[] newArray(int i) {
      return new OneEvaluateBean[i];
    }
  };

  /**
   * The empty constructor leaves every field null or 0 so callers can fill the public fields
   * directly.
   */
  public OneEvaluateBean() {
  }

  @Override
  public int describeContents() {
    // Returning 0 declares that the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int type) {
    parcel.writeString(userIcon);
    parcel.writeString(nickName);
    parcel.writeString(time);
    parcel.writeInt(count);
    parcel.writeString(userId);
    parcel.writeString(fromId);
    // The label list is written last and must stay last, because the constructor reads it after
    // fromId with OneLabel.CREATOR.
    parcel.writeTypedList(lableLists);
  }

  protected OneEvaluateBean(Parcel in) {
    userIcon = in.readString();
    nickName = in.readString();
    time = in.readString();
    count = in.readInt();
    userId = in.readString();
    fromId = in.readString();
    lableLists = in.createTypedArrayList(OneLabel.CREATOR);
  }
}

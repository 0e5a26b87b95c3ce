/*
 * Holds one answer option (count, checked flag, id and name) and flattens it to an Android Parcel
 * so it can travel between components. writeToParcel and the Parcel constructor must keep the same
 * field order (answerCount, checked, id, name), and CREATOR is the hook Android uses to rebuild
 * instances, including those nested in OneAnswerInteraction's answer list.
 */
package com.midenix.pelrorel.one.detail;

import android.os.Parcel;
import android.os.Parcelable;

public class OneAnswer implements Parcelable {

   public int answerCount;
   public int checked;
   public int id;
   public String name;

   public OneAnswer(){}

   @Override public String toString() {
      return "OneAnswer{" +
          "anserCount=" + answerCount +
          ", checked=" + checked +
          ", id=" + id +
          ", name='" + name + '\'' +
          '}';
   }

   @Override public int describeContents() {
      // Returns 0 because none of the fields is a file descriptor, which is the only special
      // content this flag reports.
      return 0;
   }

   @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.answerCount);
      dest.writeInt(this.checked);
      dest.writeInt(this.id);
      dest.writeString(this.name);
   }

   protected OneAnswer(Parcel in) {
      this.answerCount = in.readInt();
      this.checked = in.readInt();
      this.id = in.readInt();
      this.name = in.readString();
   }

   public static final Parcelable.Creator<OneAnswer> CREATOR = new Parcelable.Creator<OneAnswer>() {
      @Override public OneAnswer createFromParcel(Parcel source) {
         return new OneAnswer(source);
      }

      @Override public OneAnswer[] newArray(int size) {
         return new OneAnswer[size];
      }
   };
}

/*
 * Holds one interaction record (id, creation time, name, qid, user id and a list of OneAnswer) and
 * flattens it to a Parcel. writeToParcel writes the scalar fields in declaration order with the
 * answer list last, and the Parcel constructor reads them back in exactly that order. The nested
 * answers are rebuilt through OneAnswer.CREATOR, which is why OneAnswer's class loader is passed
 * when reading the list.
 */
package com.midenix.pelrorel.one.detail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OneAnswerInteraction implements Parcelable {
   public int id;
   public long createTime;
   public String name;
   public int qid;
   public String userId;
   public List<OneAnswer> answerList;

   public OneAnswerInteraction(){}
   @Override public String toString() {
      return "OneAnswerInteraction{" +
          "_id='" + id + '\'' +
          ", createTime=" + createTime +
          ", name='" + name + '\'' +
          ", qid=" + qid +
          ", userId='" + userId + '\'' +
          ", answerList=" + answerList +
          '}';
   }

   @Override public int describeContents() {
      return 0;
   }

   @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.id);
      dest.writeLong(this.createTime);
      dest.writeString(this.name);
      dest.writeInt(this.qid);
      dest.writeString(this.userId);
      // A null list is written with a negative length, so readList on the other side adds nothing
      // and the copy ends up with an empty list rather than null.
      dest.writeList(this.answerList);
   }

   protected OneAnswerInteraction(Parcel in) {
      this.id = in.readInt();
      this.createTime = in.readLong();
      this.name = in.readString();
      this.qid = in.readInt();
      this.userId = in.readString();
      // readList only appends into an existing list, so a fresh ArrayList must be created first.
      this.answerList = new ArrayList<OneAnswer>();
      in.readList(this.answerList, OneAnswer.class.getClassLoader());
   }

   public static final Creator<OneAnswerInteraction> CREATOR = new Creator<OneAnswerInteraction>() {
      @Override public OneAnswerInteraction createFromParcel(Parcel source) {
         return new OneAnswerInteraction(source);
      }

      @Override public OneAnswerInteraction[] newArray(int size) {
         return new OneAnswerInteraction[size];
      }
   };
}

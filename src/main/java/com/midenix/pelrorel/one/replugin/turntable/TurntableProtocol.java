/*
 * Adds the other party's nickname and icon to VoiceProtocol so turntable pages receive them inside
 * a Parcelable. writeToParcel appends both strings after the parent's fields, and the Parcel
 * constructor reads them back in the same order after super(in), so the two must always change
 * together.
 */
package com.midenix.pelrorel.one.replugin.turntable;

import android.os.Parcel;
import android.os.Parcelable;

import com.midenix.pelrorel.one.replugin.voice.VoiceProtocol;

public class TurntableProtocol extends VoiceProtocol{
    public String mNickName;
    public String mIcon;

    public static final Parcelable.Creator<TurntableProtocol> CREATOR = new Parcelable.Creator<TurntableProtocol>() {
        @Override
        public TurntableProtocol createFromParcel(Parcel source) {
            return new TurntableProtocol(source);
        }

        @Override
        public TurntableProtocol[] newArray(int size) {
            return new TurntableProtocol[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mNickName);
        dest.writeString(this.mIcon);
    }

    public TurntableProtocol() {
    }

    protected TurntableProtocol(Parcel in) {
        super(in);
        this.mNickName = in.readString();
        this.mIcon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

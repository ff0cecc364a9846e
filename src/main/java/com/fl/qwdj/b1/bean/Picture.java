/*
 * Parceling writes url then des, and the Parcel constructor reads them back in that same order.
 * Android uses CREATOR to rebuild single instances and arrays when a parcelled extra is unpacked.
 */
package com.fl.qwdj.b1.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture: its address and its description. Parcelable, so a row can be handed to the viewer.
 */
public class Picture implements Parcelable {

    private String url;
    private String des;

    /**
     * The read order must match writeToParcel, or url and des would swap.
     */
    protected Picture(Parcel in) {
        url = in.readString();
        des = in.readString();
    }

    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public String getDes() {
        return des;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(des);
    }
}

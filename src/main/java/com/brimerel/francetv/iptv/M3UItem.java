/*
 * Immutable value for one channel, carried between activities as a Parcelable, whose Parcel
 * reading and writing follow one fixed field order.
 */
package com.brimerel.francetv.iptv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One channel of the playlist: its name, icon and stream address. Gson stores it in TinyDB by its
 * fields.
 */
public class M3UItem implements Parcelable {
    /**
     * Gson uses these field names as the JSON keys, so renaming one leaves already stored lists
     * without that value.
     */
    private String tvName;
    private String tvIcon;
    private String tvURL;

    public M3UItem(String tvName, String tvIcon, String tvURL) {
        this.tvName = tvName;
        this.tvIcon = tvIcon;
        this.tvURL = tvURL;
    }

    protected M3UItem(Parcel in) {
        // Java evaluates the arguments left to right, so the strings come back as name, icon, URL,
        // the order writeToParcel wrote them; changing only one side swaps the fields.
        this(in.readString(), in.readString(), in.readString());
    }

    public static final Creator<M3UItem> CREATOR = new Creator<M3UItem>() {
        @Override
        public M3UItem createFromParcel(Parcel in) {
            return new M3UItem(in);
        }

        @Override
        public M3UItem[] newArray(int size) {
            return new M3UItem[size];
        }
    };

    public String getTvName() {
        return tvName;
    }

    public String getTvIcon() {
        return tvIcon;
    }

    public String getTvURL() {
        return tvURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tvName);
        dest.writeString(tvIcon);
        dest.writeString(tvURL);
    }
}

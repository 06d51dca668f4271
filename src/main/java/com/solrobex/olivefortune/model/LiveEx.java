/*
 * Live room settings read by Gson and passed between components as a Parcelable: room id, theme
 * id, a top flag and a refresh interval. The four ints are written and read in the same order,
 * which the Parcel constructor depends on, so any new field must be added at the same place in
 * both methods.
 */
package com.solrobex.olivefortune.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveEx implements Parcelable {

    public static final Creator<LiveEx> CREATOR = new Creator<LiveEx>() {
        @Override
        public LiveEx createFromParcel(Parcel source) {
            return new LiveEx(source);
        }

        @Override
        public LiveEx[] newArray(int size) {
            return new LiveEx[size];
        }
    };
    @SerializedName("m_live_id")
    public int roomId;
    @SerializedName("themeId")
    public int themeId;
    /**
     * stop is read from the key m_is_top, not from a key named stop.
     */
    @SerializedName("m_is_top")
    public int stop;
    /**
     * refreshInterval holds m_refresh exactly as sent; no unit is applied here.
     */
    @SerializedName("m_refresh")
    public int refreshInterval;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.roomId);
        dest.writeInt(this.themeId);
        dest.writeInt(this.stop);
        dest.writeInt(this.refreshInterval);
    }

    public LiveEx() {
    }

    protected LiveEx(Parcel in) {
        this.roomId = in.readInt();
        this.themeId = in.readInt();
        this.stop = in.readInt();
        this.refreshInterval = in.readInt();
    }
}

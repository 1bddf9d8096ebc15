/*
 * Holds a name and an ID that Gson fills from a server list or that code builds directly, and that
 * Android can parcel between screens.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A named entry of a server list (its "name" and "id"), parceled name first, then id.
 */
public class MapData implements Parcelable {
    @SerializedName("name")
    public String mName;

    @SerializedName("id")
    public String mId;

    public MapData(String name, String id) {
        this.mName = name;
        this.mId = id;
    }

    /**
     * Must read in the order writeToParcel writes, name then id; swapping either side swaps the
     * two values on the receiving screen.
     */
    public MapData(Parcel in) {
        this.mName = in.readString();
        this.mId = in.readString();
    }

    /**
     * Android uses this to rebuild entries, and arrays of them, from a parcel.
     */
    public static final Creator<MapData> CREATOR = new Creator<MapData>() {
        @Override
        public MapData createFromParcel(Parcel in) {
            return new MapData(in);
        }

        @Override
        public MapData[] newArray(int size) {
            return new MapData[size];
        }
    };

    public String getName() {
        return mName;
    }

    public String getId() {
        return mId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mId);
    }
}

/*
 * Gson fills the six string fields from one group list entry, and the Parcel constructor and
 * writeToParcel carry them between screens. Both parceling methods use one fixed field order.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A group as the backend lists it (/appqun/qunlist), passed between screens as a Parcelable.
 */
public class LocalGroupInfo implements Parcelable {
    @SerializedName("qunid")
    public String localId;// 群id

    @SerializedName("quncode")
    public String groupCode;// 群code

    @SerializedName("txquncode")
    public String txGroupCode;// 腾讯群id

    @SerializedName("qunming")
    public String groupName;// 群名

    @SerializedName("qunpic")
    public String groupPic;// 群头像

    @SerializedName("gonggao")
    public String notice;// 群公告

    /**
     * Reads the strings in exactly the order writeToParcel writes them: localId, groupCode,
     * txGroupCode, groupName, groupPic, notice. A new field must go at the same position in both
     * methods, or every later field lands in the wrong slot.
     */
    protected LocalGroupInfo(Parcel in) {
        localId = in.readString();
        groupCode = in.readString();
        txGroupCode = in.readString();
        groupName = in.readString();
        groupPic = in.readString();
        notice = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localId);
        dest.writeString(groupCode);
        dest.writeString(txGroupCode);
        dest.writeString(groupName);
        dest.writeString(groupPic);
        dest.writeString(notice);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild single instances and arrays from a parcel, through the
     * protected constructor.
     */
    public static final Creator<LocalGroupInfo> CREATOR = new Creator<LocalGroupInfo>() {
        @Override
        public LocalGroupInfo createFromParcel(Parcel in) {
            return new LocalGroupInfo(in);
        }

        @Override
        public LocalGroupInfo[] newArray(int size) {
            return new LocalGroupInfo[size];
        }
    };
}

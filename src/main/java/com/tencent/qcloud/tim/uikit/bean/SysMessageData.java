/*
 * Holds one system message parsed from JSON by Gson, with each field mapped by its SerializedName
 * key, and carries it between Android components as a Parcelable. writeToParcel writes the id and
 * then the title, create date, intro and message. The Parcel constructor reads them back in that
 * same order, and CREATOR calls it to rebuild instances.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class SysMessageData implements Parcelable {
    @SerializedName("id")
    public int mId;
    @SerializedName("biaoti")
    public String mTitle;
    @SerializedName("createdate")
    public String mCreateDate;
    @SerializedName("jianjie")
    public String mIntro;
    @SerializedName("message")
    public String mMessage;

    public String getCreateDate() {
        return mCreateDate;
    }

    public int getId() {
        return mId;
    }

    public String getIntro() {
        return mIntro;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setCreateDate(String createDate) {
        mCreateDate = createDate;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @NonNull
    @Override
    public String toString() {
        return "SysMessageData{" +
                "mId=" + mId +
                ", mTitle='" + mTitle + '\'' +
                ", mCreateDate='" + mCreateDate + '\'' +
                ", mIntro='" + mIntro + '\'' +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor. Adding or
        // reordering a field in only one of the two places shifts every later value.
        dest.writeInt(mId);
        dest.writeString(mTitle);
        dest.writeString(mCreateDate);
        dest.writeString(mIntro);
        dest.writeString(mMessage);
    }

    /**
     * Android uses CREATOR to rebuild a single instance or to allocate an array of the given size
     * when unparcelling.
     */
    public static final Creator<SysMessageData> CREATOR = new Creator<SysMessageData>() {
        @Override
        public SysMessageData createFromParcel(Parcel source) {
            return new SysMessageData(source);
        }

        @Override
        public SysMessageData[] newArray(int size) {
            return new SysMessageData[size];
        }
    };

    /**
     * Leaves the id at 0 and the strings at null until they are set directly or filled by
     * deserialization.
     */
    public SysMessageData() {
    }

    /**
     * Reads the int id first and then the four strings, exactly as writeToParcel wrote them.
     */
    public SysMessageData(Parcel in) {
        this.mId = in.readInt();
        this.mTitle = in.readString();
        this.mCreateDate = in.readString();
        this.mIntro = in.readString();
        this.mMessage = in.readString();
    }
}

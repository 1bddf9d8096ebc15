/*
 * Carries a help list parsed by Gson, with its subjects under leiXingList, and lets the list cross
 * Android components as a Parcelable. Both classes build on MapData's title and content. Each
 * writeToParcel lets MapData write its part first and then appends its own fields, and each Parcel
 * constructor reads back in that same order. Adding a field therefore means changing both sides
 * together.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HelpListData extends MapData {
    @SerializedName("leiXingList")
    public List<SubjectData> mSubjectList;

    public HelpListData(String title, String content) {
        super(title, content);
    }

    public List<SubjectData> getSubjectList() {
        return mSubjectList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes a null list as a count of -1, which createTypedArrayList turns
        // back into null, so a missing list survives the round trip as null.
        dest.writeTypedList(mSubjectList);
    }

    public HelpListData(Parcel in) {
        super(in);
        // Uses SubjectData.CREATOR, so each element is rebuilt through SubjectData(Parcel).
        this.mSubjectList = in.createTypedArrayList(SubjectData.CREATOR);
    }

    public static final Parcelable.Creator<HelpListData> CREATOR = new Parcelable.Creator<HelpListData>() {
        @Override
        public HelpListData createFromParcel(Parcel source) {
            return new HelpListData(source);
        }

        @Override
        public HelpListData[] newArray(int size) {
            return new HelpListData[size];
        }
    };

    public static class SubjectData extends MapData {
        @SerializedName("createdate")
        public long mCreateDate;

        @SerializedName("fuid")
        public int mHelpId;

        public SubjectData(String title, String content) {
            super(title, content);
        }

        public long getCreateDate() {
            return mCreateDate;
        }

        public int getHelpId() {
            return mHelpId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after MapData's fields and read back in the same order: the long first, then
            // the int.
            dest.writeLong(this.mCreateDate);
            dest.writeInt(this.mHelpId);
        }

        public SubjectData(Parcel in) {
            super(in);
            this.mCreateDate = in.readLong();
            this.mHelpId = in.readInt();
        }

        public static final Parcelable.Creator<SubjectData> CREATOR = new Parcelable.Creator<SubjectData>() {
            @Override
            public SubjectData createFromParcel(Parcel source) {
                return new SubjectData(source);
            }

            @Override
            public SubjectData[] newArray(int size) {
                return new SubjectData[size];
            }
        };
    }
}

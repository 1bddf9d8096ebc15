/*
 * Holds a Gson-mapped list of LocalUserInfo entries that can be passed between Android components
 * as a Parcelable and searched by id. The parcel carries only that list: writeTypedList on the way
 * out and LocalUserInfo.CREATOR on the way back in, so the two sides stay matched as long as both
 * use the same element type.
 */
package com.midaza.okayle.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;

import java.util.List;

public class AddMoreBean implements Parcelable {
    @SerializedName("list")
    public List<LocalUserInfo> list;

    public AddMoreBean() {
    }

    public static final Creator<AddMoreBean> CREATOR = new Creator<AddMoreBean>() {
        @Override
        public AddMoreBean createFromParcel(Parcel in) {
            return new AddMoreBean(in);
        }

        @Override
        public AddMoreBean[] newArray(int size) {
            return new AddMoreBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Scans in list order and returns the first entry whose id equals the argument. It returns
     * null for a null or empty list or when nothing matches. TextUtils.equals treats two nulls as
     * equal, so a null id matches an entry whose id is null.
     */
    public LocalUserInfo firstMatch(String id){
        if (list == null || list.isEmpty()){
            return null;
        }
        for (LocalUserInfo info : list){
            if (TextUtils.equals(info.id,id)){
                return info;
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    public AddMoreBean(Parcel in) {
        // Rebuilds the list from the typed entries written by writeToParcel, so after a round trip
        // the receiver holds an ArrayList.
        this.list = in.createTypedArrayList(LocalUserInfo.CREATOR);
    }
}

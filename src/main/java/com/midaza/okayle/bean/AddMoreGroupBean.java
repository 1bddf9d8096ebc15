/*
 * Holds a Gson-mapped list of LocalGroupInfo entries that can be parcelled and searched by
 * localId. It mirrors the user-list bean: the parcel holds only the typed list, and it is read
 * back through LocalGroupInfo.CREATOR.
 */
package com.midaza.okayle.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;

import java.util.List;

public class AddMoreGroupBean implements Parcelable {

    @SerializedName("list")
    public List<LocalGroupInfo> list;

    public AddMoreGroupBean() {
    }

    public static final Creator<AddMoreGroupBean> CREATOR = new Creator<AddMoreGroupBean>() {
        @Override
        public AddMoreGroupBean createFromParcel(Parcel in) {
            return new AddMoreGroupBean(in);
        }

        @Override
        public AddMoreGroupBean[] newArray(int size) {
            return new AddMoreGroupBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the first entry, in list order, whose localId equals the argument, comparing by
     * localId rather than any other id field. It returns null for a null or empty list or when
     * nothing matches. With TextUtils.equals, a null argument matches an entry whose localId is
     * null.
     */
    public LocalGroupInfo firstMatch(String localId) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (LocalGroupInfo info : list) {
            if (TextUtils.equals(info.localId, localId)) {
                return info;
            }
        }
        return null;


    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel stores the list only, so adding a field to this class also means adding it
        // both here and to the Parcel constructor.
        dest.writeTypedList(this.list);
    }

    public AddMoreGroupBean(Parcel in) {
        this.list = in.createTypedArrayList(LocalGroupInfo.CREATOR);
    }

}

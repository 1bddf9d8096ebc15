/*
 * Gson-mapped record whose type field distinguishes friend entries from group entries, and that
 * can be parcelled between components. The user fields and the group fields sit side by side, and
 * for any instance either group may be empty. The parcel order is type, userPhone, userCode,
 * userId, txCode, qunId, qunCode, which differs from the declaration order (qunId is declared
 * before txCode). The Parcel constructor must read in exactly that order.
 */
package com.midaza.okayle.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QRCodeContent implements Parcelable {
    /**
     * Name the two values of type. Gson stores whatever integer arrives, so other values can still
     * occur.
     */
    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_GROUP = 2;
    @SerializedName("leixing")
    public int type;
    @SerializedName("userphone")
    public String userPhone;
    @SerializedName("usercode")
    public String userCode;
    @SerializedName("userid")
    public int userId;
    @SerializedName("qunid")
    public int qunId;
    @SerializedName("tengxuncode")
    public String txCode;
    @SerializedName("quncode")
    public String qunCode;

    public QRCodeContent() {
    }

    public static final Creator<QRCodeContent> CREATOR = new Creator<QRCodeContent>() {
        @Override
        public QRCodeContent createFromParcel(Parcel in) {
            return new QRCodeContent(in);
        }

        @Override
        public QRCodeContent[] newArray(int size) {
            return new QRCodeContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.userPhone);
        dest.writeString(this.userCode);
        dest.writeInt(this.userId);
        // txCode is written before qunId even though it is declared after it; the reader uses the
        // same order, so keep any reordering in both places.
        dest.writeString(this.txCode);
        dest.writeInt(this.qunId);
        dest.writeString(this.qunCode);
    }

    public QRCodeContent(Parcel in) {
        this.type = in.readInt();
        this.userPhone = in.readString();
        this.userCode = in.readString();
        this.userId = in.readInt();
        this.txCode = in.readString();
        this.qunId = in.readInt();
        this.qunCode = in.readString();

    }
}

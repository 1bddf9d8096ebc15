/*
 * Holds a user profile parsed by Gson from server JSON and, as a Parcelable, carries it between
 * Android components. isFriend has no annotation and defaults to false; it is included in the
 * parcel form but not in toString. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, since a Parcel stores no field names and a mismatch shifts every later
 * value.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class LocalUserInfo implements Parcelable {
    @SerializedName("beizhu")
    public String remark;// 备注

    @SerializedName("createdate")
    public String createDate;// 加入时间

    @SerializedName("erweima")
    public String qrCode;// 二维码

    @SerializedName("gexingqianming")
    public String signature;// 个性签名

    @SerializedName("id")
    public String id;// 个人id

    @SerializedName("money")
    public float money;// 钱包金额

    @SerializedName("nicheng")
    public String nickname;// 昵称

    @SerializedName("tengxuncode")
    public String txCode;// 腾讯id

    @SerializedName("touxiang")
    public String avatarUrl;// 头像

    @SerializedName("usercode")
    public String userCode;// code

    @SerializedName("userphone")
    public String userPhone;// 手机号

    /**
     * Stays false unless it is set after parsing or the JSON carries an isFriend key; the
     * initializer takes effect under Gson because Gson can use the no-argument constructor.
     */
    public boolean isFriend = false;

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LocalUserInfo{");
        sb.append("remark='").append(remark).append('\'');
        sb.append(", createDate='").append(createDate).append('\'');
        sb.append(", qrCode='").append(qrCode).append('\'');
        sb.append(", signature='").append(signature).append('\'');
        sb.append(", id='").append(id).append('\'');
        sb.append(", money=").append(money);
        sb.append(", nickname='").append(nickname).append('\'');
        sb.append(", txCode='").append(txCode).append('\'');
        sb.append(", avatarUrl='").append(avatarUrl).append('\'');
        sb.append(", userCode='").append(userCode).append('\'');
        sb.append(", userPhone='").append(userPhone).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remark);
        dest.writeString(this.createDate);
        dest.writeString(this.qrCode);
        dest.writeString(this.signature);
        dest.writeString(this.id);
        dest.writeFloat(this.money);
        dest.writeString(this.nickname);
        dest.writeString(this.txCode);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.userCode);
        dest.writeString(this.userPhone);
        // The flag is stored as one byte, 1 or 0, and the Parcel constructor reads any nonzero
        // byte as true.
        dest.writeByte(this.isFriend ? (byte) 1 : (byte) 0);
    }

    /**
     * Needed because declaring LocalUserInfo(Parcel) removes Java's implicit constructor; it lets
     * callers and Gson create an empty instance.
     */
    public LocalUserInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: five strings, the money float, five more
     * strings, then the friend byte.
     */
    public LocalUserInfo(Parcel in) {
        this.remark = in.readString();
        this.createDate = in.readString();
        this.qrCode = in.readString();
        this.signature = in.readString();
        this.id = in.readString();
        this.money = in.readFloat();
        this.nickname = in.readString();
        this.txCode = in.readString();
        this.avatarUrl = in.readString();
        this.userCode = in.readString();
        this.userPhone = in.readString();
        this.isFriend = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LocalUserInfo> CREATOR = new Parcelable.Creator<LocalUserInfo>() {
        @Override
        public LocalUserInfo createFromParcel(Parcel source) {
            return new LocalUserInfo(source);
        }

        @Override
        public LocalUserInfo[] newArray(int size) {
            return new LocalUserInfo[size];
        }
    };
}

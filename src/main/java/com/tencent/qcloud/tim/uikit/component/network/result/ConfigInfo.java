/*
 * Server configuration texts and links, filled by Gson from the annotated keys and handed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor work as a pair:
 * they handle the same six fields in the same order. A field added to one must be added to the
 * other at the same position.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ConfigInfo implements Parcelable {
    @SerializedName("huafeichongzhi")
    public String prepaidRecharge; // 话费充值
    @SerializedName("wangdiandaigou")
    public String buyingAgent; // 网点代购
    @SerializedName("zijinzhuanzhang")
    public String transferId; // 资金转账ID
    @SerializedName("xiazailianjie")
    public String downloadLink;// 下载链接
    @SerializedName("changjianwenti")
    public String faq; // 常见问题
    @SerializedName("chongzhishuoming")
    public String instrPay; // 充值说明
    @SerializedName("guanfangkefu")
    public String service; // 客服
    @SerializedName("tixianshuoming")
    public String instrWithdraw; // 提现说明
    @SerializedName("yinsixieyi")
    public String privacy; // 隐私协议
    @SerializedName("yonghuxieyi")
    public String protocol; // 用户协议

    public ConfigInfo() {
    }

    /**
     * Reads fields back in write order; prepaidRecharge, buyingAgent, transferId and downloadLink
     * are not in the parcel, so they stay null here.
     */
    public ConfigInfo(Parcel in) {
        this.faq = in.readString(); // 常见
        this.instrPay = in.readString(); // 充值
        this.service = in.readString(); // 客服
        this.instrWithdraw = in.readString(); // 提现
        this.privacy = in.readString(); // 隐私
        this.protocol = in.readString(); // 用户
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.faq);
        dest.writeString(this.instrPay);
        dest.writeString(this.service);
        dest.writeString(this.instrWithdraw);
        dest.writeString(this.privacy);
        dest.writeString(this.protocol);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays when
     * unparceling.
     */
    public static final Creator<ConfigInfo> CREATOR = new Creator<ConfigInfo>() {
        @NonNull
        @Override
        public ConfigInfo createFromParcel(Parcel source) {
            return new ConfigInfo(source);
        }

        @NonNull
        @Override
        public ConfigInfo[] newArray(int size) {
            return new ConfigInfo[size];
        }
    };
}

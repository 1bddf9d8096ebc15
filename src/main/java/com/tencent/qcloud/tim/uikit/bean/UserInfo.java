/*
 * Extends LocalUserInfo with profile, payment-code and real-name authentication fields that Gson
 * fills from the JSON keys in SerializedName. It is Serializable, so it can be passed as a whole.
 * toString lists its own fields and then appends the parent's string.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo extends LocalUserInfo implements Serializable {
    @SerializedName("dongtaibeijing")
    public String dynamicBgUrl;
    @SerializedName("shoukuanma")
    public String receiptQRCode;
    @SerializedName("shimingstate")
    public int authState;
    @SerializedName("xingming")
    public String realName;
    @SerializedName("shenfenzhenghao")
    public String idNumber;
    @SerializedName("xsphone")
    public String authPhone;

    /**
     * Only an authState of exactly 1 counts as authenticated. A value of 0, 2 or any other number
     * returns false.
     */
    public boolean isAuthenticated() {
        return 1 == authState;
    }

    @NonNull
    @Override
    public String toString() {
        return "UserInfo{" +
                "dynamicBgUrl='" + dynamicBgUrl + '\'' +
                ", receiptQRCode='" + receiptQRCode + '\'' +
                ", authState=" + authState +
                ", realName='" + realName + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", authPhone='" + authPhone + '\'' +
                "} " + super.toString();
    }
}

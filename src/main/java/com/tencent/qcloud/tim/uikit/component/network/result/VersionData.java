/*
 * Version-check result filled by Gson from the annotated keys and read through plain getters;
 * absent keys leave the numbers at 0 and the strings null.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class VersionData {
    @SerializedName("content")
     public String mContent;
    @SerializedName("updatestate")
     public int    mUpgradeState;
    @SerializedName("url")
     public String mUrl;
    @SerializedName("verint")
     public long   mVersionCode;
    @SerializedName("vername")
     public String mVersionName;

    public String getContent() {
        return mContent;
    }

    public int getUpgradeState() {
        return mUpgradeState;
    }

    public String getUrl() {
        return mUrl;
    }

    public long getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field and puts strings in single quotes, so a null and an empty value can be
        // told apart in logs.
        return "VersionData{" +
                "mContent='" + mContent + '\'' +
                ", mUpgradeState=" + mUpgradeState +
                ", mUrl='" + mUrl + '\'' +
                ", mVersionCode=" + mVersionCode +
                ", mVersionName='" + mVersionName + '\'' +
                '}';
    }
}

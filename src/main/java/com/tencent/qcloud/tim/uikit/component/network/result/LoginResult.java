package com.tencent.qcloud.tim.uikit.component.network.result;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the login requests and of /appuser/getUserSig: the app token, the IM account code and
 * the IM user signature. Missing keys leave null.
 */
public class LoginResult {
    @SerializedName("token")
    public String mToken;
    @SerializedName("tengxuncode")
    public String mTXCode;
    @SerializedName("usersig")
    public String mUserSig;

    public String getToken() {
        return mToken;
    }

    public String getTXCode() {
        return mTXCode;
    }

    public String getUserSig() {
        return mUserSig;
    }

    @NonNull
    @Override
    public String toString() {
        return "LoginResult{mToken='" + mToken + "', mTXCode='" + mTXCode + "'}";
    }
}

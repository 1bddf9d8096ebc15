package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The member who brought someone into a group (/appqunchengyuan/qunYaoQingInFo).
 */
public class InviterInfo {
    @SerializedName("tengxuncode")
    private String txCode;// 腾讯id

    @SerializedName("nicheng")
    private String nickname;// 昵称

    public String getTXCode() {
        return txCode;
    }

    public String getNickname() {
        return nickname;
    }
}

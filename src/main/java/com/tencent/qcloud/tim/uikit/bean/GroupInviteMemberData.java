package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A friend who can be invited into a group (/appqunchengyuan/haoyounotqun).
 */
public class GroupInviteMemberData {
    @SerializedName("tengxuncode")
    public String txCode;// 腾讯id

    @SerializedName("userid")
    public int userId;// 个人id

    @SerializedName("usercode")
    public String userCode;// code

    @SerializedName("touxiang")
    public String faceUrl;// 头像

    @SerializedName("nicheng")
    public String nickname;// 昵称
}

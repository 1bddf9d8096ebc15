package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a group's list of members who left or were removed (/appqunchengyuan/dellist).
 */
public class QuitListData {
    @SerializedName("nicheng")
    public String nickname;// 昵称

    @SerializedName("touxiang")
    public String faceUrl;// 头像

    @SerializedName("createdate")
    public String quitDate;// 退群时间

    @SerializedName("leixing")
    public int type;// 1 自己退出, 2 被移出
}

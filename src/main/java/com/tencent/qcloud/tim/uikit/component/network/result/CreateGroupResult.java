package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

/**
 * The group /appqun/chuangjian created: its IM group id and name.
 */
public class CreateGroupResult {
    @SerializedName("txquncode")
    private String txGroupCode;// 腾讯群id

    @SerializedName("qunming")
    private String groupName;// 群名

    public String getTXGroupCode() {
        return txGroupCode;
    }

    public String getGroupName() {
        return groupName;
    }
}

/*
 * Holds one group member row parsed by Gson from server JSON, combining the member's own details
 * with the group they belong to. The server reports the role as 1, 2 or 3, and getMemberRole
 * translates it to the IM SDK's V2TIMGroupMemberFullInfo role constants so that roles can be
 * compared with SDK data. toString labels each value with its JSON key.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;

public class LocalMemberInfo {
    /**
     * Server-side role codes matched against role; they are not the SDK's role values.
     */
    public static final int GROUP_ROLE_TYPE_OWNER = 1; //群主
    public static final int GROUP_ROLE_TYPE_ADMIN = 2; //管理员
    public static final int GROUP_ROLE_TYPE_MEMBER = 3;//群成员

    @SerializedName("id")
    public String id;//身份id

    /**
     * Holds the raw server code, not an SDK role; use getMemberRole when comparing with SDK data.
     */
    @SerializedName("shenfen")
    public int role;//身份说明

    @SerializedName("userid")
    public String userId;//用户id

    @SerializedName("usercode")
    public String useCode;//用户code

    @SerializedName("userphone")
    public String userPhone;//用户手机号

    @SerializedName("tengxuncode")
    public String txCode;//用户腾讯code

    @SerializedName("touxiang")
    public String avatar;//头像

    @SerializedName("createdate")
    public String joinDate;//加入群组的日期

    @SerializedName("jinyan")
    public String muteState;//禁言状态

    @SerializedName("miandarao")
    public String undisturbed;// 免打扰状态

    @SerializedName("qunid")
    public String groupId;

    @SerializedName("quncode")
    public String groupCode;

    @SerializedName("txquncode")
    public String groupTXCode;

    @SerializedName("qunming")
    public String groupName;

    @SerializedName("qunpic")
    public String groupAvatar;

    @SerializedName("qunmingpian")
    public String nameCard;

    @SerializedName(value = "hongbaostate")// 领取红包的权限
    public int receiveState;

    /**
     * Returns the SDK constant for owner, admin or member, and 0 for any other code. A JSON object
     * without the shenfen key also yields 0, because Gson leaves the int at 0. For example, role 2
     * returns V2TIM_GROUP_MEMBER_ROLE_ADMIN.
     */
    public int getMemberRole() {
        switch (role) {
            case GROUP_ROLE_TYPE_OWNER:
                return V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
            case GROUP_ROLE_TYPE_ADMIN:
                return V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN;
            case GROUP_ROLE_TYPE_MEMBER:
                return V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;
            default:
                return 0;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Labels use the JSON key names rather than the field names, so the printed output reads
        // like the server's object.
        final StringBuilder sb = new StringBuilder("QueryList{");
        sb.append("createdate='").append(joinDate).append('\'');
        sb.append(", hongbaostate=").append(receiveState);
        sb.append(", id='").append(id).append('\'');
        sb.append(", jinyan='").append(muteState).append('\'');
        sb.append(", miandarao='").append(undisturbed).append('\'');
        sb.append(", quncode='").append(groupCode).append('\'');
        sb.append(", qunid='").append(groupId).append('\'');
        sb.append(", qunming='").append(groupName).append('\'');
        sb.append(", qunmingpian='").append(nameCard).append('\'');
        sb.append(", qunpic='").append(groupAvatar).append('\'');
        sb.append(", shenfen=").append(role);
        sb.append(", tengxuncode='").append(txCode).append('\'');
        sb.append(", touxiang='").append(avatar).append('\'');
        sb.append(", usercode='").append(useCode).append('\'');
        sb.append(", userid='").append(userId).append('\'');
        sb.append(", userphone='").append(userPhone).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

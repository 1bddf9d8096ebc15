// Stands in for the IM SDK's group profile (com.tencent.imsdk.v2.V2TIMGroupInfo), as one member sees it; filled by ImCloud.
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

public class V2TIMGroupInfo {
    /** The add option: anyone may ask to join, an owner or admin approves. */
    public static final int V2TIM_GROUP_ADD_AUTH = 1;
    /** The receive option: receive and notify. */
    public static final int V2TIM_RECEIVE_MESSAGE = 0;
    /** The cloud's groups are all of this type: members may ask to join, and see messages from their joining on. */
    static final String TYPE_PUBLIC = "Public";

    String groupID;
    String groupName;
    String groupType = TYPE_PUBLIC;
    String faceUrl;
    String notification;
    String introduction;
    String owner;
    int memberCount;
    int groupAddOpt = V2TIM_GROUP_ADD_AUTH;
    int role;
    int recvOpt = V2TIM_RECEIVE_MESSAGE;
    Map<String, byte[]> customInfo = new HashMap<>();

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNotification() {
        return notification;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getOwner() {
        return owner;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getGroupAddOpt() {
        return groupAddOpt;
    }

    /** The viewer's role (V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_*), 0 for a non-member. */
    public int getRole() {
        return role;
    }

    public int getRecvOpt() {
        return recvOpt;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }

    @Override
    public String toString() {
        return "V2TIMGroupInfo{" + groupID + ", " + groupName + ", owner " + owner + ", " + memberCount + " members}";
    }
}

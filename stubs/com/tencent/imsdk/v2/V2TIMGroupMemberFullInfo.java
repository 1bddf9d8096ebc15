// Stands in for the IM SDK's full group member (com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo); filled by ImCloud.
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
    public static final int V2TIM_GROUP_MEMBER_FILTER_ALL = 0;
    public static final int V2TIM_GROUP_MEMBER_FILTER_OWNER = 1;
    public static final int V2TIM_GROUP_MEMBER_FILTER_ADMIN = 2;
    public static final int V2TIM_GROUP_MEMBER_FILTER_COMMON = 4;
    public static final int V2TIM_GROUP_MEMBER_ROLE_MEMBER = 200;
    public static final int V2TIM_GROUP_MEMBER_ROLE_ADMIN = 300;
    public static final int V2TIM_GROUP_MEMBER_ROLE_OWNER = 400;

    long joinTime;
    int role;
    Map<String, byte[]> customInfo = new HashMap<>();

    /** Seconds since the epoch. */
    public long getJoinTime() {
        return joinTime;
    }

    public int getRole() {
        return role;
    }

    /** The member's profile data (userid, usercode) as the cloud holds it. */
    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}

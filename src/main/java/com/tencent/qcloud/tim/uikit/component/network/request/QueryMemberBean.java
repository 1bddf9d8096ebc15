/*
 * Request body for paging through a group's member list. Gson writes each annotated field under
 * its JSON key, and skipSelf, which has no annotation, under its field name. The four-argument
 * constructor chains to the two-argument one, then derives filter from the caller's role.
 * convertFilter can later overwrite filter with any chosen set of roles.
 */
package com.tencent.qcloud.tim.uikit.component.network.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;

public class QueryMemberBean {
    @SerializedName("qunid")
     public String groupId;
    @SerializedName("pageNo")
     public int    pageNo;
    @SerializedName("nichengorcode")
     public String keyword;
     public boolean skipSelf;
    @SerializedName("shenfen")
     public String  filter;

    public QueryMemberBean(String id, int pageNo) {
        this.groupId = id;
        this.pageNo = pageNo;
    }

    public QueryMemberBean(String id, int pageNo, int role, String keyword) {
        this(id, pageNo);
        checkMemberRole(role);
        this.keyword = keyword;
    }

    public void checkMemberRole(int role) {
        // An owner gets two role codes and every other role gets one: role OWNER yields "2,3",
        // while ADMIN or MEMBER yields "3".
        if (role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
            this.filter = "2,3";
        } else {
            this.filter = "3";
        }
    }

    /**
     * Resets filter to empty first, so no earlier value carries over; the server's roles (1 owner,
     * 2 admin, 3 member) are joined with commas.
     */
    public void convertFilter(int... roles) {
        filter = "";
        for (int type : roles) {
            // A comma goes in before each entry after the first, even when the role turns out to
            // be unknown; the default branch then strips it again. For example, (OWNER, 99,
            // MEMBER) builds "1", then "1," and back to "1", then "1,3".
            if (!TextUtils.isEmpty(filter)) {
                filter += ",";
            }
                // 只支持普通成员和群主加管理员
                switch (type) {
                    case V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER:
                        filter += "1";
                        break;
                    case V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN:
                        filter += "2";
                        break;
                    case V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER:
                        filter += "3";
                        break;
                    default:
                        if (filter.endsWith(",")) filter = filter.substring(0, filter.length() - 1);
                        break;
                }
        }
    }

}

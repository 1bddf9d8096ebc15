// Stands in for the IM SDK's group manager (com.tencent.imsdk.v2.V2TIMGroupManager); see ImCloud.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupManager {
    V2TIMGroupManager() {
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        V2TIMManager.answer(callback, (cloud, me) -> cloud.joinedGroups(me));
    }

    /** One result a group ID, in order; an unknown group gives a nonzero result code. */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        V2TIMManager.answer(callback, (cloud, me) -> cloud.groupsInfo(me, groupIDList));
    }

    /** filter: V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_*; nextSeq 0 starts at the first page. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        V2TIMManager.answer(callback, (cloud, me) -> cloud.memberList(me, groupID, filter, nextSeq));
    }
}

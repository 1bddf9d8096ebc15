package com.tencent.qcloud.tim.uikit.modules.group.member;

import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

/**
 * Where the member tiles and lists lead: inviting members, removing members, the full list.
 */
public interface IGroupMemberRouter {

    void forwardListMember(GroupInfo groupInfo);

    void forwardAddMember(GroupInfo groupInfo);

    void forwardDeleteMember(GroupInfo groupInfo);
}

package com.tencent.qcloud.tim.uikit.modules.group.member;

import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

/**
 * Told when a member has been removed from the group on the server.
 */
public interface IGroupMemberChangedCallback {

    void onMemberRemoved(ContactItemBean memberInfo);
}

/*
 * Loads the first page of friends that can be invited from GroupAPI and converts each server item
 * to a ContactItemBean with LocalizeHelper. The result is shown through the base picker's
 * showCandidates, and the confirmed IDs go to GroupAPI.inviteMembersToGroup.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.GroupInviteMemberData;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Invites friends who are not in the group yet (/appqunchengyuan/haoyounotqun, first page).
 */
public class GroupMemberInviteFragment extends GroupMemberPickFragment {

    public static GroupMemberInviteFragment newInstance(GroupInfo groupInfo) {
        return withGroup(new GroupMemberInviteFragment(), groupInfo);
    }

    @Override
    public int getTitleRes() {
        return R.string.add_group_member;
    }

    @Override
    public void loadCandidates() {
        // The request uses the server's groupId and page 1; no later page is requested.
        GroupAPI.getInviteMemberList(mGroupInfo.getGroupId(), 1, new SimpleCallBack<ListResult<GroupInviteMemberData>>() {
            @Override
            public void onSuccess(ListResult<GroupInviteMemberData> result) {
                super.onSuccess(result);
                List<ContactItemBean> friends = new ArrayList<>();
                // A null data list gives an empty candidate list rather than an error, so the page
                // simply has nothing to pick.
                if (result.data != null) {
                    for (GroupInviteMemberData data : result.data) {
                        friends.add(LocalizeHelper.convertInviteMemberData(data));
                    }
                }
                // Replaces, rather than adds to, any candidates shown before.
                showCandidates(friends);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // A failed request only shows a toast, and the list stays as it was.
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
        });
    }

    @Override
    public void sendPicked(String groupId, String localIds, SimpleCallBack<StringResult> callBack) {
        // The IDs come from the base class already joined with commas.
        GroupAPI.inviteMembersToGroup(groupId, localIds, callBack);
    }
}

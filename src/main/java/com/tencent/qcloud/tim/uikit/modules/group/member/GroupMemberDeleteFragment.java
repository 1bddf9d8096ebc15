/*
 * Fills GroupMemberPickFragment's list with members the login user may remove and sends the
 * checked ones to GroupAPI.deleteMembers. The query asks for page 1, carries the user's role and
 * sets skipSelf, so which members are offered depends on the server's reply for that role.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * Removes members (/appqun/quntiren): the first page of the members the login user may remove,
 * plain members for an admin and admins too for the owner, himself left out.
 */
public class GroupMemberDeleteFragment extends GroupMemberPickFragment {

    public static GroupMemberDeleteFragment newInstance(GroupInfo groupInfo) {
        return withGroup(new GroupMemberDeleteFragment(), groupInfo);
    }

    @Override
    public int getTitleRes() {
        return R.string.remove_group_member;
    }

    @Override
    public void loadCandidates() {
        QueryMemberBean query = new QueryMemberBean(mGroupInfo.getGroupId(), 1, mGroupInfo.getRole(), null);
        // Keeps the login user out of the candidates, so he cannot pick himself.
        query.skipSelf = true;
        GroupRepository.instance().loadGroupMemberList(query, new IUIKitCallBack<GroupInfo>() {
            @Override
            public void onSuccess(GroupInfo data) {
                // The returned GroupInfo is used only for its member list, which becomes the
                // candidates.
                showCandidates(data.getMemberInfos());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On failure only a toast is shown, and the list keeps whatever it showed before.
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
        });
    }

    @Override
    public void sendPicked(String groupId, String localIds, SimpleCallBack<StringResult> callBack) {
        // localIds holds the checked IDs joined with commas by the base class.
        GroupAPI.deleteMembers(groupId, localIds, callBack);
    }
}

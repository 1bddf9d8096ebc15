/*
 * Fragment that hosts a full-size GroupMemberManageLayout and feeds it the GroupInfo passed in
 * through its arguments. newInstance stores the group under a key, and init reads it back after
 * the layout is created. init then wires the title bar's back button and a router that opens the
 * invite or delete fragments for that group.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.base.TXBaseFragment;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

public class GroupMemberManageFragment extends TXBaseFragment {
  public GroupMemberManageLayout mMemberLayout;

  public static GroupMemberManageFragment newInstance(GroupInfo group) {
    Bundle args = new Bundle();
    // init must use this same key, or it will not find the group.
    args.putSerializable("extra_group_info", group);
    GroupMemberManageFragment fragment = new GroupMemberManageFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    mMemberLayout = new GroupMemberManageLayout(inflater.getContext());
    mMemberLayout.setParentLayout(this);
    mMemberLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    init();
    return mMemberLayout;
  }

  private void init() {
    // Without arguments or a group, the layout gets no data, no back action and no router.
    if (null == getArguments())
      return;
    GroupInfo group = (GroupInfo) getArguments().getSerializable("extra_group_info");
    if (null == group)
      return;
    mMemberLayout.setGroupInfo(group);
    mMemberLayout.getTitleBar().setOnLeftClickListener(v -> backward());
    mMemberLayout.setRouter(new IGroupMemberRouter() {
      @Override
      public void forwardAddMember(GroupInfo groupInfo) {
        GroupMemberInviteFragment fragment = GroupMemberInviteFragment.newInstance(groupInfo);
        forward(fragment, false);
      }

      @Override
      public void forwardDeleteMember(GroupInfo groupInfo) {
        GroupMemberDeleteFragment fragment = GroupMemberDeleteFragment.newInstance(groupInfo);
        forward(fragment, false);
      }

      @Override
      public void forwardListMember(GroupInfo groupInfo) {

      }
    });
  }
}

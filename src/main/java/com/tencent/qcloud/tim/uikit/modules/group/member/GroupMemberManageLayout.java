package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;

import java.util.List;

/**
 * All members of a group, paged and searchable, with their roles. A long press removes a member
 * (owner and admins); the title's right action invites members through the router.
 */
public class GroupMemberManageLayout extends AbsGroupMemberLayout {

    // No initializers: createAdapter runs from the superclass constructor.
    public GroupMemberManageAdapter mAdapter;
    public IGroupMemberRouter mRouter;

    public GroupMemberManageLayout(Context context) {
        this(context, null);
    }

    public GroupMemberManageLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupMemberManageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTitleBar.setTitle(R.string.add_group_member, ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.setOnRightClickListener(v -> {
            if (mRouter != null && mGroupInfo != null) {
                mRouter.forwardAddMember(mGroupInfo);
            }
        });
        mSearchGroup.setVisibility(VISIBLE);
    }

    public void setRouter(IGroupMemberRouter router) {
        mRouter = router;
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        if (mAdapter == null) {
            mAdapter = new GroupMemberManageAdapter(mMembers);
            mAdapter.setMemberChangedCallback(member -> {
                // The removed member leaves both lists; the count in the title follows.
                mMembers.remove(member);
                mSearchMembers.remove(member);
                mGroupInfo.setMemberCount(mGroupInfo.getMemberCount() - 1);
                updateTitle(mGroupInfo);
                GroupRepository.instance().needRefreshCache(mGroupInfo);
            });
        }
        return mAdapter;
    }

    @Override
    public void setGroupInfo(@NonNull GroupInfo model) {
        mAdapter.setGroupInfo(model);
        super.setGroupInfo(model);
    }

    @Override
    public void updateAdapter(@NonNull List<ContactItemBean> members) {
        mAdapter.setDataSource(members);
    }
}

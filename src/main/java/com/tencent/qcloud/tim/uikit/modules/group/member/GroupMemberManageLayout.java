package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.okayle.ui.modules.contact.ProfileActivity;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * All members of a group, paged and searchable, with their roles. A tap opens a member's profile; a
 * long press removes a member (owner and admins); the title's right action invites members through
 * the router.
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

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /** A tap on a member (event 771) opens his profile in this group, as his avatar in the group chat does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberClick(MessageEvent<?> event) {
        if (event.getWhat() == 771 && event.getData() instanceof ContactItemBean && mGroupInfo != null) {
            ContactItemBean member = new ContactItemBean(((ContactItemBean) event.getData()).getId());
            ProfileActivity.start(getContext(), member.setGroupTXCode(mGroupInfo.getId()), 5);
        }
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

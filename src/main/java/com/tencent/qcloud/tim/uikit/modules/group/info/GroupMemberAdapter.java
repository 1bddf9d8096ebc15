/*
 * Builds the member grid on the group info screen. setDataSource first trims the group's member
 * list to a cap that depends on the group type and on whether the current user owns the group. It
 * then puts placeholder entries for delete and add at the front, marked by a member type of
 * DEL_TYPE or ADD_TYPE. onBindViewHolder tells entries apart by that type: placeholders show an
 * icon and route clicks to the router, while real members show their name and avatar. Every
 * position uses one item layout.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.media.FrescoUtil;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.member.IGroupMemberRouter;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;

import app.insets.ViewGroupExtensionsKt;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.MyViewHolder> {
    /**
     * Marker values kept in a placeholder's member type. A real member whose type equals either
     * value would be drawn as that placeholder.
     */
    public static final int ADD_TYPE = -100;
    public static final int DEL_TYPE = -101;
    /**
     * 公开群普通成员看到的群成员上限个数
     */
    public final static int NORMAL_PUBLIC_MAX_LIMIT = 12;
    /**
     * 群主看到的群成员上限个数
     */
    public final static int OWNER_PUBLIC_MAX_LIMIT = NORMAL_PUBLIC_MAX_LIMIT - 1;
    /**
     * 一般成员、非群主的面板显示的上限数目
     */
    public final static int NORMAL_CHATROOM_MAX_LIMIT = 12;
    /**
     * 群主面板显示的上限数目
     */
    public final static int OWNER_CHATROOM_MAX_LIMIT = NORMAL_CHATROOM_MAX_LIMIT - 1;
    /**
     * 私有群普通成员最大显示11个成员
     */
    public static final int NORMAL_PRIVATE_MAX_LIMIT = 11;
    /**
     * 私有群群主最大显示10个成员
     */
    public final static int OWNER_PRIVATE_MAX_LIMIT = NORMAL_PRIVATE_MAX_LIMIT - 1;
    /**
     * Entries actually shown, placeholders included; getItemCount reads its size.
     */
    public List<ContactItemBean> mGroupMembers = new ArrayList<>();
    public GroupInfo mGroupInfo;
    /**
     * Receives add and delete clicks. While it is null, those clicks do nothing.
     */
    public IGroupMemberRouter mTailListener;

    @Override
    public int getItemCount() {
        return mGroupMembers.size();
    }

    /**
     * Rebuilds the list from scratch on each call. If getMemberInfos returns null, the list is
     * cleared but no refresh is posted.
     */
    public void setDataSource(GroupInfo groupInfo) {
        mGroupInfo = groupInfo;
        mGroupMembers.clear();
        List<ContactItemBean> list = groupInfo.getMemberInfos();
        if (list != null) {
            // Stays 0 for any group type not matched below, so such groups get no member entries.
            int size = 0;
            // 私有群
            if (TextUtils.equals(groupInfo.getGroupType(), "Private")
                    || TextUtils.equals(groupInfo.getGroupType(), "Work")) {
                // Owner caps are one lower because an owner always gets the delete tile. Example:
                // in a private group of 15, the owner sees 10 members plus delete and add, and a
                // plain member sees 11 plus add, 12 tiles either way.
                if (groupInfo.isOwner()) {
                    size = Math.min(list.size(), OWNER_PRIVATE_MAX_LIMIT);
                } else {
                    size = Math.min(list.size(), NORMAL_PRIVATE_MAX_LIMIT);
                }
            } else if (TextUtils.equals(groupInfo.getGroupType(), "Public")) {
                if (groupInfo.isOwner()) {
                    size = Math.min(list.size(), OWNER_PUBLIC_MAX_LIMIT);
                } else {
                    size = Math.min(list.size(), NORMAL_PUBLIC_MAX_LIMIT);
                }
            } else if (TextUtils.equals(groupInfo.getGroupType(), "ChatRoom")
                    || TextUtils.equals(groupInfo.getGroupType(), "Meeting")) {// 直播群
                if (groupInfo.isOwner()) {
                    size = Math.min(list.size(), OWNER_CHATROOM_MAX_LIMIT);
                } else {
                    size = Math.min(list.size(), NORMAL_CHATROOM_MAX_LIMIT);
                }
            }
            // addAll copies the first size entries, so the adapter does not hold on to the subList
            // view of the group's list.
            mGroupMembers.addAll(list.subList(0, size));
            // 是否是群主或者是群管理员
            ContactItemBean selfInfo = groupInfo.getSelfInfo();
            // Admins who are not owners also get the delete tile, but they use the plain member
            // cap. In a large private group an admin therefore sees 11 members plus delete and
            // add, 13 tiles.
            boolean isSelfMangeMent = groupInfo.isOwner() || (selfInfo != null && selfInfo.getMemberType() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN);
            if (isSelfMangeMent) {
                ContactItemBean memberBean = new ContactItemBean();
                memberBean.setMemberType(DEL_TYPE);
                // Both placeholders are inserted at index 0, delete first and add after. The final
                // order is add, delete, then the members.
                mGroupMembers.add(0, memberBean);
            }
            // ChatRoom and Meeting groups get no add tile, and neither do unmatched types.
            if (TextUtils.equals(groupInfo.getGroupType(), "Private") || TextUtils.equals(groupInfo.getGroupType(), "Work")) {
                ContactItemBean memberBean = new ContactItemBean();
                memberBean.setMemberType(ADD_TYPE);
                mGroupMembers.add(0, memberBean);
            } else if (TextUtils.equals(groupInfo.getGroupType(), "Public")) {
                ContactItemBean memberBean = new ContactItemBean();
                memberBean.setMemberType(ADD_TYPE);
                mGroupMembers.add(0, memberBean);
            }
            // Only the refresh is posted to the UI thread. The list itself is changed on whatever
            // thread called this method.
            BackgroundTasks.getInstance().runOnUiThread(this::notifyDataSetChanged);
        }
    }

    public void setManagerCallBack(IGroupMemberRouter tailListener) {
        mTailListener = tailListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ContactItemBean data = mGroupMembers.get(position);
        // Holders are recycled, so each branch resets what it relies on: the background here, and
        // the click listener and image in each branch.
        holder.memberIcon.setBackground(null);
        if (data.getMemberType() == ADD_TYPE) {
            // Clears any avatar left from a recycled member row before the placeholder icon is
            // set.
            holder.memberIcon.setActualImageResource(0);
            FrescoUtil.placeholder(holder.memberIcon, R.drawable.vd_ic_member_add);
            holder.memberName.setText(R.string.add_group_member);
            holder.itemView.setOnClickListener(view -> {
                if (mTailListener != null) {
                    mTailListener.forwardAddMember(mGroupInfo);
                }
            });
        } else if (data.getMemberType() == DEL_TYPE) {
            holder.memberIcon.setActualImageResource(0);
            FrescoUtil.placeholder(holder.memberIcon, R.drawable.vd_ic_member_delete);
            holder.memberName.setText(R.string.remove_group_member);
            holder.itemView.setOnClickListener(view -> {
                if (mTailListener != null) {
                    mTailListener.forwardDeleteMember(mGroupInfo);
                }
            });
        } else {
            FrescoUtil.placeholder(holder.memberIcon, R.drawable.default_head);
            String name = data.getAliasOrName();
            // Falls back to getLocalCode when there is neither an alias nor a name.
            if (TextUtils.isEmpty(name))
                holder.memberName.setText(data.getLocalCode());
            else
                holder.memberName.setText(name);
            // Member rows are not clickable. Clearing the listener stops a recycled placeholder's
            // handler from firing here.
            holder.itemView.setOnClickListener(null);
            if (!TextUtils.isEmpty(data.getAvatarurl())) {
                holder.memberIcon.setImageURI(data.getAvatarurl());
            } else {
                // A null URI clears the previous member's avatar, so only the default head
                // placeholder shows.
                holder.memberIcon.setImageURI((String) null);
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every position, placeholder or member, is inflated
        // from this one layout.
        View itemView = ViewGroupExtensionsKt.inflate(parent, R.layout.item_group_info_member);
        return new MyViewHolder(itemView);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView memberIcon;
        public final TextView memberName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            memberIcon = itemView.findViewById(R.id.group_member_icon);
            memberName = itemView.findViewById(R.id.group_member_name);
        }
    }
}

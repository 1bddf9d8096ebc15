/*
 * Holds the views of the contact list's header row: new friends, group notification, my groups,
 * the friend and group apply labels, and the friend layout with its count. The constructor looks
 * each one up once, so binding code can reuse them when the holder is recycled.
 */
package com.tencent.qcloud.tim.uikit.modules.contact.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * 通讯录页面头部区域的view（添加新的朋友、群和群通知）
 */
@Deprecated
public class ContactHeadHolder extends RecyclerView.ViewHolder {
    public final TextView mNewFriends;
    public final TextView mGroupNotification;
    public final TextView mMyGroups;
    public final TextView mFriendApply;
    public final TextView mGroupApply;
    public final ViewGroup mFriendLayout;
    /**
     * Uses the same id as ContactHeaderHolder.mFriendNum. Like every field here, it is null if the
     * inflated layout lacks that id, because findViewById returns null for a missing view.
     */
    public final TextView mFriendNum;

    public ContactHeadHolder(@NonNull View itemView) {
        super(itemView);
        mNewFriends = itemView.findViewById(R.id.contact_header_new_friends);
        mGroupNotification = itemView.findViewById(R.id.contact_header_group_notification);
        mMyGroups = itemView.findViewById(R.id.contact_header_my_groups);
        mFriendApply = itemView.findViewById(R.id.contact_header_friend_apply);
        mGroupApply = itemView.findViewById(R.id.contact_header_group_apply);
        mFriendLayout = itemView.findViewById(R.id.contact_header_friend_layout);
        mFriendNum= itemView.findViewById(R.id.contact_item_tv_number);
    }
}

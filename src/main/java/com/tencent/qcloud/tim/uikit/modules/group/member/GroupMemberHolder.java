/*
 * Looks up the four child views of a member row once, so an adapter can bind them without
 * searching again. findViewById gives null for any ID that the inflated layout lacks, such as the
 * check box in a layout without one.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * A member row (item_group_member): avatar, name, role label and the check box of the pickers.
 */
public class GroupMemberHolder extends RecyclerView.ViewHolder {
    public final ImageView memberIcon;
    public final TextView memberName;
    public final TextView memberType;
    public final CheckBox cbSelect;

    public GroupMemberHolder(@NonNull View itemView) {
        super(itemView);
        memberIcon = itemView.findViewById(R.id.group_member_icon);
        memberName = itemView.findViewById(R.id.group_member_name);
        memberType = itemView.findViewById(R.id.group_member_type);
        cbSelect = itemView.findViewById(R.id.group_member_check);
    }
}

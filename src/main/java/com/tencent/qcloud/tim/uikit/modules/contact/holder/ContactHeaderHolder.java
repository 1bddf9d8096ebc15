/*
 * Adds the friend layout and friend count views to the contact row holder, so a header row gets
 * the name, avatar, checkbox, unread badge and divider lookups from ContactHolder plus these two.
 */
package com.tencent.qcloud.tim.uikit.modules.contact.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

public class ContactHeaderHolder extends ContactHolder{
    public final ViewGroup mFriendLayout;
    public final TextView mFriendNum;

    public ContactHeaderHolder(View itemView) {
        super(itemView);
        mFriendLayout = itemView.findViewById(R.id.contact_header_friend_layout);
        mFriendNum= itemView.findViewById(R.id.contact_item_tv_number);
    }
}

/*
 * Holds the views of one contact row: name, avatar, selection checkbox, unread badge and divider
 * line. Each is found once in the constructor so that binding code can reuse it on recycled rows.
 */
package com.tencent.qcloud.tim.uikit.modules.contact.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.UnreadCountTextView;

public class ContactHolder extends RecyclerView.ViewHolder {
    public final CheckBox cbSelect;
    public final ImageView ivAvatar;
    public final UnreadCountTextView tvUnread;
    public final TextView tvName;
    public final View bottomLine;

    /**
     * A field is null when the inflated row layout lacks its id, so a layout without the checkbox
     * leaves cbSelect null.
     */
    public ContactHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.contact_item_tv_name);
        ivAvatar = itemView.findViewById(R.id.contact_item_iv_avatar);
        cbSelect = itemView.findViewById(R.id.contact_cb_select);
        tvUnread = itemView.findViewById(R.id.contact_unread);
        bottomLine = itemView.findViewById(R.id.contact_item_divider_line);
    }
}

/*
 * Row holder for a friend application. It fills the avatar, the display name, a fixed request
 * label, the formatted message and a button whose text and clickability follow the application
 * state. Clicks on the row or the accept button go to the inherited listener with the item and its
 * current position.
 */
package com.midaza.okayle.ui.modules.contact;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.common.CommonViewHolder;

public class NewFriendHolder extends CommonViewHolder<ApplyData> {
    public SimpleDraweeView avatar;
    public TextView nameText;
    public TextView typeText;
    public TextView descText;
    public TextView actionButton;

    public NewFriendHolder(@NonNull View itemView) {
        super(itemView);
        // The lookups are done by hand, after the base constructor's ButterKnife.bind.
        avatar = itemView.findViewById(R.id.new_friend_avatar);
        nameText = itemView.findViewById(R.id.new_friend_tv_name);
        typeText = itemView.findViewById(R.id.new_friend_tv_type);
        descText = itemView.findViewById(R.id.new_friend_tv_desc);
        actionButton = itemView.findViewById(R.id.new_friend_btn_handle);
    }

    @Override
    public void bindData(ApplyData applyData) {
        avatar.setImageURI(applyData.getUserAvatar());
        // The user code is shown when the name is null or empty.
        nameText.setText(TextUtils.isEmpty(applyData.getUserName()) ? applyData.getUserCode() : applyData.getUserName());
        typeText.setText(R.string.profile_apply_to_be_friends);
        Resources resources = itemView.getResources();
        String typeDesc;
        // A missing message becomes the localized "none" word, so profile_add_wording always gets
        // an argument.
        if (TextUtils.isEmpty(applyData.getMessage())) {
            String none = resources.getString(R.string.none);
            typeDesc = resources.getString(R.string.profile_add_wording, none);
        } else {
            typeDesc = resources.getString(R.string.profile_add_wording, applyData.getMessage());
        }
        descText.setText(typeDesc);

        int state = applyData.getState();
        // State 1 makes the button active, and 3 shows a disabled "refused". Any other value shows
        // a disabled "accepted", including the 2 that NewFriendActivity sets after a successful
        // accept.
        switch (state) {
            case 1: //待同意
                actionButton.setText(resources.getString(R.string.accept));
                actionButton.setOnClickListener(view -> {
                    if (listener != null) {
                        // Read at click time, so the position matches the adapter even if rows
                        // have shifted since binding.
                        int position = getBindingAdapterPosition();
                        listener.onItemClick(view, applyData, position);
                    }
                });
                actionButton.setEnabled(true);
                break;
            case 3: //已拒绝
                actionButton.setText(resources.getString(R.string.refused));
                // Recycled holders could otherwise keep a handler left from an earlier state-1
                // item.
                actionButton.setOnClickListener(null);
                actionButton.setEnabled(false);
                break;
            default:
                actionButton.setText(resources.getString(R.string.accepted));
                actionButton.setOnClickListener(null);
                actionButton.setEnabled(false);
                break;
        }

        // The row handler is replaced on every bind, so it always captures the current applyData.
        itemView.setOnClickListener(view -> {
            if (listener != null) {
                int position = getBindingAdapterPosition();
                listener.onItemClick(view, applyData, position);
            }
        });
    }
}

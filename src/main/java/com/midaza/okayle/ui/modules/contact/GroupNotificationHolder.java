/*
 * Row holder for a group-join application. It shows the applicant's avatar and name, the target
 * group highlighted in theme colour, the applicant's message, and a state-dependent button. Clicks
 * on the row or the button are forwarded with the bound item to the listener from
 * CommonViewHolder.
 */
package com.midaza.okayle.ui.modules.contact;

import android.content.res.Resources;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.common.CommonViewHolder;

import app.insets.CompoundDrawableHelper;

public class GroupNotificationHolder extends CommonViewHolder<ApplyData> {
    public SimpleDraweeView avatar;
    public TextView nameText;
    public TextView typeText;
    public TextView descText;
    public TextView actionButton;

    public GroupNotificationHolder(@NonNull View itemView) {
        super(itemView);
        // The views are looked up by id here, and the base constructor has already run
        // ButterKnife.bind.
        avatar = itemView.findViewById(R.id.new_friend_avatar);
        nameText = itemView.findViewById(R.id.new_friend_tv_name);
        typeText = itemView.findViewById(R.id.new_friend_tv_type);
        descText = itemView.findViewById(R.id.new_friend_tv_desc);
        actionButton = itemView.findViewById(R.id.new_friend_btn_handle);
    }

    @Override
    public void bindData(ApplyData applyData) {
        avatar.setImageURI(applyData.getUserAvatar());
        // When the user name is empty or null, the user code is shown instead.
        nameText.setText(TextUtils.isEmpty(applyData.getUserName()) ? applyData.getUserCode() : applyData.getUserName());
        Resources resources = itemView.getResources();
        // When the group name is empty, a plain fixed sentence is shown. Otherwise the group name
        // is highlighted in the primary theme colour inside a sentence built from
        // group_apply_to_join by CompoundDrawableHelper.
        if (TextUtils.isEmpty(applyData.getGroupName())) {
            typeText.setText(R.string.group_apply_joint);
        } else {
            String target = resources.getString(R.string.group_apply_to_join);
            ForegroundColorSpan span = new ForegroundColorSpan(ThemeManager.getPrimaryColor());
            CompoundDrawableHelper.setHighlightText(typeText, target, applyData.getGroupName(), span);
        }

        String typeDesc;
        // An empty message is replaced by the localized "none" word. In either case the text is
        // formatted through profile_add_wording, for example with the message "hi" as its
        // argument.
        if (TextUtils.isEmpty(applyData.getMessage())) {
            String none = resources.getString(R.string.none);
            typeDesc = resources.getString(R.string.profile_add_wording, none);
        } else {
            typeDesc = resources.getString(R.string.profile_add_wording, applyData.getMessage());
        }
        descText.setText(typeDesc);

        // Only state 1 gets an enabled button with a click handler, and state 3 shows "refused".
        // Every other value, including the 2 set by the activity after accepting, shows
        // "accepted".
        switch (applyData.getState()) {
            case 1: //待同意
                actionButton.setText(resources.getString(R.string.accept));
                actionButton.setOnClickListener(view -> {
                    if (listener != null) {
                        // The position is read when the click happens, not when the row is bound,
                        // so it reflects moves since binding.
                        int position = getBindingAdapterPosition();
                        listener.onItemClick(view, applyData, position);
                    }
                });
                actionButton.setEnabled(true);
                break;
            case 3: //已拒绝
                actionButton.setText(resources.getString(R.string.refused));
                // Holders are recycled, so the handler from an earlier state-1 binding must be
                // removed here.
                actionButton.setOnClickListener(null);
                actionButton.setEnabled(false);
                break;
            default:
                actionButton.setText(resources.getString(R.string.accepted));
                actionButton.setOnClickListener(null);
                actionButton.setEnabled(false);
                break;
        }

        // The row handler is set again on every bind, which replaces the one captured for the
        // previous item.
        itemView.setOnClickListener(view -> {
            if (listener != null) {
                int position = getBindingAdapterPosition();
                listener.onItemClick(view, applyData, position);
            }
        });
    }
}

/*
 * Lays out the sender side of a message row on top of the time line from the superclass, then
 * hands off to layoutVariableViews for the content. Whether the message is the user's own decides
 * the avatar side, the content gravity, the bubble, and whether the sending or failed marks show.
 * Every optional setting from properties counts as unset when it is 0 or null, and then the
 * layout's default is kept. Click listeners are set again on each bind so they capture the current
 * message and position.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * A message row with its sender: the avatar on the sender's side, the name in a group, the
 * bubble, the sending or failed mark, and the clicks the chat listens to.
 */
public abstract class MessageContentHolder extends MessageEmptyHolder {
    public ImageView leftUserIcon;
    public ImageView rightUserIcon;
    public TextView usernameText;
    public LinearLayout msgContentLinear;
    public ProgressBar sendingProgress;
    public ImageView statusImage;

    public MessageContentHolder(@NonNull View itemView) {
        super(itemView);
        leftUserIcon = itemView.findViewById(R.id.left_user_icon_view);
        rightUserIcon = itemView.findViewById(R.id.right_user_icon_view);
        usernameText = itemView.findViewById(R.id.user_name_tv);
        msgContentLinear = itemView.findViewById(R.id.msg_content_ll);
        sendingProgress = itemView.findViewById(R.id.message_sending_pb);
        statusImage = itemView.findViewById(R.id.message_status_iv);
    }

    /** Binds the row's own views. */
    public abstract void layoutVariableViews(MessageInfo msg, int position);

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // Runs first so the time line is settled before the sender parts.
        super.layoutViews(msg, position);
        boolean self = msg.isSelf();
        // Only the avatar on the sender's side is shown and sized; the other one is hidden.
        ImageView avatar = self ? rightUserIcon : leftUserIcon;
        leftUserIcon.setVisibility(self ? View.GONE : View.VISIBLE);
        rightUserIcon.setVisibility(self ? View.VISIBLE : View.GONE);
        msgContentLinear.setGravity(self ? Gravity.END : Gravity.START);
        int[] size = properties.getAvatarSize();
        // The array holds {width, height}; when it is null the layout's own size stays.
        if (size != null) {
            ViewGroup.LayoutParams params = avatar.getLayoutParams();
            params.width = size[0];
            params.height = size[1];
            avatar.setLayoutParams(params);
        }
        // An avatar of 0 means none is configured, so the bundled default head is used.
        int defaultAvatar = properties.getAvatar() != 0 ? properties.getAvatar() : R.drawable.default_head;
        if (TextUtils.isEmpty(msg.getFaceUrl())) {
            avatar.setImageResource(defaultAvatar);
        } else {
            Glide.with(avatar).load(msg.getFaceUrl()).placeholder(defaultAvatar).into(avatar);
        }

        // Names only appear in groups. Others' names follow the left setting and your own name
        // follows the right setting. In a one-to-one chat, for example, both sides are hidden.
        if (msg.isGroup() && !self) {
            usernameText.setVisibility(properties.getLeftNameVisibility());
        } else {
            usernameText.setVisibility(self && msg.isGroup() ? properties.getRightNameVisibility() : View.GONE);
        }
        usernameText.setText(msg.getAliasOrName());
        if (properties.getNameFontSize() != 0) usernameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, properties.getNameFontSize());
        if (properties.getNameFontColor() != 0) usernameText.setTextColor(properties.getNameFontColor());

        // The progress bar and the failed icon only ever show on your own messages, and each only
        // for its matching status.
        sendingProgress.setVisibility(self && msg.getStatus() == MessageInfo.MSG_STATUS_SENDING ? View.VISIBLE : View.GONE);
        statusImage.setVisibility(self && msg.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL ? View.VISIBLE : View.GONE);

        applyChatBubble(msg);

        // The listener field is read at click time, so a row bound before a listener was set still
        // works once one is set.
        avatar.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onUserIconClick(v, position, msg);
        });
        // With no listener this returns false, leaving the long press unhandled.
        avatar.setOnLongClickListener(v -> onItemClickListener != null && onItemClickListener.onUserIconLongClick(v, position, msg));
        msgContentFrame.setOnLongClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onMessageLongClick(v, position, msg);
            // The long press is always consumed, even with no listener.
            return true;
        });

        // Last, so the subclass can override anything set above.
        layoutVariableViews(msg, position);
    }

    /** The bubble behind the content: the configured one for the side, else the layout's own. */
    public void applyChatBubble(MessageInfo msg) {
        // Your own messages use the right bubble and others' messages use the left one, each
        // falling back to its drawable in the layout.
        if (msg.isSelf()) {
            if (properties.getRightBubble() != null) msgContentFrame.setBackground(properties.getRightBubble());
            else msgContentFrame.setBackgroundResource(R.drawable.bg_chat_bubble_self);
        } else {
            if (properties.getLeftBubble() != null) msgContentFrame.setBackground(properties.getLeftBubble());
            else msgContentFrame.setBackgroundResource(R.drawable.bg_chat_bubble);
        }
    }
}

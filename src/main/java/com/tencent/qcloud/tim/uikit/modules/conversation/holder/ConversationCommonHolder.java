/*
 * Binds a ConversationInfo to the views of one recycled conversation row. The constructor looks up
 * the five child views once. Each layoutViews call then sets every view and the row background on
 * both branches of each choice, so a reused row never keeps the previous conversation's text,
 * badge, color or face. The face comes either from a bundled default drawable or from Glide
 * loading the URL.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A conversation row: face, title, last message, its time, the unread count and the pinned
 * background.
 */
public class ConversationCommonHolder extends RecyclerView.ViewHolder {
    public final ImageView avatar;
    public final TextView title;
    public final TextView message;
    public final TextView time;
    public final TextView unread;

    public ConversationCommonHolder(@NonNull View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.conversation_icon);
        title = itemView.findViewById(R.id.conversation_title);
        message = itemView.findViewById(R.id.conversation_last_msg);
        time = itemView.findViewById(R.id.conversation_time);
        unread = itemView.findViewById(R.id.conversation_unread);
    }

    public void layoutViews(ConversationInfo info, int position) {
        title.setText(info.getTitle());
        message.setText(MessageInfoUtil.getSummary(info.getLastMessage()));
        // The stored time is in seconds, so it is multiplied by 1000 for the millisecond APIs,
        // e.g. 1700000000 becomes 1700000000000. A value of 0 or below leaves the time blank.
        time.setText(info.getLastMessageTime() > 0 ? formatTime(info.getLastMessageTime() * 1000) : "");
        if (info.getUnRead() > 0) {
            unread.setVisibility(View.VISIBLE);
            // Counts over 99 collapse to a fixed label: 120 shows "99+", while 42 shows "42".
            unread.setText(info.getUnRead() > 99 ? "99+" : String.valueOf(info.getUnRead()));
        } else {
            unread.setVisibility(View.GONE);
        }
        // Both colors are set explicitly, so a recycled row that was pinned loses its pinned
        // color.
        itemView.setBackgroundResource(info.isTop() ? R.color.conversation_top_bg : R.color.conversation_bg);
        // A null or empty URL picks the group or personal default face. Otherwise Glide loads the
        // URL and shows the personal default as a placeholder, groups included.
        if (TextUtils.isEmpty(info.getIconUrl())) {
            avatar.setImageResource(info.isGroup() ? R.drawable.default_group_head : R.drawable.default_head);
        } else {
            Glide.with(avatar).load(info.getIconUrl()).placeholder(R.drawable.default_head).into(avatar);
        }
    }

    /** Today's messages show the time of day, older ones the date. */
    private static String formatTime(long millis) {
        // DateUtils.isToday compares with the device's current day. A new formatter is built on
        // each call, so no formatter instance is shared between rows.
        String pattern = DateUtils.isToday(millis) ? "HH:mm" : "yyyy/MM/dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}

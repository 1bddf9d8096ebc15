package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A chat row without sender parts: the time line (shown when the message comes five minutes or
 * more after the one before it) and the content frame that holds the row's own layout.
 */
public abstract class MessageEmptyHolder extends MessageBaseHolder {
    private static final long TIME_GAP_SECONDS = 5 * 60;

    public FrameLayout msgContentFrame;
    public TextView chatTimeText;

    public MessageEmptyHolder(@NonNull View itemView) {
        super(itemView);
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
        chatTimeText = itemView.findViewById(R.id.message_top_time_tv);
        if (getVariableLayout() != 0) {
            LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame, true);
        }
        initVariableViews();
    }

    /** The row's own layout, put in the content frame. */
    public abstract int getVariableLayout();

    /** Finds the views of the row's own layout. */
    public abstract void initVariableViews();

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        MessageInfo previous = mAdapter == null ? null : mAdapter.getItem(position - 1);
        if (previous == null || msg.getMsgTime() - previous.getMsgTime() >= TIME_GAP_SECONDS) {
            chatTimeText.setVisibility(View.VISIBLE);
            chatTimeText.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(msg.getMsgTime() * 1000)));
            if (properties.getChatTimeBubble() != null) chatTimeText.setBackground(properties.getChatTimeBubble());
            if (properties.getChatTimeFontSize() != 0) chatTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, properties.getChatTimeFontSize());
            if (properties.getChatTimeFontColor() != 0) chatTimeText.setTextColor(properties.getChatTimeFontColor());
        } else {
            chatTimeText.setVisibility(View.GONE);
        }
    }
}

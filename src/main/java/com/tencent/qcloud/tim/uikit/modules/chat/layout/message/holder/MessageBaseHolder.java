package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * A chat row. The factory makes the row for a view type: the loading header, or a message row
 * by the message's kind.
 */
public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {
    public MessageListAdapter mAdapter;
    public MessageLayoutUI.Properties properties = MessageLayoutUI.Properties.getInstance();
    public MessageLayout.OnItemClickListener onItemClickListener;

    public MessageBaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void layoutViews(MessageInfo msg, int position);

    /** The row is about to show another message. */
    public void onRecycled() {
    }

    public static class Factory {
        public static final int VIEW_TYPE_HEADER = -99;
        public static final int VIEW_TYPE_TEXT = MessageInfo.MSG_TYPE_TEXT;

        /** The view type of info's row. */
        public static int viewTypeOf(MessageInfo info) {
            return VIEW_TYPE_TEXT;
        }

        public static RecyclerView.ViewHolder getInstance(ViewGroup parent, MessageListAdapter adapter, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == VIEW_TYPE_HEADER) {
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.message_adapter_header, parent, false)) {
                };
            }
            MessageBaseHolder holder = new MessageTextHolder(inflater.inflate(R.layout.message_adapter_item_content, parent, false));
            holder.mAdapter = adapter;
            return holder;
        }
    }
}

/*
 * Base of every message row, plus a factory that maps a message to a row type and builds the row
 * for that type. viewTypeOf reads the message's custom bean: cards, packets, transfers and notices
 * get their own types, and anything else falls back to text. getInstance inflates the header, the
 * notice layout, or the shared content layout, and then gives the row the adapter. The adapter
 * fills in the click listener on each bind and then calls layoutViews.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * A chat row. The factory makes the row for a view type: the loading header, or a message row
 * by the message's kind.
 */
public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {
    /**
     * Set by the factory for every message row, so a row can read its neighbours through getItem
     * (for example the message before it).
     */
    public MessageListAdapter mAdapter;
    /**
     * Display settings taken from MessageLayoutUI.Properties.getInstance(); subclasses read them
     * on each bind.
     */
    public MessageLayoutUI.Properties properties = MessageLayoutUI.Properties.getInstance();
    /**
     * Written by the adapter right before each layoutViews call, so it may be null until the first
     * bind.
     */
    public MessageLayout.OnItemClickListener onItemClickListener;

    public MessageBaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The adapter calls this only for message positions, so msg is never the header's null.
     */
    public abstract void layoutViews(MessageInfo msg, int position);

    /** The row is about to show another message. */
    public void onRecycled() {
    }

    public static class Factory {
        public static final int VIEW_TYPE_HEADER = -99;
        public static final int VIEW_TYPE_TEXT = MessageInfo.MSG_TYPE_TEXT;
        /**
         * Custom row types are MSG_TYPE_CUSTOM plus 1, 4, 6, 8 or 10; getInstance switches on
         * these values, so they must stay distinct from each other.
         */
        public static final int VIEW_TYPE_PACKET = MessageInfo.MSG_TYPE_CUSTOM + 1;
        public static final int VIEW_TYPE_TRANSFER = MessageInfo.MSG_TYPE_CUSTOM + 6;
        public static final int VIEW_TYPE_EXCLUSIVE_PACKET = MessageInfo.MSG_TYPE_CUSTOM + 8;
        public static final int VIEW_TYPE_CARD = MessageInfo.MSG_TYPE_CUSTOM + 10;
        public static final int VIEW_TYPE_NOTICE = MessageInfo.MSG_TYPE_CUSTOM + 4;

        /** The view type of info's row: a custom message by its type; one with no row of its own shows as text. */
        public static int viewTypeOf(MessageInfo info) {
            CustomMessageBean custom = info.getCustomMessage();
            // No custom bean, or a bean without a type, means a plain text row.
            if (custom == null || custom.getMsgType() == null) return VIEW_TYPE_TEXT;
            switch (custom.getMsgType()) {
                case CustomMessageBean.TYPE_PACK_SENT:
                    return VIEW_TYPE_PACKET;
                case CustomMessageBean.TYPE_EXCLUSIVE_PACK:
                    return VIEW_TYPE_EXCLUSIVE_PACKET;
                case CustomMessageBean.TYPE_TRANSFER_CASH:
                    return VIEW_TYPE_TRANSFER;
                case CustomMessageBean.TYPE_SEND_CARD:
                // Both card kinds share one row type.
                case CustomMessageBean.TYPE_SEND_CARD_GROUP:
                    return VIEW_TYPE_CARD;
                case CustomMessageBean.TYPE_PACK_RECEIVED:
                case CustomMessageBean.TYPE_GROUP_NOTIFICATION:
                case CustomMessageBean.TYPE_PACK_CLAIMED:
                    // Received packets, claimed packets and group notifications all show as a
                    // notice line without a sender.
                    return VIEW_TYPE_NOTICE;
                default:
                    // Custom types with no row of their own, such as an unknown type, show as
                    // text.
                    return VIEW_TYPE_TEXT;
            }
        }

        public static RecyclerView.ViewHolder getInstance(ViewGroup parent, MessageListAdapter adapter, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == VIEW_TYPE_HEADER) {
                // The anonymous holder has no binding; the adapter's bind step skips it because it
                // is not a MessageBaseHolder.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.message_adapter_header, parent, false)) {
                };
            }
            if (viewType == VIEW_TYPE_NOTICE) {
                // Notices use their own layout instead of the shared content layout.
                MessageBaseHolder notice = new MessageNoticeHolder(inflater.inflate(R.layout.message_adapter_item_notice, parent, false));
                notice.mAdapter = adapter;
                return notice;
            }
            // All remaining rows share this shell; the subclass constructor inflates its own part
            // into the content frame.
            View content = inflater.inflate(R.layout.message_adapter_item_content, parent, false);
            MessageBaseHolder holder;
            switch (viewType) {
                case VIEW_TYPE_PACKET:
                    holder = new MessagePacketHolder(content);
                    break;
                case VIEW_TYPE_EXCLUSIVE_PACKET:
                    holder = new MessageExclusivePacketHolder(content);
                    break;
                case VIEW_TYPE_TRANSFER:
                    holder = new MessageTransferHolder(content);
                    break;
                case VIEW_TYPE_CARD:
                    holder = new MessageCardHolder(content);
                    break;
                default:
                    // Catches VIEW_TYPE_TEXT and any type not listed above.
                    holder = new MessageTextHolder(content);
                    break;
            }
            // Needed before the first bind: the time line compares the row with the message above
            // it through the adapter.
            holder.mAdapter = adapter;
            return holder;
        }
    }
}

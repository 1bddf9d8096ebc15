/*
 * Shows one chat as a list of rows whose position 0 is a loading header and whose later positions
 * are the messages of dataSource in list order. getItem turns an adapter position into a message
 * and is the single place where the one-slot offset is applied. getItemViewType uses it to pick a
 * row type, and the holder factory builds the row for that type. Each bind hands the current click
 * listener to the row before the row lays itself out.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat rows: a header at position 0, then the open chat's messages, oldest first (so message
 * i is at position i + 1).
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference: setDataSource stores the caller's list and redraws every row.
     */
    private List<MessageInfo> dataSource = new ArrayList<>();
    private MessageLayout.OnItemClickListener onItemClickListener;

    public void setDataSource(List<MessageInfo> dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MessageLayout.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** The message at an adapter position; null for the header or outside the list. */
    public MessageInfo getItem(int position) {
        // Undo the header offset. With 3 messages, positions 1..3 give indexes 0..2, and positions
        // 0 and 4 give null.
        int index = position - 1;
        return index >= 0 && index < dataSource.size() ? dataSource.get(index) : null;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty chat still has one row.
        return dataSource.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        MessageInfo info = getItem(position);
        // Only position 0 maps to null here, so only the header gets the header type.
        return info == null ? MessageBaseHolder.Factory.VIEW_TYPE_HEADER : MessageBaseHolder.Factory.viewTypeOf(info);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MessageBaseHolder.Factory.getInstance(parent, this, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header row is a plain ViewHolder with nothing to bind.
        if (!(holder instanceof MessageBaseHolder)) return;
        MessageBaseHolder messageHolder = (MessageBaseHolder) holder;
        // Set on every bind, so a recycled row always calls the listener that is current now, not
        // the one from when it was created.
        messageHolder.onItemClickListener = onItemClickListener;
        messageHolder.layoutViews(getItem(position), position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The header row gets no recycle callback.
        if (holder instanceof MessageBaseHolder) ((MessageBaseHolder) holder).onRecycled();
    }
}

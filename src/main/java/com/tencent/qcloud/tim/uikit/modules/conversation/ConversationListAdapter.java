/*
 * RecyclerView adapter for the conversation list. It keeps its own copy of the provider's list,
 * replaced whole on each setDataProvider call. Each row is bound by ConversationCommonHolder, and
 * taps and long presses go to the listeners set through ConversationListLayout.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the provider's conversations and hands taps and long presses to the list's listeners.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationCommonHolder> {
    /**
     * A copy, so later changes to the provider's list show only after the provider calls
     * setDataProvider again.
     */
    private final List<ConversationInfo> items = new ArrayList<>();
    private ConversationListLayout.OnItemClickListener onItemClickListener;
    private ConversationListLayout.OnItemLongClickListener onItemLongClickListener;

    /**
     * Clears and refills the whole copy and redraws every row. No change is animated.
     */
    public void setDataProvider(ConversationProvider provider) {
        items.clear();
        items.addAll(provider.getDataSource());
        notifyDataSetChanged();
    }

    public ConversationInfo getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(ConversationListLayout.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(ConversationListLayout.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @NonNull
    @Override
    public ConversationCommonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_conversation, parent, false);
        return new ConversationCommonHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationCommonHolder holder, int position) {
        ConversationInfo info = items.get(position);
        holder.layoutViews(info, position);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, so it is current even if rows moved after
            // binding. It can be RecyclerView.NO_POSITION (-1) while the row is being removed. The
            // conversation is the one captured at bind time.
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getAdapterPosition(), info);
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) onItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition(), info);
            // Returning true consumes the long press even with no listener set, so no click
            // follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Lists conversation search results in a RecyclerView and opens the chat for the tapped row. Each
 * row is inflated from the common conversation layout and filled by ConversationCommonHolder from
 * the item's ConversationInfo. setItems replaces the whole list reference, so callers must call a
 * notify method afterwards, as the fragment does.
 */
package com.midaza.okayle.ui.modules.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;
import com.midaza.okayle.R;
import com.midaza.okayle.bean.ConversationFuzzyItem;
import com.midaza.okayle.ui.modules.chat.ChatActivity;

import java.util.List;

public class ConversationSearchAdapter extends RecyclerView.Adapter<ConversationCommonHolder> {

    /**
     * May be null, in which case getItemCount returns 0.
     */
    public List<ConversationFuzzyItem> items;

    public ConversationSearchAdapter(List<ConversationFuzzyItem> items) {
        this.items = items;
    }

    /**
     * Only swaps the reference; no change notification is sent here.
     */
    public void setItems(List<ConversationFuzzyItem> items) {
        this.items = items;
    }

    /**
     * Builds a ChatInfo from the conversation's id, group flag, title and conversation id, then
     * passes it to ChatActivity.
     */
    private void openChat(Context context, ConversationInfo info) {
        ChatInfo chatInfo = new ChatInfo(info.getId(), info.isGroup());
        chatInfo.setChatName(info.getTitle());
        chatInfo.setConversationID(info.getConversationId());
        ChatActivity.start(context, chatInfo);
    }

    @NonNull
    @Override
    public ConversationCommonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_common_conversation, parent, false);
        return new ConversationCommonHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationCommonHolder holder, int position) {
        ConversationFuzzyItem item = items.get(position);
        holder.layoutViews(item.getConversationInfo(), position);
        // A new listener is set on every bind and captures this position's item, so a recycled
        // holder never opens the chat of a row it showed before.
        holder.itemView.setOnClickListener(v -> openChat(v.getContext(), item.getConversationInfo()));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}

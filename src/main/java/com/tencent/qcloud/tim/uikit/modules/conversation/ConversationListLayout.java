/*
 * A RecyclerView set up with a vertical LinearLayoutManager and its own ConversationListAdapter.
 * It passes click and long-click listeners on to that adapter. ConversationLayout links this
 * adapter to the kit's provider.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * The vertical list of conversations. Its own adapter shows the kit's provider; a caller may set
 * another adapter instead.
 */
public class ConversationListLayout extends RecyclerView {
    private final ConversationListAdapter listAdapter = new ConversationListAdapter();

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Vertical by default, so rows stack top to bottom.
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(listAdapter);
    }

    public ConversationListAdapter getListAdapter() {
        return listAdapter;
    }

    /**
     * Set on this view's own adapter, not on whatever getAdapter() returns.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        listAdapter.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        listAdapter.setOnItemLongClickListener(listener);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversation);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, ConversationInfo conversation);
    }
}

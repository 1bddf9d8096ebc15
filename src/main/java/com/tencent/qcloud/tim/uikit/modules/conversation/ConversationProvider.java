/*
 * Holds the ordered conversation list that ConversationManagerKit fills, and the one adapter that
 * shows it. Every change replaces or trims this list and then pushes the whole list to the
 * attached adapter, which copies it. Callers read the live list through getDataSource.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded conversations, in the order the list shows them, and the adapter that shows them.
 */
public class ConversationProvider {
    private final List<ConversationInfo> dataSource = new ArrayList<>();
    private ConversationListAdapter adapter;

    public List<ConversationInfo> getDataSource() {
        return dataSource;
    }

    /**
     * Clears before copying, so callers must pass a different list than getDataSource(); passing
     * that same list would leave it empty.
     */
    public void setDataSource(List<ConversationInfo> infos) {
        dataSource.clear();
        dataSource.addAll(infos);
        notifyChanged();
    }

    public void deleteConversation(int index) {
        // An index outside the list is ignored, with no change and no refresh.
        if (index < 0 || index >= dataSource.size()) return;
        dataSource.remove(index);
        notifyChanged();
    }

    public void clear() {
        dataSource.clear();
        notifyChanged();
    }

    public void attachAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    private void notifyChanged() {
        if (adapter != null) adapter.setDataProvider(this);
    }
}

/*
 * The messages tab view. It inflates a title bar, a search entry, a system-messages entry and the
 * conversation list, then links the list's adapter to the singleton ConversationManagerKit
 * provider. After that, loading, pinning and deleting go through the kit, and the provider pushes
 * each change to the adapter. The system-messages entry calls whatever CustomActionListener the
 * host set.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.router.RouteConstants;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * The messages tab: a title bar, the search entry of local conversations, the system-messages entry
 * and the conversation list.
 */
public class ConversationLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final ConversationListLayout conversationList;
    private CustomActionListener customActionListener;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.conversation_layout, this);
        titleBar = findViewById(R.id.conversation_title_bar);
        conversationList = findViewById(R.id.conversation_list);
        titleBar.setTitle(R.string.conversation_title);
        // The left icon is hidden, and the right icon shows the add-member drawable; its click is
        // left to the caller through getTitleBar.
        titleBar.getLeftIcon().setVisibility(GONE);
        titleBar.setRightIcon(R.drawable.vd_ic_member_add);
        // Opens search with the conversations source and no type filter.
        findViewById(R.id.conversation_search).setOnClickListener(v -> RouteDistributor.navigateToSearch(context,
                RouteConstants.SEARCH_FROM_CONVERSATIONS, RouteConstants.TYPE_NONE));
        findViewById(R.id.conversation_system_entry).setOnClickListener(v -> {
            if (customActionListener != null) customActionListener.onCustomAction();
        });
        // The provider holds one adapter, so the most recently built layout replaces any earlier
        // one as the target of updates. The next line copies the provider's current list at once
        // instead of waiting for its next change.
        ConversationManagerKit.getInstance().getProvider().attachAdapter(conversationList.getListAdapter());
        conversationList.getListAdapter().setDataProvider(ConversationManagerKit.getInstance().getProvider());
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    /** What the system-messages entry opens. */
    public void setCustomActionListener(CustomActionListener listener) {
        customActionListener = listener;
    }

    /**
     * The success callback is empty because a successful load already sets the provider's data,
     * which refreshes the attached adapter. Only a failure needs handling here, as a long toast.
     */
    public void loadDatas() {
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack<ConversationProvider>() {
            @Override
            public void onSuccess(ConversationProvider provider) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage(R.string.load_conversation_failed);
            }
        });
    }

    /** Pins the conversation, or unpins a pinned one. */
    public void setConversationTop(int index, ConversationInfo info) {
        // Flips the current state, so the same call pins an unpinned conversation and unpins a
        // pinned one. The kit re-sorts and republishes the list.
        ConversationManagerKit.getInstance().setConversationTop(info, !info.isTop());
    }

    public void deleteConversation(int index, ConversationInfo info) {
        // Both index and info are passed to the kit, which finds the row to remove by conversation
        // ID.
        ConversationManagerKit.getInstance().deleteConversation(index, info);
    }

    public interface CustomActionListener {
        void onCustomAction();
    }
}

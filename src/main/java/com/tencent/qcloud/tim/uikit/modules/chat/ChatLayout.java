package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;

/**
 * A chat screen's body: the title bar, the @ banner, the message list and the input, run by the
 * C2C or group chat manager of the chat it is given.
 */
public class ChatLayout extends LinearLayout implements ChatManagerKit.MessageListener {
    private final TitleBarLayout titleBar;
    private final TextView atInfoLayout;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private final MessageListAdapter adapter = new MessageListAdapter();
    private ChatInfo chatInfo;
    private ChatManagerKit chatManager;
    private boolean loadMore;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.chat_layout, this);
        titleBar = findViewById(R.id.chat_title_bar);
        atInfoLayout = findViewById(R.id.chat_at_text_view);
        messageLayout = findViewById(R.id.chat_message_layout);
        inputLayout = findViewById(R.id.chat_input_layout);
    }

    /** Joins the list, the input and the title bar's profile button. */
    public void initDefault() {
        titleBar.setRightIcon(R.drawable.ic_chat_profile);
        messageLayout.setAdapter(adapter);
        messageLayout.setLoadMoreMessageHandler(() -> {
            if (loadMore) loadMessages();
        });
        inputLayout.setMessageHandler(message -> {
            if (chatManager != null) chatManager.sendMessage(message, null);
        });
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        if (chatInfo == null) return;
        titleBar.setTitle(chatInfo.getChatName());
        chatManager = chatInfo.isGroup() ? GroupChatManagerKit.getInstance() : C2CChatManagerKit.getInstance();
        chatManager.setCurrentChatInfo(chatInfo);
        chatManager.setMessageListener(this);
        adapter.setDataSource(chatManager.getMessages());
        inputLayout.setChatInfo(chatInfo);
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public ChatManagerKit getChatManager() {
        return chatManager;
    }

    /** The banner telling of unread @ mentions. */
    public TextView getAtInfoLayout() {
        return atInfoLayout;
    }

    /** Whether scrolling to the top loads older messages. */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /** Loads the next older page of the chat's messages. */
    public void loadMessages() {
        if (chatManager != null) chatManager.loadChatMessages(null);
    }

    /** A one-to-one chat with a user who is not a friend offers no more actions (red packet, card, transfer). */
    public void setFriend(boolean friend) {
        if (!isGroup()) inputLayout.setMoreActionsVisible(friend);
    }

    public boolean isGroup() {
        return chatInfo != null && chatInfo.isGroup();
    }

    /** Leaves the chat. */
    public void exitChat() {
        if (chatManager != null) chatManager.destroyChat();
    }

    @Override
    public void onMessagesChanged(boolean scrollToEnd) {
        adapter.notifyDataSetChanged();
        if (scrollToEnd) messageLayout.scrollToEnd();
    }
}

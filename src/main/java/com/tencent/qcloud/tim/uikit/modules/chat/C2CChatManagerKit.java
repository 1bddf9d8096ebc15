/*
 * A single shared instance holds the one-to-one chat now open and a registered handler.
 * setCurrentChat, a hook of the base manager, stores the chat that getCurrentChatInfo returns, and
 * the handler hears when that chat must close.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;

/**
 * The one-to-one chat now open.
 */
public class C2CChatManagerKit extends ChatManagerKit {
    private static final C2CChatManagerKit INSTANCE = new C2CChatManagerKit();

    private ChatInfo currentChatInfo;
    private NotifyHandler notifyHandler;

    private C2CChatManagerKit() {
    }

    public static C2CChatManagerKit getInstance() {
        return INSTANCE;
    }

    @Override
    public ChatInfo getCurrentChatInfo() {
        return currentChatInfo;
    }

    @Override
    protected void setCurrentChat(ChatInfo chatInfo) {
        currentChatInfo = chatInfo;
    }

    @Override
    public boolean isGroup() {
        // Fixed, since this manager serves only one-to-one chats.
        return false;
    }

    public void setC2CNotifyHandler(NotifyHandler handler) {
        notifyHandler = handler;
    }

    /** The other user is no longer reachable here (the friend was deleted): the open chat closes. */
    public void onForceExit() {
        if (notifyHandler != null) notifyHandler.onForceExit();
    }

    @Override
    public void destroyChat() {
        super.destroyChat();
        // The handler is dropped after the base tears the chat down, so a later onForceExit does
        // nothing.
        notifyHandler = null;
    }
}

/*
 * A process-wide singleton that loads the login user's conversations from the IM SDK into one
 * ConversationProvider. It sorts them with pinned first and newest last message after that. The
 * SDK's new-conversation and changed-conversation events trigger a full reload. Its unread-total
 * event, and each load's own sum, are forwarded to registered watchers. Pins are stored in
 * SharedPreferences under a key per login user, and pinning or deleting rewrites that set and
 * re-sorts or trims the provider's list.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The login user's conversations from the IM SDK, pinned ones first and then the newest first.
 * Pins are kept on this device, per user. Watchers hear the unread total.
 */
public class ConversationManagerKit {
    private static final String TAG = "ConversationManagerKit";
    /**
     * The SharedPreferences file that holds every user's pin set, each under the key built by
     * topKey.
     */
    private static final String SP_NAME = "top_conversation_list";
    private static final int PAGE_SIZE = 100;

    /**
     * Created when the class is first used, which also registers the SDK conversation listener.
     */
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private final ConversationProvider provider = new ConversationProvider();
    private final List<MessageUnreadWatcher> unreadWatchers = new ArrayList<>();
    /**
     * The last total sent to watchers, so a newly added watcher gets it at once.
     */
    private int unreadTotal;

    private ConversationManagerKit() {
        // Each new or changed conversation triggers a full reload with no callback rather than
        // patching one row; the provider still updates its adapter.
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                loadConversation(null);
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                loadConversation(null);
            }

            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                // The SDK's long count is narrowed to int for the watchers.
                updateUnreadTotal((int) totalUnreadCount);
            }
        });
    }

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public ConversationProvider getProvider() {
        return provider;
    }

    /** Loads every conversation into the provider and answers callBack with it. */
    public void loadConversation(IUIKitCallBack<ConversationProvider> callBack) {
        List<ConversationInfo> infos = new ArrayList<>();
        // Starts at sequence 0 with an empty list that every page appends to.
        loadPage(0, infos, callBack);
    }

    /**
     * Recurses on each SDK answer until it reports finished, with pages of at most PAGE_SIZE. For
     * example, 250 conversations take at least three requests. Only then is the gathered list
     * sorted and published, so the provider never shows a partial list. An error on any page drops
     * what was gathered and leaves the provider unchanged.
     */
    private void loadPage(long nextSeq, List<ConversationInfo> infos, IUIKitCallBack<ConversationProvider> callBack) {
        V2TIMManager.getConversationManager().getConversationList(nextSeq, PAGE_SIZE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                for (V2TIMConversation conversation : result.getConversationList()) {
                    infos.add(convert(conversation));
                }
                if (!result.isFinished()) {
                    loadPage(result.getNextSeq(), infos, callBack);
                    return;
                }
                sort(infos);
                provider.setDataSource(infos);
                // The unread total is summed from the loaded rows, which replaces the SDK's last
                // reported total.
                int unread = 0;
                for (ConversationInfo info : infos) unread += info.getUnRead();
                updateUnreadTotal(unread);
                if (callBack != null) callBack.onSuccess(provider);
            }

            @Override
            public void onError(int code, String desc) {
                TUIKitLog.i(TAG, "loadConversation failed, " + code + " " + desc);
                if (callBack != null) callBack.onError(TAG, code, desc);
            }
        });
    }

    private ConversationInfo convert(V2TIMConversation conversation) {
        ConversationInfo info = new ConversationInfo();
        // Groups are keyed by group ID and all other types by user ID. That key is what pins and
        // deleteConversation use.
        boolean isGroup = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        info.setGroup(isGroup);
        info.setId(isGroup ? conversation.getGroupID() : conversation.getUserID());
        info.setConversationId(conversation.getConversationID());
        info.setTitle(conversation.getShowName());
        info.setIconUrl(conversation.getFaceUrl());
        info.setUnRead(conversation.getUnreadCount());
        info.setGroupAtInfoList(conversation.getGroupAtInfoList());
        // Reads the stored pin set for each conversation.
        info.setTop(isTopConversation(info.getId()));
        info.setLastMessage(MessageInfoUtil.createMessageInfo(conversation.getLastMessage()));
        // The time is copied only when the last message converts to a non-null value.
        if (info.getLastMessage() != null) info.setLastMessageTime(info.getLastMessage().getMsgTime());
        return info;
    }

    /**
     * Pinned sorts before unpinned, then newer lastMessageTime first. For example, a pinned row at
     * time 100 comes before an unpinned one at 200, and two unpinned rows at 100 and 200 come out
     * 200, 100.
     */
    private static void sort(List<ConversationInfo> infos) {
        Collections.sort(infos, (a, b) -> {
            if (a.isTop() != b.isTop()) return a.isTop() ? -1 : 1;
            return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
        });
    }

    /** Pins or unpins the conversation and moves it in the list. */
    public void setConversationTop(ConversationInfo info, boolean top) {
        // topIds returns a fresh copy, so adding or removing here does not touch the stored set
        // until it is written back.
        Set<String> ids = topIds();
        if (top) ids.add(info.getId()); else ids.remove(info.getId());
        SharedPreferences preferences = preferences();
        // With no app context the pin is not stored, but the row still moves for this session.
        if (preferences != null) preferences.edit().putStringSet(topKey(), ids).apply();
        info.setTop(top);
        // A copy is needed because setDataSource clears the provider's list before adding. Passing
        // that same list would leave it empty.
        List<ConversationInfo> infos = new ArrayList<>(provider.getDataSource());
        sort(infos);
        provider.setDataSource(infos);
    }

    /** Whether the conversation with this user or group ID is pinned. */
    public boolean isTopConversation(String id) {
        return topIds().contains(id);
    }

    /** Deletes the row at index and its conversation. */
    public void deleteConversation(int index, ConversationInfo info) {
        deleteConversation(info.getId(), info.isGroup());
    }

    /** Deletes the conversation with this user or group, its history and its pin. */
    public void deleteConversation(String id, boolean isGroup) {
        // Builds the SDK conversation ID from the type and ID; for example, user "abc" gives
        // "c2c_abc" and group "g1" gives "group_g1".
        String conversationId = (isGroup ? "group_" : "c2c_") + id;
        V2TIMManager.getConversationManager().deleteConversation(conversationId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Only the first row with a matching conversation ID is removed. If none matches,
                // for example after a clear, nothing changes.
                List<ConversationInfo> infos = provider.getDataSource();
                for (int i = 0; i < infos.size(); i++) {
                    if (conversationId.equals(infos.get(i).getConversationId())) {
                        provider.deleteConversation(i);
                        break;
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                TUIKitLog.i(TAG, "deleteConversation failed, " + code + " " + desc);
            }
        });
        // The pin is removed at once, whatever the SDK later answers.
        if (isTopConversation(id)) {
            Set<String> ids = topIds();
            ids.remove(id);
            SharedPreferences preferences = preferences();
            if (preferences != null) preferences.edit().putStringSet(topKey(), ids).apply();
        }
    }

    /** Deletes every conversation of the login user. */
    public void clearConversations() {
        // Asks for all conversations in one request, then deletes each through deleteConversation,
        // which also drops its pin.
        V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                for (V2TIMConversation conversation : result.getConversationList()) {
                    boolean isGroup = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
                    deleteConversation(isGroup ? conversation.getGroupID() : conversation.getUserID(), isGroup);
                }
                // The list and the badge are cleared right after the delete requests are sent,
                // without waiting for their answers.
                provider.clear();
                updateUnreadTotal(0);
            }

            @Override
            public void onError(int code, String desc) {
                TUIKitLog.i(TAG, "clearConversations failed, " + code + " " + desc);
            }
        });
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        // A watcher is added only once. It is always sent the current total at once, even if it
        // was already registered.
        if (!unreadWatchers.contains(watcher)) unreadWatchers.add(watcher);
        watcher.updateUnread(unreadTotal);
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        unreadWatchers.remove(watcher);
    }

    private void updateUnreadTotal(int total) {
        unreadTotal = total;
        // Iterates over a copy, so a watcher may add or remove watchers inside updateUnread
        // without breaking the loop.
        for (MessageUnreadWatcher watcher : new ArrayList<>(unreadWatchers)) watcher.updateUnread(total);
    }

    private Set<String> topIds() {
        SharedPreferences preferences = preferences();
        if (preferences == null) return new HashSet<>();
        // Copied because the set returned by getStringSet must not be modified. A missing key
        // gives an empty set.
        return new HashSet<>(preferences.getStringSet(topKey(), Collections.emptySet()));
    }

    private static String topKey() {
        // Makes pins per login user, so one device keeps separate pins for each account.
        return "top_" + V2TIMManager.getInstance().getLoginUser();
    }

    private static SharedPreferences preferences() {
        Context context = TXApplication.getAppContext();
        // Null before the application context exists. Callers then treat the pin set as empty and
        // skip writes.
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Hears the unread total of all conversations (the main screen's badge). */
    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }
}

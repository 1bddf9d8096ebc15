/*
 * A single instance routes the IM SDK's group events to the handler of the group chat now open.
 * The private constructor adds the group listener once, and nothing in this class removes it. A
 * kick that includes the login user, or a dismissal, goes through forceExit, which calls
 * onForceExit only when the event's group ID is the current chat's. A name change updates the
 * current ChatInfo, and its group name when it is a GroupInfo, before calling onGroupNameChanged.
 * The base class stores the chat through setCurrentChat, and destroyChat drops the handler so that
 * later events reach no one.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

import java.util.List;

/**
 * The group chat now open; tells its handler when the group is renamed, and when it is dismissed
 * or the login user is removed from it.
 */
public class GroupChatManagerKit extends ChatManagerKit {
    /**
     * Built eagerly, so the constructor and its addGroupListener call run once for the process.
     */
    private static final GroupChatManagerKit INSTANCE = new GroupChatManagerKit();

    private ChatInfo currentChatInfo;
    private GroupNotifyHandler groupHandler;

    private GroupChatManagerKit() {
        V2TIMManager.getInstance().addGroupListener(new V2TIMGroupListener() {
            @Override
            public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                // Each removed member's ID is compared with the login user's, so kicks of other
                // members are ignored.
                String me = V2TIMManager.getInstance().getLoginUser();
                for (V2TIMGroupMemberInfo member : memberList) {
                    if (member.getUserID().equals(me)) {
                        forceExit(groupID);
                        // Returning after the first match calls forceExit at most once for each
                        // kick event.
                        return;
                    }
                }
            }

            @Override
            public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
                // A dismissal needs no membership check, because forceExit already filters by the
                // open chat's ID.
                forceExit(groupID);
            }

            @Override
            public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeInfos) {
                // Events for other groups stop here, so currentChatInfo is non-null in the loop
                // below.
                if (!isCurrent(groupID)) return;
                for (V2TIMGroupChangeInfo info : changeInfos) {
                    // Only name changes are applied. If a batch carries two of them, each is
                    // applied in turn, so the last value stays and the handler hears both.
                    if (info.getType() != V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME) continue;
                    currentChatInfo.setChatName(info.getValue());
                    // A GroupInfo keeps a group name apart from its chat name, so both are set to
                    // keep them in step.
                    if (currentChatInfo instanceof GroupInfo) ((GroupInfo) currentChatInfo).setGroupName(info.getValue());
                    if (groupHandler != null) groupHandler.onGroupNameChanged(info.getValue());
                }
            }
        });
    }

    public static GroupChatManagerKit getInstance() {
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
        return true;
    }

    public void setGroupHandler(GroupNotifyHandler handler) {
        groupHandler = handler;
    }

    private boolean isCurrent(String groupID) {
        // With no chat open this is false, so events that arrive before a chat opens, or after it
        // closes, are dropped.
        return currentChatInfo != null && currentChatInfo.getId().equals(groupID);
    }

    private void forceExit(String groupID) {
        // The handler is null after destroyChat, and then the exit event is dropped.
        if (isCurrent(groupID) && groupHandler != null) groupHandler.onForceExit();
    }

    @Override
    public void destroyChat() {
        // The base class first clears the open chat, its messages and its message listener, and
        // then the group handler goes too.
        super.destroyChat();
        groupHandler = null;
    }

    /**
     * Adds renames to the forced exit of the base handler.
     */
    public interface GroupNotifyHandler extends NotifyHandler {
        void onGroupNameChanged(String groupName);
    }
}

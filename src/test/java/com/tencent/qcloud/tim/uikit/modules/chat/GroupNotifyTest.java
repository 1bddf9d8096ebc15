/*
 * Sets g1 as the current chat of GroupChatManagerKit while logged in as Bob and records the calls
 * on its group handler. Each change is made in ImCloud on g2 first and then on g1: a rename, then
 * Bob's removal. After the looper idles, only g1's rename and Bob's removal from g1 may have been
 * reported, in that order. destroyChat ends the chat before the check.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class)
public class GroupNotifyTest {
    @Test
    public void theOpenGroupChatHearsItsRenameAndTheLoginUsersRemovalButNotOtherGroups() {
        ImCloud cloud = ImCloud.get();
        cloud.reset();
        cloud.createUser("tx_ann", "Ann", null, Map.of("userid", "1"));
        cloud.createUser("tx_bob", "Bob", null, Map.of("userid", "2"));
        cloud.createGroup("g1", "Team", "tx_ann", List.of("tx_bob"), Map.of());
        cloud.createGroup("g2", "Other", "tx_ann", List.of("tx_bob"), Map.of());
        V2TIMManager.getInstance().login("tx_bob", cloud.issueUserSig("tx_bob"), null);
        GroupChatManagerKit kit = GroupChatManagerKit.getInstance();
        kit.setCurrentChatInfo(new ChatInfo("g1", true));
        List<String> events = new ArrayList<>();
        kit.setGroupHandler(new GroupChatManagerKit.GroupNotifyHandler() {
            @Override
            public void onGroupNameChanged(String groupName) {
                events.add("name " + groupName);
            }

            @Override
            public void onForceExit() {
                events.add("exit");
            }
        });

        // g2's changes come first, so a handler that ignored the group id would record them ahead
        // of g1's and break the expected list.
        cloud.setGroupInfo("g2", "Renamed other", null, null, null);
        cloud.setGroupInfo("g1", "Lunch", null, null, null);
        cloud.removeGroupMember("g2", "tx_bob");
        cloud.removeGroupMember("g1", "tx_bob");
        shadowOf(Looper.getMainLooper()).idle();
        kit.destroyChat();

        assertEquals(List.of("name Lunch", "exit"), events);
    }
}

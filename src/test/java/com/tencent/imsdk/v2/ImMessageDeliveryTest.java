/*
 * Checks the IM layer end to end against the in-process ImCloud. Ann sends a text to Bob while she
 * is logged in. Bob then logs in, listens for new messages and receives a custom message posted by
 * the cloud. He reads his C2C history with Ann and samples the total unread count before and after
 * marking the chat read. Callbacks append to lists through collect, and the main looper is idled
 * once before the assertions. The singleton cloud is reset first so that users and messages from
 * other tests do not leak in.
 */
package com.tencent.imsdk.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the IM layer needs no app start
public class ImMessageDeliveryTest {
    @Test
    public void messagesFromOneUserReachTheOthersHistoryListenerAndUnreadCount() {
        ImCloud cloud = ImCloud.get();
        cloud.reset();
        cloud.createUser("tx_ann", "Ann", null, Map.of("userid", "1"));
        cloud.createUser("tx_bob", "Bob", null, Map.of("userid", "2"));
        V2TIMManager im = V2TIMManager.getInstance();
        V2TIMMessageManager messages = V2TIMManager.getMessageManager();

        // Logging in as Ann first makes the text go out with Ann as its sender; the later login
        // switches the same manager to Bob.
        im.login("tx_ann", cloud.issueUserSig("tx_ann"), null);
        messages.sendMessage(messages.createTextMessage("hello"), "tx_bob", null, 0, false, null, null);

        im.login("tx_bob", cloud.issueUserSig("tx_bob"), null);
        List<V2TIMMessage> received = new ArrayList<>();
        V2TIMAdvancedMsgListener listener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                received.add(msg);
            }
        };
        messages.addAdvancedMsgListener(listener);
        // Posted after the listener is added, so it reaches onRecvNewMessage; the earlier text
        // arrived before any listener existed, which is why received holds exactly one message.
        cloud.postCustomMessage("tx_ann", "tx_bob", null, "{\"xiaoxileixing\":\"1\"}");
        List<List<V2TIMMessage>> pages = new ArrayList<>();
        // History comes newest first: index 0 is the custom message just posted and index 1 is the
        // earlier "hello", as the assertions below expect.
        messages.getC2CHistoryMessageList("tx_ann", 20, null, collect(pages));
        List<Long> unread = new ArrayList<>();
        // Unread is sampled twice, before and after marking the chat read, giving the expected [2,
        // 0]: one text plus one custom message, then none.
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(collect(unread));
        messages.markC2CMessageAsRead("tx_ann", null);
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(collect(unread));
        // Idling runs anything posted to the main looper before the collected lists are checked.
        shadowOf(Looper.getMainLooper()).idle();
        messages.removeAdvancedMsgListener(listener);

        assertEquals(1, received.size());
        assertEquals("tx_ann", received.get(0).getUserID());
        assertEquals("{\"xiaoxileixing\":\"1\"}", new String(received.get(0).getCustomElem().getData(), StandardCharsets.UTF_8));
        List<V2TIMMessage> history = pages.get(0);
        assertEquals(2, history.size());
        assertEquals(received.get(0).getMsgID(), history.get(0).getMsgID());
        assertEquals("hello", history.get(1).getTextElem().getText());
        assertEquals("Ann", history.get(1).getNickName());
        assertFalse(history.get(1).isSelf());
        assertEquals(List.of(2L, 0L), unread);
    }

    /**
     * Wraps a list in a value callback: each success appends its value, and any error fails the
     * test with its code and description.
     */
    private static <T> V2TIMValueCallback<T> collect(List<T> into) {
        return new V2TIMValueCallback<T>() {
            @Override
            public void onSuccess(T value) {
                into.add(value);
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(code + " " + desc);
            }
        };
    }
}

/*
 * Starts the app logged in as Ann and has Bob post custom IM messages to her through ImCloud. The
 * first test expects a chat notification whose tap opens Bob's chat, and no notification for his
 * next message while that chat is open. The second test posts an av_call signal. It expects an
 * insistent call notification with a timeout and a repeating vibration, and expects both to end
 * when a signal with action 5 arrives. stop silences any ringing and logs out before the host is
 * shut down.
 */
package app.notify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.midaza.okayle.ui.modules.chat.ChatActivity;
import com.tencent.imsdk.v2.ImCloud;
import com.tencent.liteav.model.CallModel;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;


import backend.BackendServer;
import backend.TestAccounts;
import host.AppHost;

/** New-message and call notifications, from the app's start with Ann logged in and Bob sending through the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MessageDispatchTest {
    /**
     * The action is filled in with String.format: CallModel.ACTION_DIALING starts the call, and 5
     * is the value the second test sends to end it.
     */
    private static final String SIGNAL = "{\"businessID\":\"av_call\",\"call_id\":\"c1\",\"call_type\":2,\"action\":%d}";
    private Application app;
    private LoginResult ann;
    private LoginResult bob;
    private NotificationManager notifications;
    private Activity main;

    @Before
    public void startAsAnn() {
        app = AppHost.boot();
        ann = TestAccounts.signUp(BackendServer.current(), "13800000061");
        bob = TestAccounts.signUp(BackendServer.current(), "13800000062");
        // Each test starts with a new app and new accounts, and the main activity open as Ann.
        main = AppHost.startLoggedIn(app, ann);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void stop() {
        // Ringing is stopped first, so a test that fails in the middle of a call leaves no
        // vibration behind.
        NotificationHelper.getInstance().stopRinging();
        AccountManager.instance().onLogout();
        AppHost.shutdown();
    }

    @Test
    public void aMessageFromBobIsNotifiedAndItsTapOpensHisChatWhereTheNextIsNot() throws Exception {
        bobSends("{\"xiaoxileixing\":\"1\"}");
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("chat_messages", notification.getChannelId());
        // Sending the PendingIntent acts like a tap on the notification, and follow returns the
        // activity it started.
        notification.contentIntent.send();
        ChatActivity chat = (ChatActivity) AppHost.follow(app, main);
        assertEquals(bob.getTXCode(), chat.chatFragment.chatInfo.getId());

        // Cleared first, so the size check below counts only the second message, which arrives
        // while Bob's chat is open.
        notifications.cancelAll();
        bobSends("{\"xiaoxileixing\":\"1\"}");
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void aCallInvitationRingsWithA30sCallNotificationUntilTheHangUp() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // The dialing action should raise exactly one notification, on the "calls" channel.
        bobSends(String.format(SIGNAL, CallModel.ACTION_DIALING));
        assertEquals(1, shadowOf(notifications).size());
        Notification call = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("calls", call.getChannelId());
        assertEquals(NotificationHelper.CALL_TIMEOUT_MS, call.getTimeoutAfter());
        // FLAG_INSISTENT makes the notification sound repeat until the notification is cancelled.
        assertTrue((call.flags & Notification.FLAG_INSISTENT) != 0);
        // getSavedIntent reads the Intent wrapped inside the PendingIntent, without starting it.
        Intent tap = shadowOf(call.contentIntent).getSavedIntent();
        assertEquals("oklapp://com.midaza.okayle/call", tap.getDataString());
        assertEquals(bob.getTXCode(), ((CallModel) tap.getSerializableExtra("extra_chat_info")).sender);
        assertArrayEquals(NotificationHelper.CALL_VIBRATE_PATTERN, shadowOf(vibrator).getPattern());
        // A repeat index of 0 makes the vibration loop from the start of the pattern until it is
        // cancelled.
        assertEquals(0, shadowOf(vibrator).getRepeat());

        // Action 5 should remove the call notification and stop the vibrator.
        bobSends(String.format(SIGNAL, 5));
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    /** Bob's client posts the custom message to Ann through the IM cloud. */
    private void bobSends(String json) {
        ImCloud.get().postCustomMessage(bob.getTXCode(), ann.getTXCode(), null, json);
        // Runs the dispatch work, so the assertions see its notifications.
        AppHost.settle();
    }
}

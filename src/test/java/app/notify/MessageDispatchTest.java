package app.notify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import androidx.activity.ComponentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.liteav.model.CallModel;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;

import teldano.app.Teldano;

@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class) // the kit's application keeps the context NotificationHelper reads
public class MessageDispatchTest {

    private static final String SIGNAL = "{\"businessID\":\"av_call\",\"call_id\":\"c1\",\"call_type\":2,\"action\":%d}";
    /** What PushHelper's IM listener does (PushHelper waits on LoginManagerKit to compile). */
    private final IMEventListener dispatcher = new IMEventListener() {
        @Override
        public void onNewMessage(V2TIMMessage msg) {
            MessageDispatcher.dispatch(msg);
        }
    };
    private Application app;
    private NotificationManager notifications;

    @Before
    public void logInAsBob() {
        app = ApplicationProvider.getApplicationContext();
        Teldano.setContext(app);
        ActivityStackManager.getInstance().clear();
        app.registerActivityLifecycleCallbacks(new ActivityStackManager.ActivityLifecycleHelper());
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ImCloud.get().reset();
        ImCloud.get().createUser("tx_ann", "Ann", null, Map.of());
        ImCloud.get().createUser("tx_bob", "Bob", null, Map.of());
        TUIKit.init(app, 0, new V2TIMSDKConfig());
        NotificationHelper.getInstance().init(app);
        TUIKit.addIMEventListener(dispatcher);
        V2TIMManager.getInstance().login("tx_bob", ImCloud.get().issueUserSig("tx_bob"), null);
    }

    @After
    public void stopListening() {
        TUIKit.removeIMEventListener(dispatcher);
    }

    @Test
    public void aMessageFromAnnIsNotifiedUnlessHerChatIsInFrontAndTheNotificationOpensHerChat() {
        Intent open = new Intent(app, ComponentActivity.class).putExtra("extra_chat_info", new ChatInfo("tx_ann", false));
        ActivityController<ComponentActivity> chat = Robolectric.buildActivity(ComponentActivity.class, open).setup();
        ImCloud.get().postCustomMessage("tx_ann", "tx_bob", null, "{\"xiaoxileixing\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        chat.pause().stop();
        ImCloud.get().postCustomMessage("tx_ann", "tx_bob", null, "{\"xiaoxileixing\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("chat_messages", notification.getChannelId());
        assertEquals("Ann", shadowOf(notification).getContentTitle().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("oklapp://com.midaza.okayle/chat", tap.getDataString());
        ChatInfo chatInfo = (ChatInfo) tap.getSerializableExtra("extra_chat_info");
        assertEquals("tx_ann", chatInfo.getId());
        assertEquals(1, chatInfo.getType());
    }

    @Test
    public void aCallInvitationRingsWithA30sCallNotificationUntilTheHangUp() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        ImCloud.get().postCustomMessage("tx_ann", "tx_bob", null, String.format(SIGNAL, CallModel.ACTION_DIALING));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(notifications).size());
        Notification call = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("calls", call.getChannelId());
        assertEquals(NotificationHelper.CALL_TIMEOUT_MS, call.getTimeoutAfter());
        assertTrue((call.flags & Notification.FLAG_INSISTENT) != 0);
        Intent tap = shadowOf(call.contentIntent).getSavedIntent();
        assertEquals("oklapp://com.midaza.okayle/call", tap.getDataString());
        assertEquals("tx_ann", ((CallModel) tap.getSerializableExtra("extra_chat_info")).sender);
        assertArrayEquals(NotificationHelper.CALL_VIBRATE_PATTERN, shadowOf(vibrator).getPattern());
        assertEquals(0, shadowOf(vibrator).getRepeat());

        ImCloud.get().postCustomMessage("tx_ann", "tx_bob", null, String.format(SIGNAL, 5));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, shadowOf(notifications).size());
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}

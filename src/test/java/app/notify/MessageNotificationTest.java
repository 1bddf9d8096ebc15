package app.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class) // the kit's application keeps the context NotificationHelper reads
public class MessageNotificationTest {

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
}

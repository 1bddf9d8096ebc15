/*
 * Runs the whole red packet flow against a BackendServer started for each test. Ann funds her
 * wallet and sends Bob a packet of "5" named "hi". Bob then loads his chat with Ann, where the
 * newest item has to be a packet view. He opens it through RedPacketDialog and waits for the
 * dialog to close with success. The packet's custom int and both wallet balances are checked last.
 */
package app.common.feature.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalnoza.rxhttp.model.StringResult;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.midaza.okayle.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.SendPackParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import backend.TestAccounts;
import backend.TestAccounts.Answer;

/** A personal red packet sent to a friend shows in his chat; opening it in the dialog puts the money in his wallet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class)
public class RedPacketDialogTest {
    private BackendServer server;

    @Before
    public void start() {
        // A new server is started for each test and stopped in stop, so accounts and balances do
        // not carry over from one test to the next.
        server = TestAccounts.startServer();
        // Fresco is set up before any chat view is built in the test.
        Fresco.initialize(ApplicationProvider.getApplicationContext());
    }

    @After
    public void stop() {
        TestAccounts.stopServer(server);
    }

    @Test
    public void aPacketSentToAFriendShowsInHisChatAndOpeningItCreditsHisWallet() {
        LoginResult ann = TestAccounts.signUp(server, "13900000011");
        LoginResult bob = TestAccounts.signUp(server, "13900000012");
        TestAccounts.befriend(ann, bob);
        String bobId = TestAccounts.info(bob).id;
        // Gives Ann a pay password and a balance, so the sendPacket call below has funds to draw
        // on.
        TestAccounts.payPassAndMoney(server, ann, "13900000011", 1000);
        // The amount "5" shows up again as Bob's balance of 5, and "hi" comes back as the
        // message's name.
        SendPackParams pack = new SendPackParams(bobId, "5", "hi", null, 1, TestAccounts.PAY_PASS);
        // The empty anonymous subclass records StringResult in its generic superclass, where
        // reflection can read it to know what to parse.
        assertTrue(TestAccounts.call(new Answer<StringResult>() {}, cb -> CustomAPI.sendPacket(pack, cb)).isSuccess());

        // From here on the test acts as Bob, with his token on HTTP requests and his IM login, so
        // the chat loads the messages sent to him.
        TestAccounts.useToken(bob);
        V2TIMManager.getInstance().login(bob.getTXCode(), bob.getUserSig(), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatLayout chat = new ChatLayout(activity);
        chat.initDefault();
        chat.setChatInfo(new ChatInfo(ann.getTXCode(), false));
        chat.loadMessages();
        // Runs the queued main-thread work, so the loaded messages reach the adapter before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        MessageListAdapter adapter = (MessageListAdapter) chat.getMessageLayout().getAdapter();
        // Items are read from the last one, the newest message, which should be the packet just
        // sent.
        int last = adapter.getItemCount() - 1;
        assertEquals(MessageBaseHolder.Factory.VIEW_TYPE_PACKET, adapter.getItemViewType(last));
        MessageInfo packet = adapter.getItem(last);
        assertEquals("hi", packet.getCustomMessage().getName());

        // A one-element array, because the lambda can only capture an effectively final local. It
        // records the first value passed to the close listener.
        boolean[] opened = {false};
        RedPacketDialog dialog = new RedPacketDialog(activity, packet).setCloseListener((ok, cancel) -> opened[0] = ok);
        dialog.show();
        dialog.findViewById(R.id.pack_iv_open).performClick();
        // Keeps running pending work until the dialog has closed with success.
        TestAccounts.idleUntil(() -> opened[0]);

        // Opening the packet is expected to change the message's custom int to 1.
        assertEquals(1, packet.getCustomInt());
        assertEquals(5f, TestAccounts.info(bob).money, 0.001f);
        assertEquals(5f, TestAccounts.info(ann).money, 0.001f);
        chat.exitChat();
    }
}

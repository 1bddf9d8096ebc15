/*
 * Drives UserAPI, ApplyAPI, CustomAPI and GroupAPI through EasyHttp against a BackendServer
 * started for each test. Each call is made synchronous by TestAccounts.call, and the user is
 * switched by replacing the Token header. The IM side is checked through V2TIMManager after idling
 * the main looper. The tests cover device checks at login, one-time friend request approval, and a
 * group packet that needs an SMS code after Ann logs in from two sites. The packet is then claimed
 * by its two receivers, a third claim fails, and the records show the full amount taken.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static backend.TestAccounts.call;

import android.app.Application;
import android.os.Looper;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.bean.RedPackRecords;
import com.tencent.qcloud.tim.uikit.component.network.api.ApplyAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.SendPackParams;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.CreateGroupResult;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import backend.TestAccounts.Answer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * UserAPI's login, ApplyAPI's friend requests and CustomAPI's group red packet, through EasyHttp,
 * against the backend stand-in whose URL the app-manager provider gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // BaseApplication does not compile yet
public class BackendApiTest {
    private static final String PHONE = "13800000001";
    /**
     * Every login and device check sends this one device id. After verifyDevice has run once, a
     * plain login from the same id gets a token.
     */
    private static final String DEVICE = "device-1";
    private BackendServer server;

    @Before
    public void start() {
        // A new server is started for each test and stopped in stop, so phone numbers can be
        // reused across tests.
        server = TestAccounts.startServer();
    }

    @After
    public void stop() {
        TestAccounts.stopServer(server);
    }

    @Test
    public void passwordLoginTellsAWrongPasswordAndAnUnknownDeviceThenGivesTheToken() {
        assertTrue(register(PHONE, "secret1").isSuccess());

        BaseResult<LoginResult> wrong = login(PHONE, "wrong");
        assertFalse(wrong.isSuccess());
        assertEquals("账号或密码错误", wrong.msg);

        // The right password from a device not yet checked returns the NEW_DEVICE code, not a
        // token.
        assertEquals(BackendServer.NEW_DEVICE, login(PHONE, "secret1").code);
        BaseResult<LoginResult> verified = verifyDevice(PHONE, "secret1");
        assertTrue(verified.isSuccess());

        BaseResult<LoginResult> right = login(PHONE, "secret1");
        assertTrue(right.isSuccess());
        assertNotNull(right.data.getToken());
        // The same IM id is returned before and after the device check.
        assertEquals(verified.data.getTXCode(), right.data.getTXCode());
    }

    @Test
    public void friendRequestAgreedThroughApplyApiMakesFriendsInTheImCloud() {
        LoginResult ann = registeredLogin("13800000002", "ann");
        LoginResult bob = registeredLogin("13800000003", "bob");
        // Sets the header on the shared EasyHttp instance, so every later request acts as Ann
        // until the next useToken.
        useToken(ann);
        assertTrue(call(new Answer<StringResult>() {}, cb -> ApplyAPI.submitFriendApply(bob.getTXCode(), "hi", cb)).isSuccess());

        useToken(bob);
        // Page 1 holds Bob's requests, and isLast shows there are no more pages.
        ListResult<ApplyData> applies = call(new Answer<ListResult<ApplyData>>() {}, cb -> ApplyAPI.getFriendApplyList(1, cb));
        assertEquals("hi", applies.data.get(0).mMessage);
        assertTrue(applies.isLast());
        assertTrue(call(new Answer<StringResult>() {}, cb -> ApplyAPI.dealFriendApply(applies.data.get(0).mId, true, cb)).isSuccess());
        // A second approval of the same request must fail.
        assertFalse(call(new Answer<StringResult>() {}, cb -> ApplyAPI.dealFriendApply(applies.data.get(0).mId, true, cb)).isSuccess());

        // The friendship is checked on the IM side, logged in as Bob.
        V2TIMManager.getInstance().login(bob.getTXCode(), bob.getUserSig(), null);
        List<String> friends = new ArrayList<>();
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> list) {
                for (V2TIMFriendInfo f : list) friends.add(f.getUserID());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        // Runs the queued callback, so friends is filled before it is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(ann.getTXCode()), friends);
    }

    @Test
    public void groupPacketAsksForTheSmsCodeAfterALoginElsewhereThenSplitsOverItsCount() {
        LoginResult ann = registeredLogin(PHONE, "ann");
        LoginResult bob = registeredLogin("13800000002", "bob");
        LoginResult cat = registeredLogin("13800000003", "cat");
        // Logging in from two different sites before sending is what leads the server to ask for
        // the SMS code below. Ann's token comes from the second login.
        login(PHONE, "ann", "北京");
        ann = login(PHONE, "ann", "上海").data;
        useToken(ann);
        String group = call(new Answer<BaseResult<CreateGroupResult>>() {},
                cb -> GroupAPI.createGroup(bob.getTXCode() + "," + cat.getTXCode(), cb)).data.getTXGroupCode();
        // The pay password is set in three steps: request an SMS, verify the code to get a
        // one-time token, then set "123456" with that token.
        call(new Answer<StringResult>() {}, cb -> UserAPI.settingPayPassSMS(PHONE, cb));
        UserParams verify = new UserParams(PHONE, "", "", server.lastSmsCode(PHONE));
        String tokenPass = call(new Answer<StringResult>() {}, cb -> UserAPI.verifyPayPass(verify, cb)).data;
        assertTrue(call(new Answer<StringResult>() {},
                cb -> UserAPI.modifyPayPass(new UserParams(PHONE, "", "123456", tokenPass), cb)).isSuccess());
        // Books 1000 to Ann in the server's data, so the packet has funds behind it.
        server.data.book(server.data.userByPhone(PHONE), 1000, 1, "充值", 0);

        // A total of 6 split over a count of 2. Bob and Cat each claim once, so the records should
        // show 2 claims with 6 in total, and a third claim must fail.
        SendPackParams pack = SendPackParams.random("6", "hb", group, 2, "123456");
        // The first send is refused with ALLOPATRY because of the login from another site. The
        // same params are then resent with the SMS code filled in.
        assertEquals(BackendServer.ALLOPATRY, call(new Answer<StringResult>() {}, cb -> CustomAPI.sendGroupPacket(pack, cb)).code);
        call(new Answer<StringResult>() {}, cb -> UserAPI.allopatrySMS(cb));
        pack.allopatryCode = server.lastSmsCode(PHONE);
        assertTrue(call(new Answer<StringResult>() {}, cb -> CustomAPI.sendGroupPacket(pack, cb)).isSuccess());

        V2TIMManager.getInstance().login(bob.getTXCode(), bob.getUserSig(), null);
        List<CustomMessageBean> posted = new ArrayList<>();
        // Reads up to 20 messages of the group's history as Bob. Each custom element's bytes are
        // decoded as UTF-8 and parsed into a message bean.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(group, 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                for (V2TIMMessage m : messages) {
                    posted.add(MessageInfoUtil.parseCustomMessage(new String(m.getCustomElem().getData(), StandardCharsets.UTF_8)));
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        CustomMessageBean packet = posted.get(0);
        assertEquals("1", packet.getMsgType());

        useToken(bob);
        // The state goes from "1" to "2" once Bob's claim succeeds, read as Bob.
        assertEquals("1", call(new Answer<StringResult>() {}, cb -> CustomAPI.getPacketState(packet, cb)).getCustomInfo("state"));
        assertTrue(call(new Answer<StringResult>() {}, cb -> CustomAPI.receiveGroupPacket(packet.getId(), packet.getReceiverId(), cb)).isSuccess());
        assertEquals("2", call(new Answer<StringResult>() {}, cb -> CustomAPI.getPacketState(packet, cb)).getCustomInfo("state"));
        useToken(cat);
        assertTrue(call(new Answer<StringResult>() {}, cb -> CustomAPI.receiveGroupPacket(packet.getId(), packet.getReceiverId(), cb)).isSuccess());
        useToken(ann);
        // Both shares are taken, so the sender's own claim is refused.
        assertFalse(call(new Answer<StringResult>() {}, cb -> CustomAPI.receiveGroupPacket(packet.getId(), packet.getReceiverId(), cb)).isSuccess());
        RedPackRecords records = call(new Answer<BaseResult<RedPackRecords>>() {}, cb -> CustomAPI.getPacketDetails(packet.getId(), cb)).data;
        assertEquals(2, records.mReceivedNum);
        assertEquals(6f, records.mReceivedMoney, 0.001f);
    }

    private static void useToken(LoginResult login) {
        // The header replaces the one set before, so only one user acts at a time.
        EasyHttp.getInstance().getCommonHeaders().put("Token", login.getToken());
    }

    /** Registers the phone and logs it in from this device through the new-device SMS check. */
    private LoginResult registeredLogin(String phone, String password) {
        // The registration result is not checked here. Failures show up in the device check or in
        // later calls.
        register(phone, password);
        return verifyDevice(phone, password).data;
    }

    private StringResult register(String phone, String password) {
        call(new Answer<StringResult>() {}, cb -> UserAPI.registerSMS(phone, cb));
        UserParams params = UserParams.register(phone, password, server.lastSmsCode(phone));
        return call(new Answer<StringResult>() {}, cb -> UserAPI.register(params, cb));
    }

    private BaseResult<LoginResult> verifyDevice(String phone, String password) {
        call(new Answer<StringResult>() {}, cb -> UserAPI.firstLoginSMS(phone, cb));
        UserParams params = new UserParams(phone, password, "", server.lastSmsCode(phone), DEVICE, "1.0.0",
                "robolectric", "35", "", "", "");
        return call(new Answer<BaseResult<LoginResult>>() {}, cb -> UserAPI.verifyFirstLogin(params, cb));
    }

    private static BaseResult<LoginResult> login(String phone, String password) {
        // An empty site, so these logins say nothing about where they come from.
        return login(phone, password, "");
    }

    /**
     * The site is sent with the login. Two different sites for one phone are what make the group
     * packet need the extra SMS code.
     */
    private static BaseResult<LoginResult> login(String phone, String password, String site) {
        UserParams params = UserParams.login(phone, password, DEVICE, "1.0.0", "robolectric", "35", site, "", "");
        return call(new Answer<BaseResult<LoginResult>>() {}, cb -> UserAPI.login(params, cb));
    }
}

package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.dalnoza.rxhttp.request.PostRequest;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.network.api.ApplyAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import teldano.appmanager.AppInfoContract;

/**
 * The account requests as UserAPI sends them (UserAPI is not in the build yet), and ApplyAPI's
 * friend requests, through EasyHttp against the backend stand-in found through the app-manager
 * provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // BaseApplication does not compile yet
public class BackendLoginTest {
    private static final String PHONE = "13800000001";
    private BackendServer server;

    @Before
    public void start() {
        server = BackendServer.start();
        Robolectric.setupContentProvider(AppManagerProvider.class, "com.dalnoza.appmanager");
        Application app = ApplicationProvider.getApplicationContext();
        try (Cursor row = app.getContentResolver().query(AppInfoContract.CONTENT_URI, AppInfoContract.PROJECTION,
                AppInfoContract.PACKAGE_NAME + "=?", new String[]{app.getPackageName()}, null)) {
            assertTrue(row.moveToFirst());
            EasyHttp.getInstance().setBaseUrl(row.getString(row.getColumnIndexOrThrow(AppInfoContract.BASE_URL)));
        }
    }

    @After
    public void stop() {
        EasyHttp.getInstance().getCommonHeaders().remove("Token");
        server.stop();
    }

    @Test
    public void passwordLoginTellsAWrongPasswordAndAnUnknownDeviceThenGivesTheToken() {
        post(new Answer<StringResult>() {}, "/appregister/sendRegisterSMS", "loginname", PHONE);
        assertTrue(post(new Answer<StringResult>() {}, "/appregister/register", "code", server.lastSmsCode(PHONE),
                "loginname", PHONE, "password", "secret1").isSuccess());

        BaseResult<Map<String, String>> wrong = login("wrong", "device-1");
        assertFalse(wrong.isSuccess());
        assertEquals("账号或密码错误", wrong.msg);

        assertEquals(BackendServer.NEW_DEVICE, login("secret1", "device-1").code);
        post(new Answer<StringResult>() {}, "/applogin/sendLoginSMS", "loginname", PHONE);
        BaseResult<Map<String, String>> verified = post(new Answer<BaseResult<Map<String, String>>>() {},
                "/applogin/loginYzm", "code", server.lastSmsCode(PHONE), "loginname", PHONE,
                "password", "secret1", "phonecode", "device-1");
        assertTrue(verified.isSuccess());

        BaseResult<Map<String, String>> right = login("secret1", "device-1");
        assertTrue(right.isSuccess());
        assertNotNull(right.data.get("token"));
        assertEquals(verified.data.get("tengxuncode"), right.data.get("tengxuncode"));
    }

    @Test
    public void friendRequestAgreedThroughApplyApiMakesFriendsInTheImCloud() {
        Map<String, String> ann = registeredLogin("13800000002", "ann");
        Map<String, String> bob = registeredLogin("13800000003", "bob");
        EasyHttp.getInstance().getCommonHeaders().put("Token", ann.get("token"));
        assertTrue(call(new Answer<StringResult>() {}, cb -> ApplyAPI.submitFriendApply(bob.get("userid"), "hi", cb)).isSuccess());

        EasyHttp.getInstance().getCommonHeaders().put("Token", bob.get("token"));
        ListResult<ApplyData> applies = call(new Answer<ListResult<ApplyData>>() {}, cb -> ApplyAPI.getFriendApplyList(1, cb));
        assertEquals("hi", applies.data.get(0).mMessage);
        assertTrue(applies.isLast());
        assertTrue(call(new Answer<StringResult>() {}, cb -> ApplyAPI.dealFriendApply(applies.data.get(0).mId, true, cb)).isSuccess());
        assertFalse(call(new Answer<StringResult>() {}, cb -> ApplyAPI.dealFriendApply(applies.data.get(0).mId, true, cb)).isSuccess());

        V2TIMManager.getInstance().login(bob.get("tengxuncode"), bob.get("usersig"), null);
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
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ann.get("userid"), applies.data.get(0).mUserId);
        assertEquals(Collections.singletonList(ann.get("tengxuncode")), friends);
    }

    /** Registers the phone and logs it in from a new device through the SMS check; the login's data. */
    private Map<String, String> registeredLogin(String phone, String password) {
        post(new Answer<StringResult>() {}, "/appregister/sendRegisterSMS", "loginname", phone);
        post(new Answer<StringResult>() {}, "/appregister/register", "code", server.lastSmsCode(phone),
                "loginname", phone, "password", password);
        post(new Answer<StringResult>() {}, "/applogin/sendLoginSMS", "loginname", phone);
        return post(new Answer<BaseResult<Map<String, String>>>() {}, "/applogin/loginYzm", "code",
                server.lastSmsCode(phone), "loginname", phone, "password", password, "phonecode", "device-1").data;
    }

    private BaseResult<Map<String, String>> login(String password, String device) {
        return post(new Answer<BaseResult<Map<String, String>>>() {}, "/applogin/login", "loginname", PHONE,
                "password", password, "phonecode", device, "loginversion", "1.0", "phonetype", "robolectric",
                "phoneversion", "35", "loginsite", "", "longitude", "", "latitude", "");
    }

    private static <T> T post(Answer<T> answer, String path, String... form) {
        return call(answer, cb -> {
            PostRequest request = EasyHttp.post(path).accessToken(false).timeStamp(true);
            for (int i = 0; i < form.length; i += 2) request.params(form[i], form[i + 1]);
            request.submit(cb);
        });
    }

    /** Makes the request and runs the main looper until its answer is in. */
    private static <T> T call(Answer<T> answer, Consumer<CallBack<T>> request) {
        request.accept(answer);
        long deadline = System.currentTimeMillis() + 10_000;
        while (!answer.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertNotNull(answer.result);
        return answer.result;
    }

    private abstract static class Answer<T> extends CallBack<T> {
        boolean done;
        T result;

        @Override
        public void onStart() {
        }

        @Override
        public void onCompleted() {
            done = true;
        }

        @Override
        public void onError(ApiException e) {
            throw new AssertionError(e.getMessage(), e);
        }

        @Override
        public void onSuccess(T t) {
            result = t;
        }
    }
}

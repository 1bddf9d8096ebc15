package backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.network.api.ApplyAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.develop.account.AccountRepository;

import org.robolectric.Robolectric;

import java.util.function.Consumer;

import teldano.appmanager.Environment;

/** Test set-up on the backend stand-in through the app's own API classes: accounts, friends, pay password, money. */
public final class TestAccounts {
    public static final String PAY_PASS = "123456";

    private TestAccounts() {
    }

    /** Starts the backend stand-in and points the app's HTTP client at it through the app-manager provider. */
    public static BackendServer startServer() {
        BackendServer server = BackendServer.start();
        Robolectric.setupContentProvider(AppManagerProvider.class, "com.dalnoza.appmanager");
        Application app = ApplicationProvider.getApplicationContext();
        EasyHttp.getInstance().setBaseUrl(Environment.loadEnvironment(app, Environment.ENV_RELEASE).getBaseUrl());
        return server;
    }

    public static void stopServer(BackendServer server) {
        EasyHttp.getInstance().getCommonHeaders().remove("Token");
        server.stop();
    }

    /** Registers the phone and logs it in from this device through the new-device SMS check. */
    public static LoginResult signUp(BackendServer server, String phone) {
        call(new Answer<StringResult>() {}, cb -> UserAPI.registerSMS(phone, cb));
        call(new Answer<StringResult>() {}, cb -> UserAPI.register(UserParams.register(phone, "secret1", server.lastSmsCode(phone)), cb));
        call(new Answer<StringResult>() {}, cb -> UserAPI.firstLoginSMS(phone, cb));
        UserParams params = new UserParams(phone, "secret1", "", server.lastSmsCode(phone), "device-1", "1.0.0",
                "robolectric", "35", "", "", "");
        return call(new Answer<BaseResult<LoginResult>>() {}, cb -> UserAPI.verifyFirstLogin(params, cb)).data;
    }

    public static void useToken(LoginResult login) {
        EasyHttp.getInstance().getCommonHeaders().put("Token", login.getToken());
    }

    /** a asks, b agrees. */
    public static void befriend(LoginResult a, LoginResult b) {
        useToken(a);
        call(new Answer<StringResult>() {}, cb -> ApplyAPI.submitFriendApply(b.getTXCode(), "hi", cb));
        useToken(b);
        ApplyData apply = call(new Answer<ListResult<ApplyData>>() {}, cb -> ApplyAPI.getFriendApplyList(1, cb)).data.get(0);
        assertTrue(call(new Answer<StringResult>() {}, cb -> ApplyAPI.dealFriendApply(apply.mId, true, cb)).isSuccess());
    }

    /** Sets PAY_PASS as the user's pay password and puts the cents into his wallet (as a recharge would). */
    public static void payPassAndMoney(BackendServer server, LoginResult user, String phone, long cents) {
        useToken(user);
        call(new Answer<StringResult>() {}, cb -> UserAPI.settingPayPassSMS(phone, cb));
        UserParams verify = new UserParams(phone, "", "", server.lastSmsCode(phone));
        String tokenPass = call(new Answer<StringResult>() {}, cb -> UserAPI.verifyPayPass(verify, cb)).data;
        assertTrue(call(new Answer<StringResult>() {},
                cb -> UserAPI.modifyPayPass(new UserParams(phone, "", PAY_PASS, tokenPass), cb)).isSuccess());
        server.data.book(server.data.userByPhone(phone), cents, 1, "充值", 0);
    }

    /** The user's own info (local id, wallet money) as the backend gives it. */
    public static UserInfo info(LoginResult user) {
        useToken(user);
        return call(new Answer<BaseResult<UserInfo>>() {}, UserAPI::requestUserInfo).data;
    }

    /** Makes the request and runs the main looper until its answer is in. */
    public static <T> T call(Answer<T> answer, Consumer<CallBack<T>> request) {
        request.accept(answer);
        idleUntil(() -> answer.done);
        assertNotNull(answer.result);
        return answer.result;
    }

    /** Runs the main looper until done holds (the stand-in answers on its own threads), at most ten seconds. */
    public static void idleUntil(java.util.function.BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    public abstract static class Answer<T> extends CallBack<T> {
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

    /** Empties the develop mode's store of logged-in users, which AccountRepository keeps for the whole JVM. */
    public static void forgetStoredLoginUsers() {
        try {
            java.lang.reflect.Field users = AccountRepository.class.getDeclaredField("mTokenMap");
            users.setAccessible(true);
            ((java.util.Map<?, ?>) users.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

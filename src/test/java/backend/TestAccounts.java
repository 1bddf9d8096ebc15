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

    /** The app's login as far as the contact screens need it: token and IM code kept by AccountManager, the IM logged in. */
    public static void signIn(LoginResult user) {
        com.tencent.qcloud.tim.uikit.component.account.AccountManager.instance().onLogin(user);
        com.tencent.imsdk.v2.V2TIMManager.getInstance().login(user.getTXCode(), user.getUserSig(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest report the backend holds, as JSON. */
    public static String lastReport(BackendServer server) {
        return server.data.reports.get(server.data.reports.size() - 1).toString();
    }

    /** Asks the IM SDK stand-in as the logged-in user and waits for its answer (null on an error). */
    public static <T> T im(Consumer<com.tencent.imsdk.v2.V2TIMValueCallback<T>> request) {
        java.util.List<T> answer = new java.util.ArrayList<>();
        boolean[] done = {false};
        request.accept(new com.tencent.imsdk.v2.V2TIMValueCallback<T>() {
            @Override
            public void onSuccess(T value) {
                answer.add(value);
                done[0] = true;
            }

            @Override
            public void onError(int code, String desc) {
                done[0] = true;
            }
        });
        idleUntil(() -> done[0]);
        return answer.isEmpty() ? null : answer.get(0);
    }

    /** Turns the backend's master switch (restricted mode) on or off, and lets the app's config ask it as the splash does. */
    public static void restrictedMode(BackendServer server, boolean on) {
        server.data.masterSwitch = on ? "1" : "0";
        boolean[] done = {false};
        app.config.ConfigManager.getInstance().queryControlSwitch(new com.tencent.qcloud.tim.uikit.base.IUIKitCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean restricted) {
                done[0] = true;
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                done[0] = true;
            }
        });
        idleUntil(() -> done[0]);
    }

    /** The language code the backend keeps for the user (1 Chinese, 2 English). */
    public static String language(BackendServer server, String phone) {
        return server.data.userByPhone(phone).language;
    }

    /** The message and picture URL of the newest feedback the backend got. */
    public static java.util.List<String> lastFeedback(BackendServer server) {
        com.google.gson.JsonObject last = server.data.feedbacks.get(server.data.feedbacks.size() - 1);
        return java.util.Arrays.asList(last.get("message").getAsString(),
                last.get("image").isJsonNull() ? null : last.get("image").getAsString());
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

    /** Where the user's last login came from, as the backend keeps it: city, longitude, latitude. */
    public static java.util.List<String> loginPlace(BackendServer server, String phone) {
        Data.User u = server.data.userByPhone(phone);
        return java.util.Arrays.asList(u.site, u.longitude, u.latitude);
    }
}

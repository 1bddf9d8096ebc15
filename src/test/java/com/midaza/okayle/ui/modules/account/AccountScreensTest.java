package com.midaza.okayle.ui.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnoza.rxhttp.EasyHttp;
import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.MainActivity;
import com.midaza.okayle.ui.modules.home.HomeFragment;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.ContainerActivity;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountObserver;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.TestAccounts;
import host.AppHost;
import teldano.util.SpStore;

/** The account screens on the backend stand-in: register, login with the new-device SMS check, retrieve password, agreements. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AccountScreensTest {
    /**
     * One phone number serves every test; the teardown keeps tests from seeing each other's
     * logins.
     */
    private static final String PHONE = "13900000001";
    private BackendServer server;
    private Application app;

    @Before
    public void start() {
        // Drops activities tracked from an earlier test before a new app is booted.
        ActivityStackManager.getInstance().clear();
        app = AppHost.boot();
        server = BackendServer.current();
        // The same device string TestAccounts.signUp sends, so API sign-ups and the screens share
        // one device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        AccountManager.instance().onLogout();
    }

    @After
    public void stop() {
        AccountManager.instance().onLogout();
        // AccountRepository keeps logged-in users in a static map that would outlive the test.
        TestAccounts.forgetStoredLoginUsers();
        AppHost.shutdown();
    }

    @Test
    public void registerThenLogInFromThisNewDeviceThroughTheSmsPopup() {
        register(PHONE, "secret1");

        Activity login = submitLogin(PHONE, "secret1");
        // On a new device the login is answered with the SMS popup rather than by finishing.
        await(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View dialog = popup.getContentView();
        // The popup comes prefilled with the phone the login used.
        assertEquals(PHONE, ((EditText) dialog.findViewById(R.id.verify_et_phone)).getText().toString());
        click(dialog.findViewById(R.id.verify_tv_send_code));
        await(() -> server.lastSmsCode(PHONE) != null);
        ((EditText) dialog.findViewById(R.id.verify_et_code)).setText(server.lastSmsCode(PHONE));
        click(dialog.findViewById(R.id.verify_tv_submit));

        // Success closes the login screen with RESULT_OK, and the saved token is also the Token
        // header every request sends.
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(AccountManager.instance().isLogin());
        String token = SpStore.getString("key_user_token", "");
        assertFalse(token.isEmpty());
        assertEquals(token, EasyHttp.getInstance().getCommonHeaders().get("Token"));
    }

    @Test
    public void smsLoginFromTheLoginScreenLogsInWithTheCodeAloneAndClosesBothScreens() {
        register(PHONE, "secret1");
        SpStore.put("key_agreements_accepted", Boolean.TRUE);
        MainActivity main = (MainActivity) AppHost.startApp(app);
        // While logged out, the mine tab opens the login screen, which follow then returns.
        main.mRbTabMine.performClick();
        Activity login = AppHost.follow(app, main);
        // Leaves password login for the SMS login screen started from it.
        click(login.findViewById(R.id.login_go_sms));
        Activity verify = AppHost.follow(app, login);
        fill(verify, R.id.verify_et_phone, PHONE);
        click(verify.findViewById(R.id.verify_get_code));
        await(() -> server.lastSmsCode(PHONE) != null);
        fill(verify, R.id.verify_et_verify, server.lastSmsCode(PHONE));
        click(verify.findViewById(R.id.verify_btn_submit));
        await(AccountManager.instance()::isLogin);
        assertEquals(AccountManager.instance().getUserToken(), EasyHttp.getInstance().getCommonHeaders().get("Token"));
        // Logging in by code closes the SMS screen and also the login screen under it.
        await(verify::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void aRetrievedPasswordLogsInAndTheOldOneNoLonger() {
        register(PHONE, "old-pass");
        Activity first = submitLogin(PHONE, "old-pass");
        verifyInPopup(PHONE);
        // The device has now passed the SMS check, which the last login of this test relies on.
        LoginManagerKit.instance().logout(first);

        Activity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class,
                new Intent(app, RetrievePasswordActivity.class).putExtra("extra_type_int", 1)).setup().get();
        fill(retrieve, R.id.retrieve_et_phone, PHONE);
        click(retrieve.findViewById(R.id.retrieve_get_code));
        await(() -> server.lastSmsCode(PHONE) != null);
        fill(retrieve, R.id.retrieve_et_verify, server.lastSmsCode(PHONE));
        fill(retrieve, R.id.retrieve_et_password, "new-pass");
        click(retrieve.findViewById(R.id.retrieve_btn_submit));
        await(retrieve::isFinishing);

        Activity old = submitLogin(PHONE, "old-pass");
        // The old password is refused with the wrong-credentials toast, and the login screen stays
        // open.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());

        // this device passed the SMS check before: the password alone logs in
        Activity fresh = submitLogin(PHONE, "new-pass");
        // No popup this time: the device was verified earlier, so the new password alone finishes
        // the screen.
        await(fresh::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(fresh).getResultCode());
    }

    @Test
    public void theLoginScreenTheAppOpensLinksThePrivacyPolicyPage() {
        SpStore.put("key_agreements_accepted", Boolean.TRUE);
        MainActivity main = (MainActivity) AppHost.startApp(app);
        main.mRbTabMine.performClick();
        Activity login = AppHost.follow(app, main);
        TextView agreements = login.findViewById(R.id.tv_user_agreements);
        Spanned text = (Spanned) agreements.getText();
        // Takes the clickable span at the first character of the privacy-policy text inside the
        // agreement line.
        int at = text.toString().indexOf(app.getString(R.string.privacy_policy));
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(agreements);

        Activity page = AppHost.follow(app, login);
        assertTrue(page instanceof ContainerActivity);
        TextView content = page.findViewById(R.id.agreements_tv_content);
        // The page text arrives asynchronously, so the test waits for a known sentence of it.
        await(() -> content.getText().toString().contains("我们只为提供服务收集必要的信息。"));
    }

    @Test
    public void logoutFromTheMineTabEndsOnTheHomeTabAndTheMineTabAsksForLoginAgain() {
        LoginResult user = TestAccounts.signUp(server, PHONE);
        SpStore.put("key_agreements_accepted", Boolean.TRUE);
        // With a saved token the app starts logged in, which the IM login check below confirms.
        AccountManager.instance().setUserToken(user.getToken());
        MainActivity main = (MainActivity) AppHost.startApp(app);
        assertEquals(user.getTXCode(), V2TIMManager.getInstance().getLoginUser());
        boolean[] told = {false};
        AccountObserver observer = new AccountObserver() {
            @Override
            public void onLogin(boolean success) {
            }

            @Override
            public void onLogout() {
                told[0] = true;
            }
        };
        LoginManagerKit.instance().registerAccountObserver(observer);
        main.mRbTabMine.performClick();
        // Lets the mine tab's fragment settle so its logout button exists.
        AppHost.settle();
        click(main.mCurrentFragment.getView().findViewById(R.id.mine_btn_logout));
        // Logging out opens a new MainActivity.
        MainActivity home = (MainActivity) AppHost.follow(app, main);

        // Logout must reach observers and clear every copy of the login: flag, saved token, Token
        // header and IM user.
        assertTrue(told[0]);
        assertFalse(AccountManager.instance().isLogin());
        assertEquals("", SpStore.getString("key_user_token", ""));
        assertNull(EasyHttp.getInstance().getCommonHeaders().get("Token"));
        assertNull(V2TIMManager.getInstance().getLoginUser());
        assertTrue(home.mCurrentFragment instanceof HomeFragment);
        home.mRbTabMine.performClick();
        // The mine tab asks for login again, as it does on a fresh start.
        assertTrue(AppHost.follow(app, home) instanceof LoginActivity);
    }

    @Test
    public void loginStopsAtAnEmptyFieldOrAnUntickedAgreement() {
        register(PHONE, "secret1");
        // Built directly, with the agreements left unticked.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity login = controller.get();
        fill(login, R.id.login_et_password, "secret1");
        click(login.findViewById(R.id.login_btn_submit));
        // Checks run in order: account, then password, then agreements, each stopping the submit
        // with its own toast.
        assertEquals(app.getString(R.string.input_msg_mobile_number), ShadowToast.getTextOfLatestToast());

        fill(login, R.id.login_et_account, PHONE);
        fill(login, R.id.login_et_password, "");
        click(login.findViewById(R.id.login_btn_submit));
        assertEquals(app.getString(R.string.input_hint_password), ShadowToast.getTextOfLatestToast());

        fill(login, R.id.login_et_password, "secret1");
        click(login.findViewById(R.id.login_btn_submit));
        assertEquals(app.getString(R.string.msg_hint_check_agreements), ShadowToast.getTextOfLatestToast());
        // No popup shows and the screen stays open, so the login went no further.
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertFalse(login.isFinishing());
    }

    /**
     * Needs the agreements ticked before submit; waits until the screen finishes after
     * registering.
     */
    private void register(String phone, String password) {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(register, R.id.register_et_phone, phone);
        click(register.findViewById(R.id.register_get_code));
        await(() -> server.lastSmsCode(phone) != null);
        fill(register, R.id.register_et_verify, server.lastSmsCode(phone));
        fill(register, R.id.register_et_password, password);
        click(register.findViewById(R.id.tv_user_agreements));
        click(register.findViewById(R.id.register_btn_submit));
        await(register::isFinishing);
    }

    /**
     * Returns right after one idle, without waiting for the login answer; callers wait on the
     * result they expect.
     */
    private Activity submitLogin(String phone, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, R.id.login_et_account, phone);
        fill(login, R.id.login_et_password, password);
        // Ticks the agreements, without which the submit stops at the agreements toast.
        click(login.findViewById(R.id.tv_user_agreements));
        click(login.findViewById(R.id.login_btn_submit));
        idle();
        return login;
    }

    /**
     * Sends the code from the latest popup, enters it and waits until AccountManager reports a
     * login.
     */
    private void verifyInPopup(String phone) {
        await(() -> shadowOf(app).getLatestPopupWindow() != null);
        View dialog = shadowOf(app).getLatestPopupWindow().getContentView();
        click(dialog.findViewById(R.id.verify_tv_send_code));
        await(() -> server.lastSmsCode(phone) != null);
        ((EditText) dialog.findViewById(R.id.verify_et_code)).setText(server.lastSmsCode(phone));
        click(dialog.findViewById(R.id.verify_tv_submit));
        await(AccountManager.instance()::isLogin);
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles after the click so work posted by the click handler runs before the next step.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the HTTP answer has been handled. */
    private static void await(BooleanSupplier done) {
        // Up to 500 rounds of idle plus a 10 ms sleep, about 5 s, before the assert fails the
        // test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}

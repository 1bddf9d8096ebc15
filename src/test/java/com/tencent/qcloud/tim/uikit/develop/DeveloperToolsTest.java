/*
 * Boots the whole app through AppHost against the current backend and exercises two develop tools:
 * the debug menu on the messages tab that switches between stored accounts, and the broadcast that
 * changes the environment. Setup fixes the device id and marks the agreements accepted before any
 * app start. Teardown logs out, forgets the stored login users, clears the alpha base URL and
 * shuts the host down, so the next test starts clean. AppHost.follow returns the activity that is
 * current after an action, and AppHost.settle lets pending work finish before the checks.
 */
package com.tencent.qcloud.tim.uikit.develop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnoza.rxhttp.EasyHttp;
import com.midaza.okayle.ui.modules.MainActivity;
import com.midaza.okayle.ui.modules.account.LoginActivity;
import com.midaza.okayle.ui.modules.home.MessageFragment;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;


import backend.BackendServer;
import backend.TestAccounts;
import host.AppHost;
import teldano.appmanager.Environment;
import teldano.util.SpStore;

/** The developer tools in develop mode (the app manager's provider stand-in reports mode 1), from the app's start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DeveloperToolsTest {
    /**
     * Booted anew in each setup; it is the context for settings, broadcasts and Robolectric
     * shadows.
     */
    private Application app;
    /**
     * The backend the booted app talks to; test accounts are signed up on it.
     */
    private BackendServer server;

    @Before
    public void start() {
        app = AppHost.boot();
        server = BackendServer.current();
        // logIn passes the same device id, so the stored device and the login request agree.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SpStore.put("key_agreements_accepted", Boolean.TRUE);
    }

    @After
    public void stop() {
        AccountManager.instance().onLogout();
        TestAccounts.forgetStoredLoginUsers();
        Environment.ENV_ALPHA.setBaseUrl("");
        AppHost.shutdown();
    }

    @Test
    public void theDebugMenuSwitchesToTheOtherStoredAccount() {
        // Both accounts are signed up, but only the first result is kept, because its IM code is
        // checked after the switch.
        LoginResult first = TestAccounts.signUp(server, "13700000001");
        TestAccounts.signUp(server, "13700000002");
        MainActivity main = (MainActivity) AppHost.startApp(app);
        logIn("13700000001");
        // Logging out replaces the main screen, so follow picks up the new one before the second
        // login; after it, two accounts are stored for the switch menu.
        LoginManagerKit.instance().logout(main);
        main = (MainActivity) AppHost.follow(app, main);
        logIn("13700000002");

        main.mRbTabMsg.performClick();
        AppHost.settle();
        // The debug icon sits in the message fragment's title bar and must be VISIBLE here, in
        // contrast with GONE on the mine tab outside develop mode.
        View debug = ((MessageFragment) main.mCurrentFragment).mConversationLayout.getTitleBar().findViewById(R.id.page_title_debug_icon);
        assertEquals(View.VISIBLE, debug.getVisibility());
        debug.performClick();
        ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.conversation_pop_list);
        // Item 1 of the popup list opens the account list dialog; settling lets the dialog appear
        // before it is read.
        shadowOf(menu).performItemClick(1);
        AppHost.settle();
        RecyclerView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.common_list_recycler_view);
        // Rows are matched by the phone number they show, not by position, so the order of the
        // stored accounts does not matter.
        for (int i = 0; i < accounts.getChildCount(); i++) {
            TextView row = accounts.getChildAt(i).findViewById(R.id.account_tv_username);
            if ("13700000001".contentEquals(row.getText())) row.performClick();
        }
        AppHost.settle();

        // The switch has worked only if both the IM login user and the app account now belong to
        // the first sign-up.
        assertEquals(first.getTXCode(), V2TIMManager.getInstance().getLoginUser());
        assertEquals("13700000001", AccountManager.instance().getUserAccount());
    }

    @Test
    public void anEnvironmentSwitchTakesTheNewBaseUrlAndAsksForLoginAgain() {
        // Setting a token directly, without the login screen, makes the app start logged in, as
        // the next assertion requires.
        AccountManager.instance().setUserToken(TestAccounts.signUp(server, "13700000001").getToken());
        MainActivity main = (MainActivity) AppHost.startApp(app);
        assertTrue(AccountManager.instance().isLogin());

        // the app manager, signed as the app is and so holding its permission, switches this app to the release
        // environment (mode 0) at another address
        shadowOf(app).grantPermissions("com.dalnoza.appmanager.permission.ENV_CHANGED");
        String url = server.baseUrl().replace("127.0.0.1", "localhost");
        app.sendBroadcast(new Intent("com.dalnoza.appmanager.env_changed").putExtra("extra_package_name", app.getPackageName())
                .putExtra("extra_env_code", 0).putExtra("extra_base_url", url).putExtra("extra_mode", 0));
        MainActivity home = (MainActivity) AppHost.follow(app, main);

        assertEquals(url, EasyHttp.getBaseUrl());
        // The environment switch drops the stored login, so tapping the mine tab must lead to
        // LoginActivity.
        assertFalse(AccountManager.instance().isLogin());
        home.mRbTabMine.performClick();
        assertTrue(AppHost.follow(app, home) instanceof LoginActivity);
        // outside develop mode the mine tab's debug entry stays hidden
        assertEquals(View.GONE, home.mCurrentFragment.getView().findViewById(R.id.page_title_debug_icon).getVisibility());
    }

    /**
     * Logs in with a fixed password and the setup's device id, waits, and asserts that the
     * reported account is this phone number, so a failed login stops the test here.
     */
    private void logIn(String phone) {
        LoginManagerKit.instance().login(UserParams.login(phone, "secret1", "device-1", "", "", "", "", "", ""));
        AppHost.settle();
        assertEquals(phone, AccountManager.instance().getUserAccount());
    }
}

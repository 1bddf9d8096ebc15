/*
 * Runs the wallet screens under Robolectric with TXApplication, each built directly from an intent
 * instead of being reached from the main screen. start starts a backend server, initializes
 * Teldano and Fresco, signs up an account and gives it a pay password and 5000 in cents, which the
 * wallet shows as 50.00. Every interaction is followed by idle, a wall-clock wait that lets
 * requests answer and ButterKnife's click debounce reset. Screens that confirm with an SMS code
 * start ModifyPayPassActivity, and enterCodeOnPad checks that intent, opens it and types the
 * server's last code.
 */
package com.midaza.okayle.ui.modules.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalnoza.rxhttp.model.StringResult;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.midaza.okayle.R;
import com.dalnoza.teldano.permission.PermissionActivity;
import com.midaza.okayle.ui.modules.mine.ModifyPayPassActivity;
import com.midaza.okayle.ui.modules.mine.ShareActivity;
import com.midaza.okayle.ui.widget.PwdEditText;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.SendPackParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestAccounts;
import backend.TestAccounts.Answer;
import teldano.app.Teldano;

/** The wallet's jobs on the backend stand-in, through the wallet screens (develop mode, as the app-manager stand-in reports it). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class)
public class WalletTest {
    private static final String PHONE = "13900000021";
    private BackendServer server;
    private LoginResult user;

    @Before
    public void start() {
        server = TestAccounts.startServer();
        Application app = ApplicationProvider.getApplicationContext();
        Teldano.INSTANCE.initialize(app, false);
        Fresco.initialize(app);
        user = TestAccounts.signUp(server, PHONE);
        // The balance is given in cents: 5000 is 50.00, the figure the later assertions count down
        // from.
        TestAccounts.payPassAndMoney(server, user, PHONE, 5000);
    }

    @After
    public void stop() {
        TestAccounts.stopServer(server);
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        // setup takes the activity through create, start and resume, and the idle after it lets
        // the requests it started be answered.
        A activity = controller.setup().get();
        idle();
        return activity;
    }

    private <A extends Activity> A open(Class<A> type) {
        return open(type, new Intent(ApplicationProvider.getApplicationContext(), type));
    }

    /** Also lets ButterKnife's click debouncing (one static flag, re-enabled by a post) take the next click. */
    private static void idle() {
        // The deadline is 1.5 s of wall-clock time, and idleUntil keeps running work until it
        // passes.
        long until = System.currentTimeMillis() + 1500;
        TestAccounts.idleUntil(() -> System.currentTimeMillis() > until);
    }

    private long cents() {
        // Rounding money times 100 gives whole cents even when the double drifts, so 29.999999
        // still becomes 3000.
        return Math.round(TestAccounts.info(user).money * 100);
    }

    /** Types the SMS code the stand-in last sent to the phone on the pad that the screen opened, and confirms. */
    private void enterCodeOnPad(Activity from, int type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ModifyPayPassActivity.class.getName(), next.getComponent().getClassName());
        // The pad's type tells which job it confirms: 1 for binding a card, 2 for a recharge.
        assertEquals(type, next.getIntExtra("extra_type_int", 0));
        ModifyPayPassActivity pad = open(ModifyPayPassActivity.class, next);
        ((PwdEditText) pad.findViewById(R.id.pwd_et)).setText(server.lastSmsCode(PHONE));
        pad.findViewById(R.id.pay_the_password_btn).performClick();
        idle();
    }

    @Test
    public void theWalletShowsTheBalanceAndSharesTheReceiptCodeOnceStorageIsGranted() {
        MyWalletActivity wallet = open(MyWalletActivity.class);
        assertEquals("50.00", wallet.tvWalletMoney.getText().toString());

        // The right title-bar action starts the receipt code's ShareActivity.
        wallet.mTitleBarLayout.getRightLayout().performClick();
        Application app = ApplicationProvider.getApplicationContext();
        // While checking is on, a started activity missing from the manifest fails the test.
        shadowOf(app).checkActivities(true); // what the app starts must be in the manifest
        ShareActivity share = open(ShareActivity.class, shadowOf(wallet).getNextStartedActivity());
        shadowOf(app).checkActivities(false); // the system's permission dialog is not
        // Share type 3 is the receipt code; the mine tab's QR card uses 1.
        assertEquals(3, share.shareType);
        assertEquals(TestAccounts.info(user).nickname, share.shareQrCodeNickname.getText().toString());
        PermissionActivity ask = open(PermissionActivity.class, shadowOf(share).getNextStartedActivity());
        String[] storage = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(storage);
        // A new int array is all zeros, which is PERMISSION_GRANTED for every permission asked,
        // and request code 1 goes with it.
        ask.onRequestPermissionsResult(1, storage, new int[storage.length]);
        assertTrue(share.hasPermission);
    }

    @Test
    public void aBoundCardIsListedAfterTheCodeOnThePad() {
        // Real-name is done through the API first, because adding a card without it is refused.
        // The empty anonymous subclass keeps StringResult in its generic superclass at runtime.
        assertTrue(TestAccounts.call(new Answer<StringResult>() {},
                cb -> UserAPI.authIdentity("Ann", "110101199001011234", PHONE, cb)).isSuccess());
        BindCardActivity bind = open(BindCardActivity.class);
        bind.mEtName.setText("Ann");
        bind.mEtIdNumber.setText("110101199001011234");
        bind.mEtCardnum.setText("6222021234567890");
        bind.mEtPhone.setText(PHONE);
        bind.mSubmit.performClick();
        idle();
        enterCodeOnPad(bind, 1);

        MyBankCardActivity cards = open(MyBankCardActivity.class);
        RecyclerView list = cards.mRecyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void billsShowTheFirstPageOfMovements() {
        // Ten more credits of 100 are added on top of the one from start.
        for (int i = 0; i < 10; i++) {
            TestAccounts.payPassAndMoney(server, user, PHONE, 100);
        }
        BillDetailsActivity bills = open(BillDetailsActivity.class);
        RecyclerView list = bills.findViewById(R.id.common_list_recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        // The list shows the first page of 10 rows while the presenter counts 2 pages.
        assertEquals(2, bills.presenter.getPages());
    }

    @Test
    public void packetRecordsShowTheTotalsAndTheRowsOfTheAnswer() {
        LoginResult bob = TestAccounts.signUp(server, "13900000022");
        TestAccounts.befriend(user, bob);
        // The packet sends 3 to the friend and is paid with the account's pay password.
        SendPackParams toBob = new SendPackParams(TestAccounts.info(bob).id, "3", "hi", null, 1, TestAccounts.PAY_PASS);
        // The API call is made with the sender's token.
        TestAccounts.useToken(user);
        assertTrue(TestAccounts.call(new Answer<StringResult>() {}, cb -> CustomAPI.sendPacket(toBob, cb)).isSuccess());

        PacketRecordsActivity records = open(PacketRecordsActivity.class);
        records.mSentButton.performClick();
        idle();
        assertEquals("1", records.mTvNumber.getText().toString());
        assertTrue(records.mTvMoney.getText().toString().startsWith("3.00"));
        RecyclerView rows = records.findViewById(R.id.common_list_recycler_view);
        // Laying out the list creates its row views, so the child count can be checked.
        rows.layout(0, 0, 1000, 2000);
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void aRechargeCreditsTheBalanceAfterTheCodeOnThePad() {
        // One recharge option of 50 is published; once the grid is measured and laid out, position
        // 0 has a view holder to tap.
        server.publishRechargeAmount(50);
        RechargeActivity recharge = open(RechargeActivity.class);
        RecyclerView grid = recharge.mRecyclerView;
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        TextView first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_recharge_tv);
        first.performClick();
        recharge.mAlipayButton.performClick();
        recharge.findViewById(R.id.wallet_recharge_btn).performClick();
        idle();
        enterCodeOnPad(recharge, 2);
        // The balance goes from 5000 cents up by 50 times 100 cents, to 10000.
        assertEquals(5000 + 50 * 100, cents());
    }

    @Test
    public void aWithdrawalWithThePayPasswordDebitsTheBalance() {
        WithdrawalActivity withdrawal = open(WithdrawalActivity.class);
        withdrawal.mEtAmount.setText("20");
        withdrawal.mWechatButton.performClick();
        withdrawal.findViewById(R.id.withdrawal_btn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.paypass_et_pwd)).setText(TestAccounts.PAY_PASS);
        idle();
        // 50.00 less 20 leaves 30.00, or 3000 cents, on the server and on the screen.
        assertEquals(3000, cents());
        assertEquals("30.00", withdrawal.mTvMoney.getText().toString());
    }

    @Test
    public void checksStopAnAmountOverTheBalanceACardWithoutRealNameAndAWrongPayPassword() {
        WithdrawalActivity withdrawal = open(WithdrawalActivity.class);
        // 50.01 is one cent over the 50.00 balance, so a toast stops it before any dialog opens.
        withdrawal.mEtAmount.setText("50.01");
        withdrawal.mAlipayButton.performClick();
        withdrawal.findViewById(R.id.withdrawal_btn).performClick();
        idle();
        assertEquals(withdrawal.getString(R.string.msg_incorrect_money_amount), ShadowToast.getTextOfLatestToast());

        withdrawal.mEtAmount.setText("10");
        withdrawal.findViewById(R.id.withdrawal_btn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.paypass_et_pwd)).setText("654321");
        idle();
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(5000, cents());

        MyBankCardActivity cards = open(MyBankCardActivity.class);
        // The account never passed real-name in this test, so adding a card is refused with a
        // toast.
        cards.mAddMore.performClick();
        idle();
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
    }
}

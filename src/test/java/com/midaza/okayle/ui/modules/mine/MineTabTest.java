/*
 * Drives the mine tab of the logged-in main screen under Robolectric, against the backend server
 * that AppHost boots, with an account signed up for a fixed phone before each test. Each test
 * first calls openMineTab, which stores the agreement flag and the user's token, starts the app,
 * taps the tab and keeps the resulting fragment. The helpers row and click turn a tap into the
 * next started activity, check its class and open it through AppHost, so one screen leads to the
 * next. returnTo and pickPicture hand activity results back by hand, because Robolectric never
 * delivers them on its own. stop resets what outlives a test in this JVM, so tests that need the
 * wallet, share or clear rows switch restricted mode off themselves.
 */
package com.midaza.okayle.ui.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.midaza.okayle.ui.modules.home.TabTestSupport.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.MainActivity;
import com.midaza.okayle.ui.modules.account.RetrievePasswordActivity;
import com.midaza.okayle.ui.modules.home.MineFragment;
import com.midaza.okayle.ui.modules.payment.MyWalletActivity;
import com.midaza.okayle.ui.modules.web.X5WebActivity;
import com.midaza.okayle.ui.widget.PwdEditText;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.language.MultiLanguageManager;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;
import backend.TestAccounts;
import host.AppHost;
import teldano.util.SpStore;

/** The mine tab and the pages its rows open, from the logged-in app's main screen, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MineTabTest {
    /**
     * The account's phone; SMS codes, the pay pad's phone and the stored language are all looked
     * up by it.
     */
    private static final String PHONE = "13900000031";
    /**
     * Read when JUnit builds the instance, before any test changes the language, so stop can
     * restore it.
     */
    private final Locale locale = Locale.getDefault();
    private Application app;
    private BackendServer server;
    private LoginResult user;
    private MainActivity main;
    private MineFragment mine;

    /**
     * The server is taken from the app AppHost has just booted, and it must exist before the
     * account is signed up on it.
     */
    @Before
    public void start() {
        app = AppHost.boot();
        server = BackendServer.current();
        user = TestAccounts.signUp(server, PHONE);
    }

    /**
     * Puts back what outlives the test in this JVM beside what AppHost.shutdown puts back: the
     * restricted mode the config keeps, the login, and the language.
     */
    @After
    public void stop() {
        TestAccounts.restrictedMode(server, true);
        AccountManager.instance().onLogout();
        MultiLanguageManager.changeAppLanguage(app, locale, true);
        Locale.setDefault(locale);
        // Shutdown comes last because the logout and the language reset above still use the app.
        AppHost.shutdown();
    }

    /** The app starts logged in (a stored token) and the mine tab is tapped. */
    private void openMineTab() {
        // Both the flag and the token are stored before startApp, so the launch already finds
        // them.
        SpStore.put("key_agreements_accepted", Boolean.TRUE);
        AccountManager.instance().setUserToken(user.getToken());
        main = (MainActivity) AppHost.startApp(app);
        main.mRbTabMine.performClick();
        AppHost.settle();
        // The fragment is read only after settle, once the tab switch's fragment transaction has
        // run.
        mine = (MineFragment) main.mCurrentFragment;
    }

    /**
     * Looks the row up on the fragment's view, so it works only after openMineTab has set mine.
     */
    private <A extends Activity> A row(int id, Class<A> screen) {
        return click(mine.getView().findViewById(id), screen);
    }

    /** Clicks the view and opens the screen it starts, as the system would. */
    private <A extends Activity> A click(View view, Class<A> screen) {
        view.performClick();
        // The start can follow background work, so this waits for it; peeking leaves the intent
        // queued for the next line to take.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Comparing class names makes a wrong screen fail here with both names in the message.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the intent the app sent, so the test sees the same extras.
        return screen.cast(AppHost.open(next));
    }

    /** The screen that was started for a result hands it to its caller. */
    private static void returnTo(Activity caller, Activity shown) {
        // The shown screen's own intent is passed as the request, so it matches the caller's
        // pending request and onActivityResult gets the code and data the shown screen set.
        shadowOf(caller).receiveResult(shown.getIntent(), shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        AppHost.settle();
    }

    /** The picker started from the screen hands back one new picture. */
    private static void pickPicture(Activity caller) throws Exception {
        Intent picker = shadowOf(caller).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        // The file holds only the PNG signature bytes, not a whole image, and its path goes back
        // in the list Matisse uses for selected paths.
        File picture = File.createTempFile("picked", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(caller).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(List.of(picture.getPath()))));
        AppHost.settle();
    }

    /** Clicks, then lets the looper run (which also lets ButterKnife's click debounce take the next click). */
    private static void tap(View view) {
        view.performClick();
        // Running the main looper carries out posted work, including the post that re-enables
        // clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Text of the latest toast, or null if none has been shown.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Restricted mode is switched off so the wallet row shows. The test checks the profile header,
     * follows three rows and then logs out.
     */
    @Test
    public void theTabShowsTheUserItsRowsOpenTheWalletAndTheShopPagesAndLogoutLogsOut() {
        TestAccounts.restrictedMode(server, false);
        openMineTab();
        UserInfo info = TestAccounts.info(user);
        // The nickname arrives only after the profile request, so the test waits for it before
        // reading the other fields.
        waitFor(() -> info.nickname.contentEquals(mine.mTvSelfName.getText()));
        assertEquals(app.getString(R.string.profile_id, info.userCode), mine.mTvSelfID.getText().toString());
        // A user with no signature gets the none string put into the signature format.
        assertEquals(app.getString(R.string.self_signature_format, app.getString(R.string.none)), mine.mTvSign.getText().toString());
        assertEquals(View.VISIBLE, mine.mWallet.getVisibility());

        row(R.id.mine_ll_wallet, MyWalletActivity.class);
        String orders = row(R.id.mine_order_tv_unreceived, X5WebActivity.class).getIntent().getStringExtra("extra_data");
        // The URL is the assertion message, so a failure prints it. It must carry the order path,
        // id=2 and the user's token.
        assertTrue(orders, orders.contains("/pages/my/dingdan/dingdan") && orders.contains("id=2") && orders.contains(user.getToken()));
        String address = row(R.id.mine_more_address, X5WebActivity.class).getIntent().getStringExtra("extra_data");
        assertTrue(address, address.contains("/pages/my/dizhi/dizhi"));

        // tap rather than performClick, so the toast exists before it is read.
        tap(mine.getView().findViewById(R.id.mine_btn_logout));
        assertEquals(app.getString(R.string.msg_logout_success), toast());
        // The logout finishes only after the toast, so the test waits for it.
        waitFor(() -> !AccountManager.instance().isLogin());
    }

    /**
     * Nothing here switches restricted mode off, so it is on, as stop leaves it after each test.
     */
    @Test
    public void restrictedModeHidesTheWalletShareAndClearRows() {
        openMineTab();
        assertEquals(View.GONE, mine.mWallet.getVisibility());
        assertEquals(View.GONE, mine.mShareQrCode.getVisibility());
        assertEquals(View.GONE, mine.mClearRecords.getVisibility());
    }

    @Test
    public void clearingTheChatRecordsEmptiesTheConversations() {
        TestAccounts.restrictedMode(server, false);
        // A second account serves as the other side of the conversation.
        LoginResult bob = TestAccounts.signUp(server, "13900000032");
        openMineTab();
        V2TIMMessageManager messages = V2TIMManager.getMessageManager();
        // The message is sent with no callback, so the conversation list is loaded afterwards and
        // the test waits until it holds exactly one conversation.
        messages.sendMessage(messages.createTextMessage("hi"), bob.getTXCode(), null, 0, false, null, null);
        ConversationManagerKit kit = ConversationManagerKit.getInstance();
        kit.loadConversation(null);
        waitFor(() -> kit.getProvider().getDataSource().size() == 1);

        mine.mClearRecords.performClick();
        waitFor(() -> kit.getProvider().getDataSource().isEmpty());
    }

    /**
     * The test first rejects an empty nickname, then saves a nickname through its own page, a
     * signature from the title bar, and a picked avatar.
     */
    @Test
    public void personalDataSavesNicknameSignatureAndAvatar() throws Exception {
        openMineTab();
        PersonalDataActivity personal = row(R.id.mine_iv_avatar, PersonalDataActivity.class);
        personal.mNickContent.setText("");
        // The save action is tapped so that the hint toast is posted before it is checked.
        tap(personal.mTitleBar.getRightLayout());
        assertEquals(app.getString(R.string.input_hint_nickname), toast());

        PersonalNickSignActivity nick = click(personal.findViewById(R.id.personal_data_nick_view), PersonalNickSignActivity.class);
        nick.mEtInput.setText("Ann");
        nick.findViewById(R.id.nick_sign_submit).performClick();
        waitFor(nick::isFinishing);
        // The nickname page set its result before finishing; returnTo hands that result to the
        // data page, which then shows the new name.
        returnTo(personal, nick);
        assertEquals("Ann", personal.mNickContent.getText().toString());
        assertEquals("Ann", TestAccounts.info(user).nickname);

        personal.mSignContent.setText("Hello");
        // A valid save finishes the page, so the test waits for finishing instead of a toast.
        personal.mTitleBar.getRightLayout().performClick();
        waitFor(personal::isFinishing);
        assertEquals("Hello", TestAccounts.info(user).signature);

        // The earlier page has finished, so the avatar change needs a new one.
        personal = row(R.id.mine_iv_avatar, PersonalDataActivity.class);
        personal.findViewById(R.id.personal_data_avatar_layout).performClick();
        pickPicture(personal);
        // The avatar URL counts as uploaded once it begins with the server's base URL and a slash.
        waitFor(() -> TestAccounts.info(user).avatarUrl.startsWith(server.baseUrl() + "/"));
    }

    /**
     * Native graphics give bitmaps real pixels, so the saved PNG can be decoded and read as a QR
     * code.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theQrCardShowsTheUserAndIsSavedToTheAlbum() throws Exception {
        TestAccounts.restrictedMode(server, false);
        openMineTab();
        QrCodeActivity card = row(R.id.mine_ll_share, QrCodeActivity.class);
        UserInfo info = TestAccounts.info(user);
        assertEquals(info.nickname, card.shareQrCodeNickname.getText().toString());
        assertEquals(app.getString(R.string.profile_id, info.userCode), card.tvShareQrCodeId.getText().toString());
        // The Fresco drawee reports an image only after its load has finished.
        waitFor(() -> card.shareQrCodeImg.getHierarchy().hasImage());
        card.shareQrCodeImg.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))); // a first frame starts the fade-in
        AppHost.settle();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The next insert gets id 1, so the row's URI is the external images URI with id 1, the
        // URI whose output stream is registered below; that stream catches the bytes the save
        // writes.
        shadowOf(card.getContentResolver()).setNextDatabaseIdForInserts(1);
        shadowOf(card.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), png);
        card.findViewById(R.id.save_to_album_btn).performClick();
        waitFor(() -> app.getString(R.string.save_success).equals(toast()));
        // The save is expected to be the first insert, and it must declare a PNG MIME type.
        ContentValues saved = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/png", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // The saved bytes are decoded into ARGB pixels and passed through ZXing's binarizer and QR
        // reader to get the code's text.
        Bitmap image = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String qr = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        // The QR payload must contain the user's code; the text is the message, so a failure shows
        // it.
        assertTrue(qr, qr.contains(info.userCode));
        // The card's own share action opens ShareActivity with share type 1; the wallet's receipt
        // code uses 3.
        assertEquals(1, click(card.mTitleBarLayout.getRightLayout(), ShareActivity.class).shareType);
    }

    /**
     * A new account has no pay password, so only the setting row shows. After verifying by SMS and
     * entering six digits, the security page swaps to the modify row.
     */
    @Test
    public void securitySetsThePayPasswordThenOffersToChangeIt() {
        openMineTab();
        AccountSecurityActivity security = row(R.id.mine_ll_security, AccountSecurityActivity.class);
        assertEquals(View.GONE, security.mModifyPaypass.getVisibility());
        RetrievePasswordActivity verify = click(security.mSettingPaypass, RetrievePasswordActivity.class);
        // Type 2 on the verification screen means setting the pay password; the login password row
        // below opens it with type 1.
        assertEquals(2, verify.getIntent().getIntExtra("extra_type_int", 0));
        verify.findViewById(R.id.retrieve_get_code).performClick();
        // The test waits for the literal toast the app shows after the code request.
        waitFor(() -> "验证码已发送".equals(toast()));
        // The code is whatever the server last sent to this phone.
        type(verify, R.id.retrieve_et_verify, server.lastSmsCode(PHONE));
        ModifyPayPassActivity pad = click(verify.findViewById(R.id.retrieve_btn_submit), ModifyPayPassActivity.class);
        ((PwdEditText) pad.findViewById(R.id.pwd_et)).setText("12345");
        // Five digits are rejected with the payment password hint; the next attempt uses six.
        tap(pad.findViewById(R.id.pay_the_password_btn));
        assertEquals(app.getString(R.string.input_hint_payment_pwd), toast());
        ((PwdEditText) pad.findViewById(R.id.pwd_et)).setText("123456");
        pad.findViewById(R.id.pay_the_password_btn).performClick();
        waitFor(pad::isFinishing);

        AccountSecurityActivity again = row(R.id.mine_ll_security, AccountSecurityActivity.class);
        // The page shows the modify row only after it has loaded whether a pay password exists, so
        // the test waits for it.
        waitFor(() -> again.mModifyPaypass.getVisibility() == View.VISIBLE);
        // The lambda above needs an effectively final local, hence again; security can take the
        // new page only after that wait.
        security = again;
        assertEquals(View.GONE, security.mSettingPaypass.getVisibility());
        RetrievePasswordActivity change = click(security.mModifyPaypass, RetrievePasswordActivity.class);
        // The modify row passes pay password state 1, and the submit button reads as modify
        // instead of set.
        assertEquals(1, change.getIntent().getIntExtra(RetrievePasswordActivity.EXTRA_PAYPASS_STATE, 0));
        assertEquals(app.getString(R.string.modify_payment_pwd), ((TextView) change.findViewById(R.id.retrieve_btn_submit)).getText().toString());
        assertEquals(1, click(security.findViewById(R.id.security_modify_password), RetrievePasswordActivity.class)
                .getIntent().getIntExtra("extra_type_int", 0));
    }

    @Test
    public void thePayPasswordPageTheChatOpensChecksPhoneAndCode() {
        openMineTab();
        // launch(main, 2, 0) starts the page in the mode the chat uses, and follow opens the
        // activity main started.
        ModifyPasswordActivity.launch(main, 2, 0);
        Activity page = AppHost.follow(app, main);
        // Three checks follow in order: an empty phone on the code button, a five-digit phone on
        // submit, and a valid phone with no code on submit, each with its own toast.
        type(page, R.id.et_forget_phone, "");
        tap(page.findViewById(R.id.tv_get_code_forget));
        assertEquals(app.getString(R.string.input_hint_mobile_number), toast());
        type(page, R.id.et_forget_phone, "12345");
        tap(page.findViewById(R.id.forget_btn));
        assertEquals(app.getString(R.string.input_msg_mobile_number), toast());
        type(page, R.id.et_forget_phone, PHONE);
        tap(page.findViewById(R.id.forget_btn));
        assertEquals(app.getString(R.string.input_hint_verify_code), toast());

        page.findViewById(R.id.tv_get_code_forget).performClick();
        waitFor(() -> "验证码已发送".equals(toast()));
        type(page, R.id.et_forget_verification_code, server.lastSmsCode(PHONE));
        // With a valid code, submit opens the pay pad and passes it the phone that was typed.
        ModifyPayPassActivity pad = click(page.findViewById(R.id.forget_btn), ModifyPayPassActivity.class);
        assertEquals(PHONE, pad.phone);
    }

    /**
     * An empty form is rejected with a literal toast. A filled form is sent, marks the account
     * authenticated, and then reopens read-only.
     */
    @Test
    public void realNameIsSentOnceAndThenShownReadOnly() {
        openMineTab();
        AuthenticationActivity form = row(R.id.mine_more_identification, AuthenticationActivity.class);
        tap(form.mSubmit);
        assertEquals("请输入正确的信息", toast());
        form.mEtName.setText("Ann");
        form.mEtIdNumber.setText("110101199001011234");
        form.mEtPhone.setText(PHONE);
        form.mSubmit.performClick();
        waitFor(form::isFinishing);
        assertTrue(TestAccounts.info(user).isAuthenticated());

        // Switching away and back makes the tab reload the user, and the test waits until the
        // local user info is authenticated as well.
        main.mRbTabHome.performClick();
        main.mRbTabMine.performClick();
        waitFor(() -> AccountManager.instance().getUserInfo().isAuthenticated());
        AuthenticationActivity verified = row(R.id.mine_more_identification, AuthenticationActivity.class);
        assertEquals("Ann", verified.mEtName.getText().toString());
        // The name is shown but cannot be edited, and the submit button is hidden.
        assertFalse(verified.mEtName.isEnabled());
        assertEquals(View.GONE, verified.mSubmit.getVisibility());
    }

    @Test
    public void notifySettingsOpenTheSystemChannelSettings() {
        openMineTab();
        AccountSecurityActivity security = row(R.id.mine_ll_security, AccountSecurityActivity.class);
        NotifySettingActivity settings = click(security.findViewById(R.id.security_notif_settings), NotifySettingActivity.class);
        settings.findViewById(R.id.notify_settings_new_message).performClick();
        // The started intent is a system screen, not an app activity, so it is only inspected from
        // the queue and never opened.
        Intent system = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, system.getAction());
        assertNotNull(system.getStringExtra(Settings.EXTRA_CHANNEL_ID));
    }

    /**
     * The default English is checked at first. Saving Chinese restarts the main screen with
     * Chinese labels and stores language 1 on the server; switching back stores 2.
     */
    @Test
    public void choosingChineseRestartsTheMainScreenInChineseAndEnglishBack() {
        openMineTab();
        LanguageSettingActivity language = row(R.id.mine_ll_language, LanguageSettingActivity.class);
        assertTrue(language.mRbEnglish.isChecked());
        language.mRbChinese.performClick();
        // Saving starts a new main screen, and main is replaced so that later reads use it.
        main = click(language.mTitleBar.getRightLayout(), MainActivity.class);
        assertEquals("我的", main.mRbTabMine.getText().toString());
        main.mRbTabMine.performClick();
        AppHost.settle();
        // mine must come from the new main screen, because row looks the view up on it.
        mine = (MineFragment) main.mCurrentFragment;
        assertEquals("多语言", ((TextView) mine.getView().findViewById(R.id.mine_ll_language)).getText().toString());
        assertEquals("1", TestAccounts.language(server, PHONE));

        language = row(R.id.mine_ll_language, LanguageSettingActivity.class);
        assertTrue(language.mRbChinese.isChecked());
        language.mRbEnglish.performClick();
        main = click(language.mTitleBar.getRightLayout(), MainActivity.class);
        assertEquals("Mine", main.mRbTabMine.getText().toString());
        assertEquals("2", TestAccounts.language(server, PHONE));
    }

    @Test
    public void theHelpCenterOpensTheTappedSubjectsQuestions() {
        // Two subjects under one category give the first category row two entries, so index 1 is
        // the second subject.
        server.publishHelpSubject("账号", "登录与注册");
        server.publishHelpSubject("账号", "密码");
        openMineTab();
        HelpCenterActivity help = row(R.id.mine_ll_help, HelpCenterActivity.class);
        // helpList is set once the help request answers.
        waitFor(() -> help.helpList != null);
        RecyclerView categories = help.mRecyclerView;
        // Robolectric gives a RecyclerView no children until it is measured and laid out; the same
        // holds for the nested list inside the first row.
        categories.measure(0, 0);
        categories.layout(0, 0, 1080, 1920);
        RecyclerView subjects = categories.getChildAt(0).findViewById(R.id.item_help_recycler_view);
        subjects.measure(0, 0);
        subjects.layout(0, 0, 1080, 1920);
        FaqActivity faq = click(subjects.getChildAt(1), FaqActivity.class);
        // The FAQ pager opens on the tapped subject, index 1, and has one page for each subject in
        // that category.
        assertEquals(1, faq.mViewPager.getCurrentItem());
        assertEquals(help.helpList.get(0).getSubjectList().size(), faq.mViewPager.getAdapter().getCount());
    }

    @Test
    public void feedbackTakesAtMost300CharactersAndOnePicture() throws Exception {
        openMineTab();
        FeedbackActivity feedback = row(R.id.mine_ll_feedback, FeedbackActivity.class);
        // Content made only of spaces is rejected with the feedback hint toast.
        feedback.mEtContent.setText("   ");
        tap(feedback.mTitleBar.getRightLayout());
        assertEquals(app.getString(R.string.input_hint_feedback), toast());

        feedback.mEtContent.setText("x".repeat(301));
        // 301 characters typed leave 300 in the field, so the limit cuts the text rather than
        // refusing it.
        assertEquals(300, feedback.mEtContent.length());
        feedback.mIvImage.performClick();
        pickPicture(feedback);
        waitFor(() -> feedback.uploadedImageUrl != null);
        // Once a picture has been uploaded, tapping the image starts no picker, so there is at
        // most one picture.
        feedback.mIvImage.performClick();
        assertNull(shadowOf(feedback).getNextStartedActivity());
        feedback.mTitleBar.getRightLayout().performClick();
        waitFor(feedback::isFinishing);
        // The server records the feedback as the text followed by the uploaded image URL.
        assertEquals(List.of("x".repeat(300), feedback.uploadedImageUrl), TestAccounts.lastFeedback(server));
    }

    @Test
    public void customerServiceShowsTheServiceTextOfTheConfigAndItsContactsOpenTheirChats() {
        openMineTab();
        CustomerServiceActivity service = row(R.id.mine_ll_contact_us, CustomerServiceActivity.class);
        // The service text comes from the server's config and is compared by its literal opening.
        assertTrue(service.tvService.getText().toString().startsWith("官方客服：工作日 9:00-18:00"));
        click(service.mTitleBarLayout.getRightLayout(), OfficialServiceActivity.class).mLlBuyingAgent.performClick();
        // The buying-agent row starts a chat whose ChatInfo id names the IM user.
        String agent = ((ChatInfo) shadowOf(app).getNextStartedActivity().getSerializableExtra("extra_chat_info")).getId();
        // That user's profile is fetched through the IM SDK, and its nickname must match the
        // literal.
        assertEquals("网点代购客服", TestAccounts.<List<V2TIMUserFullInfo>>im(cb -> V2TIMManager.getInstance()
                .getUsersInfo(List.of(agent), cb)).get(0).getNickName());
    }
}

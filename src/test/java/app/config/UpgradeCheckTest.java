/*
 * Tests ConfigManager.checkUpgrade against a BackendServer whose URL EasyHttp is pointed at. The
 * first test publishes a newer version and waits for the dialog. It checks the title, notes and
 * that the dialog cannot be cancelled, then confirms that the confirm button opens the download
 * page in a browser and leaves the dialog up. The second test checks that a second check started
 * before the first reply has come shows no toast at once. A second toast only arrives later. Both
 * tests poll the main looper up to a deadline, because the replies come in on other threads.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.midaza.okayle.R;

import app.common.dialog.ConfirmDialog;
import backend.BackendServer;
import com.dalnoza.rxhttp.EasyHttp;
import com.tencent.qcloud.tim.uikit.base.TXApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab's update check: a newer forced version raises the update dialog, which only leads to the download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class) // BaseApplication (a TXApplication) does not compile yet
public class UpgradeCheckTest {
    private BackendServer server;

    @Before
    public void start() {
        // Every request EasyHttp makes after this line goes to this test's server.
        server = BackendServer.start();
        EasyHttp.getInstance().setBaseUrl(server.baseUrl());
        Application app = ApplicationProvider.getApplicationContext();
        // Storage permissions are granted on the shadow application before any check runs, so code
        // that asks about them finds them held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aNewerForcedVersionShowsAnUpdateDialogThatCannotBeDismissed() {
        // The test then expects "2.0.0" in the title and the notes in the body. Going by the test
        // name, the third value marks the version as forced, and the dialog is expected to be not
        // cancelable.
        server.publishVersion(5, "2.0.0", 1, "修复若干问题");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        ConfigManager.getInstance().checkUpgrade(host, true);
        // Polls for up to 10 s. Each pass runs the main looper's queue and yields, so the network
        // thread can deliver the reply that raises the dialog.
        long deadline = System.currentTimeMillis() + 10_000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        assertTrue(dialog.isShowing());
        assertEquals(host.getString(R.string.upgrade_title_format, "2.0.0"),
                ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        // Not cancelable, so neither Back nor a touch outside can close it.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        Intent browser = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The download link is the server's base URL plus a fixed page path. The dialog stays up
        // afterwards, so the user has no way past a forced update.
        assertEquals(server.baseUrl() + "/page/xiazai.html", browser.getDataString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aSecondCheckFromTheSameScreenAnswersOnceWhenItsReplyComes() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConfigManager.getInstance().checkUpgrade(host, true);
        // No version was published, so the first check ends in the "already latest" toast.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(host.getString(R.string.latest_version_already), ShadowToast.getTextOfLatestToast());

        ConfigManager.getInstance().checkUpgrade(host, true);
        // Right after the second call the count is still 1, so no answer is given before its
        // reply.
        assertEquals(1, ShadowToast.shownToastCount());
        // The second reply then brings exactly one more toast.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
    }

    /**
     * The same polling loop as in the first test. It checks once more after the deadline and fails
     * with "timed out" if the condition still does not hold.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}

/*
 * Runs MyCaptureActivity in a TXApplication against a local backend server. The @Before method
 * registers AppManagerProvider and copies this package's base URL row from it into EasyHttp, so
 * the screen's user lookups reach that server. The test feeds a camera frame whose QR text is no
 * card and expects the unsupported-code toast. It then saves a QR picture as the media store's
 * newest item and picks it through the gallery, expecting the user to be handed back. frame is
 * public, so other tests can drive the same camera path.
 */
package com.midaza.okayle.ui.modules.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalnoza.rxhttp.EasyHttp;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.contact.ContactScreensTest;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.AppManagerProvider;
import backend.BackendServer;
import backend.TestAccounts;
import host.AppHost;
import teldano.appmanager.AppInfoContract;

/**
 * The scan screen reads a user's QR card from a gallery picture, finds the user through the backend
 * stand-in and hands the user back; a code in a camera frame that is no card is told and scanning goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class)
public class QrScanTest {
    /**
     * A new server per test, stopped in stop.
     */
    private BackendServer server;

    @Before
    public void start() {
        server = BackendServer.start();
        // The provider is registered under the authority com.dalnoza.appmanager so the query below
        // reaches it.
        Robolectric.setupContentProvider(AppManagerProvider.class, "com.dalnoza.appmanager");
        Application app = ApplicationProvider.getApplicationContext();
        // Queries the row for this package name; the try block closes the cursor.
        try (Cursor row = app.getContentResolver().query(AppInfoContract.CONTENT_URI, AppInfoContract.PROJECTION,
                AppInfoContract.PACKAGE_NAME + "=?", new String[]{app.getPackageName()}, null)) {
            // The assertion fails when the provider has no row for the package.
            assertTrue(row.moveToFirst());
            EasyHttp.getInstance().setBaseUrl(row.getString(row.getColumnIndexOrThrow(AppInfoContract.BASE_URL)));
        }
    }

    @After
    public void stop() {
        // EasyHttp is a shared instance, so the Token header set by the test is removed here, or
        // it would stay on the next test's requests.
        EasyHttp.getInstance().getCommonHeaders().remove("Token");
        server.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aUserCardFoundInAGalleryPictureIsLookedUpAndHandedBack() throws Exception {
        // The first account signed up is the one to be looked up; the second signs in and its
        // token goes on every request as the Token header.
        TestAccounts.signUp(server, "13900000002");
        EasyHttp.getInstance().getCommonHeaders().put("Token", TestAccounts.signUp(server, "13900000001").getToken());
        MyCaptureActivity activity = Robolectric.buildActivity(MyCaptureActivity.class).setup().get();
        Camera camera = Camera.open();

        // A frame whose text is not a card should raise the unsupported-code toast, and the screen
        // keeps scanning.
        frame(activity, camera, "not a card");
        assertEquals(app().getString(R.string.msg_unsupported_qr_code), ShadowToast.getTextOfLatestToast());
        // The picture's JSON carries leixing 1 and the first account's phone number as usercode.
        galleryPicture("{\"leixing\":1,\"usercode\":\"13900000002\"}");
        // Clicking capture_bg_green starts the picker for a result.
        activity.findViewById(R.id.capture_bg_green).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // AppHost.open runs the picker from the intent, and its result is passed back by hand,
        // since Robolectric does not route results.
        Activity picker = AppHost.open(pick);
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The lookup answers on server threads, so the main looper runs until the screen finishes.
        TestAccounts.idleUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result's type is 1, matching the leixing in the picture.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("extra_coded_type", 0));
        LocalUserInfo user = shadowOf(activity).getResultIntent().getParcelableExtra("extra_coded_result");
        assertEquals("13900000002", user.userPhone);
        assertFalse(user.txCode.isEmpty());
    }

    /** The camera delivers a frame showing a QR code of the text. */
    public static void frame(MyCaptureActivity activity, Camera camera, String text) throws Exception {
        // The code is encoded at 240 by 240 modules' worth of pixels, the same size given as the
        // preview size below.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        byte[] luminance = new byte[240 * 240];
        for (int y = 0; y < 240; y++) {
            // One luminance byte per pixel in row order, 57,600 bytes in all, 0 for dark and 255
            // for light; pixel (3, 2) lands at index 2*240+3 = 483.
            for (int x = 0; x < 240; x++) luminance[y * 240 + x] = (byte) (matrix.get(x, y) ? 0 : 255);
        }
        Camera.Parameters parameters = camera.getParameters();
        // The preview size is set to 240 by 240 so the scan helper reads the bytes with a matching
        // width and height.
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        // The frame goes straight to the scan helper's preview callback, and idling runs the
        // main-thread work it posts, such as the toast.
        activity.getScanHelper().onPreviewFrame(luminance, camera);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest picture of the device's media store shows a QR code of the text. */
    private static void galleryPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            // The same matrix is drawn as black modules on white.
            for (int x = 0; x < 240; x++) picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        // Saved as report.png in the app's cache directory.
        try (FileOutputStream out = new FileOutputStream(new File(app().getCacheDir(), "report.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers ContactScreensTest.MediaStoreStandIn under the media store's authority, so
        // gallery queries made while picking reach it.
        Robolectric.setupContentProvider(ContactScreensTest.MediaStoreStandIn.class, "media");
    }

    private static Application app() {
        return ApplicationProvider.getApplicationContext();
    }
}

package com.midaza.okayle.ui.modules.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalnoza.rxhttp.EasyHttp;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.midaza.okayle.R;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import backend.AppManagerProvider;
import backend.BackendServer;
import backend.TestAccounts;
import teldano.appmanager.AppInfoContract;

/**
 * The scan screen reads a user's QR card from a camera frame, finds the user through the backend
 * stand-in and hands the user back; a code that is no card is told and scanning goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class)
public class QrScanTest {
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
    public void aUserCardFoundInACameraFrameIsLookedUpAndHandedBack() throws Exception {
        TestAccounts.signUp(server, "13900000002");
        EasyHttp.getInstance().getCommonHeaders().put("Token", TestAccounts.signUp(server, "13900000001").getToken());
        MyCaptureActivity activity = Robolectric.buildActivity(MyCaptureActivity.class).setup().get();
        Camera camera = Camera.open();

        frame(activity, camera, "not a card");
        assertEquals(app().getString(R.string.msg_unsupported_qr_code), ShadowToast.getTextOfLatestToast());
        frame(activity, camera, "{\"leixing\":1,\"usercode\":\"13900000002\"}");
        TestAccounts.idleUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("extra_coded_type", 0));
        LocalUserInfo user = shadowOf(activity).getResultIntent().getParcelableExtra("extra_coded_result");
        assertEquals("13900000002", user.userPhone);
        assertFalse(user.txCode.isEmpty());
    }

    /** The camera delivers a frame showing a QR code of the text. */
    public static void frame(MyCaptureActivity activity, Camera camera, String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        byte[] luminance = new byte[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) luminance[y * 240 + x] = (byte) (matrix.get(x, y) ? 0 : 255);
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        activity.getScanHelper().onPreviewFrame(luminance, camera);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Application app() {
        return ApplicationProvider.getApplicationContext();
    }
}

package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.account.AccountObserver;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import teldano.app.Teldano;
import teldano.util.SpStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class)
public class PushRegistrationTest {

    @Test
    public void onAnOppoPhoneTheLoginRegistersWithOppoAndStoresItsToken() {
        Application app = ApplicationProvider.getApplicationContext();
        Teldano.setContext(app);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
        PackageInfo mcs = new PackageInfo();
        mcs.packageName = "com.heytap.mcs";
        shadowOf(app.getPackageManager()).installPackage(mcs);

        PushHelper.initialize2(app);
        for (AccountObserver o : new java.util.ArrayList<>(LoginManagerKit.instance().mObservers)) o.onLogin(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, SpStore.getInt(PushConstants.PLATFORM_KEY, 0));
        String token = SpStore.getString(PushConstants.OPPO_TOKEN_KEY, null);
        System.out.println("TOKEN " + token);
        assertTrue(token.startsWith("heytap-"));

        PushHelper.unregisterPush();
        assertEquals(null, SpStore.getString(PushConstants.OPPO_TOKEN_KEY, null));
    }
}

/*
 * Ties IM message delivery and vendor push registration to account login. initWithPush and
 * initForSession both create the notification channels and register one shared account observer,
 * but only initWithPush sets the flag that gates push work. On login the observer adds the IM
 * listener, which forwards new messages to MessageDispatcher, and, when the flag is set,
 * registerByPlatform picks a vendor by ROM or Google Play services and saves its number through
 * PushPlatform. Within this class, tokens reach TokenManager only from the FCM and HMS fetches. On
 * logout, unregisterPush reads the saved platform, calls that vendor's unregister and clears the
 * token.
 */
package app.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.meizu.cloud.pushsdk.PushManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.account.AccountObserver;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.notify.MessageDispatcher;
import app.notify.NotificationHelper;
import app.push.service.HeytapCallback;
import app.push.service.TokenManager;
import teldano.util.Logger;
import teldano.util.RomUtils;

import java.util.List;

public class PushHelper {
    /**
     * Set only by initWithPush and never cleared here. It gates push registration on login and
     * unregistration on logout.
     */
    private static boolean initialized;

    /**
     * A single shared instance, so the add and remove calls in the account observer act on the
     * same object.
     */
    private static IMEventListener imEventListener = new IMEventListener() {
        @Override
        public void onNewMessage(V2TIMMessage v2TIMMessage) {
            MessageDispatcher.dispatch(v2TIMMessage);
        }
    };

    private static AccountObserver accountObserver = new AccountObserver() {
        @Override
        public void onLogin(boolean on) {
            // A login callback with false does nothing, not even adding the IM listener.
            if (!on) {
                return;
            }
            TUIKit.addIMEventListener(getImEventListener());
            // Push registration only happens after initWithPush has set the flag. Sessions set up
            // through initForSession get only the IM listener.
            if (isInitialized()) {
                registerOnLogin(TXApplication.getAppContext());
            }
        }

        @Override
        public void onLogout() {
            // Unregisters the vendor push before removing the IM listener; without initWithPush
            // only the listener is removed.
            if (isInitialized()) {
                unregisterPush();
            }
            TUIKit.removeIMEventListener(getImEventListener());
        }
    };

    /**
     * 初始化新消息提示管理组件，并注册账号登录监听，登录后再注册推送
     */
    public static void initWithPush(@NonNull Context context) {
        NotificationHelper.getInstance().init(context);
        initialized = true;
        // Channels are created before the observer is registered, so notifications posted after
        // login have their channels.
        LoginManagerKit.instance().registerAccountObserver(accountObserver);
    }

    /**
     * Same as initWithPush except that initialized is left untouched, so logins add only the IM
     * listener.
     */
    public static void initForSession(@NonNull Context context) {
        NotificationHelper.getInstance().init(context);
        LoginManagerKit.instance().registerAccountObserver(accountObserver);
    }


    public static void registerOnLogin(Context context) {
        registerByPlatform(context);
    }

    /**
     * Checks in a fixed order (Xiaomi, Huawei, OPPO, Vivo, Meizu, then Google Play services), and
     * the first match wins. The saved number follows PushPlatform's table. With no match, nothing
     * is registered or saved, so any previously stored platform stays.
     */
    private static void registerByPlatform(@NonNull Context context) {
        int platform;
        if (RomUtils.isXiaomi()) {
            platform = 1;
            registerXiaomi(context);
        } else if (RomUtils.isHuawei()) {
            platform = 2;
            fetchHuaweiToken();
        } else if (RomUtils.isOppo()) {
            platform = 3;
            registerHeytap(context);
        } else if (RomUtils.isVivo()) {
            platform = 4;
            registerVivo(context);
        } else if (RomUtils.isMeizu()) {
            platform = 5;
            registerMeizu(context);
        } else if (isGoogleServicesAvailable(context)) {
            platform = 6;
            fetchGoogleToken();
        } else {
            return;
        }
        PushPlatform.savePlatform(platform);
        Logger.info("Platform = " + PushPlatform.getPlatformName());
    }

    private static void fetchGoogleToken() {
        // The token arrives asynchronously. On failure it is only logged, and TokenManager is not
        // called.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w("Google FCM", "Fetching FCM registration token failed", task.getException());
                        return;
                    }
                    String token = task.getResult();
                    TokenManager.getInstance().updateToken(token, 6);
                    Log.i("Google FCM", "init, Token received");
                });
    }

    private static void fetchHuaweiToken() {
        Activity activity = getTopActivity();
        int platform = PushPlatform.loadPlatform();
        // Needs platform 2 already loaded and a live top activity, whose context feeds both the
        // AGConnect config and the HMS instance.
        if (platform != 2 || activity == null || activity.isFinishing()) {
            return;
        }
        // getToken runs on ThreadHelper.INST, not the caller's thread. An empty token is skipped,
        // and an ApiException is only printed.
        ThreadHelper.INST.execute(() -> {
            String appId = AGConnectServicesConfig
                    .fromContext(activity)
                    .getString("client/app_id");
            String token;
            try {
                token = HmsInstanceId.getInstance(activity).getToken(appId, PushConstants.HMS_TOKEN_SCOPE);
                if (!TextUtils.isEmpty(token)) {
                    TokenManager.getInstance().updateToken(token, 2);
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 小米平台注册，仅在主进程中执行
     */
    private static void registerXiaomi(@NonNull Context context) {
        // Skipped outside the main process, so a secondary process of the app does not register
        // again.
        if (isMainProcess(context)) {
            MiPushClient.registerPush(context, "", "");
        }
    }

    /**
     * 魅族平台注册
     *
     * @param context
     */
    private static void registerMeizu(Context context) {
        // 注册普通消息推送
        PushManager.register(context, "", "");
    }

    private static void registerVivo(Context context) {
        PushClient.getInstance(context).initialize();
        // The turnOnPush result state is only logged.
        PushClient.getInstance(context).turnOnPush(state -> Logger.info("turnOn state = " + state));
    }

    // 判断当前进程是否为主进程
    private static boolean isMainProcess(@NonNull Context context) {
        // Matches this pid against the running processes whose name equals the package name, the
        // default main process name. With no ActivityManager it returns false.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfo) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private static void registerHeytap(@NonNull Context context) {
        // Init runs before the support check, and unsupported devices return without registering.
        HeytapPushManager.init(context, false);
        if (!HeytapPushManager.isSupportPush()) {
            return;
        }
        //注册接口
        HeytapPushManager.register(context, "", "", new HeytapCallback());
    }

    static boolean isGoogleServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static void unregisterPush() {
        Context context = TXApplication.getAppContext();
        int platform = PushPlatform.loadPlatform();
        try {
            // Vivo (4), Google (6) and an unset platform have no case here, so for them only the
            // token is cleared. Any exception from a vendor call is logged, and clearToken still
            // runs afterward.
            switch (platform) {
                case 1:
                    MiPushClient.unregisterPush(context);
                    break;
                case 2:
                    deleteHuaweiToken();
                    break;
                case 3:
                    HeytapPushManager.unRegister();
                    break;
                case 5:
                    PushManager.unRegister(context, "", "");
                    break;
            }
        } catch (Exception e) {
            Logger.error("Platform : " + PushPlatform.getPlatformName(), e);
        }
        TokenManager.getInstance().clearToken();
    }

    /**
     * A finishing activity counts as none, so callers get either null or a live activity.
     */
    static Activity getTopActivity() {
        Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
        if (activity != null && activity.isFinishing()) {
            activity = null;
        }
        return activity;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private static void deleteHuaweiToken() {
        Activity activity = getTopActivity();
        // Without a live activity the HMS-side token is left in place, although unregisterPush
        // still clears the token locally.
        if (activity == null) return;
        String appId = AGConnectServicesConfig
                .fromContext(activity)
                .getString("client/app_id");
        try {
            HmsInstanceId.getInstance(activity).deleteToken(appId, "HCM");
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    public static IMEventListener getImEventListener() {
        return imEventListener;
    }
}

/*
 * Sets up the whole process when it starts. onCreate stores the singleton and then runs the init
 * steps in a fixed order. loadConfig comes first because statistics, ARouter, crash reporting and
 * HTTP logging all read the DebugTools flag it sets. initAccount runs before initHttp so that the
 * stored user token can go into the common request headers. Fresco starts last, with a bitmap
 * memory cache capped by maxCacheSize. A KRuntime listener registered in initHttp keeps the HTTP
 * base URL in step with the chosen environment and asks for a new login when that URL changes.
 */
package com.midaza.okayle.components.base;

import android.content.Context;
import android.text.TextUtils;

import com.dalnoza.teldano.app.KRuntime;
import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.api.ApiURL;
import com.dalnoza.rxhttp.cache.converter.SerializableDiskConverter;
import com.dalnoza.rxhttp.model.HttpHeaders;
import com.dalnoza.rxhttp.model.HttpParams;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountObserver;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.account.MyAccountListener;
import com.tencent.qcloud.tim.uikit.develop.DebugTools;
import com.tencent.qcloud.tim.uikit.utils.SystemUtil;

import teldano.app.Teldano;
import teldano.util.AppInfoUtils;
import teldano.util.Logger;
import app.notify.NotificationHelper;
import app.push.PushHelper;
import app.extra.kit.module.LogConfig;
import app.extra.kit.module.ModuleInitializer;
import app.support.kit.core.config.TuiConfigBuilder;
import app.init.ApplicationInitTask;
import app.location.LocationHelper;
import lib.project.app.util.DeviceUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class BaseApplication extends TXApplication {

    /**
     * Assigned in onCreate after super.onCreate; getAppContext throws a NullPointerException if it
     * is called before that.
     */
    public static BaseApplication instance;
    public ActivityStackManager.ActivityLifecycleHelper lifecycleHelper;
    /**
     * Created in initAccount. It is added to TUIKit only on a login where needLogin is true and is
     * removed on every logout.
     */
    public IMEventListener imEventListener;
    /**
     * Used as the HTTP debug tag and the statistics tag. loadConfig derives a tag only when this
     * is empty.
     */
    public String appTag = "oklapp";
    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes (30 MiB). buildImageConfig uses it both as the maximum
     * cache size and as the maximum eviction queue size; the entry-count limits are left at
     * Integer.MAX_VALUE.
     */
    public static final int maxCacheSize = 30 * 1024 * 1024;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Config must load first, since the calls after it read the debug flag and appTag.
        loadConfig();
        initStatistics();
        initAccount();
        initHttp();
        initDebugLogging();
        initActivityStack();
        initIm();
        initCrashReport();
        initCommon();

        initModules();

        LocationHelper.getInstance().init(this);

        ImagePipelineConfig config = buildImageConfig(this);
        Fresco.initialize(this, config);
    }

    @Override
    public void onTerminate() {
        // Teardown roughly undoes onCreate: ringing stops, TUIKit is uninitialised, observers are
        // unregistered, the activity stack is cleared and the lifecycle callbacks are removed.
        NotificationHelper.getInstance().stopRinging();

        TUIKit.unInit();

        LoginManagerKit.instance().unregisterAccountObserver(null);
        Teldano.INSTANCE.unregister(this);
        ActivityStackManager.getInstance().clear();
        unregisterActivityLifecycleCallbacks(lifecycleHelper);
        super.onTerminate();
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    private void initActivityStack() {
        lifecycleHelper = new ActivityStackManager.ActivityLifecycleHelper();
        registerActivityLifecycleCallbacks(lifecycleHelper);
    }

    private void initModules() {
        PushHelper.initWithPush(this);
    }

    private void initIm() {
        // The SDK app id comes from the manifest meta-data TIM_APP_ID. If the key is missing, 0 is
        // passed to TUIKit.
        int sdkAppId = AppInfoUtils.getMetaData(this, "TIM_APP_ID", 0);
        TUIKit.init(this, sdkAppId, new TuiConfigBuilder().build());
    }

    private void initCommon(){
        ModuleInitializer.init(this);
        LogConfig.setDebug(DebugTools.isDevelopMode());
    }

    private void initDebugLogging(){
        // Logging and debug mode are switched on before ARouter.init so that they apply from the
        // start; in non-debug builds ARouter is initialised without them.
        if (DebugTools.isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
    }

    private void initAccount() {
        // 初始化帐号 Manager
        AccountManager.instance().init();
        // 添加 IM 监听器
        imEventListener = new MyAccountListener();
        // 监听帐号状态
        LoginManagerKit.instance().registerAccountObserver(new AccountObserver() {
            @Override
            public void onLogin(boolean needLogin) {
                // The listener is attached only when a login is required, but it is removed on
                // every logout.
                if (needLogin) {
                    TUIKit.addIMEventListener(imEventListener);
                }
            }

            @Override
            public void onLogout() {
                TUIKit.removeIMEventListener(imEventListener);
            }
        });
    }

    private void initCrashReport() {
        CrashReport.setIsDevelopmentDevice(this, DebugTools.isDevelopMode());
        // On a development device the device is flagged as such and Bugly is never initialised, so
        // no crash reports are sent.
        if (DebugTools.isDevelopMode()) return;

        String appId = AppInfoUtils.getMetaData(this, "BUGLY_APPID", "");
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = SystemUtil.getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Reports are uploaded only from the main process, the one whose name equals the package
        // name. A process name that cannot be found (null) is treated as the main process.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(context, appId, DebugTools.isDebug(), strategy);
    }

    private void loadConfig() {
        // When the tag is empty, it is built from the short package name combined with the
        // APP_ID_SUFFIX meta-data.
        if (TextUtils.isEmpty(appTag)) {
            String appIdSuffix = AppInfoUtils.getMetaData(this, "APP_ID_SUFFIX", "");
            String tag = AppInfoUtils.getShortPackageName(this, appIdSuffix);
            this.appTag = tag;
        }
        // APP_IS_DEBUG defaults to false when absent. The value is stored in DebugTools for the
        // later init steps.
        boolean debug = AppInfoUtils.getMetaData(this, "APP_IS_DEBUG", false);
        DebugTools.setDebug(debug);
    }

    private void refreshBaseUrl() {
        ApiURL.refreshENVApi();
        String url = ApiURL.getBaseURL();
        // If EasyHttp already uses the same URL, nothing changes; otherwise the new URL is pushed
        // to both EasyHttp and KRuntime so the two stay the same.
        if (TextUtils.equals(EasyHttp.getBaseUrl(), url)) return;
        EasyHttp.getInstance().setBaseUrl(url);
        KRuntime.INSTANCE.setBaseUrl(url);
    }

    private void initHttp() {
        EasyHttp.init(this);
        HttpHeaders headers = new HttpHeaders();
        // Every request carries the device id. A Token header is added only when a stored token is
        // non-empty, so a logged-out launch sends no Token header.
        headers.put("PhoneCode", DeviceUtils.getDeviceId(this));
        String token = AccountManager.instance().getUserToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("Token", token);
        }
        // Timeouts are 10 * 1000 = 10,000 ms each, with 3 retries at a 500 ms delay and a 500 ms
        // increase. The disk cache is 50 * 1024 * 1024 = 52,428,800 bytes.
        EasyHttp.getInstance()
                .debug(appTag, Logger.getDefaultTag())
                .setEncrypt(true, true)
                .setReadTimeOut(10 * 1000)
                .setWriteTimeOut(10 * 1000)
                .setConnectTimeout(10 * 1000)
                .setRetryCount(3)
                .setRetryDelay(500)
                .setRetryIncreaseDelay(500)
                .setCacheDiskConverter(new SerializableDiskConverter())
                .setCacheMaxSize(50 * 1024 * 1024)
                .setCacheVersion(1)
                .setCertificates()
                .addCommonHeaders(headers)
                .addCommonParams(new HttpParams());

        EasyHttp.getInstance().addToBlockingList("/apppeizhi/info")
                .addToBlockingList("/shop/applunbotu/list")
                .addToBlockingList("/shop/appshangpin/leixinglist")
                .addToBlockingList("/shop/appshangpin/list");

        // Runs when the environment changes. In develop mode it turns HTTP debug logging back on.
        // If the new environment's base URL equals the current ApiURL base URL, it stops there.
        // Otherwise it switches the base URL and flags that the user must log in again.
        KRuntime.INSTANCE.setListener((source, env) -> {
            String oldURL = ApiURL.getBaseURL();
            Logger.debug("env = " + env + ", oldURL = " + oldURL);
            if (DebugTools.isDevelopMode()) {
                EasyHttp.getInstance().debug(appTag);
            }
            if (TextUtils.equals(oldURL, KRuntime.getEnv().getBaseUrl())) {
                return;
            }
            refreshBaseUrl();
            LoginManagerKit.instance().setNeedLogin(true);
        });
        // Applies the current environment's base URL at startup, before any change event arrives.
        refreshBaseUrl();
    }

    private void initStatistics() {
        Teldano.INSTANCE.initialize(this, DebugTools.isDebug(), appTag);
    }

    private ImagePipelineConfig buildImageConfig(Context context) {
        // Fresco's MemoryCacheParams order is: max cache size in bytes, max entries, max eviction
        // queue size, max eviction queue entries, max entry size.
        MemoryCacheParams memorySizePolicy = new MemoryCacheParams(
                maxCacheSize, Integer.MAX_VALUE,
                maxCacheSize, Integer.MAX_VALUE,
                Integer.MAX_VALUE);

        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);
        // The size policy reaches Fresco through ApplicationInitTask, which is set as the bitmap
        // memory cache supplier.
        builder.setBitmapMemoryCacheParamsSupplier(new ApplicationInitTask(memorySizePolicy));
        return builder.build();
    }

    public static IMEventListener getImEventListener(BaseApplication baseApplication) {
        return baseApplication.imEventListener;
    }

    // Returns the given memory cache params unchanged.
    public static MemoryCacheParams provideCacheParams(MemoryCacheParams params) {
        return params;
    }
}

/*
 * Process-wide singleton that talks to the config API and keeps its answers. checkUpgrade binds
 * one LiveData to an activity and shows an update dialog or a toast when the version reply
 * arrives. queryControlSwitch caches a boolean flag and falls back to the cached value on failure.
 * fetchServerConfig stores the server config with a ten-minute expiry that getValidConfigInfo
 * checks.
 */
package app.config;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.component.network.result.VersionData;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;

import app.util.UpdateDialogs;
import teldano.util.AppInfoUtils;

public class ConfigManager {
    /**
     * The holder class is initialised only on first access, and JVM class initialisation makes
     * that creation happen once even across threads.
     */
    public static ConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ConfigManager() {
    }

    /**
     * 10 * 60 * 1000 = 600,000 ms, that is ten minutes.
     */
    private static final long CACHE_DURATION_MS = 10 * 60 * 1000L;
    private final String tag = "AppConfigManager";

    private ConfigInfo configInfo;
    /**
     * Starts at 0, so getValidConfigInfo returns null until the first successful fetch.
     */
    private volatile long configExpireTime;
    /**
     * Defaults to true and keeps its last value when a request fails or the server reports no
     * success.
     */
    private boolean controlSwitchOn = true;


    public void checkUpgrade(final ComponentActivity activity, final boolean showMessage) {
        // Each call replaces this activity's earlier observer and clears the last result, so only
        // the reply to this request can raise the dialog.
        versionLiveData.removeObservers(activity);
        versionLiveData.setValue(null);
        versionLiveData.observe(activity, versionData -> {
            if (versionData == null) {
                return;
            }
            // For example, a server versionCode of 12 against an installed 11 opens the update
            // dialog, while 11 or lower gives only the optional toast.
            long versionCode = AppInfoUtils.getVersionCode(activity);
            if (versionData.getVersionCode() > versionCode) {
                UpdateDialogs.requestUpdate(activity, versionData.getUpgradeState(),
                        versionData.getVersionName(), versionData.getContent(),
                        versionData.getUrl());
            } else {
                if (showMessage) {
                    ToastUtil.toastLongMessage(R.string.latest_version_already);
                }
            }
        });
        SimpleCallBack<BaseResult<VersionData>> callBack = new SimpleCallBack<BaseResult<VersionData>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // The loading indicator is stopped on both the error and the success path.
                MessageEventHelper.onStopLoading();
                if (showMessage) {
                    ToastUtil.toastLongMessage(R.string.msg_upgrade_failed);
                }
            }

            @Override
            public void onSuccess(BaseResult<VersionData> baseResult) {
                super.onSuccess(baseResult);
                MessageEventHelper.onStopLoading();
                VersionData data = baseResult.data;
                if (baseResult.isSuccess() && data != null) {
                    // postValue is used so the reply can be delivered from any thread; only a
                    // successful reply with non-null data reaches the observer.
                    versionLiveData.postValue(baseResult.data);
                } else if (showMessage) {
                    ToastUtil.toastLongMessage(baseResult.msg);
                }
            }
        };
        // setValue and observe above must run on the main thread, so checkUpgrade has to be called
        // from there.
        ConfigAPI.upgrade(callBack);
    }


    /**
     * One instance is shared by all callers and keeps the last VersionData delivered.
     */
    private final MutableLiveData<VersionData> versionLiveData = new MutableLiveData<>();

    public ConfigInfo getValidConfigInfo() {

        // Fetched at t = 1,000 ms, the config expires at 601,000; a call at 601,001 returns null.
        if (System.currentTimeMillis() > configExpireTime) {
            return null;
        } else {
            return configInfo;
        }
    }

    public boolean isControlSwitchOn() {
        return controlSwitchOn;
    }

    public void queryControlSwitch(@Nullable final IUIKitCallBack<Boolean> callback) {
        ConfigAPI.getControlSwitch(new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (callback != null) {
                    // A failed request still reports success, passing the cached flag.
                    callback.onSuccess(controlSwitchOn);
                }
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                if (result.isSuccess()) {
                    // Only the exact string "1" turns the switch on; any other data, including
                    // null, turns it off.
                    controlSwitchOn = "1".equals(result.data);
                }
                if (callback != null) {
                    callback.onSuccess(controlSwitchOn);
                }
            }
        });
    }

    public void fetchServerConfig(@Nullable final IUIKitCallBack<ConfigInfo> callback) {
        SimpleCallBack<BaseResult<ConfigInfo>> result = new SimpleCallBack<BaseResult<ConfigInfo>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (callback != null) {
                    callback.onError(tag, e.getCode(), e.getMessage());
                }
            }

            @Override
            public void onSuccess(BaseResult<ConfigInfo> configInfoBaseResult) {
                super.onSuccess(new BaseResult<>());
                // The cache and its expiry are refreshed even when data is null, so
                // getValidConfigInfo can return null within the ten minutes.
                configInfo = configInfoBaseResult.data;
                configExpireTime = System.currentTimeMillis() + CACHE_DURATION_MS;
                if (callback != null) {
                    ConfigInfo data = configInfoBaseResult.data;
                    if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        // A reply without data is reported as an error, using the server's code
                        // and message.
                        callback.onError(tag, configInfoBaseResult.code, configInfoBaseResult.msg);
                    }
                }
            }
        };
        ConfigAPI.getServerConfig(result);
    }


    private static final class InstanceHolder {
        public final static ConfigManager INSTANCE = new ConfigManager();

    }


}

package com.tencent.qcloud.tim.uikit.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.tencent.qcloud.tim.uikit.component.dialog.CustomProgressDialog;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.systembar.StatusBarUtil;
import app.systembar.SystemBarConfig;
import app.systembar.SystemBarType;

/**
 * The kit's base screen. onCreate runs preprocess, sets the layout given to the constructor, then
 * lets the subclass change the status and navigation bar configs and applies them. A bar config
 * starts in mode 1 (its colour is applied), white and light. The loading dialog is shown and
 * hidden by showLoading/hideLoading or by the loading events of MessageEventHelper.
 */
public abstract class TXBaseActivity extends AppCompatActivity {

    public final String TAG = getClass().getSimpleName();

    @LayoutRes
    private final int layoutId;
    private CustomProgressDialog mLoadingDialog;
    private final LoadingSubscriber mLoadingSubscriber = new LoadingSubscriber(this);

    public TXBaseActivity(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preprocess();
        setContentView(layoutId);
        configSystemBars();
        EventBus.getDefault().register(mLoadingSubscriber);
    }

    /**
     * Runs before the content view is set, e.g. to change the window.
     */
    public void preprocess() {
    }

    public void onStatusConfigured(@NonNull SystemBarConfig config) {
    }

    public void onNavigationConfigured(@NonNull SystemBarConfig config) {
    }

    private void configSystemBars() {
        SystemBarConfig statusConfig = new SystemBarConfig(SystemBarType.STATUS_BAR, 1);
        onStatusConfigured(statusConfig);
        StatusBarUtil.applyConfig(this, statusConfig);
        SystemBarConfig navigationConfig = new SystemBarConfig(SystemBarType.NAVIGATION_BAR, 1);
        onNavigationConfigured(navigationConfig);
        StatusBarUtil.applyConfig(this, navigationConfig);
    }

    /**
     * True once the activity is finishing or destroyed: callbacks that arrive late must not touch
     * its views.
     */
    public boolean isUnsafe() {
        return isFinishing() || isDestroyed();
    }

    public void showLoading() {
        showLoading((String) null);
    }

    public void showLoading(@StringRes int msgId) {
        showLoading(getString(msgId));
    }

    /**
     * Shows the loading dialog with the message, or changes the message of the one showing.
     */
    public void showLoading(@Nullable String msg) {
        if (isUnsafe()) {
            return;
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.setMessage(msg);
            return;
        }
        mLoadingDialog = CustomProgressDialog.show(this, msg);
    }

    public void hideLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }

    /**
     * Receives the loading events of MessageEventHelper for one activity, so that the activity
     * itself stays free to register on the EventBus. Start-loading events are for the screen in
     * front, so only a resumed activity shows them; stop-loading events hide the dialog of any
     * screen.
     */
    public static class LoadingSubscriber {
        private final TXBaseActivity activity;

        LoadingSubscriber(TXBaseActivity activity) {
            this.activity = activity;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLoadingEvent(MessageEvent<?> event) {
            if (event.getWhat() == MessageEventHelper.EVENT_START_LOADING
                    && activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                activity.showLoading();
            } else if (event.getWhat() == MessageEventHelper.EVENT_STOP_LOADING) {
                activity.hideLoading();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(mLoadingSubscriber);
        hideLoading();
        super.onDestroy();
    }
}

/*
 * Runs the launch screen: it fetches server config, makes sure the user has accepted the
 * agreements, then waits for two separate steps before opening the main screen. The login step
 * ends in one of two ways: a one-second delay through SplashHandler when there is no token, or the
 * auto-login result reported to onLogin. The permission step ends after the system prompt, or at
 * once if the prompt was shown before. Each finished step ORs a bit into mReadyFlags through
 * markStepDone, which decides when both are in. The handler created in preprocess is used by
 * checkLoginStatus, so it must exist first.
 */
package com.midaza.okayle.ui.modules;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountObserver;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.dialog.CommonDialog;
import com.tencent.qcloud.tim.uikit.component.dialog.OnCloseListener;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

import app.base.common.permission.PermissionCallback;
import app.base.common.permission.PermissionChecker;
import app.base.common.permission.PermissionRequester;
import teldano.util.SpStore;
import app.systembar.SystemBarConfig;
import app.config.ConfigManager;
import app.common.feature.agreement.AgreementHelper;

import java.lang.ref.WeakReference;

/**
 * 应用启动屏
 *
 */
public class SplashActivity extends BaseActivity implements AccountObserver {

  public static final int MSG_JUMP = 0;
  /**
   * Bit flags for finished steps: 1 for a login that ended without a session, 2 for permissions, 4
   * for a successful auto-login.
   */
  public static final int FLAG_NO_LOGIN = 0x01 << 0;
  public static final int FLAG_PERMISSION = 0x01 << 1;
  public static final int FLAG_AUTO_LOGIN = 0x01 << 2;

  /**
   * Ready sets: 2|4 = 6 when auto-login worked, 1|2 = 3 when there is no session; either one opens
   * the main screen.
   */
  public static final int FLAG_ALL_READY = FLAG_PERMISSION | FLAG_AUTO_LOGIN;
  public static final int FLAG_NO_LOGIN_READY = FLAG_NO_LOGIN | FLAG_PERMISSION;

  /**
   * Only ever gains bits; nothing here resets it.
   */
  public int mReadyFlags = 0x0;

  public ImageView mBackgroundView;
  public SplashHandler mHandler;

  public SplashActivity() {
    super(R.layout.activity_splash);

  }
  /**
   * Posts on the main looper and holds the activity weakly, so a pending delayed jump neither
   * keeps a closed screen in memory nor acts on it.
   */
  public static class SplashHandler extends Handler {

    public final WeakReference<SplashActivity> activityRef;

    public SplashHandler(SplashActivity activity) {
      super(Looper.getMainLooper());
      this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Called from onDestroy; removing MSG_JUMP as well stops a queued one-second jump from firing
     * later.
     */
    public void clearReference() {
      activityRef.clear();
      removeMessages(MSG_JUMP);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
      SplashActivity activity = activityRef.get();
      if (activity == null || activity.isFinishing()) {
        return;
      }
      switch (msg.what) {
        case MSG_JUMP:
          // A missing token is counted the same way as a failed login.
          activity.markStepDone(FLAG_NO_LOGIN);
          break;
      }
    }
  }

  @Override
  public void preprocess() {
    Window window = getWindow();
    // Drops the window background and leaves fullscreen mode before the layout shows.
    window.setBackgroundDrawable(null);
    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    mHandler = new SplashHandler(this);
  }

  @Override
  public void initView() {
    mBackgroundView = findViewById(R.id.splash_background);
    requestConfig();
  }

  /** 从服务器获取配置信息，控制Tag */
  private void requestConfig() {
    // queryControlSwitch gets a null callback, so nothing here waits on its result.
    ConfigManager.getInstance().queryControlSwitch(null);
    // Runs when the dialog's accept button is pressed; data is TRUE there, which moves on to the
    // login check.
    OnCloseListener<Boolean> closeListener = (data, byPositive) -> {
      if (data) {
        checkLoginStatus();
      }
    };
    // Both outcomes lead to the same agreement check; on error the dialog builds its text with no
    // config.
    ConfigManager.getInstance().fetchServerConfig(new IUIKitCallBack<ConfigInfo>() {
      @Override
      public void onSuccess(ConfigInfo configInfo) {
        // A true return means the agreements were accepted earlier and no dialog was shown, so the
        // flow continues at once.
        if (!isUnsafe() && showAgreementDialog(configInfo, closeListener)) {
          checkLoginStatus();
        }
      }

      @Override
      public void onError(String module, int errCode, String errMsg) {
        if (!isUnsafe() && showAgreementDialog(null, closeListener)) {
          checkLoginStatus();
        }
      }
    });
  }

  /**
   * 用户已同意协议时返回true；否则弹出用户协议对话框，用户同意后通过回调继续。
   */
  public boolean showAgreementDialog(@Nullable ConfigInfo configInfo,
      @Nullable OnCloseListener<Boolean> closeListener) {
    // The accepted flag persists in SpStore, so the dialog appears only until the user accepts
    // once.
    boolean agree = SpStore.get("key_agreements_accepted", Boolean.FALSE);
    if (!agree) {
      String content = getString(
          R.string.msg_app_use_content,
          getString(R.string.user_agreement),
          getString(R.string.privacy_policy)
      );
      SpannableStringBuilder agreements = AgreementHelper.buildAgreementText(this, content, configInfo);
      // Accepting stores the flag and hands control back through closeListener; refusing closes
      // the splash screen.
      CommonDialog dialog = new CommonDialog.Builder(this)
          .setMessage(agreements)
          .setPositiveButton(R.string.accept, (d, btn) -> {
            SpStore.put("key_agreements_accepted", Boolean.TRUE);
            if(closeListener != null) {
              closeListener.onClose(Boolean.TRUE, false);
            }
          })
          .setNegativeButton(getString(R.string.refuse_for_now), (d, w) -> finish())
          .create();
      TextView message = dialog.getMessage();
      // 文本起始对齐
      message.setGravity(Gravity.START);
      // 取消点击选中后的颜色
      message.setHighlightColor(Color.TRANSPARENT);
      // 使链接可点击
      message.setMovementMethod(LinkMovementMethod.getInstance());

      // Neither back nor a tap outside dismisses it, so one of the two buttons must decide.
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
    }
    // Still false when a dialog was just shown; the caller then waits for the accept callback.
    return agree;
  }

  /** 检测登录状态 */
  private void checkLoginStatus() {
    String token = AccountManager.instance().getUserToken();
    // Without a token, the handler finishes the login step after 1000 ms; with one, the result
    // arrives later through onLogin.
    if (TextUtils.isEmpty(token)) {
      mHandler.sendEmptyMessageDelayed(MSG_JUMP, 1000);
    } else {
      LoginManagerKit.instance().registerAccountObserver(this);
      LoginManagerKit.instance().autoLogin();
    }
    // The permission step starts at once in both cases and runs alongside the login step.
    checkPermissions();
  }

  /** 请求权限 */
  private void checkPermissions() {
    // Once a request has been made, later launches skip the prompt even if the user denied it.
    boolean granted = (SpStore.get("key_permission_requested", Boolean.FALSE)
        || PermissionChecker.hasPermissions(this, permissions));
    if (granted) {
      markStepDone(FLAG_PERMISSION);
      return;
    }
    PermissionRequester.request(this, new PermissionCallback() {
      @Override
      public void onGranted() {
        markStepDone(FLAG_PERMISSION);
      }

      @Override
      public void onDenied() {
        // Denial also completes the step, so missing permissions never hold the user on this
        // screen.
        markStepDone(FLAG_PERMISSION);
      }
    }, permissions);
    // Stored right after the request starts, not after the answer.
    SpStore.put("key_permission_requested", Boolean.TRUE);
  }

  /** 按照当前的步骤标记，进入下一阶段 */
  private void markStepDone(final int checkedFlag) {
    // Example with no token: the permission step gives 2, the 1000 ms jump adds 1, and the total 3
    // equals FLAG_NO_LOGIN_READY. With a token and a successful login, 4 and 2 give 6, which
    // equals FLAG_ALL_READY.
    mReadyFlags |= checkedFlag;
    // 权限步骤完成后初始化文件路径
    if (checkedFlag == FLAG_PERMISSION) {
      // Path setup waits until the permission step has ended, whichever answer the user gave.
      FileUtil.initPath();
    }
    // No single flag meets either set, so the screen opens only after both the permission step and
    // a login outcome.
    if ((mReadyFlags & FLAG_ALL_READY) == FLAG_ALL_READY) {
      openMainActivity();
    } else if ((mReadyFlags & FLAG_NO_LOGIN_READY) == FLAG_NO_LOGIN_READY) {
      openMainActivity();
    }
  }

  @Override
  public void onStatusConfigured(@NonNull SystemBarConfig statusConfig) {
    statusConfig.setMode(0);
    // The light setting comes from the splash_is_light_bg resource, so it can differ by
    // configuration.
    statusConfig.setLight(getResources().getBoolean(R.bool.splash_is_light_bg));
  }

  @Override
  public void onNavigationConfigured(@NonNull SystemBarConfig navigationConfig) {
    navigationConfig.setMode(0);
    navigationConfig.setLight(getResources().getBoolean(R.bool.splash_is_light_bg));
  }

  @Override
  public void onDestroy() {
    // Releases the background image, stops login callbacks and cancels a pending jump before the
    // base class tears down.
    mBackgroundView.setImageResource(0);
    LoginManagerKit.instance().unregisterAccountObserver(this);
    mHandler.clearReference();
    super.onDestroy();
  }

  @Override
  public void onLogin(boolean success) {
    // Resets setNextFlag to 0 and removes the observer, so later login events do not reach this
    // screen.
    LoginManagerKit.instance().setNextFlag(0);
    LoginManagerKit.instance().unregisterAccountObserver(this);
    // A failed auto-login counts as no session, so the user still reaches the main screen once
    // permissions are settled.
    markStepDone(success ? FLAG_AUTO_LOGIN : FLAG_NO_LOGIN);
  }
}

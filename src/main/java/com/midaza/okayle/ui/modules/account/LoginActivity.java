/*
 * Runs the password login screen. It gets config from the extra_data intent extra, or fetches it,
 * so the agreement text can be shown. It also starts location updates so the request can carry
 * city and coordinates, and it listens for login results. A submit click checks the account, the
 * password and agreement consent, then hands UserParams to LoginManagerKit. The result comes back
 * later through onLogin, which closes this screen with RESULT_OK on success.
 */
package com.midaza.okayle.ui.modules.account;

import android.app.Activity;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.account.AccountObserver;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;

import lib.project.app.util.DateFormatter;
import teldano.util.AppInfoUtils;
import app.systembar.SystemBarConfig;
import app.config.ConfigManager;
import lib.project.app.util.DeviceUtils;
import app.common.feature.agreement.AgreementHelper;

import java.util.Date;

@Route(path = "/app/login")
public class LoginActivity extends BaseAccountActivity
    implements AccountObserver {

  @BindView(R.id.login_et_account) public EditText mInputAccount;
  @BindView(R.id.login_et_password) public EditText mInputPassword;
  @BindView(R.id.login_cb_password_shown) public CheckBox mCbPasswordShown;
  @BindView(R.id.tv_user_agreements) public TextView mTvAgreements;

  /**
   * May stay null when the fetch fails; the agreement text and the register screen then go on
   * without it.
   */
  public ConfigInfo mConfigInfo;
  public LoginActivity() {
    super(R.layout.activity_login);
  }

  @Override
  public void initView() {
    // Config passed in with the intent saves a second network request.
    mConfigInfo = getIntent().getParcelableExtra("extra_data");
    if (mConfigInfo == null) {
      requestConfigInfo();
    } else {
      showAgreementText();
    }
    // 初始化位置服务
    initLocation();

    // Removed again in onDestroy, so any login result reported while this screen exists arrives in
    // onLogin.
    LoginManagerKit.instance().registerAccountObserver(this);
    findViewById(R.id.login_go_sms).setOnClickListener(v -> LoginVerifyActivity.launch(this));
  }

  @Override
  public void onDestroy() {
    LoginManagerKit.instance().unregisterAccountObserver(this);
    super.onDestroy();
  }

  /**
   * 尝试请求平台信息
   */
  private void requestConfigInfo() {
    showLoading();
    ConfigManager.getInstance().fetchServerConfig(new IUIKitCallBack<ConfigInfo>() {
      @Override
      public void onSuccess(ConfigInfo data) {
        hideLoading();
        mConfigInfo = data;
        showAgreementText();
      }

      @Override
      public void onError(String module, int errCode, String errMsg) {
        hideLoading();
        // The agreement text is shown even without config, so consent can still be given.
        showAgreementText();
      }
    });
  }

  /**
   * 构建协议文本
   */
  private void showAgreementText() {
    String content = getString(
        R.string.login_register_with_agreement,
        getString(R.string.user_agreement),
        getString(R.string.privacy_policy)
    );
    SpannableStringBuilder agreements = AgreementHelper.buildAgreementText(this, content, mConfigInfo);
    mTvAgreements.setText(agreements);
    // LinkMovementMethod makes the link spans in the text respond to taps.
    mTvAgreements.setMovementMethod(LinkMovementMethod.getInstance());
    mTvAgreements.setVisibility(View.VISIBLE);
  }

  @OnClick({R.id.login_btn_submit, R.id.login_forget_pwd, R.id.login_go_register,
      R.id.login_cb_password_shown, R.id.tv_user_agreements})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.login_btn_submit:
        if (TextUtils.isEmpty(mInputAccount.getText())) {
          ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
          return;
        }
        if (TextUtils.isEmpty(mInputPassword.getText())) {
          ToastUtil.toastShortMessage(R.string.input_hint_password);
          return;
        }
        // Consent is the text view's selected state, which a tap on it toggles; no checkbox is
        // involved.
        if(!mTvAgreements.isSelected()) {
          ToastUtil.toastShortMessage(R.string.msg_hint_check_agreements);
          return;
        }
        submitLogin();
        break;
      case R.id.login_forget_pwd:
        RetrievePasswordActivity.launch(this, 1, 0);
        break;

      case R.id.login_cb_password_shown: {
        // The class bit stays and only the variation changes; when checked, TEXT|VISIBLE_PASSWORD
        // makes the characters show.
        int inputType = InputType.TYPE_CLASS_TEXT | (mCbPasswordShown.isChecked()
            ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            : InputType.TYPE_TEXT_VARIATION_PASSWORD);

        mInputPassword.setInputType(inputType);
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        mInputPassword.setSelection(mInputPassword.length());
      }break;

      case R.id.login_go_register:
        // Passes the config on to the register screen, possibly null.
        RegisterActivity.launch(this, mConfigInfo);
        break;

      case R.id.tv_user_agreements: {
        mTvAgreements.setSelected(!mTvAgreements.isSelected());
      }break;

    }
  }

  /** 提交信息，进行登录 */
  private void submitLogin(){
    // Logs the submit time under TAG.
    Log.i(TAG, new StringBuilder("==").append(DateFormatter.format(new Date())).toString());
    showLoading(R.string.login_waiting);
    // The location fields are empty strings if no fix has arrived yet; the client field joins the
    // app name and version name with a space.
    UserParams params = UserParams.login(
        mInputAccount.getText().toString(),
        mInputPassword.getText().toString(),
        DeviceUtils.getDeviceId(this),
        AppInfoUtils.getAppName()+" "+ AppInfoUtils.getVersionName(this),
        DeviceUtils.getModel(),
        DeviceUtils.getBrand(),
        mCity, mLongitude, mLatitude);
    LoginManagerKit.instance().login(params);
  }

  @Override
  public void onStatusConfigured(@NonNull SystemBarConfig statusConfig) {
    statusConfig.setMode(0);
  }

  @Override
  public void onNavigationConfigured(@NonNull SystemBarConfig navigationConfig) {
    navigationConfig.setMode(0);
  }

  @Override
  public void onLogin(boolean success) {
    // On failure only the loading indicator is hidden, and the form stays for another try.
    if (!success) {
      hideLoading();
      return;
    }
    // An SMS login ends here too: the SMS screen opened from this one closes with it.
    Activity top = ActivityStackManager.getInstance().getCurrentActivity();
    if (top instanceof LoginVerifyActivity) top.finish();
    // Returns RESULT_OK to the activity that started this one for a result.
    setResult(Activity.RESULT_OK);
    finish();
  }

}

/*
 * Implements a registration screen taking phone, SMS code and password, with an agreements line
 * the user must select before submitting. The configuration comes from the launching intent or,
 * failing that, from ConfigManager, and the agreements text is built from it either way. One click
 * handler covers six views: it toggles password visibility, requests a code, opens other screens,
 * toggles the agreements selection, or validates and registers. A successful registration finishes
 * the activity.
 */
package com.midaza.okayle.ui.modules.account;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

import app.systembar.SystemBarConfig;
import app.config.ConfigManager;
import app.common.feature.agreement.AgreementHelper;
import lib.project.app.util.DateFormatter;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.register_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.register_et_phone)
    public EditText mEtPhone;
    @BindView(R.id.register_et_verify)
    public EditText mEtVerify;
    @BindView(R.id.register_et_password)
    public EditText mEtPassword;
    @BindView(R.id.register_cb_password_shown)
    public CheckBox mCbPasswordShown;
    @BindView(R.id.register_get_code)
    public TextView mGetCode;
    @BindView(R.id.tv_user_agreements)
    public TextView mTvAgreements;

    /**
     * Stays null when no extra was passed and the server fetch fails, and setupAgreements is then
     * called with null.
     */
    public ConfigInfo configInfo;

    public RegisterActivity() {
        super(R.layout.activity_register);
    }

    public static void launch(Context context, ConfigInfo configInfo) {
        Intent intent = new Intent(context, RegisterActivity.class);
        // The key "extra_data" must match the one read in initView.
        intent.putExtra("extra_data", configInfo);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Without the extra, the agreements text is built only after loadConfig's asynchronous
        // fetch returns.
        configInfo = getIntent().getParcelableExtra("extra_data");
        if (configInfo == null) {
            loadConfig();
        } else {
            setupAgreements();
        }
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig config) {
        // Mode 0 is applied to both the navigation and status bars.
        config.setMode(0);
    }

    @Override
    public void onStatusConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
    }

    /**
     * These six ids are the ones RegisterActivity_ViewBinding wires to this method, and the switch
     * picks the action by the clicked view's id.
     */
    @OnClick({
            R.id.register_go_login, R.id.register_get_code, R.id.register_forget_pwd,
            R.id.register_cb_password_shown, R.id.tv_user_agreements, R.id.register_btn_submit,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_go_login:
                onBackward();
                break;
            case R.id.register_cb_password_shown:
                // Toggle between plain and masked password input
                boolean isShow = mCbPasswordShown.isChecked();
                // A CheckBox has already toggled by the time its click listener runs, so checked
                // gives TEXT plus VISIBLE_PASSWORD (plain) and unchecked gives TEXT plus PASSWORD
                // (masked).
                int inputType = InputType.TYPE_CLASS_TEXT
                        | (isShow ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mEtPassword.setInputType(inputType);
                // Changing the input type can move the cursor, so it is put back at the end of the
                // typed text.
                mEtPassword.setSelection(mEtPassword.length());
                break;
            case R.id.register_get_code:
                // Only emptiness is checked here; the format of the number is left to the server.
                if (TextUtils.isEmpty(mEtPhone.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                    return;
                }
                requestVerifyCode();
                break;
            case R.id.register_forget_pwd:
                RetrievePasswordActivity.launch(this, 1, 0);
                break;
            case R.id.register_btn_submit:
                // The checks run in screen order and stop at the first failure, so only one
                // message appears per tap.
                if (TextUtils.isEmpty(mEtPhone.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                    return;
                }
                if (TextUtils.isEmpty(mEtVerify.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                    return;
                }
                if (TextUtils.isEmpty(mEtPassword.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_hint_password);
                    return;
                }
                // The agreements TextView's selected state is the acceptance flag, and only the
                // tv_user_agreements case below changes it.
                if (!mTvAgreements.isSelected()) {
                    ToastUtil.toastShortMessage(R.string.msg_hint_check_agreements);
                    return;
                }
                registerAccount();
                break;
            case R.id.tv_user_agreements:
                // A tap anywhere on the text flips acceptance, e.g. two taps leave it as it was.
                mTvAgreements.setSelected(!mTvAgreements.isSelected());
                break;
            default:
                break;
        }
    }

    private void requestVerifyCode() {
        showLoading("获取中");
        // Unlike the login screen's version, this starts the countdown on any onSuccess without
        // checking isSuccess(), and the server message is toasted either way.
        UserAPI.registerSMS(mEtPhone.getText().toString(), new SimpleCallBack<StringResult>() {
            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                DateFormatter.startCountDown(mGetCode);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
        });
    }

    private void setupAgreements() {
        // The format string takes the agreement and privacy labels as its two arguments, and
        // configInfo may be null here.
        SpannableStringBuilder spsb = AgreementHelper.buildAgreementText(this,
                getString(R.string.login_register_with_agreement,
                        getString(R.string.user_agreement), getString(R.string.privacy_policy)),
                configInfo);
        mTvAgreements.setText(spsb);
        // LinkMovementMethod lets the clickable spans built by AgreementHelper respond to taps.
        mTvAgreements.setMovementMethod(LinkMovementMethod.getInstance());
        // Visibility is set here, once the text is in place.
        mTvAgreements.setVisibility(View.VISIBLE);
    }

    private void loadConfig() {
        showLoading();
        // Both outcomes call setupAgreements, so a failed fetch still shows the agreements line,
        // with configInfo left null.
        ConfigManager.getInstance().fetchServerConfig(new IUIKitCallBack<ConfigInfo>() {
            @Override
            public void onSuccess(ConfigInfo data) {
                hideLoading();
                configInfo = data;
                setupAgreements();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                hideLoading();
                setupAgreements();
            }
        });
    }

    private void registerAccount() {
        // Both callbacks below hide this indicator.
        showLoading(R.string.register_waiting);
        UserAPI.register(UserParams.register(mEtPhone.getText().toString(), mEtPassword.getText().toString(),
                mEtVerify.getText().toString()), new SimpleCallBack<StringResult>() {
            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();
                ToastUtil.toastShortMessage(result.msg);
                // The server message is shown regardless, but only a successful result closes the
                // screen; on failure the entered data stays for another try.
                if (result.isSuccess()) {
                    finish();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                // Every ApiException maps to the same network-error text.
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
        });
    }
}

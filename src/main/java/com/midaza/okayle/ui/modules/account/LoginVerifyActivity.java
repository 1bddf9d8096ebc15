/*
 * Implements a login screen where the user signs in with a phone number and an SMS verification
 * code. The binding class fills the view fields and routes the two button clicks to onVerifyClick
 * and onCommit. Both handlers reject an empty phone field before calling the server. A successful
 * code request starts a countdown on the get-code button. Submitting builds a UserParams from the
 * inputs, device details and the inherited location fields mCity, mLongitude and mLatitude, then
 * hands it to LoginManagerKit, which receives the result because no callback is given here.
 */
package com.midaza.okayle.ui.modules.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;

import teldano.util.AppInfoUtils;
import app.insets.ActivityExtensionsKt;
import app.systembar.SystemBarConfig;
import lib.project.app.util.DateFormatter;
import lib.project.app.util.DeviceUtils;

public class LoginVerifyActivity extends BaseAccountActivity {

    /**
     * Set by LoginVerifyActivity_ViewBinding and nulled again by its unbind, so these fields are
     * only usable while bound.
     */
    @BindView(R.id.verify_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.verify_et_phone)
    public EditText mEtPhone;
    @BindView(R.id.verify_et_verify)
    public EditText mEtVerify;
    /**
     * This is also the click target for requesting a code, and DateFormatter.startCountDown is
     * given it after a successful request.
     */
    @BindView(R.id.verify_get_code)
    public TextView mGetCode;

    public LoginVerifyActivity() {
        // The layout id is passed to the base class, which inflates it.
        super(R.layout.activity_login_verify);
    }

    /**
     * Starts the screen with no extras, so it needs no incoming data.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginVerifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // The location fields used later by loginByVerifyCode are inherited, and initLocation is
        // the only setup step taken here.
        initLocation();
    }

    @Override
    public void onStatusConfigured(@NonNull SystemBarConfig config) {
        // Status bar mode 0 with light set to false; the base class applies these values.
        config.setMode(0);
        config.setLight(false);
    }

    @OnClick(R.id.verify_btn_submit)
    public void onCommit() {
        // The keyboard closes before validation, so it is dismissed even when a toast rejects the
        // input.
        ActivityExtensionsKt.closeSoftKeyboard(this);
        String phone = mEtPhone.getText().toString();
        String verifyCode = mEtVerify.getText().toString();
        // Only emptiness is checked, and the phone is checked first, so a click shows at most one
        // message, e.g. both fields empty shows only the mobile-number prompt.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
            return;
        }
        loginByVerifyCode(phone, verifyCode);
    }

    @OnClick(R.id.verify_get_code)
    public void onVerifyClick() {
        String phone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
            return;
        }
        requestVerifyCode(phone);
    }
    
    private void requestVerifyCode(String phone) {
        // Both callbacks below hide this indicator, so it does not stay on screen after success or
        // failure.
        showLoading("获取中");
        UserAPI.loginSMS(phone, new SimpleCallBack<StringResult>() {
            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();
                // The server's message is shown whatever the outcome, but the countdown starts
                // only when isSuccess() is true, so a rejected request leaves the button usable.
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    DateFormatter.startCountDown(mGetCode);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                // Every ApiException shows the same generic network-error text; the exception's
                // own details are not shown.
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
        });
    }
    
    private void loginByVerifyCode(String phone, String verifyCode) {
        // This repeats the close already done in onCommit, which has no effect when the keyboard
        // is already hidden.
        ActivityExtensionsKt.closeSoftKeyboard(this);
        // Nothing in this class hides this indicator, because the login outcome is handled inside
        // LoginManagerKit.
        showLoading(getString(R.string.login_waiting));
        // The client field joins app name and version with one space, e.g. name "App" and version
        // "2.1" give "App 2.1". The location values are whatever the inherited fields hold at this
        // moment.
        UserParams params = UserParams.loginSMS(phone, verifyCode, 
                DeviceUtils.getDeviceId(this), 
                AppInfoUtils.getAppName() + " " + AppInfoUtils.getVersionName(this), 
                DeviceUtils.getBrand(), DeviceUtils.getModel(), mCity, mLongitude, mLatitude);
        LoginManagerKit.instance().verifyLogin(params);
    }
}

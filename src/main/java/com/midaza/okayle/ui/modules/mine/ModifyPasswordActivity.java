/*
 * One screen serves two flows, chosen by the "extra_type_int" extra. Type 1 resets the login
 * password with phone, SMS code and new password. Type 2 sets or changes the payment password: it
 * checks phone and SMS code, then hands off to ModifyPayPassActivity. The EXTRA_PAYPASS_STATE
 * extra only chooses the texts for type 2. initView sets up the texts and visible fields for the
 * type and fills in the stored user's phone. onViewClicked checks the input and then calls the SMS
 * or submit request for that type.
 */
package com.midaza.okayle.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

import lib.base.android.widget.TextInputHelper;
import lib.project.app.util.DateFormatter;
import lib.project.app.util.PhoneUtils;

/**
 * 该类包含用于修改交易密码的地方
 * <p>
 * 关于状态可用{@code type = getIntent().getIntExtra("extra_type_int", 1)}来获取
 */
public class ModifyPasswordActivity extends BaseActivity {

    @BindView(R.id.forget_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.et_forget_phone)
    public EditText etForgetPhone;
    @BindView(R.id.et_forget_verification_code)
    public EditText etForgetVerificationCode;
    @BindView(R.id.tv_get_code_forget)
    public TextView tvGetCodeForget;
    @BindView(R.id.et_password_forget)
    public EditText etPasswordForget;
    @BindView(R.id.forget_btn)
    public TextView forgetBtn;
    @BindView(R.id.tv_find_info_pwd)
    public TextView tvFindInfoPwd;

    /**
     * 1 for password reset, 2 for payment password; initView reads it with a default of 1, so a
     * launch without the extra acts as a reset.
     */
    public int type;
    /**
     * Read with default 0. Only 1 counts as "modify"; any other value shows the "set" texts.
     */
    public static final String EXTRA_PAYPASS_STATE = "extra_paypass_state";

    /**
     * Sends phone, new password and the trimmed verification code. On success the screen closes;
     * either way the server's message is shown.
     */
    @SuppressWarnings("RedundantSuppression")
    private void resetPassword() {
        showLoading();
        final UserParams params = UserParams.modifyPwd(
                TextInputHelper.getText(etForgetPhone),
                TextInputHelper.getText(etPasswordForget),
                etForgetVerificationCode.getText().toString().trim()
        );
        UserAPI.setOrRetrievePassword(params, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    finish();
                }
            }
        });
    }

    /**
     * Used for every type except 2. The countdown on the "get code" view starts only after the
     * server accepts the request.
     */
    @SuppressWarnings("RedundantSuppression")
    private void sendModifyPasswordSms() {
        showLoading();
        UserAPI.modifyPasswordSMS(TextInputHelper.getText(etForgetPhone), new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();
                ToastUtil.toastShortMessage(result.msg);
                if (result.isSuccess()) {
                    DateFormatter.startCountDown(tvGetCodeForget);
                }
            }
        });
    }

    /**
     * The payment-password version of the SMS request; it differs from sendModifyPasswordSms in
     * the API endpoint and in using a long toast.
     */
    @SuppressWarnings("RedundantSuppression")
    private void sendPayPassSms() {
        showLoading();
        UserAPI.settingPayPassSMS(TextInputHelper.getText(etForgetPhone), new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    DateFormatter.startCountDown(tvGetCodeForget);
                }
            }
        });
    }

    /**
     * type and state go into the extras that initView reads; see the type and EXTRA_PAYPASS_STATE
     * fields for their values.
     */
    public static void launch(Context activity, int type, int state) {
        Intent intent = new Intent(activity, ModifyPasswordActivity.class);
        intent.putExtra("extra_type_int", type);
        intent.putExtra(EXTRA_PAYPASS_STATE, state);
        activity.startActivity(intent);
    }

    /**
     * Verify pay password.
     * <p>
     * 验证交易密码，通过后跳转到设置或修改交易密码页面
     */
    @SuppressWarnings("RedundantSuppression")
    private void verifyPayPassword() {
        showLoading();
        // The password argument below is empty, because this step only checks the phone and code.
        final String verifyCode = TextInputHelper.getText(etForgetVerificationCode);
        final String userPhone = TextInputHelper.getText(etForgetPhone);
        final UserParams params = UserParams.modifyPwd(userPhone, "", verifyCode);
        UserAPI.verifyPayPass(params, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();
                // On success, the server's result.data and the phone go to ModifyPayPassActivity,
                // and this screen closes so Back skips it. The server message is shown only on
                // failure.
                if (result.isSuccess()) {
                    ModifyPayPassActivity.start(ModifyPasswordActivity.this,
                            result.data,
                            userPhone
                    );
                    ModifyPasswordActivity.this.finish();
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
            }
        });
    }

    public ModifyPasswordActivity() {
        super(R.layout.activity_modify_password);
    }

    @Override
    public void initView() {
        // Values other than 1 and 2 skip both branches below, so the layout keeps its default
        // texts and visibility.
        this.type = getIntent().getIntExtra("extra_type_int", 1);
        final int paypassState = getIntent().getIntExtra(EXTRA_PAYPASS_STATE, 0);
        if (type == 1) { // 忘记密码
            mTitleBar.setTitle(R.string.retrieve_password);
            tvFindInfoPwd.setText(R.string.enter_info_retrieve_pwd);
            etForgetPhone.setHint(R.string.input_hint_mobile_number);
            etForgetVerificationCode.setHint(R.string.input_hint_verify_code);
            etPasswordForget.setHint(R.string.input_hint_new_password);
            forgetBtn.setText(R.string.sure);
            tvGetCodeForget.setVisibility(View.VISIBLE);
            etPasswordForget.setVisibility(View.VISIBLE);
        } else if (type == 2) { // 修改交易密码
            tvGetCodeForget.setVisibility(View.VISIBLE);
            if (paypassState == 1) { // 修改交易密码
                mTitleBar.setTitle(R.string.modify_payment_pwd);
                tvFindInfoPwd.setText(R.string.enter_info_modify_pwd);
                etForgetPhone.setHint(R.string.input_hint_mobile_number);
                etForgetVerificationCode.setHint(R.string.input_hint_verify_code);
                forgetBtn.setText(R.string.modify_payment_pwd);
            } else { // 设置交易密码
                mTitleBar.setTitle(R.string.setting_payment_pwd);
                tvFindInfoPwd.setText(R.string.enter_info_modify_pwd);
                etForgetPhone.setHint(R.string.input_hint_mobile_number);
                etForgetVerificationCode.setHint(R.string.input_hint_verify_code);
                forgetBtn.setText(R.string.setting_payment_pwd);
            }
            // The payment flow doesn't take a new password here, so the field is hidden.
            etPasswordForget.setVisibility(View.GONE);
        }
        // Fills in the stored user's phone for every type, so it is usually there when the user
        // first taps "get code".
        final LocalUserInfo user = AccountManager.instance().getUserInfo();
        if (user != null) {
            etForgetPhone.setText(user.userPhone);
        }
    }

    @OnClick({R.id.tv_get_code_forget, R.id.forget_btn})
    public void onViewClicked(View view) {
        // Both cases use braces so each can declare its own phone variable.
        switch (view.getId()) {
            case R.id.tv_get_code_forget: {
                // 点击获取验证码
                final String phone = TextInputHelper.getText(etForgetPhone);
                if (phone.isEmpty()) {
                    ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
                    return;
                }
                // Empty and malformed numbers get separate messages, and no request is sent.
                if (PhoneUtils.isInvalidMobile(phone)) {
                    ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                    return;
                }
                // Only type 2 uses the payment-password SMS; every other type, including unknown
                // ones, gets the password-reset SMS.
                if (type == 2) { // 支付密码
                    sendPayPassSms();
                } else { // 忘记密码
                    sendModifyPasswordSms();
                }
            }
            break;
            case R.id.forget_btn: {
                // The reset flow needs all four inputs: phone, valid number, code and new
                // password. Each check stops at the first failure with its own message.
                if (type == 1) { // 忘记密码
                    final String phone = TextInputHelper.getText(etForgetPhone);
                    if (phone.isEmpty()) {
                        ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
                        return;
                    }
                    if (PhoneUtils.isInvalidMobile(phone)) {
                        ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                        return;
                    }
                    if (etForgetVerificationCode.getText().toString().trim().isEmpty()) {
                        ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                        return;
                    }
                    if (etPasswordForget.getText().toString().trim().isEmpty()) {
                        ToastUtil.toastShortMessage(R.string.input_hint_password);
                        return;
                    }
                    resetPassword(); // 忘记密码 流程
                } else if (type == 2) { // 修改交易密码
                    final String phone = TextInputHelper.getText(etForgetPhone);
                    if (phone.isEmpty()) {
                        ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
                        return;
                    }
                    if (PhoneUtils.isInvalidMobile(phone)) {
                        ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                        return;
                    }
                    if (etForgetVerificationCode.getText().toString().trim().isEmpty()) {
                        ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                        return;
                    }
                    verifyPayPassword(); // 修改交易密码（设置或修改）流程
                }
            }
            break;
        }
    }
}

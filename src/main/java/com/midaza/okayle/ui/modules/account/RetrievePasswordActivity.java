/*
 * Drives one screen for resetting the login password or starting a payment-password change through
 * SMS verification. launch packs an entry type and a payment-password state into the Intent.
 * initView reads them, and setupViews relabels the form, hides the new-password fields in payment
 * mode and prefills the phone from the stored account. Clicks go through onViewClicked: get-code
 * asks for the SMS that matches the mode, and submit validates the fields and then either posts
 * the reset (login mode) or verifies the code and hands over to ModifyPayPassActivity (payment
 * mode). Every network call shows loading and hides it in both its success and error callbacks.
 */
package com.midaza.okayle.ui.modules.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
import com.midaza.okayle.ui.modules.mine.ModifyPayPassActivity;

import lib.project.app.util.DateFormatter;
import app.systembar.SystemBarConfig;

public class RetrievePasswordActivity extends BaseAccountActivity {

    /**
     * Intent key for the payment-password state. launch writes it, and initView reads it with a
     * default of 0. Only the value 1 selects the modify wording in setupViews.
     */
    public static final String EXTRA_PAYPASS_STATE = "extra_paypass_state";

    @BindView(R.id.retrieve_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.retrieve_tv_title)
    public TextView mTvTitle;
    @BindView(R.id.retrieve_tv_subtitle)
    public TextView mTvSubtitle;
    @BindView(R.id.retrieve_et_phone)
    public EditText mEtPhone;
    @BindView(R.id.retrieve_et_verify)
    public EditText mEtVerify;
    @BindView(R.id.retrieve_get_code)
    public TextView mGetCode;
    @BindView(R.id.retrieve_password_title)
    public TextView mPasswordTitle;
    @BindView(R.id.retrieve_password_layout)
    public ViewGroup mPasswordLayout;
    @BindView(R.id.retrieve_et_password)
    public EditText mEtPassword;
    @BindView(R.id.retrieve_cb_password_shown)
    public CheckBox mCbPasswordShown;
    @BindView(R.id.retrieve_btn_submit)
    public TextView mBtnSubmit;

    /**
     * Read from the "extra_type_int" extra, defaulting to 1. Any value other than 1 or 2 leaves
     * the layout's own texts in place and makes submit do nothing, while get-code falls through to
     * the login-password SMS.
     */
    public int entryType;      // 1 retrieve login password; 2 payment password
    public int payPassState;

    public RetrievePasswordActivity() {
        super(R.layout.activity_retrieve_password);
    }

    /**
     * Requests the login-password SMS for the phone. The server message is toasted whatever the
     * outcome, and the get-code countdown starts only when the result reports success, so a
     * rejected request starts no countdown.
     */
    private void sendModifyPasswordSms(final String phone) {
        showLoading();
        UserAPI.modifyPasswordSMS(phone, new SimpleCallBack<StringResult>() {
            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();
                ToastUtil.toastShortMessage(result.msg);
                if (result.isSuccess()) {
                    DateFormatter.startCountDown(mGetCode);
                }
            }
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
        });
    }

    /**
     * Same flow as sendModifyPasswordSms, but it calls the payment-password SMS endpoint and shows
     * the server message as a long toast.
     */
    private void sendPayPassSms(final String phone) {
        showLoading();
        UserAPI.settingPayPassSMS(phone, new SimpleCallBack<StringResult>() {
            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    DateFormatter.startCountDown(mGetCode);
                }
            }
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
        });
    }

    /**
     * Checks phone and code in payment mode. On success, result.data and the username from params
     * go to ModifyPayPassActivity and this screen finishes, so going back skips it. On rejection
     * only the server message is shown and the form stays filled for another try.
     */
    private void verifyPayPassword(final UserParams params) {
        showLoading();
        UserAPI.verifyPayPass(params, new SimpleCallBack<StringResult>() {
            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();
                if (result.isSuccess()) {
                    ModifyPayPassActivity.start(RetrievePasswordActivity.this, result.data, params.getUsername());
                    finish();
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
            }
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
        });
    }

    /**
     * Posts phone, new password and code. The screen finishes only on a successful result;
     * otherwise the toasted message is the only feedback and the inputs stay filled.
     */
    private void submitPasswordReset(final UserParams params) {
        showLoading();
        UserAPI.setOrRetrievePassword(params, new SimpleCallBack<StringResult>() {
            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) finish();
            }
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
        });
    }


    @Override
    public void initView() {
        // Both extras must be read before setupViews, because it branches on entryType and
        // payPassState.
        entryType = getIntent().getIntExtra("extra_type_int", 1);
        payPassState = getIntent().getIntExtra(EXTRA_PAYPASS_STATE, 0);
        setupViews();
    }

    private void setupViews() {
        // Login mode is the only one that shows the new-password row, since its submit sends the
        // password together with phone and code.
        if (entryType == 1) {
            mTvTitle.setText(R.string.retrieve_password);
            mTvSubtitle.setText(R.string.enter_info_retrieve_pwd);
            mEtPhone.setHint(R.string.input_hint_mobile_number);
            mEtVerify.setHint(R.string.input_hint_verify_code);
            mBtnSubmit.setText(R.string.sure);
            mEtPassword.setHint(R.string.input_hint_new_password);
            mPasswordTitle.setVisibility(View.VISIBLE);
            mPasswordLayout.setVisibility(View.VISIBLE);
        } else if (entryType == 2) {
            // Payment mode collects no password here; its submit sends an empty one with phone and
            // code.
            mPasswordTitle.setVisibility(View.GONE);
            mPasswordLayout.setVisibility(View.GONE);
            // payPassState 1 picks the modify wording. Any other value, including the default 0,
            // picks the set-up wording.
            if (payPassState == 1) {
                //已经设置支付密码
                mTvTitle.setText(R.string.modify_payment_pwd);
                mTvSubtitle.setText(R.string.enter_info_modify_pwd);
                mEtPhone.setHint(R.string.input_hint_mobile_number);
                mEtVerify.setHint(R.string.input_hint_verify_code);
                mBtnSubmit.setText(R.string.modify_payment_pwd);
            } else {
                //还未设置支付密码
                mTvTitle.setText(R.string.setting_payment_pwd);
                mTvSubtitle.setText(R.string.enter_info_modify_pwd);
                mEtPhone.setHint(R.string.input_hint_mobile_number);
                mEtVerify.setHint(R.string.input_hint_verify_code);
                mBtnSubmit.setText(R.string.setting_payment_pwd);
            }
        }

        // Prefills the phone from the stored account when one exists. With no stored user, the
        // field keeps what the layout gives it.
        final LocalUserInfo userInfo = AccountManager.instance().getUserInfo();
        if (userInfo != null) {
            mEtPhone.setText(userInfo.userPhone);
        }
    }

    /**
     * Both the navigation-bar and status-bar callbacks set the same mode 0 on their config.
     */
    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
    }
    @Override
    public void onStatusConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
    }

    /**
     * One handler serves three controls, chosen by view id; the binding class forwards each of
     * their clicks here.
     */
    @OnClick({R.id.retrieve_get_code, R.id.retrieve_cb_password_shown, R.id.retrieve_btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.retrieve_cb_password_shown:
                // TYPE_CLASS_TEXT (0x1) with the password variation (0x80) gives 0x81, masked
                // text. When checked, OR-ing the visible-password variation (0x90) gives 0x91,
                // because 0x80 | 0x90 is 0x90, so the text shows.
                int type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                if (mCbPasswordShown.isChecked()) {
                    type |= InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                }
                mEtPassword.setInputType(type);
                // Moves the cursor to the end after the input type changes, so typing continues
                // after the existing text.
                mEtPassword.setSelection(mEtPassword.length());
                break;

            case R.id.retrieve_get_code: //获取验证码
                final Editable phoneEdt = mEtPhone.getText();
                // Only emptiness is checked, and before trimming, so text of spaces alone passes
                // and is sent as an empty string.
                if (phoneEdt == null || phoneEdt.length() == 0) {
                    ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
                    return;
                }
                // Payment mode (2) calls the payment-password SMS endpoint; every other entry type
                // uses the login-password one.
                if (this.entryType == 2) sendPayPassSms(phoneEdt.toString().trim());
                else sendModifyPasswordSms(phoneEdt.toString().trim());
                break;

            case R.id.retrieve_btn_submit:

                if (this.entryType == 1) {
                    Editable phone = mEtPhone.getText();
                    if (phone == null || phone.length() == 0) {
                        ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
                        return;
                    }
                    Editable verify = mEtVerify.getText();
                    if (verify == null || verify.length() == 0) {
                        ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                        return;
                    }
                    Editable pass = mEtPassword.getText();
                    if (pass == null || pass.length() == 0) {
                        ToastUtil.toastShortMessage(R.string.input_hint_password);
                        return;
                    }
                    // Argument order is phone, password, code. All three were checked non-empty
                    // before trimming.
                    UserParams params = UserParams.modifyPwd(
                            phone.toString().trim(),
                            pass.toString().trim(),
                            verify.toString().trim());
                    submitPasswordReset(params);
                }
                else if (this.entryType == 2) {
                    Editable phone = mEtPhone.getText();
                    if (phone == null || phone.length() == 0) {
                        ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
                        return;
                    }
                    Editable verify = mEtVerify.getText();
                    if (verify == null || verify.length() == 0) {
                        ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                        return;
                    }
                    // Reuses modifyPwd with an empty password, because this mode only verifies
                    // phone and code.
                    UserParams params = UserParams.modifyPwd(phone.toString().trim(), "", verify.toString().trim());
                    verifyPayPassword(params);
                }
                break;
        }
    }

    /**
     * Starts the screen with a type (1 for login, 2 for payment) and a payState (1 selects the
     * modify wording). Both are read back in initView.
     */
    public static void launch(Context mContext, int type, int payState) {
        Intent intent = new Intent(mContext, RetrievePasswordActivity.class);
        intent.putExtra("extra_type_int", type);
        intent.putExtra(EXTRA_PAYPASS_STATE, payState);
        mContext.startActivity(intent);
    }
}

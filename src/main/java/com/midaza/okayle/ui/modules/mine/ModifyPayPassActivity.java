/*
 * Collects a fixed-length PIN and submits it in one of three modes chosen by the integer extra
 * "extra_type_int". Mode 0 sets a payment password from the phone and password passed to start.
 * Mode 1 confirms a card binding, and mode 2 verifies a recharge; both use a card id and are
 * opened through startForResult. initView reads the extras and sets the titles. A text listener
 * keeps payPass filled only while the PIN is complete, and the click handler checks payPass before
 * choosing the network call.
 */
package com.midaza.okayle.ui.modules.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.widget.PwdEditText;

import app.insets.ActivityExtensionsKt;
import app.network.api.WalletApi;

public class ModifyPayPassActivity extends BaseActivity {

    /**
     * Intent extra keys shared by the start methods and initView; the mode key is written inline
     * as "extra_type_int".
     */
    public static final String EXTRA_PASSWORD = "extra_password";
    public static final String EXTRA_CARD_ID = "extra_card_id";
    public static final String EXTRA_PHONE = "extra_phone";

    @BindView(R.id.modify_paypass_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.paypass_tv_title)
    public TextView mTvTitle;
    @BindView(R.id.paypass_tv_subtitle)
    public TextView mTvSubtitle;
    @BindView(R.id.pwd_et)
    public PwdEditText pwdEt;
    public String payPass;
    public String cardId;
    public String password;
    public String phone;
    /**
     * Mode read from the intent: 0 sets a payment password, 1 confirms a card, 2 verifies a
     * recharge, and a missing extra defaults to 0.
     */
    public int type;

    public ModifyPayPassActivity() {
        super(R.layout.activity_modify_paypass);
    }

    /**
     * Always starts mode 0, so the screen reads the password and phone extras and shows the
     * payment-password titles.
     */
    public static void start(Context context, String password, String phone) {
        Intent intent = new Intent(context, ModifyPayPassActivity.class);
        intent.putExtra("extra_type_int", 0);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra(EXTRA_PHONE, phone);
        context.startActivity(intent);
    }

    /**
     * The caller must pass bindType 1 or 2 to get the card id read, since initView reads
     * EXTRA_CARD_ID only for those modes.
     */
    public static void startForResult(Activity activity, int bindType, String cardId) {
        Intent intent = new Intent(activity, ModifyPayPassActivity.class);
        intent.putExtra("extra_type_int", bindType);
        intent.putExtra(EXTRA_CARD_ID, cardId);
        // bindType 1 uses request code 514 and any other value 516, so the caller's
        // onActivityResult must check the same codes.
        activity.startActivityForResult(intent, (bindType == 1
                ? 514
                : 516));
    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("extra_type_int", 0);
        // Modes 1 and 2 need only the card id; every other mode reads the password and phone,
        // which stay null if the extras were not put.
        if (type == 1 ||
                type == 2) {
            cardId = getIntent().getStringExtra(EXTRA_CARD_ID);
        } else {
            password = getIntent().getStringExtra(EXTRA_PASSWORD);
            phone = getIntent().getStringExtra(EXTRA_PHONE);
        }

        // Only mode 0 shows the payment-password texts; every other mode, including unknown
        // values, shows the verification-code texts.
        if (type == 0) {
            mTvTitle.setText(R.string.setting_payment_pwd);
            mTvSubtitle.setText(R.string.input_hint_setting_payment_pwd);
        }else {
            mTvTitle.setText(R.string.verify_code);
            mTvSubtitle.setText(R.string.input_hint_verify_code_l);
        }


        // payPass holds the text only at full length. For example, with a PIN length of 6, typing
        // five digits leaves it empty, so a submit at that point only shows a toast.
        pwdEt.setOnTextChangeListener(text -> {
            if (text.length() == pwdEt.getTextLength()) {
                payPass = text;
            } else {
                payPass = "";
            }
        });
    }

    @OnClick(R.id.pay_the_password_btn)
    public void onViewClicked(View view) {
        if (view.getId() != R.id.pay_the_password_btn) return;
        // The toast text depends on the mode: a code prompt for modes 1 and 2, a payment-password
        // prompt otherwise.
        int stringId = (type == 1 || type == 2)
                ? R.string.input_msg_verify_code
                : R.string.input_hint_payment_pwd;
        // payPass is null until the first text change, and isEmpty covers both null and "".
        if (TextUtils.isEmpty(payPass)) {
            ToastUtil.toastLongMessage(stringId);
            return;
        }
        // Any mode other than 1 or 2 falls through to submitModifyPayPass.
        if (type == 1) {
            verifyCardAndSetPayPass();
        } else if (type == 2) {
            verifyCodeAndSetPayPass();
        } else {
            submitModifyPayPass();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on pwdEt with a 300 ms delay, so the keyboard opens each time the screen resumes,
        // not just on first creation.
        pwdEt.postDelayed(() -> ActivityExtensionsKt.openSoftKeyboard(this, pwdEt), 300);
    }

    private void submitModifyPayPass() {
        showLoading();
        // On failure the screen stays open so the user can try again; it closes only when the
        // server reports success.
        UserAPI.modifyPayPass(
                UserParams.modifyPwd(phone, payPass, password),
                new SimpleCallBack<StringResult>() {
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

    private void verifyCardAndSetPayPass() {
        showLoading();
        // Closes the screen on both outcomes. RESULT_OK is set only on a successful response, so
        // errors and failed responses reach the caller as the default RESULT_CANCELED.
        WalletApi.confirmBindCard(
                cardId,
                payPass,
                new SimpleCallBack<StringResult>() {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        hideLoading();
                        ToastUtil.toastLongMessage(R.string.msg_network_error);
                        finish();
                    }

                    @Override
                    public void onSuccess(StringResult result) {
                        super.onSuccess(result);
                        hideLoading();
                        ToastUtil.toastLongMessage(result.msg);
                        if (result.isSuccess()) {
                            setResult(RESULT_OK);
                        }
                        finish();
                    }
                });
    }

    private void verifyCodeAndSetPayPass() {
        showLoading();
        // Same result rules as verifyCardAndSetPayPass, but it sends the card id and code to the
        // recharge verification call.
        WalletApi.verifyRecharge(
                cardId,
                payPass,
                new SimpleCallBack<StringResult>() {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        hideLoading();
                        ToastUtil.toastLongMessage(R.string.msg_network_error);
                        finish();
                    }

                    @Override
                    public void onSuccess(StringResult result) {
                        super.onSuccess(result);
                        hideLoading();
                        ToastUtil.toastLongMessage(result.msg);
                        if (result.isSuccess()) setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}

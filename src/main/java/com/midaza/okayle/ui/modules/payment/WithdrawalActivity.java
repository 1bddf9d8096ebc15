/*
 * Shows the account balance and lets the user withdraw part of it to the chosen payment method. On
 * start it formats the cached balance and fetches the server config to show either the withdrawal
 * instructions or a placeholder. Each resume reloads user info and redraws the balance. A tap on
 * the withdraw button checks the amount against the cached balance and checks that a payment
 * method is chosen, then opens a payment-password dialog. That dialog's result can lead to
 * submitWithdrawal, which maps the checked radio button to a numeric pay type and calls the wallet
 * API; a successful reply clears the form and reloads the balance.
 */
package com.midaza.okayle.ui.modules.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.error.UIKitCallBackImpl;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.develop.DebugTools;
import com.dalnoza.rxhttp.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.dialog.PaypassDialog;

import app.config.ConfigManager;
import app.network.api.WalletApi;
import app.systembar.SystemBarConfig;
import app.text.render.TextRenderer;

import java.text.DecimalFormat;

/**
 * 提现页面
 */
public class WithdrawalActivity extends BaseActivity {
    @BindView(R.id.withdrawal_title_bar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.withdrawal_tv_money)
    public TextView mTvMoney;
    @BindView(R.id.withdrawal_et_amount)
    public EditText mEtAmount;
    @BindView(R.id.withdrawal_tv_instruction)
    public TextView mTvInstruction;
    /**
     * Shown in place of the instruction text when no instruction is available; every path that
     * changes one of these two views also changes the other.
     */
    @BindView(R.id.withdrawal_ll_placeholder)
    public LinearLayout mLlPlaceholder;
    @BindView(R.id.withdrawal_payment_alipay)
    public RadioButton mAlipayButton;
    @BindView(R.id.withdrawal_payment_wechat)
    public RadioButton mWechatButton;
    /**
     * Holds the two payment radio buttons; a checked id of -1 means nothing is chosen, and
     * validateAndWithdraw rejects that.
     */
    @BindView(R.id.withdrawal_payment_group)
    public RadioGroup mPaymentGroup;

    public WithdrawalActivity() {
        super(R.layout.activity_withdrawal);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, WithdrawalActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
    }

    @Override
    public void onStatusConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
    }

    /**
     * A null config or an empty instrWithdraw hides the instruction and shows the placeholder;
     * otherwise TextRenderer renders the text into the instruction view.
     */
    private void showInstruction(ConfigInfo cfg) {
        if (cfg == null || TextUtils.isEmpty(cfg.instrWithdraw)) {
            mTvInstruction.setVisibility(View.GONE);
            mLlPlaceholder.setVisibility(View.VISIBLE);
        } else {
            mTvInstruction.setVisibility(View.VISIBLE);
            mLlPlaceholder.setVisibility(View.GONE);
            TextRenderer
                    .from(cfg.instrWithdraw)
                    .into(mTvInstruction);
        }
    }

    @Override
    public void initView() {
        // The balance is drawn from the cached account value first, before loadConfig and the
        // onResume refresh make their network calls.
        setMoneyText(mTvMoney);
        loadConfig();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass (non-null data, RESULT_OK and request code 517) before the
        // payment choice is cleared, after which the user has to pick a method again.
        if (data == null) {
            return;
        }

        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        if (517 == requestCode) {
            mPaymentGroup.clearCheck();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the balance label is redrawn each time user info
        // reloads successfully.
        refreshUserInfo();
    }

    /**
     * Formats the cached balance with exactly two decimals and no grouping, so 1234.5 becomes
     * "1234.50" and 3 becomes "3.00". It fills both the balance label and, for the all-balance
     * action, the amount field.
     */
    private void setMoneyText(TextView tv) {
        float money = AccountManager.instance().getMoney();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        tv.setText(decimalFormat.format(money));
    }

    private void loadConfig() {
        // The loading indicator is hidden in both callbacks, so it does not stay up once the
        // config request answers.
        showLoading();
        ConfigManager.getInstance().fetchServerConfig(new IUIKitCallBack<ConfigInfo>() {
            @Override
            public void onSuccess(ConfigInfo data) {
                hideLoading();
                showInstruction(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                hideLoading();
                // A failed fetch leaves the screen in the same state as a config that has no
                // instructions.
                mTvInstruction.setVisibility(View.GONE);
                mLlPlaceholder.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick({R.id.withdrawal_btn, R.id.withdrawal_tv_all_remain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.withdrawal_btn:
                validateAndWithdraw();
                break;
            case R.id.withdrawal_ll_select_card:
                MyBankCardActivity.start(this, true, -1);
                break;
            // Copies the full balance into the amount field, formatted the same way as the label.
            case R.id.withdrawal_tv_all_remain:
                setMoneyText(mEtAmount);
                break;
        }
    }

    private void validateAndWithdraw() {
        // The input is trimmed first, so a field holding only spaces counts as empty.
        String amount = mEtAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.toastShortMessage(R.string.input_hint_withdrawl_amount);
            return;
        }

        // If parsing throws NumberFormatException, value stays 0 and the range check below rejects
        // it as an incorrect amount.
        float value = 0.0F;
        try {
            value = StringUtil.transformQuantity(amount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The amount must be above zero and no more than the cached balance: with a balance of
        // 100.00, an amount of 100 passes while 0 and 100.01 fail. The payment method is checked
        // only after the amount passes.
        if (value <= 0.0F || value > AccountManager.instance().getMoney()) {
            ToastUtil.toastShortMessage(R.string.msg_incorrect_money_amount);
        } else if (mPaymentGroup.getCheckedRadioButtonId() == -1) {
            ToastUtil.toastShortMessage(R.string.msg_hint_select_payment);
        } else {
            showPayPassDialog(value);
        }
    }

    /**
     * Formats value with StringUtil.transformMoney for display in the password dialog; the close
     * listener ignores a cancelled dialog or an empty password.
     */
    private void showPayPassDialog(float value) {
        String moneyAmount = StringUtil.transformMoney(value);
        final PaypassDialog paypassDialog = new PaypassDialog(WithdrawalActivity.this);
        paypassDialog.setTitleRes(R.string.withdraw_title)
                .setAmount(moneyAmount)
                .setOnCloseListener((password, cancelled) -> {
                    if (cancelled || TextUtils.isEmpty(password)) {
                        return;
                    }

                    if (DebugTools.isDevelopMode()) {
                        submitWithdrawal(value, password);
                    } else {
                        ToastUtil.toastLongMessage("发起提现");
                    }
                }).show();
    }

    private void submitWithdrawal(float value, String password) {
        showLoading();

        // 1 = Alipay, 2 = WeChat
        int payType;
        // The checked id is compared with the two bound buttons' ids to pick the pay type sent to
        // the API.
        int checkedRadioButtonId = mPaymentGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == mAlipayButton.getId()) {
            payType = 1;
        } else if (checkedRadioButtonId == mWechatButton.getId()) {
            payType = 2;
        } else {
            return;
        }

        // The API receives the float that passed validation, not the formatted string shown in the
        // dialog.
        WalletApi.applyWithdraw(payType, value, password, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                // Any failure shows a generic failure toast rather than the exception's message.
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();
                // The server's message is shown whether or not the result reports success; only a
                // success clears the form.
                ToastUtil.toastLongMessage(result.msg);

                if (result.isSuccess()) {
                    mPaymentGroup.clearCheck();
                    mEtAmount.setText("");

                    // Reloads user info so that the label shows the balance after the withdrawal.
                    refreshUserInfo();
                }
            }
        });
    }

    /**
     * Only onSuccess is overridden here, so the label is redrawn only after a successful load.
     */
    private void refreshUserInfo() {
        AccountManager.instance().loadUserInfo(new UIKitCallBackImpl<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                refreshBalance(WithdrawalActivity.this);
            }
        });
    }

    /**
     * Redraws the activity's balance label from the cached account balance.
     */
    private static void refreshBalance(WithdrawalActivity activity) {
        activity.setMoneyText(activity.mTvMoney);
    }
}

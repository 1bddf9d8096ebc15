/*
 * Sends money to a contact passed in the launching intent. `initView` shows the contact and, when
 * it is not localized, replaces it with a fetched profile. `onResume` re-reads whether a pay
 * password exists. A submit click validates that flag and the typed amount, then opens
 * `PaypassDialog`; confirming builds `TransferParams` for `doTransfer`. When the server answers
 * with the allopatry-verify code, a verification window collects that code and `doTransfer` is
 * retried with the same params object, and a successful transfer refreshes account info and closes
 * the screen.
 */
package com.midaza.okayle.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginVerifyUtil;
import com.tencent.qcloud.tim.uikit.component.error.UIKitCallBackImpl;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.TransferParams;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.dalnoza.rxhttp.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.dialog.PaypassDialog;
import com.midaza.okayle.ui.modules.mine.ModifyPasswordActivity;

import lib.base.android.widget.TextInputHelper;
import app.insets.ColorResolver;
import app.systembar.SystemBarConfig;
import app.network.api.WalletApi;

public class TransferCashActivity extends BaseActivity {
    /**
     * Taken from the intent extra, then possibly replaced by the fetched profile; the transfer
     * goes to whichever value is current when the dialog is confirmed.
     */
    public ContactItemBean contact;
    @BindView(R.id.transfer_cash_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.profile_header_avatar)
    public SimpleDraweeView mAvatar;
    @BindView(R.id.profile_header_name)
    public TextView mTvName;
    @BindView(R.id.profile_header_user_code)
    public TextView mTvCode;
    @BindView(R.id.transfer_cash_amount_input)
    public EditText mAmountInput;
    @BindView(R.id.transfer_cash_root)
    public ViewGroup mRoot;
    /**
     * Stays false until a pay-password-state fetch succeeds, so a submit before that answer
     * arrives redirects to password setup.
     */
    public boolean mPaypassSet;

    public TransferCashActivity() {
        super(R.layout.activity_transfer_cash);
    }

    /**
     * The extra key must match the one `initView` reads back.
     */
    public static void start(Context context, ContactItemBean contactItemBean) {
        Intent intent = new Intent(context, TransferCashActivity.class);
        intent.putExtra("extra_data", contactItemBean);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        contact = (ContactItemBean) getIntent().getSerializableExtra("extra_data");
        // With no contact there is nothing to show or pay, so the screen closes before any view is
        // filled.
        if (null == contact) {
            finish();
            return;
        }
        showContactInfo();

        // The header is drawn right away from the intent data and redrawn if the profile fetch
        // succeeds.
        if (!contact.isLocalized()) {
            fetchUserProfile();
        }
    }

    private void showContactInfo() {
        mTvName.setText(contact.getNickname());
        mTvCode.setText(contact.getLocalCode());
        mAvatar.setImageURI(contact.getAvatarurl());
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig annotation) {
        annotation.setColor(ColorResolver.getColor(R.color.common_bg));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running this on every resume refreshes the flag after the user comes back from the
        // password screen opened by a submit click.
        fetchPayPassState();
    }

    private void fetchPayPassState() {
        showLoading();
        UserAPI.getPayPassState(new SimpleCallBack<BaseResult<Integer>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult<Integer> result) {
                super.onSuccess(result);
                hideLoading();
                // 1 means a pay password has been set
                mPaypassSet = (1 == result.data.intValue());
            }
        });
    }

    private void fetchUserProfile() {
        UserAPI.getUserProfile(contact.getId(), new UIKitCallBackImpl<V2TIMUserFullInfo>() {
            @Override
            public void onSuccess(V2TIMUserFullInfo data) {
                if (isUnsafe()) {
                    return;
                }
                contact = LocalizeHelper.convertTIMUser(data);
                showContactInfo();
            }
        });
    }

    @OnClick(R.id.transfer_cash_amount_submit)
    public void onViewClicked() {
        // Without a pay password set, the amount is not checked at all; the user is sent to set
        // one first.
        if (!mPaypassSet) {
            ToastUtil.toastShortMessage(R.string.red_pack_msg_paypass);
            ModifyPasswordActivity.launch(this, 2, 0);
            return;
        }
        String amount = TextInputHelper.getText(mAmountInput);
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.toastLongMessage(R.string.input_hint_transfer_amount);
            return;
        }
        // For example, "12.5" parses to 12.5 and continues, "0" or "-3" fails the positive check,
        // and "abc" throws and is caught; both failures show the same toast.
        float money;
        try {
            money = Float.parseFloat(amount);
            if (money <= 0) {
                ToastUtil.toastLongMessage(R.string.msg_incorrect_money_amount);
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtil.toastLongMessage(R.string.msg_incorrect_money_amount);
            return;
        }
        showTransferDialog(money);
    }

    private void showTransferDialog(float money) {
        // The formatted string is only shown in the dialog; the raw float is what goes into the
        // request.
        String amount = StringUtil.transformMoney(money);
        new PaypassDialog(this).setTitleRes(R.string.custom_action_transfer)
                .setAmount(amount)
                .setOnCloseListener((paypass, cancel) -> {
                    // A cancelled dialog or an empty password ends the flow with no request.
                    if (cancel || TextUtils.isEmpty(paypass)) {
                        return;
                    }

                    TransferParams params = new TransferParams(contact.getLocalId(), money, paypass);
                    doTransfer(params);
                })
                .show();
    }

    private void doTransfer(TransferParams params) {
        showLoading();
        WalletApi.transfer(params, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();

                // The server's message is toasted on every response, whether or not the transfer
                // succeeded.
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    AccountManager.instance().updateUserInfo();
                    finish();
                } else if (result.code == LoginVerifyUtil.CODE_ALLOPATRY_VERIFY) {
                    // 1008: an allopatry verification code is needed before retrying
                    showPayPassVerify(params);
                }
            }
        });
    }

    /**
     * `params` is the same object built at confirmation, so the retry resends the same recipient,
     * amount and password with the code added.
     */
    private void showPayPassVerify(TransferParams params) {
        LoginVerifyUtil.buildAllopatryWindow(this, (allopatryCode, cancel) -> {
            params.allopatryCode = allopatryCode;
            doTransfer(params);
        }).showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);
    }
}

/*
 * Lets the user either bind a new bank card or view and delete an existing one, depending on
 * whether a CardInfo arrives in the extras. In bind mode the form is editable, and submitting
 * checks the four fields, calls the bind API and, on success, opens the pay-password screen with
 * the new card's id. In view mode the card is fetched from the server, shown read-only, and
 * submitting deletes it. fillForm switches the form between the two modes from cardInfo, and the
 * submit handler reads the same field, so the button always matches the form.
 */
package com.midaza.okayle.ui.modules.payment;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.widgets.SpaceFilter;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.bean.CardInfo;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.modules.mine.ModifyPayPassActivity;

import app.insets.ColorResolver;

import app.network.api.WalletApi;

import app.systembar.SystemBarConfig;

/**
 * 绑定银行卡
 *
 */
public class BindCardActivity extends BaseActivity {

    @BindView(R.id.bind_card_titlebar)
    public TitleBarLayout mTitlebar;
    @BindView(R.id.bind_card_et_name)
    public EditText mEtName;
    @BindView(R.id.bind_card_et_id_number)
    public EditText mEtIdNumber;
    @BindView(R.id.bind_card_et_cardnum)
    public EditText mEtCardnum;
    @BindView(R.id.bind_card_et_phone)
    public EditText mEtPhone;
    @BindView(R.id.bind_card_submit)
    public TextView mSubmit;

    /**
     * Null means bind mode and non-null means view-and-delete mode; loadCardDetail may replace or
     * clear it after the screen is built.
     */
    public CardInfo cardInfo;

    public static void start(@NonNull Activity activity, @Nullable CardInfo info) {
        Intent starter = new Intent(activity, BindCardActivity.class);
        starter.putExtra("extra_data", info);
        // Request code 514 is the one MyBankCardActivity checks to reload its list, so finishing
        // here with RESULT_OK makes that list refresh.
        activity.startActivityForResult(starter, 514);
    }

    public BindCardActivity() {
        super(R.layout.activity_bind_card);
    }

    @Override
    public void initView() {
        // A missing extra leaves cardInfo null, the same as passing null to start.
        cardInfo = getIntent().getParcelableExtra("extra_data");

        // The title is chosen once from the extra and is not changed later, even if loading the
        // card fails and the form turns editable.
        mTitlebar.setTitle(cardInfo == null ? R.string.bind_bank_card : R.string.bank_card);
        mTitlebar.setOnLeftClickListener(v -> finish());

        // Each field gets a SpaceFilter with its own numeric argument; setFilters replaces any
        // filters set in the layout.
        mEtName.setFilters(new InputFilter[]{new SpaceFilter(20)});
        mEtIdNumber.setFilters(new InputFilter[]{new SpaceFilter(18)});
        mEtCardnum.setFilters(new InputFilter[]{new SpaceFilter(24)});
        mEtPhone.setFilters(new InputFilter[]{new SpaceFilter(15)});

        if (cardInfo == null) {
            // 绑定银行卡
            fillForm();
        } else {
            // 查看银行卡
            loadCardDetail();
        }
    }

    @OnClick(R.id.bind_card_submit)
    public void onSubmitClicked() {
        // Reads the current cardInfo, so after a failed detail load the button binds a card
        // instead of deleting.
        if (cardInfo == null) {
            submitBind();
        } else {
            deleteCard();
        }
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig config) {
        config.setColor(ColorResolver.getColor(R.color.common_bg));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns RESULT_OK with request code 514 makes this screen report RESULT_OK
        // too and close, passing the success one level up.
        if (resultCode == RESULT_OK && requestCode == 514) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void submitBind() {
        // The checks run in field order and stop at the first empty field, so if both name and
        // phone are empty, only the name hint is shown.
        if (TextUtils.isEmpty(mEtName.getText())) {
            ToastUtil.toastShortMessage(R.string.input_hint_real_name);
            return;
        }
        if (TextUtils.isEmpty(mEtIdNumber.getText())) {
            ToastUtil.toastShortMessage(R.string.input_hint_id_number);
            return;
        }
        if (TextUtils.isEmpty(mEtCardnum.getText())) {
            ToastUtil.toastShortMessage(R.string.input_hint_bank_card);
            return;
		}
		if (TextUtils.isEmpty(mEtPhone.getText())) {
			ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
			return;
		}

        // Leading and trailing whitespace is removed before the values are sent.
        String name = mEtName.getText().toString().trim();
        String idNumber = mEtIdNumber.getText().toString().trim();
        String cardnum = mEtCardnum.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();

        showLoading();
        WalletApi.bindBankCard(
                name, idNumber, cardnum, phone,
                new SimpleCallBack<StringResult>() {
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
                        // The server message is shown whether or not the bind succeeded; only a
                        // successful result moves on to the next step.
                        ToastUtil.toastLongMessage(result.msg);
                        if (result.isSuccess()) {
                            // The new card's id is read from a custom field of the result and
                            // passed to the pay-password screen unchanged.
                            String value = result.getCustomInfo("yinhangkaid");
                            // 设置/修改支付密码
                            openPayPassword(value);
                        }
                    }
                }
        );
    }

    private void openPayPassword(String cardId) {
        ModifyPayPassActivity.startForResult(this, 1, cardId);
    }

    private void loadCardDetail() {
        showLoading();
        // Needs cardInfo to be non-null; initView calls this only in view mode.
        WalletApi.getBankCard(cardInfo.getId(), new SimpleCallBack<BaseResult<CardInfo>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                // On failure the screen falls back to bind mode: clearing cardInfo makes fillForm
                // enable the fields and label the button save.
                cardInfo = null;
                fillForm();
            }

            @Override
            public void onSuccess(BaseResult<CardInfo> result) {
                super.onSuccess(result);
                hideLoading();
                // If the server returns no data, cardInfo becomes null and the form turns editable
                // as well.
                cardInfo = result.data;
                fillForm();
            }
        });
    }

    private void fillForm() {
        // Both branches set the enabled state of every field and the button text, so calling this
        // again after a mode change fully resets the form.
        if (cardInfo != null) {
            mEtName.setText(cardInfo.getHolderName());
            mEtIdNumber.setText(cardInfo.getIDNumber());
            mEtCardnum.setText(cardInfo.getCardNumber());
            mEtPhone.setText(cardInfo.getPhone());

            // 填充查看
            mEtName.setEnabled(false);
            mEtIdNumber.setEnabled(false);
            mEtCardnum.setEnabled(false);
            mEtPhone.setEnabled(false);

            // In view mode the submit button deletes the card, which matches the branch in
            // onSubmitClicked.
            mSubmit.setText(R.string.delete_bank_card);
        } else {
            mEtName.setEnabled(true);
            mEtIdNumber.setEnabled(true);
            mEtCardnum.setEnabled(true);
            mEtPhone.setEnabled(true);
            mSubmit.setText(R.string.save);
        }
    }

    private void deleteCard() {
        showLoading();
        // Reached only when cardInfo is non-null, because onSubmitClicked sends only that case
        // here.
        WalletApi.deleteBankCard(cardInfo.getId(), new SimpleCallBack<StringResult>() {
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
                    // RESULT_OK tells the caller that a card was removed, so it can reload its
                    // list.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }


}

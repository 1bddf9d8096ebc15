/*
 * Red-packet composer screen that sends a single-chat, random group or exclusive group packet
 * through CustomAPI. start() packs the chat code, chat type and exclusive flag into the intent;
 * initView reads them back, shows the count or receiver row to match, wires the amount preview and
 * fetches the target user or group. onResume refreshes hasPayPass whenever the screen comes back
 * to the front. A submit tap checks the loaded target, the pay password and the inputs; the
 * pay-password dialog then builds SendPackParams and calls sendPacket. When the server answers
 * with the allopatry verification code, a code window fills params.allopatryCode and sends the
 * same params again.
 */
package com.midaza.okayle.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.LoginVerifyUtil;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.SendPackParams;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.TIMConstants;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.dalnoza.rxhttp.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.dialog.PaypassDialog;
import com.midaza.okayle.ui.modules.mine.ModifyPasswordActivity;

import app.insets.ActivityExtensionsKt;
import app.insets.ColorResolver;
import app.systembar.ImmersiveKt;
import app.systembar.SystemBarConfig;

/**
 * 发送红包页面
 */
public class SendPacketActivity extends BaseActivity {

    @BindView(R.id.send_packet_titlebar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.send_packet_tv_money)
    public TextView mTvMoney;

    @BindView(R.id.send_packet_et_amount)
    public EditText mEtAmount;

    @BindView(R.id.send_packet_et_number)
    public EditText mEtNumber;

    @BindView(R.id.send_packet_et_title)
    public EditText mEtTitle;

    @BindView(R.id.send_packet_number_group)
    public ViewGroup mNumberGroup;

    @BindView(R.id.send_packet_group_receiver)
    public ViewGroup mReceiverGroup;

    @BindView(R.id.send_packet_root)
    public ViewGroup mRoot;

    @BindView(R.id.send_packet_tv_receiver)
    public TextView mTvReceiver;

    /**
     * Written only by loadPayPassState and true only when the server returns 1. Until that answer
     * arrives, a submit tap sends the user to set a password instead of paying.
     */
    public boolean hasPayPass;

    /**
     * 目标信息，个人或群相关信息
     */
    public ContactItemBean contact;
    /**
     * Stays null until loadGroupBaseInfo succeeds; both click branches and buildParams for type 2
     * depend on it being set.
     */
    public GroupInfo groupInfo;

    /**
     * Passed to getUserProfile when type is 1 and to loadGroupBaseInfo otherwise, so it names a
     * user or a group depending on type.
     */
    public String txCode;

    // 1：单聊，2：群聊
    public int type;
    /**
     * Read only when type is 2: true sends to one picked member, false splits the packet over the
     * count typed in mEtNumber.
     */
    public boolean exclusive;

    /**
     * Set only by onActivityResult after a member is picked; validateInput rejects an exclusive
     * group packet while it is empty.
     */
    public String receiverId;

    public SendPacketActivity() {
        super(R.layout.activity_send_packet);
    }

    /**
     * The three extra keys must match the ones initView reads, or it silently falls back to type 1
     * and non-exclusive.
     */
    public static void start(Context context, String txCode, int type, boolean exclusive) {
        Intent intent = new Intent(context, SendPacketActivity.class);
        intent.putExtra("extra_tx_code", txCode);
        intent.putExtra("extra_type_int", type);
        intent.putExtra("extra_flag", exclusive);

        context.startActivity(intent);
    }

    @Override
    public void initView() {
        txCode = getIntent().getStringExtra("extra_tx_code");
        type = getIntent().getIntExtra("extra_type_int", 1);
        exclusive = getIntent().getBooleanExtra("extra_flag", false);

        mTitleBar.getMiddleTitle().setTextColor(ColorResolver.getColor(R.color.red_pack_text));

        ImmersiveKt.immerseNavigation(mRoot);

        // Single chat hides both rows; a group shows the receiver row when exclusive and the count
        // row otherwise. Any other type value leaves the layout's own visibility.
        if (type == 1) {
            mNumberGroup.setVisibility(View.GONE);
            mReceiverGroup.setVisibility(View.GONE);
        } else if (type == 2) {
            if (exclusive) {
                mNumberGroup.setVisibility(View.GONE);
                mReceiverGroup.setVisibility(View.VISIBLE);
            } else {
                mNumberGroup.setVisibility(View.VISIBLE);
                mReceiverGroup.setVisibility(View.GONE);
            }
        }

        initAmountInput();

        // Asynchronous: contact or groupInfo is filled later, and onClick reloads when a submit
        // arrives before it is.
        loadTargetInfo();
    }

    /**
     * Mutates and resends the same params object, so the amount, title and password from the first
     * attempt are reused. If the server asks again, sendPacket opens this window again.
     */
    private void showAllopatryWindow(SendPackParams params) {
        LoginVerifyUtil.buildAllopatryWindow(this, (allopatryCode, flag) -> {
            params.allopatryCode = allopatryCode;

            sendPacket(params);
        }).showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reads the fields at call time, after onClick has filled in a default title. A group type
     * needs groupInfo non-null, which onClick checks before it can reach here.
     */
    private SendPackParams buildParams(String payPass) {
        String title = mEtTitle.getText().toString();
        String amount = mEtAmount.getText().toString();

        if (type == 2) {
            int number = StringUtil.parseInt(mEtNumber.getText());
            return exclusive ? SendPackParams.exclusive(receiverId, amount, title, groupInfo.getGroupId(), payPass)
                    : SendPackParams.random(amount, title, groupInfo.getGroupId(), number, payPass);
        } else {
            return SendPackParams.exclusive(contact.getLocalId(), amount, title, payPass);
        }
    }

    /**
     * Later checks overwrite resId, so only the last failing rule is shown: an empty amount in a
     * random group packet with count 0 toasts the count message. Only emptiness of the amount is
     * checked, so "0" passes.
     */
    private boolean validateInput() {
        int resId = -1;
        if (TextUtils.isEmpty(mEtAmount.getText())) {
            resId = R.string.red_pack_msg_amount;
        }
        if (type == 2) {
            if (exclusive) {
                if (TextUtils.isEmpty(receiverId)) {
                    resId = R.string.input_hint_receiver;
                }
            } else {
                int number = StringUtil.parseInt(mEtNumber.getText());
                if (number <= 0) {
                    resId = R.string.red_pack_msg_count;
                }
            }
        }

        if (resId != -1) {
            ToastUtil.toastShortMessage(resId);
            return false;
        }

        return true;
    }

    /**
     * 初始化金额输入，只允许输入数字和小数点
     */
    private void initAmountInput() {
        // Digits with an optional decimal point and no sign.
        mEtAmount.setKeyListener(new DigitsKeyListener(false, true));

        mEtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field previews as "0.00" so mTvMoney never shows a blank amount.
                String content = editable.toString().length() == 0 ? "0.00" : editable.toString();

                mTvMoney.setText(StringUtil.transformMoney(content));
            }
        });
        // Setting empty text fires afterTextChanged once, which puts the initial "0.00" preview
        // into mTvMoney.
        mEtAmount.setText("");
    }

    private void loadTargetInfo() {
        if (type == 1) {
            showLoading();
            // On success the user is converted to a ContactItemBean; on error contact stays null
            // and the next submit tap retries.
            UserAPI.getUserProfile(txCode, new IUIKitCallBack<V2TIMUserFullInfo>() {
                @Override
                public void onSuccess(V2TIMUserFullInfo data) {
                    hideLoading();

                    contact = LocalizeHelper.convertTIMUser(data);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    hideLoading();
                    ToastUtil.toastShortMessage(R.string.msg_network_error);
                }
            });
        } else { // 群聊
            showLoading();
            // Same retry scheme as the single-chat branch, with groupInfo as the field left null
            // on error.
            GroupRepository.instance().loadGroupBaseInfo(txCode, new IUIKitCallBack<GroupInfo>() {
                @Override
                public void onSuccess(GroupInfo data) {
                    hideLoading();

                    groupInfo = data;
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    hideLoading();
                    ToastUtil.toastShortMessage(R.string.msg_network_error);
                }
            });
        }
    }

    /**
     * 加载支付密码状态
     */
    private void loadPayPassState() {
        // On error hasPayPass keeps whatever value it had before.
        showLoading();
        UserAPI.getPayPassState(new SimpleCallBack<BaseResult<Integer>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult<Integer> response) {
                super.onSuccess(response);
                hideLoading();
                hasPayPass = 1 == response.data;
            }
        });
    }

    /**
     * The endpoint follows the same type and exclusive split as the layout: single chat, exclusive
     * group or random group. The callback closes the screen on success and handles the allopatry
     * code.
     */
    private void sendPacket(final SendPackParams params) {
        showLoading();
        SimpleCallBack<StringResult> callBack = new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.red_pack_msg_send_failed);
            }

            @Override
            public void onSuccess(StringResult response) {
                super.onSuccess(response);
                hideLoading();

                // Any server message is toasted, whether or not the request succeeded.
                if (!TextUtils.isEmpty(response.msg)) {
                    ToastUtil.toastLongMessage(response.msg);
                }

                // Other failure codes leave the screen open so the user can change the inputs and
                // submit again.
                if (response.isSuccess()) {
                    finish();
                } else if (response.code == LoginVerifyUtil.CODE_ALLOPATRY_VERIFY) {
                    /*
                     * 异地登录需校验，弹出异地校验码输入窗口
                     */
                    showAllopatryWindow(params);
                }
            }
        };

        if (type == 1) {
            CustomAPI.sendPacket(params, callBack);
        } else {
            if (exclusive) {
                CustomAPI.sendExclusivePacket(params, callBack);
            } else {
                CustomAPI.sendGroupPacket(params, callBack);
            }
        }
    }

    /**
     * 展示支付密码输入弹框
     */
    private void showPayPassDialog() {
        // The dialog shows the amount in the same formatted form as the mTvMoney preview.
        String amount = mEtAmount.getText().toString();
        amount = StringUtil.transformMoney(amount);
        new PaypassDialog(this)
                .setAmount(amount)
                .setOnCloseListener((inputPass, isClose) -> {
                    // Closing the dialog or confirming an empty password sends nothing.
                    if (!isClose && !TextUtils.isEmpty(inputPass)) {
                        sendPacket(buildParams(inputPass));
                    }
                }).show();
    }

    @OnClick({R.id.send_packet_tv_receiver, R.id.send_packet_tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_packet_tv_receiver:
                // The member picker needs the group, so the tap is ignored until loadGroupBaseInfo
                // has succeeded.
                if (groupInfo == null) return;

                ActivityExtensionsKt.closeSoftKeyboard(this);
                MemberSelectActivity.startForResult(this, groupInfo);
                break;

            case R.id.send_packet_tv_submit:
                // && binds tighter than ||, so this tests a missing group for type 2 or a missing
                // contact for type 1. It only starts a reload; the user must tap again afterwards.
                if (type == 2 && groupInfo == null || type == 1 && contact == null) {
                    loadTargetInfo();
                    return;
                }

                // The flow stops here until loadPayPassState, run again in onResume after
                // returning, reports a password.
                if (!hasPayPass) {
                    ToastUtil.toastShortMessage(R.string.red_pack_msg_paypass);
                    ModifyPasswordActivity.launch(this, 2, 0);
                    return;
                }

                if (!validateInput()) {
                    return;
                }

                // The default title is written into the field itself, so buildParams picks it up.
                if (TextUtils.isEmpty(mEtTitle.getText())) {
                    mEtTitle.setText(R.string.red_pack_default_title);
                }

                ActivityExtensionsKt.closeSoftKeyboard(this);
                showPayPassDialog();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on the first display too, so every return, for example from ModifyPasswordActivity,
        // refreshes hasPayPass.
        loadPayPassState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or empty result carries no data, so the current receiver is kept.
        if (data == null) return;

        // Only an OK result for REQUEST_CODE_SELECT_MEMBER updates the receiver id and its shown name card.
        if (requestCode == TIMConstants.REQUEST_CODE_SELECT_MEMBER && resultCode == RESULT_OK) {
            receiverId = data.getStringExtra("user_id_select");
            String namecard = data.getStringExtra("user_namecard_select");
            mTvReceiver.setText(namecard);
        }
    }

    /**
     * The status bar and the navigation bar get the same mode and dark-content setting.
     */
    @Override
    public void onStatusConfigured(@NonNull SystemBarConfig configuration) {
        configuration.setMode(0);
        configuration.setLight(false);
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig configuration) {
        configuration.setMode(0);
        configuration.setLight(false);
    }
}

/*
 * Sends a friend request or a group join request with an optional message. launch passes the
 * target id and the send type as extras, and initView reads them and builds the title bar. The
 * title bar's Send button checks the message length and calls the matching ApplyAPI submit method.
 * A text watcher keeps a live character counter against MAX_LENGTH, and a successful submission
 * closes the screen.
 */
package com.midaza.okayle.ui.modules.menu;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.ApplyAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

import lib.base.android.widget.TextInputHelper;
import app.insets.ColorResolver;

/**
 * 发送申请
 */
public class SendApplyActivity extends BaseActivity {

    public static final String EXTRA_ID_APPLY = "extra_id_apply";

    public static final String EXTRA_SEND_TYPE = "extra_send_type";

    // "1": 好友申请，其他: 入群申请
    public String sendType;

    /**
     * Id of the user or group the request goes to, read from EXTRA_ID_APPLY.
     */
    public String targetId;

    /**
     * Upper bound on the message length. Past it, the counter shows a warning and Send refuses to
     * submit until the text is back within the limit.
     */
    public static final int MAX_LENGTH = 300;

    @BindView(R.id.et_advise)
    public EditText etAdvise;
    @BindView(R.id.tv_number)
    public TextView tvNumber;
    @BindView(R.id.send_apply_title_bar)
    public TitleBarLayout mTitleBar;

    public SendApplyActivity() {
        super(R.layout.activity_send_apply);
    }

    public static void launch(Context context, String targetId, String sendType, String groupTxCode) {
        Intent intent = new Intent(context, SendApplyActivity.class);
        intent.putExtra(EXTRA_ID_APPLY, targetId);
        intent.putExtra(SendApplyActivity.EXTRA_SEND_TYPE, sendType);
        intent.putExtra("extra_group_tx_code", groupTxCode);
        context.startActivity(intent);
    }

    private void setupTitleBar() {

        // Only the exact string "1" selects the friend title; any other value, including a missing
        // extra, is treated as a group application.
        if ("1".equals(sendType)) {
            mTitleBar.setTitle(R.string.profile_apply_to_be_friends);
        } else {
            mTitleBar.setTitle(R.string.group_apply_joint);
        }
        // The right title is styled as a padded button with white text before its label is set.
        TextView rightTitle = mTitleBar.getRightTitle();
        rightTitle.setTextColor(ColorResolver.getColor(R.color.white));
        rightTitle.setBackgroundResource(R.drawable.btn_selector_s);
        int hPad = ColorResolver.getDimensionPixelSize(R.dimen.dp_12);
        int vPad = ColorResolver.getDimensionPixelSize(R.dimen.dp_4);
        rightTitle.setPaddingRelative(hPad, vPad, hPad, vPad);
        mTitleBar.setTitle(R.string.send, ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.setOnRightClickListener(v -> {
            String advise = etAdvise.getText().toString();
            // A message of exactly 300 characters is accepted; at 301 or more the warning is shown
            // and nothing is sent.
            if (advise.length() > MAX_LENGTH) {
                ToastUtil.toastShortMessage("当前字数过多，最多只能输入300字");
                return;
            }
            if ("1".equals(sendType)) {
                submitFriendApply();
            } else {
                submitGroupApply();
            }
        });
    }

    @Override
    public void initView() {
        // The extras must be read before setupTitleBar, because both the title and the Send action
        // depend on sendType.
        sendType = getIntent().getStringExtra(EXTRA_SEND_TYPE);
        targetId = getIntent().getStringExtra(EXTRA_ID_APPLY);
        setupTitleBar();
        etAdvise.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit. For example, typing the 301st character turns the counter
                // to the negative colour and shows the warning toast, and deleting back to 300
                // restores the secondary colour.
                int length = editable.length();
                String text = getString(R.string.input_number_limit, length, MAX_LENGTH);
                tvNumber.setText(text);
                if (length > MAX_LENGTH) {
                    tvNumber.setTextColor(getResources().getColor(R.color.common_negative));
                    ToastUtil.toastShortMessage("当前字数过多，最多只能输入300字");
                } else {
                    tvNumber.setTextColor(getResources().getColor(R.color.text_secondary));
                }
            }
        });
    }

    private void submitFriendApply() {
        // The loading indicator is hidden in both callbacks. On success the server's message is
        // shown, and the screen closes only when the result reports success, so otherwise the user
        // can edit the message and retry.
        showLoading();
        String advise = TextInputHelper.getText(etAdvise);
        ApplyAPI.submitFriendApply(targetId, advise, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
            }

            @Override
            public void onSuccess(StringResult stringResult) {
                super.onSuccess(stringResult);
                hideLoading();
                ToastUtil.toastLongMessage(stringResult.msg);
                if (stringResult.isSuccess()) {
                    finish();
                }
            }
        });
    }

    private void submitGroupApply() {
        showLoading();
        // Same flow as submitFriendApply, but sends a group join request to targetId.
        String advise = TextInputHelper.getText(etAdvise);
        ApplyAPI.submitGroupApply(targetId, advise, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
            }

            @Override
            public void onSuccess(StringResult stringResult) {
                super.onSuccess(stringResult);
                hideLoading();
                ToastUtil.toastLongMessage(stringResult.msg);
                if (stringResult.isSuccess()) {
                    finish();
                }
            }
        });
    }
}

/*
 * Identity-verification form: name, ID number and phone are sent to UserAPI.authIdentity, and on
 * success the screen closes with RESULT_OK for the activity that started it. initView reads the
 * current user from AccountManager; for an already verified user it fills and locks the three
 * fields and hides the submit button, so only unverified users are offered submission. start opens
 * the screen for a result, so the caller must be an Activity.
 */
package com.midaza.okayle.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

import lib.base.android.widget.TextInputHelper;
import app.insets.ColorResolver;
import app.systembar.SystemBarConfig;

public class AuthenticationActivity extends BaseActivity {

    @BindView(R.id.authentic_titlebar)
    public TitleBarLayout mTitlebar;
    @BindView(R.id.authentic_et_name)
    public EditText mEtName;
    @BindView(R.id.authentic_et_id_number)
    public EditText mEtIdNumber;
    @BindView(R.id.authentic_et_phone)
    public EditText mEtPhone;
    @BindView(R.id.authentic_submit)
    public TextView mSubmit;

    public static void start(Activity context) {
        Intent starter = new Intent(context, AuthenticationActivity.class);
        // The caller's onActivityResult receives this request code, with RESULT_OK after a
        // successful submission.
        context.startActivityForResult(starter, 0x200);
    }

    public AuthenticationActivity() {
        super(R.layout.activity_authentication);
    }

    @Override
    public void initView() {
        UserInfo userInfo = AccountManager.instance().getUserInfo();
        // Verified users see their stored details read-only; otherwise the form stays editable.
        if (userInfo.isAuthenticated()) {
            mEtName.setText(userInfo.realName);
            mEtName.setEnabled(false);
            mEtIdNumber.setText(userInfo.idNumber);
            mEtIdNumber.setEnabled(false);
            mEtPhone.setText(userInfo.authPhone);
            mEtPhone.setEnabled(false);
            mSubmit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig configurator) {
        configurator.setColor(ColorResolver.getColor(R.color.common_bg));
    }

    @OnClick(R.id.authentic_submit)
    public void onSubmitClicked() {
        String name = TextInputHelper.getText(mEtName);
        String idNumber = TextInputHelper.getText(mEtIdNumber);
        String phone = TextInputHelper.getText(mEtPhone);
        // Any empty field stops submission with a toast before a request is made.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber) || TextUtils.isEmpty(phone)) {
            ToastUtil.toastLongMessage("请输入正确的信息");
            return;
        }
        showLoading();
        UserAPI.authIdentity(name, idNumber, phone, new SimpleCallBack<StringResult>() {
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
                // The server message is shown on every response, but only a successful one closes
                // the screen.
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    // RESULT_OK is set only here, so leaving any other way returns the default
                    // canceled result.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}

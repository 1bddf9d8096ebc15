/*
 * Account and security screen that routes taps to notification settings or the password flows, and
 * shows either a set or a change pay-password row depending on server state. Each onResume fetches
 * the pay-password state with UserAPI.getPayPassState, stores it in payPassState and calls
 * updateLayout, which picks the visible row. onViewClicked passes payPassState on to the
 * pay-password flow, so it sends whatever the last fetch returned, or 0 before any fetch
 * completes.
 */
package com.midaza.okayle.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.modules.account.RetrievePasswordActivity;

import app.systembar.SystemBarConfig;

/**
 * 账号与安全
 */
public class AccountSecurityActivity extends BaseActivity {
    @BindView(R.id.security_modify_password)
    public ViewGroup mModifyPwd;
    @BindView(R.id.security_modify_paypass)
    public ViewGroup mModifyPaypass;
    @BindView(R.id.security_setting_paypass)
    public ViewGroup mSettingPaypass;
    @BindView(R.id.security_bind_wechat)
    public LineControllerView mBindWechat;
    @BindView(R.id.security_bind_alipay)
    public LineControllerView mBindAlipay;

    /**
     * 1 means a pay password is set; any other value, including the 0 used for missing data, shows
     * the setting row instead.
     */
    public int payPassState;

    public static void start(Context context) {
        Intent starter = new Intent(context, AccountSecurityActivity.class);
        context.startActivity(starter);
    }

    public AccountSecurityActivity() {
        super(R.layout.activity_account_security);
    }

    @Override
    public void initView() {
        // No request on this screen updates these two rows.
        mBindWechat.setContentText(getString(com.midaza.okayle.R.string.unauthenticated));
        mBindAlipay.setContentText(getString(com.midaza.okayle.R.string.unauthenticated));
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig configurator) {
        configurator.setColor(ThemeManager.getColor(R.color.common_bg));
    }


    /**
     * Both pay-password rows lead to the same flow; the current payPassState tells it which case
     * applies.
     */
    @OnClick({R.id.security_notif_settings, R.id.security_modify_password,
            R.id.security_setting_paypass, R.id.security_modify_paypass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.security_notif_settings:
                NotifySettingActivity.start(this);
                break;
            case R.id.security_modify_paypass:
            case R.id.security_setting_paypass:
                RetrievePasswordActivity.launch(this, 2, payPassState);
                break;
            case R.id.security_modify_password:
                RetrievePasswordActivity.launch(this, 1, 0);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume means that returning from the password flow shows the new
        // state.
        loadPayPassState();
    }

    /**
     * The login-password row is always shown, and exactly one of the two pay-password rows is
     * visible.
     */
    private void updateLayout() {
        mModifyPwd.setVisibility(View.VISIBLE);
        if (payPassState == 1) {//已设置支付密码
            mModifyPaypass.setVisibility(View.VISIBLE);
            mSettingPaypass.setVisibility(View.GONE);
        } else {
            mSettingPaypass.setVisibility(View.VISIBLE);
            mModifyPaypass.setVisibility(View.GONE);
        }

    }

    private void loadPayPassState() {
        showLoading();
        UserAPI.getPayPassState(new SimpleCallBack<BaseResult<Integer>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
                // On failure the layout still updates, using the previous payPassState, which is 0
                // if nothing has loaded yet.
                updateLayout();
            }

            @Override
            public void onSuccess(BaseResult<Integer> result) {
                super.onSuccess(result);
                hideLoading();
                // A null data field counts as 0, so the setting row appears.
                payPassState = result.data == null ? 0 : result.data;
                updateLayout();
            }
        });
    }
}

/*
 * Shows the wallet balance and routes five wallet buttons to the recharge, withdrawal, bill
 * details, red packet records and bank card screens. The balance is reloaded through
 * AccountManager.loadUserInfo on every resume, so it updates after returning from any launched
 * screen. The title bar's right action opens ShareActivity.
 */
package com.midaza.okayle.ui.modules.payment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.dalnoza.rxhttp.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.modules.mine.ShareActivity;

import app.systembar.SystemBarConfig;

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.my_wallet_titlebar)
    public TitleBarLayout mTitleBarLayout;

    @BindView(R.id.tv_wallet_money)
    public TextView tvWalletMoney;
    public MyWalletActivity() {
        super(R.layout.activity_my_wallet);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyWalletActivity.class));
    }

    /**
     * Asynchronous: on success the loaded user's money field is formatted into the balance text;
     * on error a network toast appears and the previously shown text stays.
     */
    private void refreshBalance() {
        AccountManager.instance().loadUserInfo(new IUIKitCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                tvWalletMoney.setText(StringUtil.transformAmount(data.money));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }
        });
    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.receipt_code, TitleBarLayout.POSITION.RIGHT);
        // Passes 3 as the second argument to ShareActivity.start.
        mTitleBarLayout.setOnRightClickListener(v -> ShareActivity.start(this, 3));
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on first display, since onResume follows creation, so initView does not load
        // the balance itself.
        refreshBalance();
    }

    @Override
    public void onStatusConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
        config.setLight(false);
    }

    @OnClick({R.id.my_wallet_recharge, R.id.my_wallet_withdrawal, R.id.my_wallet_bill_details,
    R.id.my_wallet_red_packet, R.id.my_wallet_bank_card})
    public void onViewClicked(View view) {
        // Ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.my_wallet_recharge:
                RechargeActivity.start(this);
                break;
            case R.id.my_wallet_withdrawal:
                WithdrawalActivity.launch(this);
                break;
            case R.id.my_wallet_bill_details:
                BillDetailsActivity.start(this);
                break;
            case R.id.my_wallet_red_packet:
                PacketRecordsActivity.start(this);
                break;
            case R.id.my_wallet_bank_card:
                // Opens the card list with false and -1, the same RecyclerView.INVALID_TYPE value
                // the card adapter uses for no card.
                MyBankCardActivity.start(this, false, RecyclerView.INVALID_TYPE);
                break;

        }
    }
}

/*
 * Payment hub screen. It shows the wallet balance and a bank card count. Five buttons open the
 * wallet, recharge, withdrawal, red packet record and card binding screens.
 */
package com.midaza.okayle.ui.modules.payment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.dalnoza.rxhttp.utils.StringUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

public class PaymentActivity extends BaseActivity {

    @BindView(R.id.payment_titlebar)
    public TitleBarLayout mTitlebar;
    @BindView(R.id.payment_tv_wallet_balance)
    public TextView mTvWalletBalance;
    @BindView(R.id.payment_tv_card_count)
    public TextView mTvCardCount;

    public PaymentActivity() {
        super(R.layout.activity_my_payment);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PaymentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Read once in initView through AccountManager.getMoney and not refreshed on resume,
        // unlike MyWalletActivity.
        float money = AccountManager.instance().getMoney();
        mTvWalletBalance.setText(StringUtil.transformMoney(money));

        // Fixed text, not derived from any card list.
        mTvCardCount.setText("0张");
    }

    @OnClick({R.id.payment_tv_wallet, R.id.payment_tv_recharge, R.id.payment_tv_withdrawl
            , R.id.payment_tv_packet_records, R.id.payment_tv_bank_card})
    public void onClick(View view) {
        // Ids outside these five do nothing.
        switch (view.getId()) {
            case R.id.payment_tv_recharge:
                RechargeActivity.start(this);
                break;
            case R.id.payment_tv_wallet:
                MyWalletActivity.start(this);
                break;
            case R.id.payment_tv_withdrawl:
                WithdrawalActivity.launch(this);
                break;
            case R.id.payment_tv_packet_records:
                PacketRecordsActivity.start(this);
                break;
            case R.id.payment_tv_bank_card:
                // Passes no card, unlike the card list, which passes the tapped card.
                BindCardActivity.start(this, null);
                break;
        }
    }
}

/*
 * Shows the details of a transfer taken from a chat message. `initView` first fills the amount,
 * text and time from the message passed in the intent. It then fetches the transfer by its id, and
 * `showTransferData` redraws all three fields. The fetched record is used when available,
 * otherwise the message values. On a network error or an unsuccessful response, a toast is shown
 * and the message values are redrawn.
 */
package com.midaza.okayle.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.dalnoza.rxhttp.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.bean.TransferData;
import com.midaza.okayle.components.base.BaseActivity;

import app.network.api.WalletApi;
import lib.project.app.util.DateFormatter;

public class TransferInfoActivity extends BaseActivity {

    public CustomMessageBean message;
    @BindView(R.id.transfer_info_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.transfer_info_tv_msg)
    public TextView mTvMsg;
    @BindView(R.id.transfer_info_tv_money)
    public TextView mTvMoney;
    @BindView(R.id.transfer_info_tv_time)
    public TextView mTvTime;

    public TransferInfoActivity() {
        super(R.layout.activity_transfer_info);
    }

    public static void start(Context context, CustomMessageBean messageBean) {
        Intent intent = new Intent(context, TransferInfoActivity.class);
        intent.putExtra("extra_data", messageBean);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        message = (CustomMessageBean) getIntent().getSerializableExtra("extra_data");
        // A missing extra closes the screen before any field or request uses the message.
        if (null == message) {
            finish();
            return;
        }

        mTitleBar.setTitle(R.string.transfer_to_friend);
        mTvMoney.setText(StringUtil.transformMoney(message.getMoney()));
        mTvMsg.setText(message.getContent());
        String time = getString(R.string.transfer_time_prefix)
                + DateFormatter.format(message.getDateTime());
        mTvTime.setText(time);

        // The fetched transfer data replaces the values set above when it arrives.
        fetchTransferData();
    }

    private void showTransferData(TransferData transferData) {
        // A null argument means the fetch failed, so each field falls back to the message's own
        // value.
        float money = transferData != null ? transferData.getMoney() : message.getMoney();
        mTvMoney.setText(StringUtil.transformMoney(money));

        if (transferData == null) {
            mTvMsg.setText(message.getContent());
        } else {
            // If the current account's code matches the transfer's, the "self" format is filled
            // with the receiver's name; otherwise the other format gets the sender's nickname.
            boolean self = TextUtils.equals(AccountManager.instance().getTXCode(), transferData.getTXCode());
            String content = getString(self ? R.string.transfer_msg_format_self : R.string.transfer_msg_format, self ? transferData.getReceiverName() : transferData.getNickname());
            mTvMsg.setText(content);
        }

        // A fetched record with a null creation date still falls back to the message time instead
        // of failing.
        long msgTime = transferData != null && transferData.getCreateDate() != null ? transferData.getCreateDate().getTime() : message.getDateTime();
        String time = getString(R.string.transfer_time_prefix)
                + DateFormatter.format(msgTime);
        mTvTime.setText(time);
    }

    private void fetchTransferData() {
        // No loading overlay is shown; the values from the message stay visible until one of these
        // callbacks redraws them.
        WalletApi.getTransfer(message.getTransferId(), new SimpleCallBack<BaseResult<TransferData>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.toastLongMessage(R.string.no_network_tip);
                showTransferData(null);
            }

            @Override
            public void onSuccess(BaseResult<TransferData> result) {
                super.onSuccess(result);
                TransferData data = result.data;
                // A successful result with no data is treated like a failure and falls back to the
                // message values.
                if (result.isSuccess() && data != null) {
                    showTransferData(data);
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                    showTransferData(null);
                }
            }
        });
    }
}

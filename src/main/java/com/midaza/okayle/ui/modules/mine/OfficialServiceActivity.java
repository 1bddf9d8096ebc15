/*
 * Opens a support chat for the agent-purchase, prepaid-recharge and transfer rows. Each row's chat
 * user id comes from a ConfigInfo. initView uses the cached config when ConfigManager has a valid
 * one and otherwise fetches it from the server. Once a config is available, setupClickListeners
 * gives each row its listener, so the rows do nothing until then.
 */
package com.midaza.okayle.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.modules.chat.ChatActivity;

import app.config.ConfigManager;

/**
 * 联系我们
 * 包含 在线购买代理、预支充值、提现到余额
 */
public class OfficialServiceActivity extends BaseActivity {

    @BindView(R.id.ll_buying_agent)
    public LinearLayout mLlBuyingAgent;
    @BindView(R.id.ll_prepaid_recharge)
    public LinearLayout mLlPrepaidRecharge;
    @BindView(R.id.ll_transfer)
    public LinearLayout mLlTransfer;

    public OfficialServiceActivity() {
        super(R.layout.activity_customer_services);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, OfficialServiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Static bridge that the fetch callback uses to pass the loaded config to setupClickListeners.
     */
    public static void applyConfig(OfficialServiceActivity self, ConfigInfo result) {
        self.setupClickListeners(result);
    }

    @Override
    public void initView() {
        // A null result means no valid cached config exists, so the rows get listeners only after
        // loadConfig succeeds.
        ConfigInfo info = ConfigManager.getInstance().getValidConfigInfo();
        if (info != null) {
            setupClickListeners(info);
        } else {
            loadConfig();
        }
    }

    /**
     * Each listener captures this ConfigInfo, so later config changes do not reach rows that are
     * already set up.
     */
    private void setupClickListeners(ConfigInfo info) {
        mLlBuyingAgent.setOnClickListener((v) -> {
            openChat(info.buyingAgent, getString(R.string.online_buying_agent));
        });
        mLlPrepaidRecharge.setOnClickListener((v) -> {
            openChat(info.prepaidRecharge, getString(R.string.prepaid_recharge));
        });
        mLlTransfer.setOnClickListener((v) -> {
            openChat(info.transferId, getString(R.string.transfer_from_remain));
        });
    }

    /**
     * 进入聊天页面
     */
    private void openChat(String userId, String chatName) {
        // The chat name shown is the row's label string, not the remote user's name.
        ChatInfo chatInfo = new ChatInfo(userId, false);
        chatInfo.setChatName(chatName);
        ChatActivity.start(this, chatInfo);
    }

    /**
     * Shows the loading view until a callback arrives; on error the rows keep no listeners and
     * only a toast is shown.
     */
    private void loadConfig() {
        showLoading();
        ConfigManager.getInstance().fetchServerConfig(new IUIKitCallBack<ConfigInfo>() {
            @Override
            public void onSuccess(ConfigInfo result) {
                hideLoading();
                applyConfig(OfficialServiceActivity.this, result);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
        });
    }
}

/*
 * Shows the customer-service text from the app's server config, with a title-bar action that opens
 * OfficialServiceActivity. initView uses the config that ConfigManager already holds when it
 * returns one; otherwise it fetches the config and shows a loading indicator until the callback
 * runs. showConfigInfo renders the service field into tvService, or shows a failure toast when the
 * config is null.
 */
package com.midaza.okayle.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

import app.config.ConfigManager;
import app.text.render.TextRenderer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 平台客服
 */
public class CustomerServiceActivity extends BaseActivity {

    @BindView(R.id.customer_service_titlebar)
    public TitleBarLayout mTitleBarLayout;

    @BindView(R.id.tv_service)
    public TextView tvService;

    public static void start(Context context) {
        Intent intent = new Intent(context, CustomerServiceActivity.class);
        context.startActivity(intent);
    }

    public CustomerServiceActivity() {
        super(R.layout.activity_customer_service);
    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.official_service);
        mTitleBarLayout.setTitle(R.string.mine_contact_us, TitleBarLayout.POSITION.RIGHT);
        mTitleBarLayout.setOnRightClickListener(v -> OfficialServiceActivity.start(this));
        // A null here means there is no usable held config, which starts a network fetch.
        ConfigInfo validConfigInfo = ConfigManager.getInstance().getValidConfigInfo();
        if (validConfigInfo != null) {
            showConfigInfo(validConfigInfo);
        } else {
            loadConfigInfo();
        }
    }

    private void showConfigInfo(ConfigInfo validConfigInfo) {
        // The fetch callback can pass null, so this check covers that path too.
        if (validConfigInfo != null) {
            String service = validConfigInfo.service;
            TextRenderer.from(service).into(tvService);
        } else {
            ToastUtil.toastShortMessage(R.string.loading_failed);
        }
    }

    private void loadConfigInfo() {
        showLoading();
        ConfigManager.getInstance().fetchServerConfig(new IUIKitCallBack<ConfigInfo>() {
            @Override
            public void onSuccess(ConfigInfo data) {
                hideLoading();
                showConfigInfo(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
        });
    }

    /**
     * Removes every trailing <br> or <br/> by matching again after each cut. For "a<br><br/>", the
     * first pass leaves "a<br>", the second leaves "a", and the third finds no match. Text
     * containing a newline never matches, because . does not cross line breaks.
     */
    public String stripTrailingBreaks(String text) {
        String regex = "^(.*)(<br/?>)$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        while (m.find()) {
            text = m.group(1);
            // A fresh matcher is needed because text has changed.
            m = p.matcher(text);
        }
        return text;
    }

}

/*
 * Handles IM session-ending events: on a forced offline or an expired signature it shows a long
 * toast and sets LoginManagerKit's need-login flag to true, so a new login is required.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * 聊天账户监听
 */
public class MyAccountListener extends IMEventListener {
    /**
     * 被其他终端踢下线
     */
    @Override
    public void onForceOffline() {
        ToastUtil.toastLongMessage(R.string.msg_force_offline);

        LoginManagerKit.instance().setNeedLogin(true);
    }

    /**
     * 票据过期，需要重新登录
     */
    @Override
    public void onUserSigExpired() {
        ToastUtil.toastLongMessage(R.string.msg_login_expired);

        LoginManagerKit.instance().setNeedLogin(true);
    }
}

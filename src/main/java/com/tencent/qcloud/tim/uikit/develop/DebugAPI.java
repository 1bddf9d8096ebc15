/*
 * Debug helpers. A dialog lets the user pick a response data type and then sends a test POST with
 * that type. A static flag toggles whether custom messages are shown as text, and is read through
 * isPresentCustomAsText. An account switch logs out of the IM SDK and logs back in with the chosen
 * account's stored token.
 */
package com.tencent.qcloud.tim.uikit.develop;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalnoza.rxhttp.EasyHttp;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.dialog.CommonDialog;
import com.tencent.qcloud.tim.uikit.component.dialog.DataTypeViewDelegate;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.develop.account.AccountRepository;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import lib.base.android.widget.TextInputHelper;
import teldano.util.Logger;

import java.lang.reflect.Type;

public class DebugAPI
{
    /**
     * This flag lives only in memory, so it starts as false in each new process.
     */
    public static boolean sPresentCustomAsText;

    public static boolean isPresentCustomAsText()
    {
        return sPresentCustomAsText;
    }

    public static void actualDebugAPI(Activity activity)
    {
        DataTypeViewDelegate delegate = new DataTypeViewDelegate(activity, 0);

        new CommonDialog.Builder(activity)
                .setTitle("数据类型")
                .setContentView(delegate.getView())
                .setPositiveButton((dialog, which) ->
                {
                    Type type = delegate.getUnionType();
                    // A null type means nothing was picked, so the handler shows a toast and
                    // returns without sending.
                    if (type == null)
                    {
                        ToastUtil.toastShortMessage("请选择数据类型");
                        return;
                    }

                    sendRequest(type);
                })
                .create()
                .show();
    }

    /**
     * retType is passed to execute as the type of the reply; the request asks for an access token
     * and a timestamp.
     */
    public static void sendRequest(Type retType)
    {
        //noinspection unchecked
        EasyHttp.post("/appuser/info")
                .accessToken(true)
                .timeStamp(true)
                .execute(retType);
    }

    public static void toggleCustomMessage()
    {
        sPresentCustomAsText = !sPresentCustomAsText;
        ToastUtil.toastLongMessage(TextInputHelper.builderOf("PresentCustomAsText : ").append(sPresentCustomAsText).toString());
    }

    public static void switchAccount(@NonNull Activity activity, @NonNull String account)
    {
        // Choosing the account already in use does nothing, and no loading indicator is shown.
        if (TextUtils.equals(AccountManager.instance().getUserAccount(), account))
        {
            return;
        }

        // The local logout and the SDK logout happen before the new token is set. autoLogin then
        // runs only after the SDK logout succeeds.
        MessageEventHelper.onStartLoading();
        AccountManager.instance().onLogout();
        TUIKit.logout(new V2TIMValueCallback<Object>()
        {
            @Override
            public void onSuccess(Object result)
            {
                final String userToken = AccountRepository.getUserToken(account);
                AccountManager.instance().setUserToken(userToken);
                LoginManagerKit.instance().autoLogin();
            }

            @Override
            public void onError(int code, String desc)
            {
                Logger.log("code: " + code + ", " + desc);
                // If the SDK logout fails, a full logout through LoginManagerKit runs instead, and
                // no new account is logged in.
                LoginManagerKit.instance().logout(activity);
            }
        });
    }
}

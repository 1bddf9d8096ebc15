/*
 * Shows bottom popup windows for two SMS-code checks and sends the matching requests through
 * UserAPI. In the allopatry check, the phone field is filled from the logged-in account and
 * locked. The entered code goes back to the caller through an OnCloseListener. In the first-login
 * check, the code is stored on the given UserParams and sent through requestVerifyLogin, whose
 * result goes to LoginManagerKit. Each request shows the activity's loading indicator before the
 * call. startVerify lets code without an activity reference open the first-login popup on
 * whichever activity is currently on top.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.dialog.DimPopupWindow;
import com.tencent.qcloud.tim.uikit.component.dialog.OnCloseListener;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import lib.project.app.util.DateFormatter;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.insets.ActivityExtensionsKt;
import app.insets.ViewGroupExtensionsKt;

/**
 * 登录验证
 */
public class LoginVerifyUtil {

    public static final int CODE_ALLOPATRY_VERIFY = 1008;
    public static final int CODE_LOGIN_VERIFY     = 1009;

    /**
     * 异地登录验证, 请求验证码
     */
    public static void sendAllopatryCode(TXBaseActivity activity, TextView tvSendSMS, View phoneEdit) {
        requestAllopatryCode(activity, tvSendSMS);
    }

    /**
     * 异地登录验证
     */
    public static void allopatryVerify(@NonNull TXBaseActivity activity, @NonNull OnCloseListener<String> onCloseListener) {
        // The popup is built first, but it is shown only when the activity has a content view;
        // otherwise it never appears and the listener is never called.
        PopupWindow popupWindow = buildAllopatryWindow(activity, onCloseListener);
        ViewGroup    contentView = ActivityExtensionsKt.getContentView(activity);
        if (contentView != null) {
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 异地登录验证
     */
    public static PopupWindow buildAllopatryWindow(@NonNull TXBaseActivity activity, @NonNull OnCloseListener<String> onCloseListener) {
        ViewGroup decorView  = ActivityExtensionsKt.getDecorView(activity);
        View      dialogView = ViewGroupExtensionsKt.inflate(activity, R.layout.dialog_verification, decorView, false);
        DimPopupWindow popupWindow = new DimPopupWindow(dialogView, activity);
        // A focusable popup with INPUT_METHOD_NEEDED lets the code field take keyboard input, and
        // ADJUST_RESIZE keeps the popup above the keyboard.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);

        TextView tvTitle = dialogView.findViewById(R.id.verify_title);
        EditText etPhone = dialogView.findViewById(R.id.verify_et_phone);
        EditText etCode  = dialogView.findViewById(R.id.verify_et_code);
        TextView tvSend  = dialogView.findViewById(R.id.verify_tv_send_code);

        tvTitle.setText(R.string.allopatry_verify);

        // The field is disabled, so the code is always requested for the account's own stored
        // phone number and the user cannot change it.
        etPhone.setText(AccountManager.instance().getUserInfo().userPhone);
        etPhone.setEnabled(false);

        // The countdown on the send button starts only after the server reports success (see
        // requestAllopatryCode), so a failed request leaves the button ready again.
        tvSend.setOnClickListener(v -> sendAllopatryCode(activity, tvSend, v));
        dialogView.findViewById(R.id.verify_tv_submit).setOnClickListener(v -> {
            // An empty code only shows a hint and leaves the popup open; the listener is not
            // called.
            if (TextUtils.isEmpty(etCode.getText())) {
                ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                return;
            }
            // The listener gets the code before the popup is dismissed.
            onCloseListener.onClose(etCode.getText().toString(), false);
            popupWindow.dismiss();
        });

        return popupWindow;
    }

    /**
     * 首次登录验证
     */
    public static PopupWindow buildPopupWindow(@NonNull TXBaseActivity activity, @NonNull UserParams user) {
        ViewGroup decorView  = ActivityExtensionsKt.getDecorView(activity);
        View      dialogView = ViewGroupExtensionsKt.inflate(activity, R.layout.dialog_verification, decorView, false);
        DimPopupWindow popupWindow = new DimPopupWindow(dialogView, activity);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);

        TextView tvTitle = dialogView.findViewById(R.id.verify_title);
        EditText etPhone = dialogView.findViewById(R.id.verify_et_phone);
        EditText etCode  = dialogView.findViewById(R.id.verify_et_code);
        TextView tvSend  = dialogView.findViewById(R.id.verify_tv_send_code);

        tvTitle.setText(R.string.new_device_verify);

        // The field only displays the username; both the code request and the login below read
        // user.getUsername(), not the field's text.
        etPhone.setText(user.getUsername());

        tvSend.setOnClickListener(v -> {
            // Here the countdown starts before the request is sent, so it runs even when the
            // request fails, unlike the allopatry flow.
            DateFormatter.startCountDown(tvSend);
            requestVerifyCode(activity, user.getUsername());
        });
        dialogView.findViewById(R.id.verify_tv_submit).setOnClickListener(v -> {
            if (TextUtils.isEmpty(etCode.getText())) {
                ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                return;
            }
            // The code is written onto the same UserParams that is submitted, so
            // requestVerifyLogin sends the username and the code together.
            user.setVerifyCode(etCode.getText().toString());
            popupWindow.dismiss();
            requestVerifyLogin(activity, user);
        });

        return popupWindow;
    }

    /**
     * The server's message is toasted whether or not the request succeeded; the countdown on tvSMS
     * starts only when result.isSuccess() is true.
     */
    public static void requestAllopatryCode(@NonNull TXBaseActivity activity, TextView tvSMS) {
        activity.showLoading();

        UserAPI.allopatrySMS(new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException ex) {
                // Runs SimpleCallBack's own error handling before hiding the loading indicator.
                super.onError(ex);

                activity.hideLoading();

                // Every error shows the same generic network message; the exception's details are
                // not shown to the user.
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);

                activity.hideLoading();

                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    DateFormatter.startCountDown(tvSMS);
                }
            }
        });
    }

    /**
     * This starts no countdown itself; the caller in buildPopupWindow has already started it.
     */
    public static void requestVerifyCode(@NonNull TXBaseActivity activity, String username) {
        activity.showLoading();

        UserAPI.firstLoginSMS(username, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException ex) {
                super.onError(ex);

                activity.hideLoading();

                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);

                activity.hideLoading();

                ToastUtil.toastShortMessage(result.msg);
            }
        });
    }

    /**
     * On error, this hides the loading indicator and shows the network message. On success, it
     * hands the whole result and the params to LoginManagerKit.
     */
    public static void requestVerifyLogin(@NonNull TXBaseActivity activity, @NonNull UserParams params) {
        activity.showLoading();

        UserAPI.verifyFirstLogin(params, new SimpleCallBack<BaseResult<LoginResult>>() {
            @Override
            public void onError(ApiException ex) {
                super.onError(ex);

                activity.hideLoading();

                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult<LoginResult> result) {
                super.onSuccess(result);

                // isSuccess is not checked here; LoginManagerKit.onLogin gets both the result and
                // the params that produced it and handles the outcome.
                LoginManagerKit.instance().onLogin(result, params);
            }
        });
    }

    /**
     * Nothing happens when the top activity is not a TXBaseActivity, is finishing, or has no
     * content view.
     */
    public static void startVerify(UserParams user) {
        Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
        if (activity instanceof TXBaseActivity && !activity.isFinishing()) {
            PopupWindow popupWindow = buildPopupWindow((TXBaseActivity) activity, user);
            ViewGroup   contentView = ActivityExtensionsKt.getContentView(activity);
            if (contentView != null) {
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

}

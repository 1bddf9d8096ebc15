/*
 * Static entry points that turn a destination into an ARouter navigation. Each builds the path
 * from a Routes constant, attaches flags and extras under RouteConstants or literal keys, and
 * starts the target. Methods that take an Activity and a request code expect a result back in that
 * Activity. Methods that start an Activity from a plain Context add FLAG_ACTIVITY_NEW_TASK, which
 * Android requires outside an Activity.
 */
package com.tencent.qcloud.tim.uikit.component.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

import static com.tencent.qcloud.tim.uikit.component.router.RouteConstants.EXTRA_FROM;
import static com.tencent.qcloud.tim.uikit.component.router.RouteConstants.EXTRA_PAGE;
import static com.tencent.qcloud.tim.uikit.component.router.RouteConstants.EXTRA_RESTART;
import static com.tencent.qcloud.tim.uikit.component.router.RouteConstants.EXTRA_TYPE;
import static com.tencent.qcloud.tim.uikit.component.router.RouteConstants.REQUEST_CODE_LOGIN;
import static com.tencent.qcloud.tim.uikit.component.router.RouteConstants.REQUEST_CODE_SEARCH;

public class RouteDistributor {
    /**
     * 跳到登录界面
     */
    public static void navigateToLogin(@NonNull Activity context) {
        // The login result arrives in the caller's onActivityResult with REQUEST_CODE_LOGIN.
        ARouter.getInstance().build(Routes.LOGIN.path)
                .navigation(context, REQUEST_CODE_LOGIN);
    }

    /**
     * 跳到首页
     */
    public static void navigateToMain(@NonNull Activity context, String page) {
        // NEW_TASK together with CLEAR_TASK removes every Activity in the task before the main
        // screen starts, so pressing back cannot return to the screens it replaced.
        ARouter.getInstance().build(Routes.MAIN.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withString(EXTRA_PAGE, page)
                .navigation(context);
    }

    /**
     * 跳到首页
     */
    public static void navigateToMain(@NonNull Context context, NavigationCallback callback) {
        // Clears the task the same way, marks the start as a restart through EXTRA_RESTART, and
        // reports the outcome of the navigation to callback.
        ARouter.getInstance().build(Routes.MAIN.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withBoolean(EXTRA_RESTART, true)
                .navigation(context, callback);
    }

    /**
     * 跳到二维码界面
     */
    public static void navigateToQRCode(@NonNull Context context, int type, @Nullable Serializable info) {
        // The payload uses the literal key "extra_data" rather than a RouteConstants key, and info
        // may be null.
        ARouter.getInstance().build(Routes.QR_CODE.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withInt(EXTRA_TYPE, type)
                .withSerializable("extra_data", info)
                .navigation(context);
    }

    /**
     * 跳到搜索界面
     */
    public static void navigateToSearch(@NonNull Activity context, @RouteConstants.SearchFrom int from, @RouteConstants.Type int type,
                                        String addr) {
        // There is no NEW_TASK flag here because Android does not deliver a result to a caller
        // that launches into a new task, and this call waits for REQUEST_CODE_SEARCH.
        ARouter.getInstance().build(Routes.SEARCH.path)
                .withInt(EXTRA_FROM, from)
                .withInt(EXTRA_TYPE, type)
                .withString("extra_data", addr)
                .navigation(context, REQUEST_CODE_SEARCH);
    }

    /**
     * 跳到搜索界面
     */
    public static void navigateToSearch(@NonNull Context context, @RouteConstants.SearchFrom int from, @RouteConstants.Type int type) {
        ARouter.getInstance().build(Routes.SEARCH.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withInt(EXTRA_FROM, from)
                .withInt(EXTRA_TYPE, type)
                .navigation(context);
    }

    /**
     * 跳到聊天界面
     */
    public static void navigateToChat(@NonNull Context context, @NonNull ChatInfo info) {
        // ChatInfo travels as a Serializable, so the receiving screen must read it back under
        // "extra_chat_info".
        ARouter.getInstance().build(Routes.CHAT.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withSerializable("extra_chat_info", info)
                .navigation(context);
    }

    /**
     * 跳到Fragment界面
     */
    public static Fragment navigateToFragment(@NonNull String path, @Nullable Bundle params) {
        // navigation() without a context hands back the object built for the path, so path must
        // name a Fragment route such as Routes.CONTACTS.path; params go along as the route's
        // extras.
        return (Fragment) ARouter.getInstance().build(path)
                .with(params)
                .navigation();
    }
}

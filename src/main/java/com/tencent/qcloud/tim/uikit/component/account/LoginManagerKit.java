/*
 * Runs the login flow as a singleton. login, verifyLogin and autoLogin each send one request
 * guarded by isLogining, and their successful responses, plus autoLogin failures, go to onLogin.
 * onLogin stores the account in AccountManager, signs in through TUIKit.login, then calls
 * onNextStep. onNextStep stops the loading indicator, tells each registered AccountObserver
 * whether to continue, and routes the current activity to the login page or to logout. Activities
 * observe mNeedLogin through addLifecycleOwner, so setNeedLogin(true) anywhere sends the user to
 * login or forces a logout.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.lifecycle.LiveBoolean;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.develop.account.AccountRepository;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 登陆管理类
 */
public class LoginManagerKit {

    /**
     * The values mNextFlag takes: WAITING before any result, CONTINUE after a successful sign-in,
     * TO_LOGIN when no account is signed in, and RELOGIN when automatic login fails.
     */
    public static final int NEXT_WAITING = 0;
    public static final int NEXT_CONTINUE = 1;
    public static final int NEXT_TO_LOGIN = 2;
    public static final int NEXT_RELOGIN = 3;

    /**
     * Source-only marker placed on parameters that take one of the NEXT_ constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NextFlag {

    }

    public static class InstanceHolder {
        public static final LoginManagerKit INSTANCE = new LoginManagerKit();
    }

    public static LoginManagerKit instance() {
        return LoginManagerKit.InstanceHolder.INSTANCE;
    }

    private LoginManagerKit() {
    }

    public final LiveBoolean mNeedLogin = new LiveBoolean();
    public int mNextFlag = NEXT_WAITING;

    /**
     * True from the moment a request is sent until its outcome is handled. Every error and success
     * path resets it, and a call made while it is true returns at once.
     */
    public volatile boolean isLogining = false;

    public final List<AccountObserver> mObservers = new ArrayList<>();

    private void onNextStep(@NextFlag int next) {//登陆完成后,判断是继续执行,或者需要去登录页面
        mNextFlag = next;
        MessageEventHelper.onStopLoading();
        // Only NEXT_CONTINUE counts as continuing; TO_LOGIN and RELOGIN both pass false to
        // observers.
        boolean _continue = mNextFlag == NEXT_CONTINUE;      //判断继续走，或者去登录页面
        if (mObservers.size() > 0) {
            // A copy: an observer may unregister itself when told.
            for (AccountObserver observer : new ArrayList<>(mObservers)) {
                observer.onLogin(_continue);
            }
        }
        //路由：登陆界面
        Activity currentAc = ActivityStackManager.getInstance().getCurrentActivity();
        // Routing happens only with a live, non-finishing activity. NEXT_CONTINUE and NEXT_WAITING
        // match no case and cause no navigation.
        if (currentAc != null && !currentAc.isFinishing()) {
            switch (mNextFlag) {
                case NEXT_TO_LOGIN:
                    RouteDistributor.navigateToLogin(currentAc);
                    break;
                case NEXT_RELOGIN:
                    ToastUtil.toastLongMessage(R.string.msg_login_expired);
                    logout(currentAc);
                    break;
            }
        }
    }

    public void addLifecycleOwner(@NonNull ComponentActivity activity) {//监听登录状态
        mNeedLogin.observe(activity, needLogin -> {//当未登录时,如果走不通了,就回到需要登录的页面
            if (needLogin) {
                // Resets the flag before acting so that one true value is consumed once and not
                // handled again on a later observation.
                mNeedLogin.set(Boolean.FALSE);
                // A user who is already signed in is logged out; with no sign-in, the user is sent
                // straight to the login page.
                if (AccountManager.instance().isLogin()) {//检查用户是否有TX账号登录
                    logout(activity);
                } else {
                    LoginManagerKit.this.onNextStep(NEXT_TO_LOGIN);
                }
            }
        });
    }

    public void removeLifecycleOwner(@NonNull ComponentActivity activity) {
        mNeedLogin.removeObservers(activity);
    }

    public void setNeedLogin(boolean needLogin) {
        mNeedLogin.set(needLogin);
    }

    public void setNextFlag(@NextFlag int next) {
        mNextFlag = next;
    }

    /**
     * 进行登录
     */
    public void login(@NonNull UserParams params) {
        // A second call while a login is in flight is dropped without any callback.
        if (isLogining) {
            return;
        }
        isLogining = true; //该属性用以判断是否正在登录
        UserAPI.login(params, new SimpleCallBack<BaseResult<LoginResult>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // A network failure ends the attempt here without calling onLogin, so observers
                // are not notified and no routing happens.
                isLogining = false;     //请求失败,登录结束
                MessageEventHelper.onStopLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult<LoginResult> response) {
                super.onSuccess(response);
                LoginManagerKit.this.onLogin(response, params);
            }
        });
    }

    /**
     * 带验证的登录请求
     */
    public void verifyLogin(@NonNull UserParams params) {
        if (isLogining) {
            return;
        }

        isLogining = true;
        UserAPI.verifyLogin(params, new SimpleCallBack<BaseResult<LoginResult>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                isLogining = false;
                MessageEventHelper.onStopLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult<LoginResult> response) {
                super.onSuccess(response);
                LoginManagerKit.this.onLogin(response, params);
            }
        });
    }

    public void autoLogin() {
        if (isLogining) {
            return;
        }

        isLogining = true;
        UserAPI.getUserSig(new SimpleCallBack<BaseResult<LoginResult>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // A null result with null params makes onLogin treat this as a failed automatic
                // login and choose NEXT_RELOGIN.
                LoginManagerKit.this.onLogin(null, null);
            }

            @Override
            public void onSuccess(BaseResult<LoginResult> response) {
                super.onSuccess(response);
                LoginManagerKit.this.onLogin(response, null);
            }
        });

    }

    public void logout(@NonNull Activity activity) {
        // Observers hear onLogout before the account data is cleared below, so they can still read
        // it.
        if (mObservers.size() > 0) {
            for (AccountObserver observer : new ArrayList<>(mObservers)) {
                observer.onLogout();
            }
        }
        AccountManager.instance().onLogout();
        TUIKit.logout(null);//退出登录后回到主页(未登录状态)
        RouteDistributor.navigateToMain(activity, "home");
    }

    /**
     * 登录成功的处理
     */
    public void onLogin(@Nullable BaseResult<LoginResult> result, @Nullable UserParams params) {//响应数据不正确(超时,断网),或者数据没有或者没有腾讯

        // Failure path. Example: a CODE_LOGIN_VERIFY result from a manual login with params hands
        // off to LoginVerifyUtil.startVerify and returns with no next step. The same code during
        // autoLogin, where params is null, ends in NEXT_RELOGIN.
        if (result == null || !result.isSuccess() || result.data == null) {
            isLogining = false;
            if (result != null) {
                ToastUtil.toastLongMessage(result.msg);
                if (result.code == LoginVerifyUtil.CODE_LOGIN_VERIFY && params != null) {//需要验证后再登录
                    MessageEventHelper.onStopLoading();
                    LoginVerifyUtil.startVerify(params);
                    return;
                }
            } else {
                ToastUtil.toastLongMessage(R.string.msg_network_error);//没网
            }
            // params is null only for autoLogin, so only an automatic-login failure triggers
            // relogin. A manual failure just stops the loading indicator and leaves the user on
            // the current page.
            if (params == null) {//空校验
                onNextStep(NEXT_RELOGIN);
            } else {
                MessageEventHelper.onStopLoading();
            }
            return;
        }
        //记录帐号信息
        AccountManager.instance().onLogin(result.data);//保存用户token和TX的账号code 到本地,
        String userSig = result.data.getUserSig();

        TUIKit.login(result.data.getTXCode(), userSig, new V2TIMValueCallback<Object>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                isLogining = false;
                if (params == null) {//空校验
                    onNextStep(NEXT_RELOGIN);
                } else {
                    MessageEventHelper.onStopLoading();
                }
            }

            @Override
            public void onSuccess(Object data) {
                isLogining = false;
                // Starts the user-info fetch without waiting for it, so observers told to continue
                // may still see a null UserInfo.
                AccountManager.instance().updateUserInfo();
                //保存登录信息至账户仓库
                AccountRepository.saveAccountToLocal(params, result.data);
                onNextStep(NEXT_CONTINUE);
            }
        });
    }

    public void registerAccountObserver(AccountObserver observer) {
        // Null and duplicate observers are ignored, so each observer is notified once per event.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unregisterAccountObserver(AccountObserver observer) {
        // Passing null clears every observer, not just one.
        if (observer != null) {
            mObservers.remove(observer);
        } else {
            mObservers.clear();
        }
    }
}

/*
 * Keeps the signed-in account as a process-wide singleton: user token, mTXCode, login flag and the
 * last fetched UserInfo. init reloads the token and code from SpStore for auto-login. onLogin
 * stores new values in memory and in SpStore and sets the flag, while onLogout clears all of them
 * along with the shared "Token" HTTP header. setUserToken installs the token as an EasyHttp common
 * header so later requests carry it. UserInfo arrives asynchronously through updateUserInfo or
 * loadUserInfo, and the profile getters return null or 0 until it does.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

import teldano.util.SpStore;

/**
 * 账号管理类
 */
public class AccountManager {
    public static final String TAG = "AccountManager";

    public UserInfo mUserInfo;
    public String mUserToken;
    public String mTXCode;
    public boolean isLogin;

    private AccountManager() {
    }

    public static AccountManager instance() {
        return AccountManager.InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first call to instance(), so the singleton is created
     * lazily and exactly once through class initialization.
     */
    public static final class InstanceHolder {
        public static final AccountManager INSTANCE = new AccountManager();
    }

    /**
     * init does not restore isLogin, so isLogin() stays false until onLogin runs, even when stored
     * values exist.
     */
    public void init() {//初始化用户token和'腾讯的账号code', 用于自动登录
        mUserToken = SpStore.getString("key_user_token", "");
        mTXCode = SpStore.getString("key_user_tx_code", "");
    }//这里是直接从本地读取的,    (每次登陆成功的时候,都把token和腾讯的账号code存放到本地和这个类里面)

    /**
     * 账号是否登录
     *
     * @return {@code true} if logged
     */
    public boolean isLogin() {//这个isLogin 是每次登陆成功调用onLogin方法的时候 设置的true
        // Requires both the in-memory flag and a non-empty mTXCode; a stored token alone does not
        // count as logged in.
        return isLogin && !TextUtils.isEmpty(mTXCode);//判断的是腾讯的code,不是token
    }


    /**
     * 退出登录
     */
    public void onLogout() {//清空本地用户数据
        isLogin = false;
        mTXCode = null;
        mUserToken = null;
        mUserInfo = null;
        SpStore.remove("key_user_token");
        SpStore.remove("key_user_tx_code");

        // Removing the common header stops later EasyHttp requests from sending the old token.
        EasyHttp.getInstance().getCommonHeaders().remove("Token");
    }


    /**
     * 登录成功
     */
    public void onLogin(LoginResult result) {//这里保存用户的token和'腾讯的账号code'到本地
        // An empty token or code in the result leaves the previous value in place, yet isLogin is
        // still set to true below.
        if (!TextUtils.isEmpty(result.getToken())) {//保存用户的token到AccountManager 的示例类中
            setUserToken(result.getToken());
        }
        if (!TextUtils.isEmpty(result.getTXCode())) {//保存腾讯的账号code到AccountManager 的实例类中
            mTXCode = result.getTXCode();
            SpStore.putString("key_user_tx_code", result.getTXCode());
        }

        isLogin = true;
    }


    /**
     * 从服务器更新用户信息
     */
    public void updateUserInfo() {
        // Failures are ignored here and mUserInfo keeps its old value. Use loadUserInfo when the
        // caller needs to know the outcome.
        UserAPI.requestUserInfo(new SimpleCallBack<BaseResult<UserInfo>>() {
            @Override
            public void onSuccess(BaseResult<UserInfo> result) {
                super.onSuccess(result);
                if (result.isSuccess() && result.data != null) {
                    mUserInfo = result.data;
                }
            }
        });
    }

    public void loadUserInfo(@NonNull IUIKitCallBack<UserInfo> callback) {
        UserAPI.requestUserInfo(new SimpleCallBack<BaseResult<UserInfo>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                callback.onError(TAG, e.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult<UserInfo> result) {
                super.onSuccess(result);
                // A server-side failure or a null payload is reported with the server's code and
                // msg. A transport failure, handled above, uses the ApiException's code and
                // message.
                if (!result.isSuccess() || result.data == null) {
                    callback.onError(TAG, result.code, result.msg);
                } else {
                    mUserInfo = result.data;
                    callback.onSuccess(mUserInfo);
                }
            }
        });
    }

    public String getUserToken() {
        return mUserToken;
    }
    /**
     * Saves the token in memory, in SpStore and as the "Token" common header, as given and with no
     * empty check; onLogin makes that check before calling.
     */
    public void setUserToken(String token) {
        mUserToken = token;
        SpStore.putString("key_user_token", token);
        EasyHttp.getInstance().getCommonHeaders().put("Token", token);
    }

    public String getTXCode() {
        return mTXCode;
    }


    public String getUserId() {
        return mUserInfo != null ? mUserInfo.id : null;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * 获取用户的手机号
     *
     * @return 用户名
     */
    public String getUserAccount() {
        return mUserInfo != null ? mUserInfo.userPhone : null;
    }

    /**
     * 获取昵称
     *
     * @return 用户昵称
     */
    public String getNickname() {
        // Falls back to userCode when the nickname is null or empty. Returns null only when no
        // UserInfo is loaded.
        if (mUserInfo != null) {
            return !TextUtils.isEmpty(mUserInfo.nickname)
                    ? mUserInfo.nickname : mUserInfo.userCode;
        }
        return null;
    }

    /**
     * 获取头像
     *
     * @return 头像地址
     */
    public String getAvatarUrl() {
        // An empty avatar URL is returned as null, so callers need only a null check.
        return mUserInfo != null && !TextUtils.isEmpty(mUserInfo.avatarUrl)
                ? mUserInfo.avatarUrl : null;
    }

    /**
     * 获取金额
     *
     * @return 账户余额
     */
    public float getMoney() {
        // Returns 0 before user info loads, which callers cannot tell apart from a zero balance.
        return mUserInfo != null ? mUserInfo.money : 0;
    }

    /**
     * 获取电话
     *
     * @return 手机号
     */
    public String getPhone() {
        return mUserInfo != null ? mUserInfo.userPhone : null;
    }


}

package com.tencent.qcloud.tim.uikit.component.network.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.List;

public class UserAPI {

  public static final String TAG = "UserAPI";

  public static void allopatrySMS(@NonNull CallBack<StringResult> callBack) {
    HttpParams params = new HttpParams();
    EasyHttp.post("/appjiaoyipass/sendYDYZMSMS")
        .params(params)
        .accessToken(true)
        .timeStamp(true)
        .submit(callBack);
  }

  /**
   * 实名认证
   */
  public static void authIdentity(@NonNull String realName, @NonNull String cardNumber,
                                  @NonNull String phone, @NonNull CallBack<StringResult> callBack) {
    HttpParams params = new HttpParams();
    params.put("xingming", realName);
    params.put("shenfenzhenghao", cardNumber);
    params.put("phone", phone);
    EasyHttp.post("/appuser/updateShiMing")
        .params(params)
        .accessToken(true)
        .timeStamp(true)
        .setDataName("")
        .submit(callBack);
  }

  public static void firstLoginSMS(@NonNull String account, @NonNull CallBack<StringResult> callBack) {
    HttpParams params = new HttpParams();
    params.put("loginname", account);
    EasyHttp.post("/applogin/sendLoginSMS")
        .params(params)
        .accessToken(true)
        .timeStamp(true)
        .submit(callBack);
  }

  /**
   * 是否设置支付密码
   */
  public static void getPayPassState(@NonNull CallBack<BaseResult<Integer>> callBack) {
    HttpParams params = new HttpParams();
    EasyHttp.post("/appuser/jiaoyistate")
        .params(params)
        .accessToken(true)
        .timeStamp(true)
        .setDataName("jiaoyistate")
        .submit(callBack);
  }

  public static void getUserProfile(final @NonNull String userId, final @NonNull IUIKitCallBack<V2TIMUserFullInfo> callback) {
    List<String> userIds = new ArrayList<>();
    userIds.add(userId);
    V2TIMManager.getInstance().getUsersInfo(userIds, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
      @Override
      public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
        TUIKitLog.i(TAG, "###getUserProfile### onSuccess: " + v2TIMUserFullInfos);
        if (!v2TIMUserFullInfos.isEmpty()) {
          V2TIMUserFullInfo info = v2TIMUserFullInfos.get(0);
          if (info != null) {
            callback.onSuccess(info);
            return;
          }
        }
        callback.onError(TAG, -1, "");
      }

      @Override
      public void onError(int code, String desc) {
        super.onError(code, desc);
        callback.onError(TAG, code, desc);
      }
    });
  }

  public static void getUserSig(@NonNull CallBack<BaseResult<LoginResult>> callBack) {
    EasyHttp.post("/appuser/getUserSig")
        .accessToken(true)
        .timeStamp(true)
        .submit(callBack);
  }

  /**
   * 账号登录
   */
  public static void login(@NonNull UserParams userParams, @NonNull CallBack<BaseResult<LoginResult>> callBack) {
    HttpParams params = new HttpParams();
    params.put("loginname", userParams.getUsername());
    params.put("password", userParams.getPassword());
    params.put("phonecode", userParams.getDeviceID());
    params.put("loginversion", userParams.getLoginVersion());
    params.put("phonetype", userParams.getPhoneModel());
    params.put("phoneversion", userParams.getPhoneVersion());
    params.put("loginsite", userParams.getLoginSite());
    params.put("longitude", userParams.getLongitude());
    params.put("latitude", userParams.getLatitude());
    EasyHttp.post("/applogin/login")
        .params(params)
        .accessToken(false)
        .timeStamp(true)
        .submit(callBack);
  }

  public static void loginSMS(@NonNull String account, @NonNull CallBack<StringResult> callBack) {
    HttpParams params = new HttpParams();
    params.put("loginname", account);
    EasyHttp.post("/applogin/scsendLoginSMS")
        .params(params)
        .accessToken(true)
        .timeStamp(true)
        .submit(callBack);
  }

  public static void modifyPasswordSMS(@NonNull String account, @NonNull CallBack<StringResult> callBack) {
    HttpParams params = new HttpParams();
    params.put("loginname", account);
    EasyHttp.post("/appuserpass/zhaoHuiSendSMS")
        .params(params)
        .accessToken(true)
        .timeStamp(true)
        .submit(callBack);
  }

  public static void modifyPayPass(@NonNull UserParams userParams, @NonNull CallBack<StringResult> callBack) {
    HttpParams params = new HttpParams();
    params.put("loginname", userParams.getUsername());
    params.put("newpass", userParams.getNewPass());
    params.put("tokenpass", userParams.getVerifyCode());
    EasyHttp.post("/appjiaoyipass/updateJiaoYiPass")
        .params(params)
        .accessToken(true)
        .timeStamp(true)
        .submit(callBack);
  }

  /**
   * 注册
   */
  public static void register(@NonNull UserParams userParams, @NonNull CallBack<StringResult> callBack) {
    HttpParams params = new HttpParams();
    params.put("code", userParams.getVerifyCode());
    params.put("loginname", userParams.getUsername());
    params.put("password", userParams.getPassword());
    EasyHttp.post("/appregister/register")
        .params(params)
        .accessToken(true)
        .timeStamp(true)
        .submit(callBack);
  }

  public static void registerSMS(@NonNull String account, @NonNull CallBack<StringResult> callBack) {
    HttpParams params = new HttpParams();
    params.put("loginname", account);
    EasyHttp.post("/appregister/sendRegisterSMS")
        .params(params)
        .accessToken(true)
        .timeStamp(true)
        .submit(callBack);
  }

  /**
   * 修改昵称和个性签名
   */
  public static void requestModifyInfo(@Nullable String nickname, @Nullable String signature, @NonNull CallBack<StringResult> callBack) {
    HttpParams params = new HttpParams();
    if (nickname != null) {
      params.put("nicheng", nickname);
    }

    if (signature != null) {
      params.put("gexingqianming", signature);
    }
    EasyHttp.post("/appuser/updateMessage")
        .params(params)
        .accessToken(true)
        .timeStamp(true)
        .submit(callBack);
  }

  public static void requestUserInfo(@NonNull CallBack<BaseResult<UserInfo>> callBack) {
    HttpParams params = new HttpParams();
    EasyHttp.post("/appuser/info")
        .params(params)
        .accessToken(true)
        .timeStamp(true)
        .submit(callBack);
  }

  /**
   * 设置或找回密码
   */
  public static void setOrRetrievePassword(@NonNull UserParams userParams, @NonNull CallBack<StringResult> callBack) {
    HttpParams params = new HttpParams();
    params.put("code", userParams.getVerifyCode());
    params.put("loginname", userParams.getUsername());
    params.put("newpass", userParams.getNewPass());
    EasyHttp.post("/appuserpass/zhaoHuiPass")
        .params(params)
        .accessToken(true)
        .timeStamp(true)
        .submit(callBack);
  }

  public static void settingPayPassSMS(@NonNull String account, @NonNull CallBack<StringResult> callBack) {
    HttpParams params = new HttpParams();
    params.put("loginname", account);
    EasyHttp.post("/appjiaoyipass/sheZhiJiaoPassSendSMS")
        .params(params)
        .accessToken(true)
        .timeStamp(true)
        .submit(callBack);
  }

  public static void verifyFirstLogin(@NonNull UserParams userParams, @NonNull CallBack<BaseResult<LoginResult>> callBack) {
    HttpParams params = new HttpParams();
    params.put("code", userParams.getVerifyCode());
    params.put("loginname", userParams.getUsername());
    params.put("password", userParams.getPassword());
    params.put("phonecode", userParams.getDeviceID());
    EasyHttp.post("/applogin/loginYzm")
        .params(params)
        .accessToken(true)
        .timeStamp(true)
        .submit(callBack);
  }

  public static void verifyLogin(@NonNull UserParams userParams, @NonNull CallBack<BaseResult<LoginResult>> callBack) {
    HttpParams params = new HttpParams();
    params.put("loginname", userParams.getUsername());
    params.put("code", userParams.getVerifyCode());
    params.put("phonecode", userParams.getDeviceID());
    params.put("loginversion", userParams.getLoginVersion());
    params.put("phonetype", userParams.getPhoneModel());
    params.put("phoneversion", userParams.getPhoneVersion());
    params.put("loginsite", userParams.getLoginSite());
    params.put("longitude", userParams.getLongitude());
    params.put("latitude", userParams.getLatitude());
    EasyHttp.post("/applogin/scloginYzm")
        .params(params)
        .accessToken(false)
        .timeStamp(true)
        .submit(callBack);
  }

  /**
   * 验证支付密码
   */
  public static void verifyPayPass(@NonNull UserParams userParams, @NonNull CallBack<StringResult> callBack) {
    HttpParams params = new HttpParams();
    params.put("code", userParams.getVerifyCode());
    params.put("loginname", userParams.getUsername());
    EasyHttp.post("/appjiaoyipass/jiaoYiPassJiaoYan")
        .params(params)
        .accessToken(true)
        .timeStamp(true)
        .setDataName("tokenpass")
        .submit(callBack);
  }
}

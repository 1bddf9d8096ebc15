/*
 * Friend operations that use two backends. The IM SDK's friendship manager answers the friend
 * check and the friend-info lookup, and the app's HTTP server handles the profile, remark, report
 * and delete calls. checkFriend and getFriendInfo wrap a single id in a one-element list and
 * reduce the SDK's list result to one value for the UIKit callback. loadFriendInfo adapts a
 * SimpleCallBack to an IUIKitCallBack and sets isFriend from a custom response field. The
 * remaining methods are plain POSTs through EasyHttp that hand the caller's CallBack to submit.
 * The only shared value is TAG.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import androidx.annotation.NonNull;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.bean.ReportType;
import com.tencent.qcloud.tim.uikit.component.error.UIKitCallBackImpl;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FriendAPI {
    /**
     * Used both as the log tag and as the module name passed to IUIKitCallBack.onError.
     */
    public static final String TAG = "FriendAPI";

    /**
     * 检查是否双向好友
     */
    public static void checkFriend(@NonNull final String userID, @NonNull final UIKitCallBackImpl<Boolean> callBack) {
        // The SDK checks a list of users; only one id is added, so only the first result is read.
        List<String> secUserIdList = new ArrayList<>();
        secUserIdList.add(userID);
        // 2: 双向检查; 结果类型 3: 双向好友
        V2TIMManager.getFriendshipManager().checkFriend(secUserIdList, 2, new V2TIMValueCallback<List<V2TIMFriendCheckResult>>(){
            @Override
            public void onError(int code, String desc) {
                // After the superclass handles the error, the caller gets false instead of an
                // error, so a failed check looks the same as "not a two-way friend".
                super.onError(code, desc);
                callBack.onSuccess(false);
            }

            @Override
            public void onSuccess(List<V2TIMFriendCheckResult> v2TIMFriendCheckResults) {
                // A null or empty result list gives null and therefore false. Any result type
                // other than 3 also yields false.
                V2TIMFriendCheckResult result = v2TIMFriendCheckResults != null && !v2TIMFriendCheckResults.isEmpty() ? v2TIMFriendCheckResults.get(0) : null;
                callBack.onSuccess(result != null && result.getResultType() == 3);
            }
        });
    }

    /**
     * 获取好友信息
     */
    public static void getFriendInfo(String userID, final IUIKitCallBack<V2TIMFriendInfo> callback) {
        List<String> ids = new ArrayList<>();
        ids.add(userID);
        V2TIMManager.getFriendshipManager().getFriendsInfo(ids, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {

            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                // If the list is empty or the first entry has no friend info, control falls
                // through to onError with code -1 and an empty description.
                if (!v2TIMFriendInfoResults.isEmpty()) {
                    V2TIMFriendInfoResult result = v2TIMFriendInfoResults.get(0);
                    TUIKitLog.i(TAG, "###getFriendInfo=====onSuccess: " + result.getFriendInfo());
                    V2TIMFriendInfo info = result.getFriendInfo();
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
                // The SDK's code and description are forwarded unchanged, tagged with TAG.
                callback.onError(TAG, code, desc);
            }

        });
    }

    /**
     * 加载好友信息
     *
     * @param friendId 好友id
     * @param callback 接口回调
     */
    public static void loadFriendInfo(String friendId, final IUIKitCallBack<BaseResult<LocalUserInfo>> callback) {

        // The request is read under the "haoyou" data name, and the result is adapted to the UIKit
        // callback below.
        EasyHttp.post("/apphaoyou/get")
                .params("haoyouid", friendId)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("haoyou")
                .submit(new SimpleCallBack<BaseResult<LocalUserInfo>>() {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // The ApiException's code and message are passed on as they are.
                        callback.onError(TAG, e.getCode(), e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResult<LocalUserInfo> result) {
                        super.onSuccess(result);
                        //是否好友由自定义字段 shifouhaoyou 给出
                        if (null != result.data){
                            // isFriend is true only when the custom value is exactly "1". A
                            // missing value, "0" or any other text gives false. When data is null
                            // this step is skipped, and the result still reaches onSuccess.
                            String isFriend = result.getCustomInfo("shifouhaoyou");
                            result.data.isFriend =  "1".equals(isFriend);
                        }
                        callback.onSuccess(result);
                    }
                });
    }


    /**
     * 修改联系人备注
     *
     * @param userId 好友id
     * @param remark 备注
     */
    public static void modifyRemark(String userId, String remark, CallBack<StringResult> callback) {
        HttpParams params = new HttpParams();
        // remark is sent as given, so an empty remark is still submitted.
        params.put("beizhu", remark);
        params.put("haoyouid", userId);

        EasyHttp.post("/apphaoyou/updatebeizhu")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callback);
    }

    /**
     * 获取举报类型列表
     *
     * @param callback 接口回调
     */
    public static void getReportReasons(CallBack<ListResult<ReportType>> callback) {
        EasyHttp.post("/appjubao/leixinglist")
                .accessToken(true)
                .timeStamp(true)
                .submit(callback);
    }

    /**
     * 提交举报信息
     *
     * @param params   提交上传所需的参数
     * @param callback 接口回调
     */
    public static void report(Map<String, String> params, CallBack<StringResult> callback) {
        // The caller's map is sent as is, and the method adds no keys of its own.
        EasyHttp.post("/appjubao/tijiao")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callback);
    }


    /**
     * 删除好友
     *
     * @param userId   个人id
     * @param callback 接口回调
     */
    public static void deleteFriend(String userId, CallBack<StringResult> callback) {
        // Only the friend id is sent; the caller's CallBack receives the StringResult.
        HttpParams params = new HttpParams();
        params.put("haoyouid", userId);

        EasyHttp.post("/apphaoyou/del")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callback);
    }
}

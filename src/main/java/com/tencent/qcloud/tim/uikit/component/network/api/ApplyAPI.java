/*
 * Static request helpers for friend and group applications: listing them, searching them,
 * submitting new ones, and accepting or rejecting them. Each method builds an HttpParams, POSTs it
 * through EasyHttp with both the accessToken and timeStamp options enabled, and passes the
 * caller's CallBack straight to submit. No fields or shared state exist, so the calls can be made
 * in any order. The friend list and the friend search use the same endpoint, and the search
 * differs only by the extra "haoyouphone" key.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.text.TextUtils;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;

public class ApplyAPI {
    /**
     * 获取好友申请
     */
    public static void getFriendApplyList(int pageNo, CallBack<ListResult<ApplyData>> callBack) {
        // pageNo is forwarded unchecked, so page numbering follows whatever the server expects.
        HttpParams params = new HttpParams();
        params.put("leixing", 1); //申请类型, 1好友申请
        params.put("pageNo", pageNo);

        // Same endpoint as searchFriendApplyList; without "haoyouphone" the request carries no
        // keyword filter.
        EasyHttp.post("/apphaoyoushengqing/list")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    /**
     * 获取群申请/邀请
     */
    public static void getGroupApplyList(int pageNo, CallBack<ListResult<ApplyData>> callBack) {
        // No "leixing" key is sent here, unlike the friend calls; only the page number goes out.
        HttpParams params = new HttpParams();
        params.put("pageNo", pageNo);

        EasyHttp.post("/appqunshenqing/shengqinglist")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    /**
     * 搜索好友申请
     */
    public static void searchFriendApplyList(String keywords, int pageNo, CallBack<ListResult<ApplyData>> callBack) {
        HttpParams params = new HttpParams();
        params.put("leixing", 1); //申请类型, 1好友申请
        params.put("pageNo", pageNo);
        // Keywords are put even when null or empty, with no TextUtils check like the one used for
        // the message fields below.
        params.put("haoyouphone", keywords);

        EasyHttp.post("/apphaoyoushengqing/list")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    /**
     * 发起好友申请
     *
     * @param friendId   被申请好友的id
     * @param message    申请内容
     * @param callBack   接口回调
     */
    public static void submitFriendApply(String friendId, String message, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("haoyouid", friendId);
        // A null or empty message is dropped entirely rather than sent blank, so such a request
        // carries only "haoyouid".
        if (!TextUtils.isEmpty(message)) {
            params.put("message", message);
        }

        EasyHttp.post("/apphaoyoushengqing/tianjia")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    /**
     * 发起入群申请
     *
     * @param groupId  群组id
     * @param message  申请内容
     * @param callBack 接口回调
     */
    public static void submitGroupApply(String groupId, String message, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        // Same rule as submitFriendApply: an empty message leaves only "qunid" in the request.
        if (!TextUtils.isEmpty(message)) {
            params.put("message", message);
        }
        params.put("qunid", groupId);

        EasyHttp.post("/appqunshenqing/tijiao")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }


    /**
     * 同意或拒绝好友申请
     *
     * @param shenqingId 申请id
     * @param agree      true 同意, false拒绝
     * @param callback   接口回调
     */
    public static void dealFriendApply(String shenqingId, boolean agree, CallBack<StringResult> callback) {
        // Builds the same two keys as dealGroupApply; the two methods differ only in endpoint
        // path. For example, agree=false sends state 3 with the given shenqingid.
        HttpParams params = new HttpParams();
        params.put("shenqingid", shenqingId);
        params.put("state", agree ? 2 : 3); //处理状态, 2同意, 3拒绝

        EasyHttp.post("/apphaoyoushengqing/chuli")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callback);
    }

    /**
     * 同意或拒绝入群申请
     *
     * @param shenqingId 申请id
     * @param agree      true 同意, false拒绝
     * @param callback   接口回调
     */
    public static void dealGroupApply(String shenqingId, boolean agree, CallBack<StringResult> callback) {
        HttpParams params = new HttpParams();
        params.put("shenqingid", shenqingId);
        params.put("state", agree ? 2 : 3); //处理状态, 2同意, 3拒绝

        // Group applications use their own "chuli" path; the parameter encoding matches the friend
        // variant exactly.
        EasyHttp.post("/appqunshenqing/chuli")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callback);
    }
}

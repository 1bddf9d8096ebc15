/*
 * Static request helpers for app-wide data: upgrade info, server default config, system messages,
 * the control switch, language updates, help and feedback lists, and feedback submission. Each
 * method POSTs through EasyHttp and hands the caller's CallBack to submit, and no state is shared
 * between calls. The calls differ in their options. upgrade, getServerConfig and both help-list
 * calls pass false to accessToken, and the two system-message calls never set it.
 * getSysMessageInfo, upgrade, getServerConfig and getControlSwitch also name a data key through
 * setDataName.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.bean.HelpListData;
import com.tencent.qcloud.tim.uikit.bean.SysMessageData;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;
import com.tencent.qcloud.tim.uikit.component.network.result.VersionData;

public class ConfigAPI {
    /**
     * 获取各平台升级信息
     *
     * @param callback 接口回调
     */
    public static void upgrade(CallBack<BaseResult<VersionData>> callback) {
        // "qudaoid" is a fixed string, so every upgrade request sends the same value no matter
        // which device calls it.
        HttpParams params = new HttpParams();
        params.put("qudaoid", "1");

        EasyHttp.post("/appversion/list")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .setDataName("versions")
                .submit(callback);
    }

    /**
     * 获取服务端默认配置
     *
     * @param callback 接口回调
     */
    public static void getServerConfig(CallBack<BaseResult<ConfigInfo>> callback) {
        // Sends no parameters at all, only the path, the options and the "peizhi" data name.
        EasyHttp.post("/apppeizhi/info")
                .accessToken(false)
                .timeStamp(true)
                .setDataName("peizhi")
                .submit(callback);
    }

    /**
     * 获取系统消息
     *
     * @param page     页码
     * @param callback 接口回调
     */
    public static void getSysMessages(int page, CallBack<ListResult<SysMessageData>> callback) {
        // Neither this method nor getSysMessageInfo calls accessToken, so the EasyHttp builder's
        // default setting applies to them.
        HttpParams params = new HttpParams();
        params.put("pageNo", page);

        EasyHttp.post("/appxitongxiaoxi/list")
                .params(params)
                .timeStamp(true)
                .submit(callback);
    }

    /**
     * 获取系统消息详细
     *
     * @param id       消息id
     * @param callback 接口回调
     */
    public static void getSysMessageInfo(int id, CallBack<BaseResult<SysMessageData>> callback) {
        // The id is sent as an int, unlike the String ids used by getHelpList.
        HttpParams params = new HttpParams();
        params.put("id", id);

        EasyHttp.post("/appxitongxiaoxi/get")
                .params(params)
                .timeStamp(true)
                .setDataName("xiTongXiaoXi")
                .submit(callback);
    }

    /**
     * 检查是否有总控
     *
     * @param callback 接口回调
     */
    public static void getControlSwitch(CallBack<StringResult> callback) {
        // The result arrives as a StringResult read under the "iszongkongzhi" data name; no
        // parameters are sent.
        EasyHttp.post("/apppeizhi/kefuzongkongzhizhuangtai")
                .accessToken(true)
                .timeStamp(true)
                .setDataName("iszongkongzhi")
                .submit(callback);
    }

    /**
     * 设置语言
     *
     * @param lang     语言code
     * @param callback 接口回调
     */
    public static void updateLanguage(int lang, CallBack<StringResult> callback) {
        // lang is turned into text before sending, so lang 2 goes out as state "2". This uses the
        // single key/value params overload instead of an HttpParams.
        EasyHttp.post("/appuser/updateyuyan")
                .params("state", String.valueOf(lang))
                .accessToken(true)
                .timeStamp(true)
                .submit(callback);
    }

    /**
     * 获取帮助与反馈信息
     *
     * @param id 帮助id
     * @param callback 接口回调
     */
    public static void getHelpList(String id, CallBack<ListResult<FeedbackInfo>> callback) {
        // id is sent unchanged as "leixingid"; a null id is not filtered out here.
        EasyHttp.post("/appbangzhufankui/list")
                .params("leixingid", id)
                .accessToken(false)
                .timeStamp(true)
                .submit(callback);
    }

    /**
     * 获取帮助与反馈类型
     *
     * @param callback 接口回调
     */
    public static void getHelpTypeList(CallBack<ListResult<HelpListData>> callback) {
        EasyHttp.post("/appbangzhufankui/leixinglist")
                .accessToken(false)
                .timeStamp(true)
                .submit(callback);
    }

    /**
     * 发送反馈信息
     *
     * @param content  反馈内容
     * @param picUrl   图片地址
     * @param callback 接口回调
     */
    public static void postFeedback(String content, String picUrl, CallBack<StringResult> callback) {
        HttpParams params = new HttpParams();
        params.put("message", content);
        // Only null is checked, so an empty picUrl is still sent as "image". content is always
        // put, even when empty.
        if (picUrl != null) {
            params.put("image", picUrl);
        }

        EasyHttp.post("/appfankui/save")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callback);
    }
}

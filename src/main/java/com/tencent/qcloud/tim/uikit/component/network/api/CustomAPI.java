/*
 * Static request helpers for red packets and business cards. They set a group member's permission
 * to claim, query claim details, records and state, claim personal, group and exclusive packets,
 * send a card, and send personal, group and exclusive packets. Every method builds an HttpParams,
 * POSTs it through EasyHttp with both accessToken and timeStamp enabled, and passes the caller's
 * CallBack to submit, with no shared state. The three send methods read fields from a
 * SendPackParams. They add "code" only when allopatryCode is non-empty and differ only in which of
 * receiverId, groupId and count they include.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.text.TextUtils;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.bean.RedPackData;
import com.tencent.qcloud.tim.uikit.bean.RedPackRecords;
import com.tencent.qcloud.tim.uikit.component.network.request.SendPackParams;

public class CustomAPI {
    /**
     * 群成员领红包设置
     *
     * @param groupId  群id
     * @param userId   用户id
     * @param state    领取状态
     * @param callback 接口回调
     */
    public static void allowReceiveState(String groupId, String userId, int state, CallBack<StringResult> callback) {
        // state is forwarded unchecked; its meaning is set by the server.
        HttpParams params = new HttpParams();
        params.put("qunid", groupId);
        params.put("state", state);
        params.put("userid", userId);

        EasyHttp.post("/appqunchengyuan/updateHongBaoState")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callback);
    }

    /**
     * 获取红包领取详情
     *
     * @param packId   红包ID
     * @param callback 接口回调
     */
    public static void getPacketDetails(int packId, CallBack<BaseResult<RedPackRecords>> callback) {
        // Only the packet id is sent; the claim records come back wrapped in a RedPackRecords
        // result.
        HttpParams params = new HttpParams();
        params.put("hongbaoid", packId);

        EasyHttp.post("/apphongbao/lingqulist")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callback);
    }

    /**
     * 获取已领/已发红包
     *
     * @param type     记录类型
     * @param pageNo   页码
     * @param callback 接口回调
     */
    public static void getPacketRecords(int type, int pageNo, CallBack<ListResult<RedPackData>> callback) {
        HttpParams params = new HttpParams();
        // type is passed as "leixing" without validation, so the caller picks received or sent
        // records.
        params.put("leixing", type);
        params.put("pageNo", pageNo);

        EasyHttp.post("/apphongbaojiLu/list")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callback);
    }

    /**
     * 获取红包领取状态
     *
     * @param previewPacketBean 红包消息
     * @param callback          接口回调
     */

    public static void getPacketState(CustomMessageBean previewPacketBean, CallBack<StringResult> callback) {
        HttpParams params = new HttpParams();
        // A receiver id of 0 leaves "qunid" out. A bean with receiverId 0 sends only "hongbaoid",
        // while receiverId 1024 sends both keys.
        params.put("hongbaoid", previewPacketBean.getId());
        if (previewPacketBean.getReceiverId()!= 0) {
            params.put("qunid", previewPacketBean.getReceiverId());
        }

        EasyHttp.post("/apphongbao/hongBaoState")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("")
                .submit(callback);
    }

    /**
     * 领取个人红包
     *
     * @param packetId 红包消息id
     * @param callback 接口回调
     */
    public static void receivePacket(int packetId, CallBack<StringResult> callback) {
        // A personal claim needs only the packet id, unlike receiveGroupPacket, which also needs
        // the group.
        HttpParams params = new HttpParams();
        params.put("hongbaoid", packetId);

        EasyHttp.post("/apphongbao/lingQuGeRen")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callback);
    }

    /**
     * 领取群红包
     *
     * @param packetId 红包消息id
     * @param groupId  群id
     * @param callback 接口回调
     */
    public static void receiveGroupPacket(int packetId, int groupId, CallBack<StringResult> callback) {
        // Both ids are ints here, while allowReceiveState takes the group id as a String.
        HttpParams params = new HttpParams();
        params.put("hongbaoid", packetId);
        params.put("qunid", groupId);

        EasyHttp.post("/apphongbao/lingquQun")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callback);
    }

    /**
     * 领取专属红包
     *
     * @param packetId 红包消息id
     * @param callback 接口回调
     */
    public static void receiveExclusivePacket(int packetId, CallBack<StringResult> callback) {
        // Sends the same single key as receivePacket; only the endpoint path differs.
        HttpParams params = new HttpParams();
        params.put("hongbaoid", packetId);

        EasyHttp.post("/apphongbao/lingQuZhuanShu")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callback);
    }

    /**
     * 转让好友名片，分享群名片
     *
     * @param groupId  名片id
     * @param receiver 转让对象id
     * @param type     名片类型
     * @param callback 接口回调
     */
    public static void sendBusinessCard(String groupId, String receiver, int type, CallBack<StringResult> callback) {
        // The card id is sent under "haoyouid" whatever the card kind is, and type is forwarded
        // unchanged alongside it.
        HttpParams params = new HttpParams();
        params.put("haoyouid", groupId);
        params.put("jieshoutengxunid", receiver);
        params.put("type", type);

        EasyHttp.post("/apphaoyou/faSongMingPian")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callback);
    }


    /**
     * 发送个人红包
     *
     * @param params   红包参数
     * @param callback 接口回调
     */
    public static void sendPacket(SendPackParams params, CallBack<StringResult> callback) {
        // A null or empty allopatryCode means no "code" key is sent at all.
        HttpParams httpParams = new HttpParams();
        if (!TextUtils.isEmpty(params.allopatryCode)){
            httpParams.put("code",params.allopatryCode);
        }
        // The receiver, amount, title and payment password are put without any checks; the
        // password goes out under "zhifumima".
        httpParams.put("jieshouid", params.receiverId);
        httpParams.put("money", params.amount);
        httpParams.put("name", params.title);
        httpParams.put("zhifumima", params.payPass);
        EasyHttp.post("/apphongbao/faGeRenHongBao")
                .params(httpParams)
                .accessToken(true)
                .timeStamp(true)
                .submit(callback);
    }

    /**
     * 发送群红包
     *
     * @param params   红包参数
     * @param callback 接口回调
     */
    public static void sendGroupPacket(SendPackParams params, CallBack<StringResult> callback) {
        // The group variant sends no receiverId. Instead it adds "qunid" from groupId and
        // "shuliang" from count.
        HttpParams httpParams = new HttpParams();
        if (!TextUtils.isEmpty(params.allopatryCode)){
            httpParams.put("code",params.allopatryCode);
        }
        httpParams.put("money", params.amount);
        httpParams.put("name", params.title);
        httpParams.put("qunid", params.groupId);
        httpParams.put("shuliang", params.count);
        httpParams.put("zhifumima", params.payPass);
        EasyHttp.post("/apphongbao/fahongbaoQun")
                .params(httpParams)
                .accessToken(true)
                .timeStamp(true)
                .submit(callback);
    }

    /**
     * 发送专属红包
     *
     * @param params   红包参数
     * @param callback 接口回调
     */
    public static void sendExclusivePacket(SendPackParams params, CallBack<StringResult> callback) {
        // The exclusive variant sends both receiverId and groupId but no count.
        HttpParams httpParams = new HttpParams();
        if (!TextUtils.isEmpty(params.allopatryCode)){
            httpParams.put("code",params.allopatryCode);
        }
        httpParams.put("jieshouid", params.receiverId);
        httpParams.put("money", params.amount);
        httpParams.put("name", params.title);
        httpParams.put("qunid", params.groupId);
        httpParams.put("zhifumima", params.payPass);
        EasyHttp.post("/apphongbao/fazhuanshuHongBao")
                .params(httpParams)
                .accessToken(true)
                .timeStamp(true)
                .submit(callback);
    }
}

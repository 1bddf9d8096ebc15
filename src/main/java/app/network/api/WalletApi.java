/*
 * Static helpers for the wallet endpoints: binding, listing, reading and deleting bank cards,
 * recharging, withdrawing with a fee query, transfers and bill history. Each builds an EasyHttp
 * POST with form parameters, timeStamp(true) and an accessToken flag, then submits it to the
 * caller's callback. Most StringResult calls also set setDataName(""), while getTransfer and
 * getBankCard pass "zhuanzhang" and "yinhangka". The list and fee queries, and listRechargeParams,
 * set no data name. Only listRechargeParams sends accessToken(false).
 */
package app.network.api;

import android.text.TextUtils;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.dalnoza.rxhttp.request.PostRequest;
import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.tencent.qcloud.tim.uikit.bean.ServiceFeeBean;
import com.tencent.qcloud.tim.uikit.component.network.request.TransferParams;
import com.midaza.okayle.bean.CardInfo;
import com.midaza.okayle.bean.RechargeParam;
import com.midaza.okayle.bean.TransferData;

/**
 * 钱包服务器接口
 */
public class WalletApi {


    /**
     * @param YhkName              姓名
     * @param cardSecrity          身份证号
     * @param beFaceCard           卡号
     * @param phone                手机号
     * @param stringCallback       回调
     */
    public static void bindBankCard(String YhkName, String cardSecrity, String beFaceCard, String phone, CallBack<StringResult> stringCallback) {
        HttpParams params = new HttpParams();
        // beFaceCard is sent as the card number "yinhangkahao", cardSecrity as the ID number
        // "shenfenzhenghao" and YhkName as "xingming", matching the javadoc's meanings rather than
        // the parameter names.
        params.put("yinhangkahao", beFaceCard);
        params.put("shenfenzhenghao", cardSecrity);
        params.put("phone", phone);
        params.put("xingming", YhkName);

        PostRequest submitRequest = EasyHttp.post("/appyinhangka/bangDingYinHang")
                .params(params).accessToken(true).timeStamp(true)
                .setDataName("");

        submitRequest.submit(stringCallback);
    }

    public static void confirmBindCard(String cardId, String code, CallBack<StringResult> callBack){

        // Sends the card id as "yinhangkaid" and the verification code as "yzmcode".
        PostRequest submitRequest = EasyHttp.post("/appyinhangka/queRenBangDing")
                .params("yinhangkaid", cardId)
                .params("yzmcode", code)
                .accessToken(true).timeStamp(true)
                .setDataName("");

        submitRequest.submit(callBack);
    }

    /**
     * 查询自己绑定的银行卡
     *
     * @param listCallback 回调
     */
    public static void listBankCards(CallBack<ListResult<CardInfo>> listCallback) {
        String service = "/appyinhangka/list";

        // Sends no parameters; the list comes back as ListResult<CardInfo>.
        PostRequest postRequest = EasyHttp.post(service)
                .accessToken(true)
                .timeStamp(true);

        postRequest.submit(listCallback);
    }

    /**
     * @param orderId  充值id
     * @param code     验证码
     * @param callBack 回调
     */
    public static void verifyRecharge(String orderId, String code, CallBack<StringResult> callBack) {
        String service = "/appchongzhi/chongzhitwo";
        // Pairs the order id "orderid" with the verification code "yzmcode" at the chongzhitwo
        // path.
        PostRequest postRequest = EasyHttp.post(service)
                .params("orderid", orderId)
                .params("yzmcode", code)
                .accessToken(true).timeStamp(true).setDataName("");
        postRequest.submit(callBack);
    }

    public static void confirmRecharge(int cardId, int chongId, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();

        // The card id goes under "yinhangkaid" and chongId under "chongzhiid", both as ints.
        params.put("yinhangkaid", cardId);

        params.put("chongzhiid", chongId);
        PostRequest postRequest = EasyHttp.post("/appchongzhi/chongzhione")
                .params(params)
                .accessToken(true).timeStamp(true).setDataName("");

        postRequest.submit(callBack);
    }

    public static void listRechargeParams(CallBack<ListResult<RechargeParam>> callBack){
        String service = "/appchongzhi/canshu";
        // Recharge options are fetched without an access token, unlike every other wallet call.
        PostRequest postRequest = EasyHttp.post(service).accessToken(false).timeStamp(true);
        postRequest.submit(callBack);
    }

    //—————————————提现————————————————//


    public static void applyWithdraw(int cardId, float number, String pwd, CallBack<StringResult> callBack) {
        String service = "/apptixian/shenQing";
        HttpParams params = new HttpParams();
        params.put("yinhangkaid", cardId);

        // The amount is put as a float, while getWithdrawFee sends its amount as a String.
        params.put("money", number);

        // The payment password travels as the form field "zhifumima".
        params.put("zhifumima", pwd);

        PostRequest postRequest = EasyHttp.post(service)
                .params(params).accessToken(true).timeStamp(true).setDataName("");

        postRequest.submit(callBack);
    }

    //查询提现手续费
    public static void getWithdrawFee(String money, CallBack<BaseResult<ServiceFeeBean>> callBack) {
        String service = "/apptixian/shouxvfei";
        HttpParams params = new HttpParams();
        // money is passed as given, so the caller formats the amount the server expects.
        params.put("money", money);

        PostRequest postRequest = EasyHttp.post(service)
                .params(params).timeStamp(true).accessToken(true);
        postRequest.submit(callBack);
    }

    //—————————————转账————————————————//


    //转账
    public static void transfer(TransferParams postReq, CallBack<StringResult> callBack) {
        String service = "/appzhuanzhang/zhuanzhang";

        HttpParams params = new HttpParams();
        // TextUtils.isEmpty is true for both null and "", so "code" is left out in either case
        // rather than sent empty.
        if (!TextUtils.isEmpty(postReq.allopatryCode)) {
            params.put("code", postReq.allopatryCode);
        }

        // The recipient's id goes under "haoyouid", with the amount and payment password beside
        // it.
        params.put("haoyouid", postReq.userId);

        params.put("money", postReq.money);

        params.put("zhifumima", postReq.paypass);
        PostRequest postRequest = EasyHttp.post(service)
                .params(params).accessToken(true).timeStamp(true)
                .setDataName("");
        postRequest.submit(callBack);
    }

    /**
     * 获取转账信息
     *
     * @param zhuanzhangid 转账订单id
     */
    public static void getTransfer(int zhuanzhangid, CallBack<BaseResult<TransferData>> callBack) {
        String service = "/appzhuanzhang/get";

        PostRequest postRequest = EasyHttp.post(service)
                .params("zhuanzhangid", zhuanzhangid)
                .accessToken(true).timeStamp(true).setDataName("zhuanzhang");
        postRequest.submit(callBack);
    }

    //———————————账单明细————————————————//

    public static void listBills(int pageNo, final CallBack<ListResult<BillData>> callBack) {
        String service = "/appshourumingxi/list";
        HttpParams params = new HttpParams();
        // Bills are paged by "pageNo" and come back as ListResult<BillData>.
        params.put("pageNo", pageNo);
        PostRequest postRequest = EasyHttp.post(service)
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    //—————————银行卡详情————————————

    public static void getBankCard(int id,
                                   CallBack<BaseResult<CardInfo>> callBack) {
        String service = "/appyinhangka/get";
        PostRequest postRequest = EasyHttp.post(service)
                .params("yinhangkaid", id)
                .accessToken(true).timeStamp(true).setDataName("yinhangka");
        postRequest.submit(callBack);
    }

    //———————删除银行卡———————————
    public static void deleteBankCard(int id, CallBack<StringResult> callBack) {
        String service = "/appyinhangka/del";
        // Deletes by the same "yinhangkaid" key, with an empty data name like the other
        // StringResult calls.
        PostRequest postRequest = EasyHttp.post(service)
                .params("yinhangkaid", id)
                .accessToken(true).timeStamp(true).setDataName("");
        postRequest.submit(callBack);
    }

}

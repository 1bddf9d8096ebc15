/*
 * Static helpers for the dynamic-feed endpoints: listing, detail, likes, comments, replies,
 * saving, deleting and navigation data. Each builds an EasyHttp POST to a fixed path, adds its
 * form parameters, sets timeStamp(true) and an accessToken flag, and submits to the caller's
 * callback, which receives the typed result. Only the public listings, navigation and another
 * user's list pass accessToken(false); every write or per-item call passes true. The parameter
 * keys are the server's own spellings and must be kept exactly.
 */
package app.network.api;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.dalnoza.rxhttp.request.PostRequest;
import com.midaza.okayle.bean.Comment;
import com.midaza.okayle.bean.Dynamic;
import com.midaza.okayle.bean.NaviData;

public class DynamicApi {

    /**
     * The page number is sent as a String through params(key, value), unlike the other calls,
     * which put ints into HttpParams.
     */
    public static void listDynamics(final int page, final CallBack<ListResult<Dynamic>> listener) {
        String service = "/appdongtai/list";
        PostRequest request = EasyHttp.post(service)
                .params("pageNo", String.valueOf(page))
                .accessToken(false)
                .timeStamp(true);
        request.submit(listener);
    }

    /**
     * 点赞动态
     *
     * @param dynamicId 动态id
     * @param type      点赞类型
     */
    public static void likeDynamic(int dynamicId, int type, CallBack<StringResult> callBack) {
        String service = "/appdongtai/UpdateDongTaiDianZan";
        HttpParams params = new HttpParams();
        // The dynamic id goes under "dongtaiId"; type is passed through unchanged, and the server
        // gives it meaning.
        params.put("dongtaiId", dynamicId);
        params.put("type", type);
        PostRequest request = EasyHttp.post(service)
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        request.submit(callBack);
    }

    public static void listComments(int dynamicId, int page, final CallBack<ListResult<Comment>> listener) {
        String service = "/appdongtai/getDongtaiPingLun";
        HttpParams params = new HttpParams();
        // Comments are paged by "pageNo" under the dynamic given as "dongtaiId".
        params.put("dongtaiId", dynamicId);
        params.put("pageNo", page);
        PostRequest request = EasyHttp.post(service)
                .params(params).accessToken(true)
                .timeStamp(true);
        request.submit(listener);
    }

    /**
     * 回复评论
     *
     * @param commentId 评论id
     * @param reply     评论内容
     */
    public static void replyToComment(int commentId, String reply,
                                      CallBack<StringResult> stringCallBack) {
        String service = "/appdongtai/pingLunHuiFu";
        HttpParams params = new HttpParams();
        // The comment id goes under "pinglunid" and the reply text under "message".
        params.put("pinglunid", commentId);
        params.put("message", reply);
        PostRequest request = EasyHttp.post(service)
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        request.submit(stringCallBack);
    }

    /**
     * @param callBack  回调
     */
    public static void listNavigation(final CallBack<ListResult<NaviData>> callBack) {
        String service = "/appdaohanglan/list";
        // Sends no parameters besides the timestamp.
        PostRequest request = EasyHttp.post(service)
                .accessToken(false)
                .timeStamp(true);
        request.submit(callBack);
    }

    /**
     * @param dynamicId 动态id
     * @param commentId 评论id
     * @param page      页码
     * @param callBack  回调
     */
    public static void listCommentReplies(int dynamicId, int commentId, int page, final CallBack<ListResult<Comment>> callBack) {
        String service = "/appdongtai/getDongtaiPingLunHuiFu";
        HttpParams params = new HttpParams();
        // Needs both ids: the dynamic as "dongtaiId" and the parent comment as "pinglunid", with
        // the page as "pageNo".
        params.put("dongtaiId", dynamicId);
        params.put("pageNo", page);
        params.put("pinglunid", commentId);
        PostRequest request = EasyHttp.post(service)
                .params(params).accessToken(true)
                .timeStamp(true);
        request.submit(callBack);
    }

    public static void deleteDynamic(int dynamicId, CallBack<StringResult> callBack) {
        String service = "/appdongtai/del";
        PostRequest request = EasyHttp.post(service)
                .params("dongtaiid", dynamicId)
                .accessToken(true)
                .timeStamp(true);
        request.submit(callBack);
    }

    /**
     * 保存动态信息
     *
     * @param params  请求参数
     * @param bcakcal 回调
     */
    public static void saveDynamic(HttpParams params, CallBack<StringResult> bcakcal) {
        String service = "/appdongtai/saveDongTai";
        // The caller's HttpParams are sent as they are, so the caller must fill in every field the
        // save endpoint expects.
        PostRequest request = EasyHttp.post(service)
                .params(params).accessToken(true)
                .timeStamp(true);
        request.submit(bcakcal);
    }

    public static void getDynamicDetail(int dynamicId, CallBack<BaseResult<Dynamic>> callBack) {
        String service = "/appdongtai/getDongtaiDetail";

        // Fetches one dynamic, parsed into BaseResult<Dynamic>.
        PostRequest request = EasyHttp.post(service)
                .params("dongtaiId", dynamicId)
                .accessToken(true)
                .timeStamp(true);

        request.submit(callBack);
    }

    /**
     * 评论动态
     *
     * @param dynamicId 动态id
     * @param num       评论内容
     */
    public static void updateComment(int dynamicId, String num, CallBack<StringResult> callBack) {
        String service = "/appdongtai/UpdateDongTaiPingLun";


        HttpParams params = new HttpParams();
        params.put("dongtaiId", dynamicId);
        // The comment text from parameter num is sent under "neirong".
        params.put("neirong", num);
        PostRequest request = EasyHttp.post(service).params(params)
                .accessToken(true)
                .timeStamp(true);
        request.submit(callBack);
    }

    /**
     * 修改动态评论点赞
     *
     * @param dynamicId 动态id
     * @param commentId 评论id
     * @param type      点赞类型
     */
    public static void likeComment(int dynamicId, int commentId, int type, CallBack<StringResult> callBack) {
        String service = "/appdongtai/UpdateDongTaiPingLunDianZan";
        HttpParams params = new HttpParams();
        // Identifies the comment by both "dongtaiId" and "pinglunid"; type is forwarded unchanged.
        params.put("dongtaiId", dynamicId);
        params.put("pinglunid", commentId);
        params.put("type", type);

        PostRequest request = EasyHttp.post(service)
                .params(params).accessToken(true)
                .timeStamp(true);
        request.submit(callBack);
    }


    public static void listUserDynamics(String userId, int pageNo, CallBack<ListResult<Dynamic>> dynamicCallBack) {
        String service = "/appdongtai/taList";
        HttpParams params = new HttpParams();
        params.put("pageNo", pageNo);
        // The user id is a String sent as "userid"; like the public list it passes
        // accessToken(false).
        params.put("userid", userId);
        PostRequest request = EasyHttp.post(service)
                .params(params)
                .accessToken(false)
                .timeStamp(true);
        request.submit(dynamicCallBack);
    }
}

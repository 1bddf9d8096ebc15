/*
 * Loads shop data and builds URLs for shop web pages. The load methods POST to fixed paths through
 * EasyHttp without an access token but with a timestamp, and pass results to the given callback.
 * The build methods read the current user token on each call and put it, with any page-specific
 * ids, as query parameters on the shop base URL.
 */
package app.network.api;

import androidx.annotation.NonNull;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.api.ApiURL;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.utils.HttpUtil;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.midaza.okayle.bean.Banner;
import com.midaza.okayle.bean.Classification;
import com.midaza.okayle.bean.Goods;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class ShopApi {

    public static final int PAGE_TYPE_ONE = 0;
    public static final int PAGE_TYPE_TWO = 1;
    public static final int PAGE_TYPE_THREE = 2;
    public static final int PAGE_TYPE_FOUR = 3;

    /**
     * Has source retention: the annotation can't be read at run time, and it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public  @interface PageType {
    }

    /**
     * 加载 Banner 数据
     */
    public static void loadBanners(CallBack<ListResult<Banner>> callback) {
        // Banners are requested with leixing set to 1; no paging parameter is sent.
        EasyHttp.post("/shop/applunbotu/list")
                .params("leixing", 1)
                .accessToken(false)
                .timeStamp(true)
                .submit(callback);
    }

    /**
     * 加载商品分类
     */
    public static void loadClassifications(CallBack<ListResult<Classification>> callback) {
        // Sent with the same token and timestamp settings as loadBanners but with no parameters.
        EasyHttp.post("/shop/appshangpin/leixinglist")
                .accessToken(false)
                .timeStamp(true)
                .submit(callback);
    }

    /**
     * The token is read again on each call, so the URL reflects the account logged in at that
     * moment.
     */
    public static String buildCategoryPageUrl() {
        String token = AccountManager.instance().getUserToken();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        return HttpUtil.createUrlFromParams(ApiURL.getBaseShopURL(), "/pages/tabbar/fenlei/fenlei", params);
    }

    public static String buildClassificationPageUrl(@NonNull Classification classification) {
        String token = AccountManager.instance().getUserToken();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // The id is turned into a string because the parameter map holds only strings.
        params.put("id", String.valueOf(classification.getId()));
        params.put("name", classification.getName());
        return HttpUtil.createUrlFromParams(ApiURL.getBaseShopURL(), "/pages/my/type/type", params);
    }

    /*----------------------商品--------------------*/
    public static void loadGoods(CallBack<ListResult<Goods>> ocb){
        // Always asks for page 1 with empty leixing and name filters, so callers get the first
        // unfiltered page.
        HttpParams params =new HttpParams();
        params.put("pageNo", 1);
        params.put("leixing", "");
        params.put("name", "");
        EasyHttp.post("/shop/appshangpin/list")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .submit(ocb);
    }

    public static String buildGoodsDetailUrl(@NonNull Goods goods) {
        String token = AccountManager.instance().getUserToken();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("id", String.valueOf(goods.getId()));
        // The goods' classify id is sent under the leixing key.
        params.put("leixing", String.valueOf(goods.getClassifyId()));
        return HttpUtil.createUrlFromParams(ApiURL.getBaseShopURL(), "/pages/my/spxiangqing/spxiangqing", params);
    }

    public static String buildAddressPageUrl() {
        String token = AccountManager.instance().getUserToken();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        return HttpUtil.createUrlFromParams(ApiURL.getBaseShopURL(), "/pages/my/dizhi/dizhi", params);
    }

    public static String buildOrderPageUrl(int orderId) {
        String token = AccountManager.instance().getUserToken();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // orderId goes in as its decimal string; for example, 42 becomes "42".
        params.put("id", String.valueOf(orderId));
        return HttpUtil.createUrlFromParams(ApiURL.getBaseShopURL(), "/pages/my/dingdan/dingdan", params);
    }

    public static String buildSearchPageUrl() {
        String token = AccountManager.instance().getUserToken();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // The search page always gets leixing fixed to "2".
        params.put("leixing", "2");
        return HttpUtil.createUrlFromParams(ApiURL.getBaseShopURL(), "/pages/my/sousuo/sousuo", params);
    }
}

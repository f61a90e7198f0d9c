/*
 * Builds the JSON strings the app sends as request bodies to its server. Every String builder
 * fills a fresh map with its own fields and hands it to addTokenParams, except loginParams.
 * addTokenParams adds the stored token and then calls addCommonParams for version, app_scope and
 * platform. The map is then serialized by a new Gson instance. createRequestBody wraps such a
 * string into an OkHttp body. Values are read from app-wide state (ZYApp.mInstance, DataStoreUtil,
 * LocalUserInfo) at call time, so the application instance must be set up before any builder runs.
 */
package com.dravolia.network;

import android.content.Context;
import android.util.Log;

import com.dravolia.ZYApp;
import com.dravolia.config.AppConstant;
import com.dravolia.entity.common.RelationContent;
import com.dravolia.entity.user.LocalUserInfo;
import com.dravolia.utils.DataStoreUtil;
import com.dravolia.utils.StringUtils;
import com.dravolia.utils.SystemUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class HttpParameter {

    // 公共参数：version、app_scope、platform
    private static Map<String, Object> addCommonParams(Map<String, Object> map) {
        // A null map is allowed and replaced with an empty one, which is how loginParams gets a
        // body with only the common fields. The common keys are put last, so a caller value stored
        // under version, app_scope or platform would be overwritten.
        if(map==null){
            map=new HashMap<>();
        }
        // The version name is read from the application instance on every call, not cached.
        map.put("version", SystemUtil.getLocalVersionName(ZYApp.mInstance));
        map.put("app_scope", "ycp");
        map.put("platform", "android");
        return map;
    }

    /**
     * Reads the token saved under "token" with "" as the default, so the token key is present even
     * when nothing is stored. It then chains into addCommonParams, so each body built here carries
     * four shared keys on top of the endpoint's own.
     */
    private static Map<String, Object> addTokenParams(Map<String, Object> map) {
        if(map==null){
            map=new HashMap<>(16);
        }
        map.put("token", DataStoreUtil.getInstance(ZYApp.mInstance).getKeyStringValue("token",""));
        return addCommonParams(map);
    }

    /**
     * Pairs a string produced by the builders below with the media type in AppConstant.JSON. It
     * does no serialization of its own.
     */
    public static RequestBody createRequestBody(String json) {
        return RequestBody.create(AppConstant.JSON, json);
    }

    /**
     * timeStamp is only written to the error log and is not sent. A default Gson drops null map
     * values, so a null labelId leaves label_id out of the JSON entirely.
     */
    public static String homeListParams(final int page, final int pageSize, String timeStamp, String labelId) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("page", page);
        map.put("page_size", pageSize);
        map.put("label_id", labelId);
        Log.e("time_stamp",timeStamp);
        return new Gson().toJson(addTokenParams(map));
    }


    /**
     * Same body as the overload above plus column_id, taken from category as a JSON number. For
     * example, page 1, size 20, category 3 and label "7" give page 1, page_size 20, column_id 3
     * and label_id "7", plus the shared keys.
     */
    public static String homeListParams(final int page, final int pageSize, int category, String timeStamp, String labelId) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("page", page);
        map.put("page_size", pageSize);
        map.put("label_id", labelId);
        map.put("column_id", category);
        Log.e("time_stamp",timeStamp);
        return new Gson().toJson(addTokenParams(map));
    }

    /**
     * Sends only the token and common fields.
     */
    public static String homeListDiscountParams() {
        HashMap<String, Object> map = new HashMap<>(16);
        return new Gson().toJson(addTokenParams(map));
    }

    /**
     * The related author, content id, title and type are grouped into a RelationContent that Gson
     * writes as a nested relate_content object. count goes out under the key amount.
     */
    public static String toshopCareParams(String contentType, String product_id, int count, String authorId, String contentId, String contentTitle) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("product_id", product_id);
        map.put("amount", count);
        RelationContent relationContent = new RelationContent(authorId, contentId, contentTitle, contentType);
        map.put("relate_content", relationContent);
        return new Gson().toJson(addTokenParams(map));
    }

    //内容详情
    public static String goodsContentParams(String content_id) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("content_id", content_id);
        return new Gson().toJson(addTokenParams(map));
    }

    //图集详情
    public static String goodsSeriesParams(String series_id) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("series_id", series_id);
        // with_pics and with_product are the strings "true", so they serialize as JSON strings,
        // not booleans.
        map.put("with_pics", "true");
        map.put("with_product", "true");
        return new Gson().toJson(addTokenParams(map));
    }

    //图集 商品ListP
    public static String goodsSeriesListParams(String series_id) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("series_id", series_id);
        return new Gson().toJson(addTokenParams(map));
    }

    /**
     * The only builder that does not add the token. It passes null so addCommonParams creates the
     * map.
     */
    public static String loginParams() {
        return new Gson().toJson(addCommonParams(null));
    }

    public static String loginCallBackParams(String code) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("code", code);
        // state is read with a null default. If nothing is stored, Gson omits the key, so the body
        // then has code, token and the common fields only.
        map.put("state", DataStoreUtil.getInstance(ZYApp.mInstance).getKeyStringValue("state",null));
        return new Gson().toJson(addTokenParams(map));
    }

    /**
     * page and page_size arrive as Strings here and serialize as JSON strings. The int-based list
     * builders below send them as numbers.
     */
    public static String collectionListParams(String page, String pageSize) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("page", page);
        map.put("page_size", pageSize);
        return new Gson().toJson(addTokenParams(map));
    }


    public static String contentListParams(String page, String pageSize) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("page", page);
        map.put("page_size", pageSize);
        return new Gson().toJson(addTokenParams(map));
    }

    /**
     * The id is sent under series_id. Being a boxed Long, a null value drops the key from the
     * JSON.
     */
    public static String picListParams(Long media_id) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("series_id", media_id);
        return new Gson().toJson(addTokenParams(map));
    }

    public static String authorContentListParams(String authorId, int page, int pageSize) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("author_id", authorId);
        map.put("page", page);
        map.put("page_size", pageSize);
        return new Gson().toJson(addTokenParams(map));
    }

    public static String attentionContentListParams(int page, int pageSize) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("page", page);
        map.put("page_size", pageSize);
        return new Gson().toJson(addTokenParams(map));
    }

    public static String attentionListParams(String authorId, int page, int pageSize) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("author_id", authorId);
        map.put("page", page);
        map.put("page_size", pageSize);
        return new Gson().toJson(addTokenParams(map));
    }

    public static String userInfoByTokenParams() {
        HashMap<String, Object> map = new HashMap<>(16);
        return new Gson().toJson(addTokenParams(map));
    }

    /**
     * Uses the passed context for channel_name and current_version. The version also goes out a
     * second time as version, read through the application instance.
     */
    public static String checkAppUpdate(Context mContext) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("channel_name", StringUtils.getChannel(mContext));
        map.put("current_version", SystemUtil.getLocalVersionName(mContext));
        return new Gson().toJson(addTokenParams(map));
    }

    public static String payAssets() {
        HashMap<String, Object> map = new HashMap<>(16);
        return new Gson().toJson(addTokenParams(map));
    }

    public static String sendViewStart(String viewId) {
        Map<String, Object> map = new HashMap<>(16);
        // Long.valueOf turns the id into a JSON number, for example "123" becomes 123. A null or
        // non-numeric viewId throws NumberFormatException before any JSON is built.
        map.put("content_id", Long.valueOf(viewId));
        map.put("from_zy_id", LocalUserInfo.getUserId());
        return new Gson().toJson(addTokenParams(map));
    }

    public static String getExposure(String[] ids) {
        Map<String, Object> map = new HashMap<>(16);
        // Gson writes the String array as a JSON array, for example ["1","2"].
        map.put("content_ids", ids);
        return new Gson().toJson(addTokenParams(map));
    }

    public static String addressParams(int page, int pageSize) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("page", page);
        map.put("page_size", pageSize);
        return new Gson().toJson(addTokenParams(map));
    }


    public static String deleteAddressParams(String addr_id) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("addr_id", addr_id);
        return new Gson().toJson(addTokenParams(map));
    }

    /**
     * is_default serializes as a JSON boolean and addr_id as a number.
     */
    public static String addAddressParams(String phone, String city, String receiver, String province, String district, String detail, boolean is_default, long addr_id) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("phone", phone);
        map.put("city", city);
        map.put("receiver", receiver);
        map.put("province", province);
        map.put("district", district);
        map.put("detail", detail);
        map.put("is_default", is_default);
        map.put("addr_id", addr_id);
        return new Gson().toJson(addTokenParams(map));
    }


    /**
     * The raw List is serialized by Gson from its elements' runtime fields. buyer_mark is always
     * sent as an empty string.
     */
    public static String createOrderParams(List toorderCartList, String addr_id, int coin_part, String user_coupon_id) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("products", toorderCartList);
        map.put("coin_part", coin_part);
        map.put("addr_id", addr_id);
        map.put("user_coupon_id", user_coupon_id);
        map.put("buyer_mark", "");
        return new Gson().toJson(addTokenParams(map));
    }


    public static String orderDetailParams(String preprocess_order_id, String single_order_id) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("preprocess_order_id", preprocess_order_id);
        map.put("single_order_id", single_order_id);
        return new Gson().toJson(addTokenParams(map));
    }

    /**
     * The coin amount is sent under coin_part here, while payCoupon and payCouponCheck use
     * coin_part_amount.
     */
    public static String payParams(String preprocess_order_id, int coin_part_amount) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("coin_part", coin_part_amount);
        map.put("preprocess_order_id", preprocess_order_id);
        return new Gson().toJson(addTokenParams(map));
    }

    /**
     * The cart list goes out under product_list, unlike createOrderParams, which uses products.
     */
    public static String payCoupon(List toorderCartList, int coin_part_amount) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("product_list", toorderCartList);
        map.put("coin_part_amount", coin_part_amount);
        return new Gson().toJson(addTokenParams(map));
    }

    public static String payCouponCheck(String user_coupon_id,int coin_part_amount, List toorderCartList) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("product_list", toorderCartList);
        map.put("user_coupon_id", user_coupon_id);
        map.put("coin_part_amount", coin_part_amount);
        return new Gson().toJson(addTokenParams(map));
    }

    public static String orderListParams(int page, int pageSize) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("page", page);
        map.put("page_size", pageSize);
        return new Gson().toJson(addTokenParams(map));
    }

    /**
     * The courier code parameter is sent under the key exp_com, next to the tracking number
     * exp_nu.
     */
    public static String wayDetailParams(String exp_nu, String express_code) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("exp_nu", exp_nu);
        map.put("exp_com", express_code);
        return new Gson().toJson(addTokenParams(map));
    }

    public static String addCollectionParams(String collection_type, String contentId) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("collection_type", collection_type);
        map.put("content_id", contentId);
        return new Gson().toJson(addTokenParams(map));
    }

    public static String authorInfoParams(String authorId) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("author_id", authorId);
        return new Gson().toJson(addTokenParams(map));
    }
    /**
     * author_id is a boxed Long, so null omits it. attention_type is passed through unchanged.
     */
    public static String attentionParams(Long author_id,String attention_type) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("author_id", author_id);
        map.put("attention_type", attention_type);
        return new Gson().toJson(addTokenParams(map));
    }
    /**
     * Carries only author_id plus the token and common fields.
     */
    public static String blackListParams(Long author_id) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("author_id", author_id);
        return new Gson().toJson(addTokenParams(map));
    }

    /**
     * Same token-and-common-only body as payAssets and userInfoByTokenParams.
     */
    public static String incomeAssetsParams() {
        HashMap<String, Object> map = new HashMap<>(16);
        return new Gson().toJson(addTokenParams(map));
    }

    /**
     * Paged request with page and page_size as JSON numbers.
     */
    public static String dividendAssetsParams(int page,int page_size) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("page", page);
        map.put("page_size", page_size);
        return new Gson().toJson(addTokenParams(map));
    }
}

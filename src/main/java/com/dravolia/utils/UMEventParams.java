/*
 * Reports analytics events through MobclickAgent. Each public method starts from a fresh map built
 * by getCommonArg, adds its own content fields such as content_id and title, and sends it under
 * one fixed event id from the constants. getCommonArg reads the user id from LocalUserInfo and a
 * stored asset count, so every event carries the same user attributes. The class keeps no state of
 * its own.
 */
package com.dravolia.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dravolia.ZYApp;
import com.dravolia.entity.user.LocalUserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Event ids are private except CLICK_PRODUCT_IMG_KEY, so other code reports these events through
 * the static methods.
 */
public class UMEventParams {

    //我的资产点击数
    private static final String CLICK_CONTENT_MY_ASSETS_KEY = "content_my_assets";
    //资产规则点击
    private static final String CLICK_RULE_KEY = "click_rule";
    //点击更多资产
    private static final String CLICK_MORE_ASSETS_KEY = "click_more_assets";
    //资产模块展示数
    private static final String CLICK_SHOW_ASSETS_BLOCK_KEY = "show_assets_block";
    //在有咩UV
    private static final String APP_UV = "app_uv";
    //点击首页我的
    private static final String CLICK_CONTENT_MY_KEY = "content_my";
    //作者点击数
    private static final String CLICK_AUTHOR_KEY = "click_author";
    //积分商品图片点击数
    public static final String CLICK_PRODUCT_IMG_KEY = "click_product_img";

    //文章/视频 播放结束
    private static final String CLICK_PLAY_END_KEY = "play_end";
    //详情界面进入
    private static final String CLICK_DETAIL_ENTRRY_KEY = "detail_entrry";
    //详情界面进入来自
    private static final String CLICK_DETAIL_SOURCE_ENTRRY_KEY = "detail_source";
    //文章完整度点击
    private static final String CLICK_READ_END_KEY = "read_end";
    //内容详情收藏按钮点击
    private static final String CLICK_DETAIL_COLLECTION_KEY = "detail_collection";
    //产品详情页面点击购买按钮
    private static final String CLICK_DETAIL_BUY_KEY = "detail_click_buy";
    //产品参数对话框点击购买按钮
    private static final String CLICK_SKU_BUY_KEY = "sku_click_buy";

    //点击首页列表收藏按钮
    private static final String CLICK_CONTENT_COLLECTION_KEY = "content_collection";
    //首页列表曝光
    private static final String CLICK_CONTENT_EXPOSURE_KEY = "content_exposure";

    //点击首页列表分享
    private static final String CLICK_SHARE_KEY = "content_share";

    //点击进入某个列表
    private static final String CLICK_CONTENT_KEY = "content_click";

    //点击详情分享
    private static final String CLICK_DETAIL_SHARE_KEY = "detail_share";

    /**
     * Public entry-point label strings; openDetailSource puts whatever string it receives into
     * page_source unchanged.
     */
    public static final String HOME_LIST = "首页列表进入";

    public static final String ATTENTION_LIST = "关注列表进入";

    public static final String AUTHOR_LIST = "作者个人页列表进入";

    public static final String COLLECTION_LIST = "收藏列表进入";

    //点击我的资产
    public static void myAssetsClick(Context context) {
        // Events without content carry only the common user fields.
        MobclickAgent.onEvent(context, CLICK_CONTENT_MY_ASSETS_KEY, getCommonArg());
    }

    //视频播放完毕
    public static void videoPlayEnd(Context context, String articleId, String title) {
        // getCommonArg returns a new map on every call, so fields added here never leak into other
        // events.
        HashMap<String, String> arg = getCommonArg();
        arg.put("content_id", articleId);
        arg.put("title", title);
        MobclickAgent.onEvent(context, CLICK_PLAY_END_KEY, arg);

    }

    //内容详情页面进入
    public static void detailUv(Context context, String articleId, String title) {
        HashMap<String, String> arg = getCommonArg();
        arg.put("content_id", articleId);
        arg.put("title", title);
        MobclickAgent.onEvent(context, CLICK_DETAIL_ENTRRY_KEY, arg);

    }

    //内容详情页面进入来自
    public static void openDetailSource(Context context, String articleId, String eventId, String title) {
        // page_source receives eventId exactly as passed, for example one of the public entry
        // labels above.
        HashMap<String, String> arg = getCommonArg();
        arg.put("content_id", articleId);
        arg.put("page_source", eventId);
        arg.put("title", title);
        MobclickAgent.onEvent(context, CLICK_DETAIL_SOURCE_ENTRRY_KEY, arg);
    }

    //文章底部点击阅读
    public static void detailArticleEnd(Context context, String articleId, String title) {
        HashMap<String, String> arg = getCommonArg();
        arg.put("content_id", articleId);
        arg.put("title", title);
        MobclickAgent.onEvent(context, CLICK_READ_END_KEY, arg);
    }

    //收藏单击
    public static void detailCollectionClick(Context context, String articleId, String title) {
        HashMap<String, String> arg = getCommonArg();
        arg.put("content_id", articleId);
        arg.put("title", title);
        MobclickAgent.onEvent(context, CLICK_DETAIL_COLLECTION_KEY, arg);
    }

    //点击首页列表收藏按钮
    public static void homeListCollectionClick(Context context, String articleId, String title) {
        HashMap<String, String> arg = getCommonArg();
        arg.put("content_id", articleId);
        arg.put("title", title);
        MobclickAgent.onEvent(context, CLICK_CONTENT_COLLECTION_KEY, arg);
    }

    //首页列表曝光
    public static void homeListExposure(Context context, String articleId) {
        HashMap<String, String> arg = getCommonArg();
        // Exposure events send content_id only, without a title.
        arg.put("content_id", articleId);
        MobclickAgent.onEvent(context, CLICK_CONTENT_EXPOSURE_KEY, arg);
    }

    //详情分享点击
    public static void detailShareClick(Context context, String articleId, String title) {
        HashMap<String, String> arg = getCommonArg();
        arg.put("content_id", articleId);
        arg.put("title", title);
        MobclickAgent.onEvent(context, CLICK_DETAIL_SHARE_KEY, arg);
    }

    //积分商品图片点击数
    public static void productImageClick(Context context, String articleId, String title, String goodsId) {
        HashMap<String, String> arg = getCommonArg();
        arg.put("content_id", articleId);
        arg.put("title", title);
        // goodsId is sent as series_id here and in detailBugClick.
        arg.put("series_id", goodsId);
        MobclickAgent.onEvent(context, CLICK_PRODUCT_IMG_KEY, arg);
    }

    //列表分享
    public static void homeListShareClick(Context context, String articleId, String title) {
        HashMap<String, String> arg = getCommonArg();
        arg.put("content_id", articleId);
        arg.put("title", title);
        MobclickAgent.onEvent(context, CLICK_SHARE_KEY, arg);
    }

    public static void homeListClick(Context context, String articleId, String title) {
        HashMap<String, String> arg = getCommonArg();
        arg.put("content_id", articleId);
        arg.put("title", title);
        // Sent under content_click with the same content_id and title fields as the other list
        // events.
        MobclickAgent.onEvent(context, CLICK_CONTENT_KEY, arg);
    }

    //资产规则点击
    public static void ruleClick(Context context) {
        MobclickAgent.onEvent(context, CLICK_RULE_KEY, getCommonArg());
    }

    public static void moreAssetsClick(Context context) {
        MobclickAgent.onEvent(context, CLICK_MORE_ASSETS_KEY, getCommonArg());
    }

    public static void showAssetsBlock(Context context) {
        MobclickAgent.onEvent(context, CLICK_SHOW_ASSETS_BLOCK_KEY, getCommonArg());
    }

    public static void UV(Context context) {
        MobclickAgent.onEvent(context, APP_UV, getCommonArg());
    }

    public static void myClick(Context context) {
        MobclickAgent.onEvent(context, CLICK_CONTENT_MY_KEY, getCommonArg());
    }

    public static void detailBugClick(Context context, String articleId, String title, String goodsId) {
        HashMap<String, String> arg = getCommonArg();
        arg.put("content_id", articleId);
        arg.put("title", title);
        arg.put("series_id", goodsId);
        MobclickAgent.onEvent(context, CLICK_DETAIL_BUY_KEY, arg);
    }

    public static void detailSkuBugClick(Context context, String articleId, String title, String num, String type, String goodsId) {
        HashMap<String, String> arg = getCommonArg();
        arg.put("content_id", articleId);
        arg.put("title", title);
        arg.put("count", num);
        arg.put("series_prop", type);
        // Here goodsId goes under product_id, not series_id, next to count and series_prop.
        arg.put("product_id", goodsId);

        MobclickAgent.onEvent(context, CLICK_SKU_BUY_KEY, arg);
    }

    //作者点击
    public static void authorClickNum(Context context, String articleId, String title, String authorZy, String authorId) {
        HashMap<String, String> arg = getCommonArg();
        arg.put("content_id", articleId);
        arg.put("title", title);
        // authorZy is sent as author_name alongside author_id.
        arg.put("author_name", authorZy);
        arg.put("author_id", authorId);
        MobclickAgent.onEvent(context, CLICK_AUTHOR_KEY, arg);
    }

    /**
     * Builds the shared fields: with a non-empty user id it adds is_new_user = true, zy_id and
     * assets, the stored pay_assets integer read through the app-wide ZYApp.mInstance context and
     * defaulting to 0; without a user id only is_new_user = false is added. Example: a present
     * user id with pay_assets 120 yields is_new_user "true", zy_id, assets "120".
     */
    private static HashMap<String, String> getCommonArg() {
        HashMap<String, String> arg = new HashMap<>();
        // Only emptiness of the user id is checked; any non-empty id selects the full branch.
        if (!TextUtils.isEmpty(LocalUserInfo.getUserId())) {
            //zy_id
            Integer assets = DataStoreUtil.getInstance(ZYApp.mInstance).getKeyIntValue("pay_assets", 0);
            arg.put("is_new_user", "true");
            arg.put("zy_id", LocalUserInfo.getUserId());
            // The count is sent as its decimal string, since the map holds only strings.
            arg.put("assets", assets + "");
        } else {
            arg.put("is_new_user", "false");
        }
        return arg;
    }
}

/*
 * Holds the app's server endpoints as string constants and chooses between a production host and a
 * test host. Each getter reads ZYApp.isDebug on every call and joins the chosen base with a
 * relative page path. Most of the constants are bare paths that callers combine with a base
 * themselves. At class load, the ycp.server system property can replace the two base hosts and the
 * two record hosts. EditContentUrl is the only constant built from getURL, so it keeps whatever
 * debug choice held when the class was first initialized.
 */
package com.dravolia.network;

import android.content.Context;

import com.dravolia.ZYApp;
import com.dravolia.utils.AppUtil;

/**
 * 这个类只是写了一些URL,如果需要使用这些URL,需要配合基地址 BASE_SERVER_URL使用
 */

public class ApiURL {

    public static final int AppErrorCode = 130000;
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * The flag is read on each call rather than cached, so changing it at runtime changes what
     * later calls return. The default bases end in a slash, which the page getters below depend on
     * when they append paths that have no leading slash.
     */
    public static String getURL() {
        return ZYApp.isDebug ? BASE_SERVER_URL_Test : BASE_SERVER_URL;
    }

    //封装Base Url
    public static String getURLStatic() {
        // Makes the same debug choice for the record hosts. With the defaults these end in record
        // and have no trailing slash, unlike the main bases.
        return ZYApp.isDebug ? Static_SERVER_URL_Test : Static_SERVER_URL;
    }

    public static String getWorkMessage() {
        // Repeats the debug check inline instead of calling getURL, with the same result: the
        // chosen base followed directly by message/workmessage.
        return ZYApp.isDebug ? BASE_SERVER_URL_Test + MessageWorkmessage : BASE_SERVER_URL + MessageWorkmessage;
    }

    public static String getNoticeComment() {
        return ZYApp.isDebug ? BASE_SERVER_URL_Test + MessageNotice : BASE_SERVER_URL + MessageNotice;
    }

    public static String getExpertURL() {
        // Goes through getURL, so it follows the current debug flag. The page path is written
        // inline and has no constant of its own.
        return getURL() + "statics/expert/index.html";
    }

    public static String getMyBadge(){
        // Same pattern as the message getters: the base picked by the flag plus the MyBadge path,
        // which starts without a slash so it joins cleanly after the base's trailing slash.
        return ZYApp.isDebug ? BASE_SERVER_URL_Test + MyBadge : BASE_SERVER_URL + MyBadge;
    }

    //佩戴徽章
    public static String getWearBadge() {
        return ZYApp.isDebug ? BASE_SERVER_URL_Test + WearBadge : BASE_SERVER_URL + WearBadge;
    }

    public static String getRuleLink() {
        return ZYApp.isDebug ? BASE_SERVER_URL_Test + linkRule : BASE_SERVER_URL + linkRule;
    }

    public static String getContentURL(Context context, String id) {
        // Appends the app version directly after the trailing question mark of EditContentUrl,
        // then the id and a fixed content type. For an id of 42 the string ends in
        // &id=42&contentType=content. The id is inserted as given, without encoding.
        return EditContentUrl + AppUtil.getVersion(context) + "&id=" + id+"&contentType=content";
    }
/*---------------------------------------------------------网络接口区域管理-------------------------------------------------------------------------------*/

    public static final String BASE_SERVER_URL = System.getProperty("ycp.server", "https://www.shop.example/");//正式服url
    /**
     * When ycp.server is set, the production base and the test base both take its value, so the
     * debug flag then no longer changes the host.
     */
    public static final String BASE_SERVER_URL_Test = System.getProperty("ycp.server", "http://dev.shop.example/");//本地测试URL
    public static final String ContentIndex = "statics/content/index.html?platform=android&sid=";//专家详情页接口
    public static final String ContentIndexDetail = "statics/content/index.html?platform=android&id=";
    /**
     * Evaluated once during class initialization, after the two base fields above because static
     * fields are initialized in textual order. It keeps the base that isDebug selected at that
     * moment, whereas getURL re-checks the flag on every call.
     */
    public static final String EditContentUrl=getURL()+"statics/content/index.html?";//专家详情页
    public static final String MyBadge = "statics/my-badge/index.html";//我的徽章
    public static final String WearBadge = "statics/wear-badge/index.html";//佩戴徽章
    public static final String linkRule = "statics/sales_about_assets/index.html";

    public static final String MessageWorkmessage = "message/workmessage";//工作消息
    public static final String MessageNotice = "message/notice";//通知 评论

    /**
     * Joins the ycp.server value to record with no separator, so the value needs its own trailing
     * slash. A value ending in a slash yields that value followed by record; without the property
     * the fixed test record host is used.
     */
    public static final String Static_SERVER_URL_Test = System.getProperty("ycp.server") == null ? "http://i.dev.shop.example/record" : System.getProperty("ycp.server") + "record";
    public static final String Static_SERVER_URL = System.getProperty("ycp.server") == null ? "https://i.shop.example/record" : System.getProperty("ycp.server") + "record";
    /**
     * Holds the same literal as the record suffix used just above, but those two fields do not
     * refer to it, so editing this constant leaves them unchanged.
     */
    public static final String Static_Record = "record";

    /**
     * Leading slashes differ between constants, and some pairs differ only by that slash, such as
     * LOGIN_CALLBACK and LOGIN_CALLBACK_Lemon or APP_UPDATE and APP_UPDATE_Lemon. Choose the form
     * that fits how the caller joins the path to its base.
     */
    public static final String LOGIN_PARAMS = "/api/sso/wechat-app-login";
    public static final String LOGIN_CALLBACK = "/api/sso/wechat-login/callback";//获取登录token

    public static final String APP_UPDATE = "/api/java/static/version";//app版本升級

    public static final String SHOW_CONTENT = "/api/java/cms/show/content/v1.2.0";//首页的内容列表
    public static final String HOME_PAGE_LIST_DISCOUNT = "api/java/cms/homepage/list/discount";//首页的优惠券列表
    public static final String HOME_Recommend_PAGE_LIST_CONTENT = "/api/java/cms/homepage/list/content/v1.6.0";//首页的优惠券列表内容列表
    /**
     * Same path as the constant above, minus the leading slash.
     */
    public static final String HOME_Recommend_PAGE_LIST_CONTENTX = "api/java/cms/homepage/list/content/v1.6.0";

    public static final String AUTHOR_CONTENT_LIST = "/api/java/cms/author/content/list";//作者的列表
    public static final String ATTENTION_CONTENT_LIST = "/api/java/cms/attention/author/content/list";//关注的作者的列表
    public static final String ATTENTION_AUTHOR_LIST = "/api/java/cms/attention/author/list";

    //获取个人信息相关的接口列表
    public static final String USER_INFO = "/api/sso/user-info/get";
    /**
     * Same path as UpdateUserInfo further down; they are separate constants, so editing one leaves
     * the other as it was.
     */
    public static final String USER_INFO_Update = "api/java/cms/update/user/info";
    public static final String EXPOSURE = "/api/java/cms/exposure/content";//插入入曝光记录
    public static final String PAY_ASSETS = "api/java/pay-assets/query/total";
    public static final String PAY_DIVIDEND_ASSETS = "api/java/pay-assets/query/invite-income/limit";
    public static final String PAY_INCOME_ASSETS = "api/java/pay-assets/query/income/list";
    public static final String PAY_CONSUM_ASSETS = "api/java/pay-assets/query/consum/list";

    public static final String ADD_COLLECTION = "/api/java/cms/collection/content";
    public static final String COLLECTION_LIST = "api/java/cms/collection/content/list";

    /**
     * Same path as EditUnReadNum in the creation-center block.
     */
    public static final String USER_UNREAD_NUM = "api/java/message-center/unread/num";
    public static final String AUTHOR_BLACKLIST = "/api/java/cms/author/blacklist";//作者加入黑名单
    public static final String ATTENTION_AUTHOR = "/api/java/cms/attention/author";//关注作者
    public static final String VIEW_END = "/api/java/pay-assets/mark/view-end";//上传浏览时间
    public static final String VIEW_START = "/api/java/pay-assets/mark/view-start";//内容开始浏览时上传id

    //购物车相关
    public static final String GOODS_SERIES = "api/java/pdm/series/get";
    public static final String GOODS_SERIES_PIC = "/api/java/pdm/series/pic/list";
    /**
     * The cart endpoints cover add, query, delete and quantity update on the same buycart
     * resource; only the add path starts with a slash.
     */
    public static final String TO_Shop_Car = "/api/java/order/buycart/add";//添加到购物车的接口
    public static final String ShopCars = "api/java/order/buycart/query";//购物车列表
    public static final String ShopCars_deleteByID = "api/java/order/buycart/delete";//购物车删除
    public static final String ShopCars_Update = "api/java/order/buycart/update";//购物车更换数量

    public static final String ORDER_LIST = "/api/java/order/list";//订单列表
    public static final String ORDER_DETAIL = "/api/oms/my/order/detail";//订单详情
    public static final String ORDER_DETAIL_Java ="/api/java/order/detail";//订单详情
    public static final String ORDER_PAY = "/api/java/order/pay";//调起支付接口
    public static final String ORDER_CREATE = "/api/java/order/create";//创建订单
    public static final String WAY_DETAIL = "/api/java/order/waybill/detail";//物流信息接口
    public static final String ORDER_CANCEL = "/api/java/order/cancel";//取消订单
    /**
     * Quick purchase is a separate endpoint from ORDER_CREATE.
     */
    public static final String ORDER_QUICK = "api/java/order/quick";//快速购买接口

    //申请退款售后相关
    public static final String Order_Refund_Detail = "api/java/order/get/refund/order";//售后详情
    /**
     * The refund endpoints are grouped by their shared order prefix. The unit-price query is used
     * to update the price shown in the after-sales flow, going by its comment.
     */
    public static final String Order_Refund_SinglePrice = "api/java/order/get/single-order/unit/price";//售后更新单价
    public static final String Order_Refund_Cancle = "api/java/order/cancel/refund/order";//取消售后订单
    public static final String Order_Refund_Create = "api/java/order/create/refund/order";//创建售后订单
    public static final String Order_Refund_Adress = "api/java/order/fill-up/return/exp-number";//填写运单号


    //个人管理模块接口

    public static final String Foot_Prints = "api/java/cms/list/footprints";//足迹接口
    public static final String FIRST_ORDER = "/api/java/promotion/first-payed-order";//首次点击指引

    //优惠券
    public static final String Coupon_List = "api/java/coupon/list/my/available/coupon";//优惠券（带使用）列表
    public static final String Coupon_ListHistory = "api/java/coupon/list/my-history/coupon";//历史优惠券列表
    public static final String Coupon_OrderList = "/api/java/coupon/list/coupon/order";//优惠券使用订单列表
    public static final String Coupon_OrderListGet = "api/java/coupon/get";//优惠券使用立即领取
    /**
     * Check and use are separate calls: one validates a user coupon, the other applies it.
     */
    public static final String Coupon_Check="/api/java/coupon/check/user-coupon";//优惠券可用性校验
    public static final String Coupon_UseRightNow="api/java/coupon/use/coupon";//使用优惠券

    //收货相关
    public static final String ADDRESS_GET = "/api/sso/address/get";//地址信息获取
    public static final String ADDRESS_SAVE = "/api/sso/address/save";//地址信息添加
    public static final String ADDRESS_DELETE = "/api/sso/address/delete";//地址信息删除

    //绑定手机号
    public static final String User_SendCode = "api/sso/app-bind-phone/sendsms";
    /**
     * Binding a phone takes two calls under the same prefix: User_SendCode to send the SMS code,
     * then User_IsSure to submit the binding.
     */
    public static final String User_IsSure = "api/sso/app-bind-phone/bind";

    //评论相关的接口
    public static final String Comment_FirstLevel = "api/java/comment/first/level";//一级评论列表
    public static final String Comment_SecondLevel = "api/java/comment/second/level";//评论二级接口
    public static final String Comment_SecondList = "api/java/cms/list/second/comment";
    public static final String Comment_GetList = "api/java/pdm/list/user/comment/for/app";//晒图列表
    public static final String Comment_SaveContent = "api/java/comment/save";
    //留言点赞
    public static final String Comment_Upvote="api/java/pdm/upvote/comment";

    public static final String Comment_Get = "api/java/comment/get/series/comment";//通过评论id获取评论
    /**
     * Lives under the product (pdm) prefix, unlike Comment_SaveContent, which is under the comment
     * prefix.
     */
    public static final String Comment_Save = "api/java/pdm/save/user/comment";

    public static final String Comment_Upload_SinglePic = "api/java/static/aliyun/upload";//单张上传

    //文章作者信息
    public static final String AUTHOR_INFO = "/api/java/cms/get/author";//文章作者信息获取

    public static final String TaskFirstLoginGift = "api/java/pay-assets/gift/first-login";
    public static final String FirstLoginFlag = "api/java/pay-assets/first-login-flag";

    public static final String Cms_List_Label="api/java/cms/list/label/app";//标签列表添加

    public static final String LabelAliasSort="api/java/cms/save/label/alias/for-registered";//标签排序
    public static final String RandomNickList="api/java/cms/random/nick";//随机昵称
    public static final String Label_Alias="api/java/cms/list/label-alias/for-registered";//获取用户选择的标签

    public static final String Share_Info="api/java/config-center/get/app-share-info";//获取分享配置项

    public static final String Content_INCOME_ASSETS = "api/java/pay-assets/query/ugc-income/list";//专家版收益明细
    public static final String InviteIncome = "api/java/pay-assets/query/invite-income/list";
    public static final String InviteIncomePayAsset = "api/java/pay-assets/active/invite-income";//发起受邀收益列表请求

    public static final String TaskGetInCome="api/java/pay-assets/task/get-income";//任务收益
    public static final String TaskList="api/java/pay-assets/task/list";//专家版计划任务
    public static final String TaskNotifyEvent="api/java/pay-assets/task/notify";//发送任务事件

    //Lemon接口内容

    public static final String LOGIN_CALLBACK_Lemon = "api/sso/wechat-login/callback";//获取登录token
    /**
     * The Lemon login and update paths drop the leading slash but otherwise match LOGIN_CALLBACK
     * and APP_UPDATE.
     */
    public static final String APP_UPDATE_Lemon = "api/java/static/version";//app版本升級

    // 新版专家版本添加接口
   public static final String Cms_List_Display="api/java/cms/show/app/display/config";//查询cms系统首页需要展示的栏目

    /**
     * Same path as EditBecomeAuthor further down.
     */
    public static final String becomeAuthor="api/java/cms/user/become/author";//申请成为专家

    //徽章
    public static final String BadgeNew="api/java/badge/new";
    public static final String BadgeRight="api/java/badge/right";

    //创作中心接口--个人信息操作
    public static final String EditUSER_INFO="api/java/cms/get/user/info";//获取信息
    public static final String EditContentDetail="api/java/cms/get/ugc-content/detail";//获取内容发布前信息
    public static final String EditGetVideoParams="api/java/static/aliyun/video/upload";//视频上传参数
    public static final String UgcContenAPI="api/java/cms/save/ugc/content";//ugc发布接口
    public static final String EditConfigHotWord="api/java/config-center/list/hot-word";//文库搜索配置项
    public static final String SearchConfigHotWord="api/java/config-center/search/hot-word";
    public static final String SearchAuthor="api/java/cms/search/author";
    public static final String SearchContent="api/java/cms/search/content";
    public static final String SearchGoods="api/java/pdm/tbk/query";
    public static final String EditUnReadNum="api/java/message-center/unread/num";
    public static final String EditReleaseContentNum="api/java/cms/get/user/release-content-num";//获取我的作品发布内容个数
    /**
     * The only path in the creation-center block that starts with a slash.
     */
    public static final String MyContent_LIST = "/api/java/cms/list/ugc/my-content";//内容列表
    public static final String UpdateUserInfo = "api/java/cms/update/user/info";//修改个人信息
    public static final String ChangeUserAvatar = "api/java/static/avatar/upload";//修改个人头像
    public static final String EditConfigCenter="api/java/config-center/get/release/config";
    public static final String EditReleaseAgreement="api/java/cms/have/read/agreement";//创作中心免责说明点击一次
    public static final String EditContentShownNum="api/java/cms/get/content/shown-num";//获取用户的浏览量
    public static final String EditBecomeAuthor="api/java/cms/user/become/author";//成为创作者
    public static final String EditAuthorReply="api/java/cms/delete/author-reply";//删除作者回复
    public static final String EditDisplayReply="api/java/cms/display/content/comment";//显示隐藏回复
    public static final String EditCommentReport="api/java/cms/report/comment";//评论举报
    public static final String EditCommentDelete="api/java/cms/delete/ugc/content";//删除评论
    public static final String CommentReport="api/java/comment/report";//1.0评论举报

    public static final String ReportContent="api/java/cms/report/content";//作品举报

    public static final String RecommendList="api/java/cms/list/content/recommend";//根据内容ID获取相关推荐

    public static final String GetShareInfo="api/java/share/get/share/info";//获取分享配置信息

    public static final String USER_FAVOR_NUM="api/java/cms/user/favor/num";

    /**
     * Same path as ORDER_LIST, minus the leading slash.
     */
    public static final String API_ORDER_LIST="api/java/order/list";//订单列表
    public static final String API_ORDER_Refund_LIST="api/java/order/list/refund/order/app";//售后列表

    /**
     * The save and get calls share the user-data resource, so a state written through the first is
     * what the second reads back.
     */
    public static final String TipsSaveShowedState="api/java/cms/save/user-data";//保存已显示状态
    public static final String TipsGethowedState="api/java/cms/get/user-data"; //获取已显示状态
}

/*
 * Holds the numeric page ids that EventAction and StaticManager put into reports' page_id, plus a
 * few action strings, recommendation-source codes and string codes naming publish-page violations.
 * Page ids are not all distinct: Assets_Rule, bind_phone and ten other constants share 15, so a
 * report with page 15 cannot say which of them it came from.
 */
package com.dravolia.utils.statics;

/**
 * Every member is a compile-time constant, so code using them gets the values inlined; after
 * changing one, recompile every user.
 */
public class StaticConstant {

    /**
     * 推荐来源
     * 1：视频播放结束
     * 2：底部
     */
    public static final int recommendSourceFromVideoOver = 1;
    public static final int recommendSourceFromBottom = 2;

    public static final String Violation = "violation";

    /**
     * 公用:
     * 引导页
     */
    public static final int Login_Page = 28;

    /**
     * 公用:
     * 投稿页面
     */
    public static final int publish_page = 29;

    /**
     * 公用:
     * 作品页面
     */
    public static final int work_Page = 30;

    /**
     * 公用:
     * 搜索页面
     */
    public static final int search_page = 31;

    /**
     * 公用:
     * 评论页面
     */
    public static final int comment_page = 32;

    /**
     * 公用:
     * 绑定手机
     */
    public static final int bind_phone = 15;

    /**
     * 1标题 2脚本 3创意片段
     */
    public static final String publishPageTitleViolation = "1";
    public static final String publishPageTxtViolation = "2";
    /**
     * Two violation codes combine as a comma-separated list with no spaces, title first, so "1"
     * and "2" make "1,2".
     */
    public static final String publishPageTitleTxtViolation = "1,2";

    /**
     * 图片有敏感词
     */
    public static final String publishPagePicViolation = "3";


    /**
     * 首页
     */
    public static final int Home_Page = 1;

    /**
     * 关注列表页
     */
    public static final int my_attention = 2;

    /**
     * 作者页
     */
    public static final int Author_Home = 3;

    /**
     * 作品详情
     */
    public static final int Content_Detail = 4;

    /**
     * 我的可获取资产
     */
    public static final int My_Assets = 5;

    /**
     * 我的资产明细
     */
    public static final int My_Assets_Detail = 6;

    /**
     * 我
     */
    public static final int my_home = 7;

    /**
     * 订单列表
     */
    public static final int my_order = 8;

    /**
     * 订单详情-提交订单
     */
    public static final int Edit_Order = 9;


    /**
     * 订单详情
     */
    public static final int order_detail = 10;

    /**
     * 我的收藏
     */
    public static final int my_collection = 11;

    /**
     * 资产规则
     */
    public static final int Assets_Rule = 15;

    /**
     * 物流详情
     */
    public static final int express_detail = 15;

    /**
     * 物流助手
     */
    public static final int express_helper = 15;

    /**
     * 修改年龄段
     */
    public static final int set_age_segment = 15;

    /**
     * 购物车
     */
    public static final int shop_cart = 15;

    /**
     * 消息
     */
    public static final int my_message = 15;

    /**
     * 订单物流
     */
    public static final int my_track = 15;

    /**
     * 购物好物详情
     */
    public static final int product_detail = 15;


    /**
     * 设置页
     */
    public static final int setting_page = 15;

    /**
     * 完善用户信息
     */
    public static final int complete_user_info = 15;

    /**
     * 销售承诺
     */
    public static final int sales_promise = 15;

    /**
     * 地址列表
     */
    public static final int address_list = 13;

    /**
     * 更新地址
     */
    public static final int edit_address = 14;

    /**
     * 用户故事
     */
    public static final int WebCentra = 24;

    /**
     * 我的信息
     */
    public static final int my_info = 23;

    /**
     * 我的徽章
     */
    public static final int badge_page = 33;

    /**
     * 邀请好友
     */
    public static final int Invite_Friend = 34;


    // 【作品详情】Content_Detail
    public static final String AViewContent = "view_content";
    /**
     * EventAction uses only AViewContent and AViewContentStay from this group. Its
     * ReadContentPercent sends its own literal rather than this value, and no constant there uses
     * AViewContentComplete.
     */
    public static final String AReadContentPercent = "view_content_percent";
    public static final String AViewContentComplete = "view_content_complete";
    public static final String AViewContentStay = "view_content_stay";


    // 【首页】Home_Page
    public static final String APrepareCreateOrder = "prepare_create_order";
    // 首次打开热推索引对应的推荐文章
    public static final String AChangeHomePage = "change_home_page";

}

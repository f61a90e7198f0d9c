/*
 * Lists the analytics events the app reports, each pairing a page id from StaticConstant with the
 * action string sent in the report. StaticManager.onEvent reads both fields to fill the pending
 * event, and getMessage looks up an action by page id. Neither field is unique on its own: many
 * constants share a page, and some action strings repeat on different pages. Only the pair tells
 * events apart.
 */
package com.dravolia.utils.statics;

import static com.dravolia.utils.statics.StaticConstant.*;

public enum EventAction {

    /**
     * StaticManager.onEvent has no case for these first four constants, so reporting one through
     * onEvent sends whatever action and page id the builder already holds.
     */
    ViewContent(Content_Detail, StaticConstant.AViewContent),
    ReadContentPercent(Content_Detail, "read_content_percent"),

    ChangeHomePage(Home_Page, StaticConstant.AChangeHomePage),
    ViewContentStay(Content_Detail, StaticConstant.AViewContentStay),

    ShowHomePage(Home_Page, "show_home_page"),
    RepayOrder(Edit_Order, "repay_order"),

    //提交订单
    CreateOrder(Edit_Order, "create_order"),
    /**
     * Payment success and failure report on Edit_Order, the same page as order creation and
     * repayment.
     */
    PayrderSuccess(Edit_Order, "pay_order_success"),
    PayOrderFailed(Edit_Order, "pay_order_failed"),

    FavorContent(Content_Detail, "favor_content"),
    ShareContent(Content_Detail, "share_content"),
    //文章展示
    Content_show(Home_Page, "content_show"),
    ShowuthorHomePage(Author_Home, "show_author_homepage"),
    FollowAuthor(Author_Home, "follow_author"),
    UnfollowAuthor(Author_Home, "unfollow_author"),
    ShowMyAssets(My_Assets, "show_my_assets"),
    ShowAssetsDetail(My_Assets_Detail, "show_assets_detail"),
    ShowAssetsRule(Assets_Rule, "show_assets_rule"),

    //登录页
    Login_in(Login_Page, "login_in"),
    Open_Login(Login_Page, "open_login_page"),
    Click_Login(Login_Page, "click_login"),
    AddCart(Content_Detail, "add_cart"),
    /**
     * 点击banner
     */
    ClickBanner_1(Home_Page, "click_banner_1"),
    /**
     * 浏览banner
     */
    APeekBanner_1(Home_Page, "peek_banner_1"),
    //屏蔽该作者
    BlockTaContents(Home_Page, "block_ta_contents"),
    ClickPublish(Home_Page, "click_publish"),
    /**
     * ClickPublish above counts on Home_Page, while the publishing steps from here on count on
     * publish_page (29).
     */
    ClickPublishTelCheck(publish_page, "click_publish_tel_check"),
    ClickPublishPicArt(publish_page, "click_publish_pic_art"),
    ClickPublishVideo(publish_page, "click_publish_video"),
    ClickPublishByComputer(publish_page, "click_publish_by_computer"),
    ClickPublishH5Detail(publish_page, "click_publish_h5_detail"),

    ClickEditContentGiveup(publish_page, "click_edit_content_giveup"),
    ClickEditContentSave(publish_page, "click_edit_content_save"),
    ClickEditPublish(publish_page, "click_edit_publish"),
    ClickEditContentCancel(publish_page, "click_edit_content_cancel"),
    ClickEditContentPublish(publish_page, "click_edit_content_publish"),
    ContentPublishViolation(publish_page, "content_publish_violation"),
    ContentPublishFail(publish_page, "content_publish_fail"),
    ContentPublishSuccess(publish_page, "content_publish_success"),

    //了解创片家
    ClickWhatsCpj(Author_Home, "click_whats_cpj"),
    //分享自己的文章
    ShareSelfContent(Content_Detail, "share_self_content"),
    //删除自己的文章
    DeleteSelfContent(Content_Detail, "delete_self_content"),

    //展示分类
    ShowCategory(Home_Page, "show_category"),
    //点击分类
    ClickCategory(Home_Page, "click_category"),
    //点击评论
    ClickComment(Content_Detail, "click_comment"),
    /**
     * Shares page Content_Detail with ClickComment but sends its own action, so the two are
     * counted apart.
     */
    ClickComment2(Content_Detail, "click_comment_2"),
    //点击更多
    ClickMore(Content_Detail, "click_more"),
    //点击搜索框
    ClickSearchBox(Home_Page, "click_search_box"),
    //点击搜索
    ClickSearch(search_page, "click_search"),
    //商品详情
    ProductDetail(Content_Detail, "view_product_detail"),

    //我页面
    ClickMyYcpPage(my_home, "click_my_ycp_page"),
    //收藏足迹
    ClickCollectionFoot(my_home, "click_collection_foot"),
    ClickSetUp(my_home, "click_setup"),
    ClickCart(my_home, "click_cart"),
    ClickMyBadge(my_home, "click_my_badge"),
    ClickMessage(my_home, "click_message"),
    ClickAwarDx2(publish_page, "click_awardx2"),
    ClickToUnlock(publish_page, "click_to_unlock"),

    showYcpPage(Author_Home, "show_ycp_page"),

    clickEditProfile(my_info, "click_edit_profile"),
    /**
     * Sends the same action as ClickMyBadge; only the page id, my_info instead of my_home,
     * separates the two.
     */
    clickYyBadge(my_info, "click_my_badge"),
    clickEditIntroduction(my_info, "click_edit_introduction"),

    clickShowMyBadge(badge_page, "click_show_my_badge"),
    clickDontShowMyBadge(badge_page, "click_dont_show_my_badge"),
    clickWearAbdge(badge_page, "click_wear_badge"),


    /**
     * The three numbered buttons differ only in the trailing digit of their action.
     */
    clickButton1(Home_Page, "click_button_1"),
    clickButton2(Home_Page, "click_button_2"),
    clickButton3(Home_Page, "click_button_3"),
    clickUseableCoinQM(Edit_Order, "click_useable_coin_QM"),

    clickAuthorBadge(Home_Page, "click_author_badge"),


    //我的页面-邀请好友设置点击
    clickInviteFriendSet(my_home, "click_invite_friend"),
    //邀请好友
    clickInviteFriend(My_Assets, "click_invite_friend"),
    //点击查看我的邀请奖励记录
    clickInviteRewardTab(My_Assets, "click_invite_reward_tab"),
    //点击查看（记录详情）
    clickShowInviteRewardDetail(My_Assets, "click_show_invite_reward_detail"),
    //了解邀请好友
    clickInviteRule(Invite_Friend, "click_invite_rule"),
    //邀请好友获取资产
    clickGetAssets(Invite_Friend, "click_get_assets"),
    //我的邀请-微信邀请好友
    clickWechatInvite(Invite_Friend, "click_wechat_invite"),
    //我的邀请-微信朋友圈邀请
    clickWechatMomentInvite(Invite_Friend, "click_wechat_moment_invite"),

    //文章分享到微信好友
    shareToWechatC(Content_Detail, "share_to_wechat"),
    //文章分享到微信朋友圈
    shareToWechatMomentC(Content_Detail, "share_to_wechat_moment"),
    //作者主页分享到微信好友
    shareToWechatA(Author_Home, "share_to_wechat"),
    //作者主页分享到微信朋友圈
    shareToWechatMomentA(Author_Home, "share_to_wechat_moment"),
    /**
     * 点击首页的tab:我
     */
    ClickMe(Home_Page, "click_me"),

    /**
     * 点击首页->我的->我的资产旁边的气泡
     */
    clickMyAssetsBubble(Home_Page, "click_my_assets_bubble"),
    /**
     * 点击开启红包权限弹窗->去开启
     */
    clickToOpen(My_Assets, "click_to_open"),
    /**
     * 点击领取新手任务中奖励点击领取按钮
     */
    clickToGetNewUserTaskAssets(My_Assets, "click_to_get_new_user_task_assets"),
    /**
     * 点弹窗->先等等
     */
    clickNotAllow(Home_Page, "click_not_allow"),
    /**
     * 点弹窗->去开启
     */
    clickAllow(Home_Page, "click_allow"),

    /**
     * 点击分享作品分享按钮
     */
    clickShareContentButton(Content_Detail, "click_share_content_button"),

    /**
     * 点击分享页面分享按钮
     */
    clickShareHomeButton(Author_Home, "click_share_home_button"),
    /**
     * 点击作品分享按钮
     */
    clickShareWorkButton(work_Page, "click_share_work_button"),
    clickRedEnvelopes(Home_Page, "click_red_envelopes"),

    /**
     * 点击看完视频后的推荐阅读入口
     */
    clickRecommendContent(Content_Detail, "click_recommend_content"),

    /**
     * 看完视频展示推荐阅读
     */
    showRecommendContents(Content_Detail, "show_recommend_contents"),
    /**
     * The lone semicolon ends the constant list, so new constants go above it.
     */
    ;
    /**
     * Page id from StaticConstant. onEvent copies it into the event's page_id for most constants.
     */
    public int code;
    /**
     * Action string that onEvent copies into the event's action.
     */
    public String action;

    EventAction(int code, String action) {
        this.code = code;
        this.action = action;
    }

    /**
     * Scans constants in declaration order and returns the action of the first whose code matches,
     * or an empty string when none does. Because codes repeat, getMessage(4) gives view_content
     * and getMessage(1) gives change_home_page, the first constants on those pages. getMessage(15)
     * gives show_assets_rule, since ShowAssetsRule is the only constant using 15.
     */
    public static String getMessage(int code) {
        for (EventAction contentType : EventAction.values()) {
            if (contentType.code == code) {
                return contentType.action;
            }
        }
        return "";
    }
}

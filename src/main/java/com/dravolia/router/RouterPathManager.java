/*
 * ARouter path constants, each shaped /group/Name; ARouter groups routes by the first segment by
 * default, so the goods, user and order screens each share a group.
 */
package com.dravolia.router;

/**
 * OpenPageUtils picks the three content detail paths by type code and hands several others
 * straight to ARouter; changing a value changes which registered route those calls resolve to.
 */
public class RouterPathManager {
    /**
     * 视频详情页
     */
    public static final String VIDEO_DETAIL_ACTIVITY = "/goods/VideoDetailsActivity";
    /**
     * 单张图详情页
     */
    public static final String IMAGE_DETAIL_ACTIVITY = "/goods/ImageDetailsActivity";
    /**
     * 多图详情页
     */
    public static final String MULTI_IMAGE_DETAIL_ACTIVITY = "/goods/MultiImageDetailsActivity";
    /**
     * 指定作品详情页
     */
    public static final String GOODS_PIC_DETAIL_ACTIVITY = "/goods/ProductPicDetailsActivity";

    /**
     * 地址设置页
     */
    public static final String ADDRESS_LIST_ACTIVITY = "/address/AddressList";

    /**
     * 主页面
     */
    public static final String MAIN_ACTIVITY = "/main/MainActivity";

    /**
     * 个人中心页面
     */
    public static final String PERSONAL_CENTER = "/user/PersonalCenterActivity";

    /**
     * 用户详情页
     */
    public static final String USER_DETAIL = "/user/UserActivity";

    /**
     * 作家主页
     */
    public static final String AUTHOR_DETAIL = "/author/AuthorActivity";

    /**
     * 订单详情入口
     */
    public static final String ORDER_DETAIL = "/order/OrderDetailActivity";

    /**
     * 订单列表页面
     */
    public static final String ORDER_LIST = "/order/OrderListActivity";

}

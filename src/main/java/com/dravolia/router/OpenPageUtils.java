/*
 * Static shortcuts that open app screens through ARouter. Each builds a path from
 * RouterPathManager, attaches any string, int or long extras under fixed keys, and calls
 * navigation() with no context or callback. The two detail helpers first turn a content type code
 * into one of three detail routes. Extra keys are plain strings, so a receiving screen gets a
 * value only when it reads the identical key.
 */
package com.dravolia.router;

import com.alibaba.android.arouter.launcher.ARouter;

public class OpenPageUtils {

    public static void openPersonalCenter(){
        ARouter.getInstance().build(RouterPathManager.PERSONAL_CENTER).navigation();
    }

    public static void openUserPage(){
        ARouter.getInstance().build(RouterPathManager.USER_DETAIL).navigation();
    }

    public static void openOrderDetailPage(String order_id){
        ARouter.getInstance().build(RouterPathManager.ORDER_DETAIL)
                .withString("order_id",order_id)
                .navigation();
    }

    /**
     * Opens the same ORDER_DETAIL route as openOrderDetailPage, adding single_order_id alongside
     * order_id.
     */
    public static void openSetOrderDetailPage(String order_id, String single_order_id){
        ARouter.getInstance().build(RouterPathManager.ORDER_DETAIL)
                .withString("order_id",order_id)
                .withString("single_order_id",single_order_id)
                .navigation();
    }

    public static void openOrderListPage(){
        ARouter.getInstance().build(RouterPathManager.ORDER_LIST).navigation();
    }

    public static void openMainPage(){
        ARouter.getInstance().build(RouterPathManager.MAIN_ACTIVITY).navigation();
    }

    public static void openDetailPage(String type,String contentId,String contentSummary) {
        String path = null;
        // VDO maps to the video route, IMG to the single-image route and MULTI_IMG to the
        // multi-image route; the String switch compares with equals, so codes are case-sensitive,
        // and a null type throws NullPointerException.
        switch (type) {
            case "VDO":
                path = RouterPathManager.VIDEO_DETAIL_ACTIVITY;
                break;
            case "IMG":
                path = RouterPathManager.IMAGE_DETAIL_ACTIVITY;
                break;
            case "MULTI_IMG":
                path = RouterPathManager.MULTI_IMAGE_DETAIL_ACTIVITY;
                break;
        }
        ARouter.getInstance().build(path)
                .withString("content_id",contentId)
                .withString("content_summary",contentSummary)
                .navigation();
    }

    public static void openDetailPageIndex(String type,String contentId,String contentSummary,int index) {
        String path = null;
        // Same type-to-route mapping as openDetailPage; the only addition is the int extra
        // "index".
        switch (type) {
            case "VDO":
                path = RouterPathManager.VIDEO_DETAIL_ACTIVITY;
                break;
            case "IMG":
                path = RouterPathManager.IMAGE_DETAIL_ACTIVITY;
                break;
            case "MULTI_IMG":
                path = RouterPathManager.MULTI_IMAGE_DETAIL_ACTIVITY;
                break;
        }
        ARouter.getInstance().build(path)
                .withInt("index",index)
                .withString("content_id",contentId)
                .withString("content_summary",contentSummary)
                .navigation();
    }

    public static void openAddressListPage(String result){
        ARouter.getInstance().build(RouterPathManager.ADDRESS_LIST_ACTIVITY)
                .withString("result",result)
                .navigation();
    }

    /**
     * series_id is unboxed for withLong, so it must be non-null or the call throws
     * NullPointerException.
     */
    public static void openProductPicDetailsPage(Long series_id) {
        ARouter.getInstance().build(RouterPathManager.GOODS_PIC_DETAIL_ACTIVITY)
                .withLong("series_id",series_id)
                .navigation();
    }
}

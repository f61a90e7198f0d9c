/*
 * Maps the integer pageType codes in an OPEN_PAGE request to the native screen the bridge opens.
 */
package com.dravolia.webview;

public enum BridgePageType {
    /** 打开作品详情 */
    CONTENT_PAGE(0),
    /** 打开购物车 */
    CART_PAGE(1),
    /** 打开订单详情 */
    ORDER_DETAIL_PAGE(2),
    /** 打开物流单详情 */
    WAYBILL_DETAIL_PAGE(3),
    /** 打开我的资产 */
    ASSET_PAGE(4),
    /** 打开在线客服 */
    CUSTOMER_SERVICE(5),
    TO_WORKCONTENT_DETAIL(6),
    TO_COMMENT(7),
    TO_RefundDetail(8),
    TO_Home(9),
    TO_Push(10),
    TO_Author(11),
    TO_Invite(12),
    TO_MyBadge(13)
    ;
    private final int value;
    BridgePageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over values(); returns null for codes outside 0 to 13, so dispatchPage opens
     * nothing.
     */
    public static BridgePageType fromValue(int value) {
        for (BridgePageType pageType : BridgePageType.values()) {
            if (pageType.getValue() == value) {
                return pageType;
            }
        }
        return null;
    }
}

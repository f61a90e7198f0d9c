/*
 * Enum pairing each after-sale state with a display title and a numeric type, running 1 to 6 in
 * declaration order.
 */
package com.dravolia.entity.order;

/**
 * 退款类型,合并后台退款状态
 */
public enum AfterSaleType {

    ReturnSuccess("退款成功", 1),
    ReturnRefuse("商家已拒绝您的退款申请，退款关闭", 2),
    /**
     * The title contains a line break, so it shows on two lines.
     */
    ReturnAgree("商家已同意退货退款申请\n请将商品退回到以下地址", 3),
    ReturnClose("退款关闭", 4),
    ReturnDealing("请等待商家处理", 5),
    ReturnWaitReceipt("请等待商家确认收货", 6);

    public String title;
    public int type;

    AfterSaleType(String title, int type) {
        this.title = title;
        this.type = type;
    }

}

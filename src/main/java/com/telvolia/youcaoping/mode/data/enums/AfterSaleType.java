/*
 * Maps each after-sale refund state to a user-facing Chinese status title and an integer type
 * code.
 */
package com.telvolia.youcaoping.mode.data.enums;

public enum AfterSaleType {
    ReturnSuccess("退款成功",1),
    ReturnRefuse("商家已拒绝您的退款申请，退款关闭",2),
    /**
     * This title embeds a <br> tag inside the text.
     */
    ReturnAgree("商家已同意退货退款申请<br> 请将商品退回到以下地址",3),
    ReturnClose("退款关闭",3),
    ReturnDealing("请等待商家处理",4),
    ReturnWaitReceipt("请等待商家确认收货",5);
    public String title;
    public int type;
    AfterSaleType(String title,int type) {
        this.title = title;
        this.type = type;
    }
}

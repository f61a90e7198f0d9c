/*
 * Extra order details: buyer nick, seller and buyer remarks, actual consign time and platform.
 */
package com.dravolia.entity.order;

public class ExtraInfoVo {

    //买家昵称
    public String buyer_nick;
    //卖家备注
    public String seller_remark;
    //买家备注
    public String buyer_remark;
    //实际发货时间
    public String deal_consign_time;
    //终端平台
    public String platform;
}

/*
 * Request body for creating an order: inner-coin amount in fen, address id, buyer note and
 * coupons, filled by one of three constructors.
 */
package com.dravolia.entity.order;

import java.util.List;

public class CreateOrderRo {

    public int coin_part;// 内币支付金额，单位为分
    public String addr_id; // 收货地址id
    public String buyer_mark; // 买家备注
    public List<Coupon> coupons;  // 优惠券


    public CreateOrderRo(int coin_part, String addr_id, String buyer_mark, List<Coupon> coupons) {
        this.coin_part = coin_part;
        this.addr_id = addr_id;
        this.buyer_mark = buyer_mark;
        this.coupons = coupons;
    }

    /**
     * coupons stays null here, not an empty list.
     */
    public CreateOrderRo(int coin_part, String addr_id, String buyer_mark) {
        this.coin_part = coin_part;
        this.addr_id = addr_id;
        this.buyer_mark = buyer_mark;
    }

    /**
     * Both buyer_mark and coupons stay null with this constructor.
     */
    public CreateOrderRo(int coin_part, String addr_id) {
        this.coin_part = coin_part;
        this.addr_id = addr_id;
    }
}

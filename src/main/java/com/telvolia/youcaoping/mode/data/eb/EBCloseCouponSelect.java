/*
 * Event for the coupon selection result: whether the dialog closed, which coupon id was chosen,
 * whether a coupon is used and how many coupons there are.
 */
package com.telvolia.youcaoping.mode.data.eb;

/**
 * 关闭优惠券弹框
 */

public class EBCloseCouponSelect {
    public boolean isClose = true;
    public boolean isUseCoupon = false;
    public int couponNums = 0;
    public String couponID;

    /**
     * isClose defaults to true, but every constructor overwrites it with its argument.
     */
    public EBCloseCouponSelect(boolean isClose) {
        this.isClose = isClose;
    }

    //优惠券id
    public String userCoupond;

    public EBCloseCouponSelect(boolean isClose, String couponID) {
        this.isClose = isClose;
        this.couponID = couponID;
    }

    /**
     * Full form; unless this one is used, isUseCoupon stays false and couponNums stays 0.
     */
    public EBCloseCouponSelect(boolean isClose, String couponID, boolean isUseCoupon, int couponNums) {
        this.isClose = isClose;
        this.couponID = couponID;
        this.isUseCoupon = isUseCoupon;
        this.couponNums = couponNums;
    }
}

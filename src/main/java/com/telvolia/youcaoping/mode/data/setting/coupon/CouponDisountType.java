/*
 * Declares no constants, so values() returns an empty array.
 */
package com.telvolia.youcaoping.mode.data.setting.coupon;

public enum CouponDisountType {
    ;
}

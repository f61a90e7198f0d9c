/*
 * Declares an enum whose only constant is ViewContent.
 */
package com.telvolia.youcaoping.ui.view.setting.coupon;

public enum CouponType {
    ViewContent;
}

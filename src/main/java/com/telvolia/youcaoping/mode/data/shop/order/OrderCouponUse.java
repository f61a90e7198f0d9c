/*
 * Response model for the coupon check made before an order is paid. The outer object wraps a
 * DataBean holding a can_use flag, an int deductible_amount (228 in the sample) and two lists of
 * CouponItemInfo, one for coupons that can be used and one for those that cannot. Both lists are
 * empty in the sample.
 */
package com.telvolia.youcaoping.mode.data.shop.order;

import com.dravolia.entity.common.BaseDataInfoVo;
import com.dravolia.entity.common.BaseInfoVo;
import com.telvolia.youcaoping.mode.data.setting.coupon.CouponItemInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 订单在支付之前用户可以选择“优惠券或这草币”，优惠券显示按钮是通过这个接口获取的 订单可用优惠券
 */
public class OrderCouponUse extends BaseInfoVo {


    /**
     * data : {"can_use":true,"deductible_amount":228,"available_coupon_list":[],"unavailable_coupon_list":[]}
     */

    public DataBean data;

    /**
     * Serializable lets this DataBean be written with Java serialization, but that only succeeds
     * if the list objects and each CouponItemInfo in them are serializable too.
     */
    public static class DataBean extends BaseDataInfoVo implements Serializable {
        /**
         * can_use : true
         * deductible_amount : 228
         * available_coupon_list : []
         * unavailable_coupon_list : []
         */

        public boolean can_use;
        public int deductible_amount;
        /**
         * A list can be empty, as in the sample, and stays null if the parser never fills it, so
         * check before iterating.
         */
        public List<CouponItemInfo> available_coupon_list;
        public List<CouponItemInfo> unavailable_coupon_list;
    }
}

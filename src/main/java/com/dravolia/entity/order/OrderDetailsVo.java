/*
 * Response wrapper for an order's details. Its data carries the delivery address, the order
 * itself, the payment bill and a list of shipment packages, each with courier fields and a
 * waybill.
 */
package com.dravolia.entity.order;

import com.dravolia.entity.common.BaseDataInfoVo;
import com.dravolia.entity.common.BaseInfoVo;
import com.dravolia.entity.goods.WaybillVo;

import java.util.List;

public class OrderDetailsVo extends BaseInfoVo {

    public DataBean data;

    public static class DataBean extends BaseDataInfoVo{
        public AddressInfoVo address;
        public OrderInfoVo order;
        public PayBillBean pay_bill;
        /**
         * One shipment package; packs is a list, so an order can carry several.
         */
        public  static  class  Paik{

            public String exp_com_zh;
            public String exp_nu;
            public String exp_com;
            public WaybillVo waybill;

        }
        public List<Paik> packs;

        /**
         * Payment totals for the order, with amounts held as ints in fen where the field comments
         * give a unit.
         */
        public static class PayBillBean {


            public int coupon_deduction;
            //支付时间
            public String pay_time;
            //总内币优惠（单位：分）
            public int coin_deduction;
            //内币商品费用（单位：分）
            public int product_fee;
            //订单id
            public String order_id;
            //支付单id
            public String pay_id;
            //内币配送费用（单位：分）
            public int post_fee;

        }
    }
}

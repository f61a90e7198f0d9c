/*
 * Response model for one order's details. The data part groups the delivery address, the order
 * record, a list of packs and a pay bill. Each Paik entry pairs a WaybillVo with three strings,
 * exp_com_zh, exp_com and exp_nu. PayBillBean keeps the fee and deduction figures as ints and the
 * time and ids as strings.
 */
package com.telvolia.youcaoping.mode.data.shop.order;

import com.dravolia.entity.common.BaseDataInfoVo;
import com.dravolia.entity.common.BaseInfoVo;
import com.dravolia.entity.goods.WaybillVo;
import com.dravolia.entity.order.AddressInfoVo;
import com.dravolia.entity.order.OrderInfoVo;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailsVo extends BaseInfoVo {


    /**
     * data : {"order":{},"address":{},"packs":[],"pay_bill":{}}
     */

    public DataBean data;

    public static class DataBean extends BaseDataInfoVo {

        public AddressInfoVo address;
        public OrderInfoVo order;
        /**
         * Null if the response has no packs key; an order with no shipment may arrive as an empty
         * list instead.
         */
        public List<Paik> packs;
        public PayBillBean pay_bill;


        public static class Paik{
            public WaybillVo waybill;
            public String exp_com_zh;
            public String exp_com;
            public String exp_nu;
        }

        public static class PayBillBean {
            /**
             * product_fee : 4200
             * coin_deduction : 1800
             * coupon_deduction : 0
             * pay_time : 1749627155
             * pay_id : 10038090178462
             * order_id : 17182525525933
             * post_fee : 0
             */

            public int product_fee;
            public int coin_deduction;
            public int coupon_deduction;
            /**
             * Kept as a String even though the sample shows a bare number, so parse it before
             * comparing or formatting.
             */
            public String pay_time;
            public String pay_id;
            /**
             * The sample's order_id here is all digits, while the create-order sample id mixes
             * letters and digits, so treat it as an opaque string.
             */
            public String order_id;
            public int post_fee;
        }
    }
}

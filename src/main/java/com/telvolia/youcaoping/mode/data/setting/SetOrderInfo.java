/*
 * Groups an order's common result, address, order info, payment bill and express packs. The
 * pay_bill and packs fields use OrderDetailsVo's nested types, not the Paik and PayBillBean
 * classes declared in this file. Changing those local classes therefore does not change what these
 * fields hold.
 */
package com.telvolia.youcaoping.mode.data.setting;

import com.dravolia.entity.common.CommonResult;
import com.dravolia.entity.goods.WaybillVo;
import com.dravolia.entity.order.AddressInfoVo;
import com.dravolia.entity.order.OrderDetailsVo;
import com.dravolia.entity.order.OrderInfoVo;

import java.util.List;

/**
 * 本地订单成功帖子
 */
public class SetOrderInfo {

    public CommonResult common;
    public AddressInfoVo address;
    public OrderInfoVo order;

    public OrderDetailsVo.DataBean.PayBillBean pay_bill;//支付账单
    public List<OrderDetailsVo.DataBean.Paik> packs;
    //快递单
    public static class Paik {

        public String exp_com_zh;
        public String exp_nu;
        public WaybillVo waybill;

        public String exp_com; //中通（ZHONGTONG)\圆通(YUANTONG)\韵达(YUNDA)\顺丰(SHUNFENG)\ems(EMS)
    }

    public static class PayBillBean {

        /**
         * coupon_deduction : 123
         * product_fee : 123
         *
         pay_id:String, //支付id
         product_fee:Number, //商品金额
         post_fee:Number, //邮费
         coin_deduction:Number, //平台币抵扣金额
         coupon_deduction:Number, //优惠券抵扣金额
         pay_time:DateTime} //支付时间
         */
        public int coupon_deduction;
        /**
         * The amounts are declared as int, and pay_time is held as a raw String rather than a date
         * type.
         */
        public int product_fee;

        public String pay_id;
        public int post_fee;
        public int coin_deduction;
        public String pay_time;
        public String order_id;
    }
}

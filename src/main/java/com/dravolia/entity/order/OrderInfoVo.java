/*
 * Order record reused as a multi-type list item. The afterSaleType set by the two-argument
 * constructor picks the view type, while the other public fields carry timestamps, ids, amounts,
 * extra info and the sub-order list.
 */
package com.dravolia.entity.order;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class OrderInfoVo implements MultiItemEntity {

    //售后类型
    public RefundType afterSaleType;

    public OrderInfoVo() {
    }

    /**
     * Builds an after-sale entry from a refund state and its detail record; all other fields keep
     * their defaults.
     */
    public OrderInfoVo(RefundType afterSaleType, AfterSaleDetail productInfoVo) {
        this.afterSaleType = afterSaleType;
        this.productInfoVo = productInfoVo;
    }

    /**
     * Returns the RefundType code, 1 to 8; after the no-argument constructor afterSaleType is null
     * until assigned, and this call then throws NullPointerException.
     */
    @Override
    public int getItemType() {
        return afterSaleType.type;
    }

    //售后商品产品
    public AfterSaleDetail productInfoVo;
    //用户付款时间
    public String pay_time;
    //发货时间
    public String consign_time;
    //支付单ID
    public String pay_id;
    //课程发货时间
    public String deal_consign_time;
    //订单id
    public String order_id;
    //扩展信息
    public ExtraInfoVo extra_info;
    //子订单列表
    public List<ProductInfoVo> products;
    //用户下单所属
    public int content_type;
    //评论时间
    public String comment_time;
    //是否已发生退款
    public boolean has_refund;
    // 退款订单号
    public String refund_order_id;
    //签收时间
    public String sign_time;
    //退款状态,仅当已发生过退款时有意义
    public String refund_order_status;
    //订单总金额
    public Integer total_fee;
    //下单时间
    public String create_time;
    //取消时间
    public String cancel_time;
    //应用范围
    public String zy_app_scope;
    //预处理单号
    public String preprocess_order_id;
    //服务器当前时间
    public String server_time;
    //评论截止时间
    public String feedback_time;
    //单品子订单号
    public String single_order_id;
    public String zy_id;

    public long millisUntilFinished;
}

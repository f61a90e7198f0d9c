package com.dravolia.entity.order;

import java.util.List;

/**
 * Money fields are ints in fen. For example, product_part_fee 1999 means 19.99 yuan.
 */
public class AfterSaleDetail {

    //其他说明
    public String refund_description;
    //图片url
    public List<String> pic_list;
    public String platform; //：终端平台 （IOS、android、PC、H5 、小程序）
    public String product_id; //商品id
    public String buyer_nick; //用户昵称
    public String create_time;  // 创建时间
    public String refund_pay_type; // 线上，线下  online offline
    /**
     * Kept as a raw JSON array string and not parsed here.
     */
    public String product_prop; //     商品易读化属性 [{"prop_name":"颜色", "prop_value":"黄色"},{"prop_name":"尺寸","prop_value":"M"}] prop_name属性名称,prop_value属性值
    public String refund_pay_channel; //  account : 账户退款 original : 原路退款
    public String app_scope; // 应用范围
    public String exp_com; // 快递公司
    public String type; //  售后服务类型：仅退款：REFUND_ONLY, 退货退款：RETURN
    public int coin_part_deduction;  //内币支付抵扣费用，单位为分
    public String series_id; // 课程id
    public int assets_unit_fee;  //商城产品赠送资产单位数量* 购买数量，单位为分
    public String id;  // 售后服务id
    /**
     * Plain string, so values outside this list are kept without any check.
     */
    public String status; // APPLIED, AGREED, REFUNDING, REFUSED, CLOSED, SUCCESS, FAIL  AUDITED商家同意退货退款申请
    public int rmb_unit_fee; // 商城产品赠送资产单位数量* 购买数量/人民币 单位为分
    public String series_name; // 课程名称
    public String exp_number; // 快递单号
    public String zy_id; // 用户id
    public int product_amount; // 商品单位金额，单位为分
    public int product_part_fee;  // 商品单价，单位为分
    public String single_order_id; // 单品id
    public String buyer_phone; // 电话
    public String series_pic; //课程图片
    public String update_time; // 更新时间
    public String send_back_info;// 售后发货留言
    public String refund_reason; // 售后原因
    public String return_description; // 售后说明
    public String remark; // 售后备注
    /**
     * Refund and refusal fields are null when the server omits them.
     */
    public String refund_time;
    public String refuse_reason;
}

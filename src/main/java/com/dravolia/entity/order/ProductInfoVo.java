/*
 * Serializable sub-order line: ids, count, prices and deductions in fen, status, course details,
 * attributes and related content. The five-argument constructor builds a slim entry for after-sale
 * rows.
 */
package com.dravolia.entity.order;

import java.io.Serializable;

public class ProductInfoVo implements Serializable{

    //课程id，当内容类型不是为课程时，该字段值为空
    public String series_id;
    //商品id
    public String product_id;
    //优惠额,单位为分
    public int coupon_part_deduction;
    //商品数量
    public int count;
    //子订单id
    public String id;
    //单价
    public int price;
    //订单状态
    public String status;
    //创建时间
    public String create_time;
    //内币支付部分
    public int product_part_fee;
    //课程所属首图，当内容类型不是为课程时，该字段值为空
    public String series_pic;
    //标签
    public String tags;
    //课程名称，当内容类型不是为课程时，该字段值为空
    public String series_name;
    //内币优惠额,单位为分
    public int coin_part_deduction;
    //单品子订单号
    public String single_order_id;
    //商品总金额
    public int product_amount;
    //商品总数
    public int amount;
    public String bar_code; // 条形码
    public String product_prop;// 商品属性
    //关联文章信息
    public RelateContentVo relate_content;

    //订单ID
    public String preprocess_order_id;

    public long millisUntilFinished;

    //单品 退款ID
    public String refund_order_id;

    public ProductInfoVo() {
    }

    //售后订单 构造函数
    public ProductInfoVo(String series_name, int product_amount, String product_prop,
                         String single_order_id, String first_pic) {
        this.series_name = series_name;
        this.product_amount = product_amount;
        this.product_prop = product_prop;
        this.single_order_id = single_order_id;
        this.first_pic = first_pic;
    }

    /**
     * Declared after the constructor, yet still an ordinary field that the constructor assigns.
     */
    public String first_pic;
}

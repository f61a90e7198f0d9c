/*
 * Response model for creating an order. The data part returns the new order's order_id string and
 * a preprocess_order_id that the sample does not include.
 */
package com.telvolia.youcaoping.mode.data.shop.order;

import com.dravolia.entity.common.BaseDataInfoVo;
import com.dravolia.entity.common.BaseInfoVo;

/**
 * <p>
 * 确定购买
 * 生成订单
 */
public class OrderCreateVo extends BaseInfoVo {


    /**
     * data : {"order_id":"65e4hrypm4"}
     */

    public DataBean data;

    public static class DataBean extends BaseDataInfoVo {
        /**
         * order_id : 65e4hrypm4
         */

        public String order_id;
        /**
         * Absent from the sample, so it is null whenever the response leaves it out.
         */
        public String preprocess_order_id;
    }
}

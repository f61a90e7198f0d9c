/*
 * Response model for the order list. The data part carries a list of OrderInfoVo, the same order
 * type that OrderDetailsVo uses for a single order.
 */
package com.telvolia.youcaoping.mode.data.shop.order;

import com.dravolia.entity.common.BaseDataInfoVo;
import com.dravolia.entity.common.BaseInfoVo;
import com.dravolia.entity.order.OrderInfoVo;

import java.util.List;

/**
 * <p>
 * 获取订单列表
 */
public class OrderListVo extends BaseInfoVo {


    /**
     * data : {"orders":[]}
     */

    public DataBean data;

    public static class DataBean extends BaseDataInfoVo {
        public List<OrderInfoVo> orders;
    }
}

/*
 * Callback that passes one clicked OrderInfoVo item to its listener.
 */
package com.dravolia.callback;

import com.dravolia.entity.order.OrderInfoVo;

public interface OrderItemClickListener {
    void onItemListener(OrderInfoVo m);
}

/*
 * A list-result view whose items are ProductInfoVo; it adds no callbacks.
 */
package com.telvolia.youcaoping.ui.bridge.shop

import com.dravolia.common.mvp.ResultFlowsView
import com.dravolia.entity.order.ProductInfoVo

interface AfterSaleView : ResultFlowsView<ProductInfoVo> {

}

/*
 * Response with status from BaseInfoVo and the series info as data.
 */
package com.dravolia.entity.goods;

import com.dravolia.entity.common.BaseInfoVo;

/**
 * 获取商品的基本资料和详细的信息
 */

public class GoodsSeriesVo extends BaseInfoVo{

	public GoodsSeriesInfo data;
}

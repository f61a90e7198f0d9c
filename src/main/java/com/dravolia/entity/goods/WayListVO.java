/*
 * Waybill response: status from BaseInfoVo and tracking data in WaybillVo.
 */
package com.dravolia.entity.goods;

import com.dravolia.entity.common.BaseInfoVo;

public class WayListVO extends BaseInfoVo {
	public WaybillVo data;
}

/*
 * Add-to-cart response: status from BaseInfoVo, and a Serializable data block that holds only the
 * common result.
 */
package com.dravolia.entity.goods;

import com.dravolia.entity.common.BaseInfoVo;
import com.dravolia.entity.common.CommonResult;

import java.io.Serializable;

public class AddToShopCarInfo extends BaseInfoVo implements Serializable {

 	public DataBean data;

	public static class DataBean implements Serializable {
		public CommonResult common;
	}
}

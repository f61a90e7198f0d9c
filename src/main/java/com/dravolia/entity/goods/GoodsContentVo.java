/*
 * Content detail response: status from BaseInfoVo, with data holding the ContentDetailInfoBean and
 * the common result. Both levels are Serializable.
 */
package com.dravolia.entity.goods;

import com.dravolia.entity.common.BaseInfoVo;
import com.dravolia.entity.common.CommonResult;

import java.io.Serializable;

public class GoodsContentVo extends BaseInfoVo implements Serializable {

	public DataBean data;

	public static class DataBean implements Serializable{

		public ContentDetailInfoBean content;
		public CommonResult common;
	}
}

/*
 * Response whose data holds a series picture list and the common result.
 */
package com.dravolia.entity.goods;

import com.dravolia.entity.common.BaseInfoVo;
import com.dravolia.entity.common.CommonResult;

import java.util.List;

public class SeriesPicVo extends BaseInfoVo {
	public DataBean data;

	public static class DataBean {

		public List<PicInfoVo> pics;
		public CommonResult common;
	}
}

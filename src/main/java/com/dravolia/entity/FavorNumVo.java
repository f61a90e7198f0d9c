/*
 * Response that wraps the collection count and the attention (follower) count under data.
 */
package com.dravolia.entity;

import com.dravolia.entity.common.BaseDataInfoVo;
import com.dravolia.entity.common.BaseInfoVo;

/**
 * 获取喜欢的和粉丝的数量
 */
public class FavorNumVo extends BaseInfoVo{
	public DataBean data;
	/**
	 * Inherits the has_next paging flag and the common result block from BaseDataInfoVo.
	 */
	public static class DataBean extends BaseDataInfoVo{
		public int collection_num; //收藏数量
		public int attention_num; //关注（粉丝）数量
	}

}

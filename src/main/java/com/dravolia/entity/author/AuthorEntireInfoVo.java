/*
 * Full author profile response: request status from BaseInfoVo, with profile text, counts, badges
 * and a common result under data. isRecommender sorts the author by its type string.
 */
package com.dravolia.entity.author;

import com.dravolia.entity.common.BaseInfoVo;
import com.dravolia.entity.common.CommonResult;

import java.util.ArrayList;

public class AuthorEntireInfoVo extends BaseInfoVo {   //博主


	public DataBean data;

	public static class DataBean {
		public String author_id;
		public String zy_id;
		public String avatar_url;//    			String	博主头像
		public String cover_url;//    			String	博主背景
		public String nick;//    			String	博主名字
		public String slogan;//    			String	博主签名
		public String last_login_at;// 时间格式2018-03-05T18:32:01+08:00
		public boolean is_attention;
		public int attentioned_num; //被关注的人（粉丝）
		public int collected_num; // 被喜欢的数量（首页显示的数字）
		public String author_type;//    			String	RECOMMENDER
		public int content_num;//    			原创内容数量

		/**
		 * Kept apart from is_attention; a client-side flag that switches how the follow state is
		 * shown.
		 */
		public boolean attention;//    			假的标识，用来改变关注的显示状态

		public int author_attention_num; // 博主主页显示的数据（关注数）
		//博主身份标签
		public ArrayList<String> user_badge_list;
		public CommonResult common;

		public boolean isRecommender(){
			// Calling equals on the constant means a null author_type returns false instead of
			// throwing.
			return "RECOMMENDER".equals(author_type);
		}

	}
}

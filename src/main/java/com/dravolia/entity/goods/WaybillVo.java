package com.dravolia.entity.goods;

import java.util.List;

public class WaybillVo {

	/**
	 * com : shentong
	 * state : 3
	 */

	public String com;
	public String company_zh;
	/**
	 * state is a String although its documented values are numbers; compare it as text, for
	 * example "3".
	 */
	public String state;
	public String exp_nu;
	public Object sign_time;
	public List<TracesBean> traces;

	/**
	 * 值为 0 - 5 内: 99 运单号错误或者没到 0(在途中)/1(揽收)/2(疑难)/3(签收)/4(退签)/5(派件)/6(退回) 待发货 订单取消
	 */


	public static class TracesBean {
		public int tag = 0;   //为了统一接口

		public int status = 0;   //为了统一接口

		/**
		 * time : 2017-11-11 16:19:36
		 * context : 已签收
		 */

		public String time;
		public String context;
	}
}

package com.dravolia.entity.common;

public class CommonResult {   //公共结构

	/**
	 * 成功状态
	"is_success": true,   //bool
	"code": 0,   //int
	"message": " ",     //string
	"server_time": "2018-04-03 15:53:38"  //String
	 */


	public  boolean   is_success;// true 成功 false 失败
	/**
	 * Code and message accompany is_success; the sample success case above uses code 0.
	 */
	public  int   code;
	public String  message;
	public String  server_time;
	public boolean show_shop_bag; // 购物车图标是否显示
}

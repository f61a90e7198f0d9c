package com.dravolia.entity.common;

import com.dravolia.base.BaseEntity;

public class BaseInfoVo extends BaseEntity {

	/**
	 * Top-level success flag; CommonResult inside data carries the code and message.
	 */
	public boolean status;  // true 请求成功   false  请求失败

}

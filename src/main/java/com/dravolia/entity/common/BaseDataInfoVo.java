/*
 * Base for data blocks: a next-page flag plus the common result.
 */
package com.dravolia.entity.common;

public class BaseDataInfoVo {

	public boolean has_next;     //是否有下一页的标记

	public CommonResult common;
}

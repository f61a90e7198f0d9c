/*
 * Blacklist result model: shared status and data, plus the author_id.
 */
package com.dravolia.entity;

import com.dravolia.entity.common.CommonResultVo;

public class BlackInfoVo extends CommonResultVo {

	public String author_id;
}

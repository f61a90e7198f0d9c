package com.dravolia.entity;

import com.dravolia.entity.common.BaseDataInfoVo;
import com.dravolia.entity.common.BaseInfoVo;

/**
 * 程序升级更新信息
 */
public class AppUpdateVo extends BaseInfoVo {

	/**
	 * Holds the same three fields as AppUpdateInfo, plus paging and the common result from
	 * BaseDataInfoVo.
	 */
	public DataBean data;

	public static class DataBean extends BaseDataInfoVo {
		public boolean force_update;//	是				boolean	强制升级
		public String download_url;//	是				String	下载地址
		public String version;//	是				String  版本号
	}
}

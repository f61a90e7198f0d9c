package com.dravolia.entity;

/**
 * 程序升级更新信息
 */
public class AppUpdateInfo {

	/**
	 * When true the user must update; version and download_url are read as plain strings.
	 */
	public boolean force_update;//	是				boolean	强制升级
	public String download_url;//	是				String	下载地址
	public String version;//	是				String  版本号
}

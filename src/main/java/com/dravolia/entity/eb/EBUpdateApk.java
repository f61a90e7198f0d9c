package com.dravolia.entity.eb;

/**
 * -app强制升级
 */


public class EBUpdateApk {
	public boolean isForseUpdate = false;   //true 强制更新   false 不强制更新
	public String download_url = "";  //如果不是强制更新，就含有更新的地址 跳转到下载界面

	/**
	 * The arguments replace both defaults, so a null download_url stays null.
	 */
	public EBUpdateApk(boolean isForseUpdate, String download_url) {
		this.isForseUpdate = isForseUpdate;
		this.download_url = download_url;
	}
}

/*
 * Picture entry for a series: url, id, owning series id and name.
 */
package com.dravolia.entity.goods;

public class PicInfoVo {
	/**
	 * id : 60Y180L516378224161598298585
	 * series_id : 15184110455517413
	 * name :
	 */

	public String url;
	public String id;
	public String series_id;
	public String name;
}

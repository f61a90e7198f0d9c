/*
 * Serializable banner entry: image url, linked content id, id and extra.
 */
package com.dravolia.entity.banner;

import java.io.Serializable;

public class BannerInfo implements Serializable{
	public String url;
	public String content_id; //H5
	public String id;
	public String extra;

}

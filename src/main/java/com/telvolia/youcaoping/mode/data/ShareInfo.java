/*
 * Holder for the four strings of a share: title, landing link, picture and description.
 */
package com.telvolia.youcaoping.mode.data;

public class ShareInfo {
    //分享标题
    public String title;
    // 分享待跳转链接
    public String landing_page_url;
    // 分享图片
    public String share_pic;
    // 分享描述
    public String body;
}

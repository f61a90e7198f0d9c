/*
 * Holds the title, description and cover image URL used for sharing content.
 */
package com.telvolia.youcaoping.mode.data.setting;

/**
 * 分享
 */
public class ShareInfo {

    public String share_title;
    public String share_desc;
    /**
     * share_title :
     * share_cover_url :
     * share_desc :
     */
    public String share_cover_url;
}

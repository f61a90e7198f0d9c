package com.telvolia.youcaoping.mode.data.setting;

/**
 * The sample shows content_summary and title as null, so display code must allow null strings
 * here.
 */
public class CollectionInfo {
    /**
     * author_avatar_url :
     * author_nick :
     * content_type : 加文章这个字段时为VDO或其他， 不加的为文章
     * content_id : 9f1ea64a-535e-4e47-8973-ed9a28eb1e90
     * content_summary : null
     * first_pic :
     * title : null
     * content: 文章
     */

    public String author_avatar_url;
    public String author_nick;
    //加文章这个字段时为VDO或其他，不加的为文章
    public String content_type;
    public String content_id;
    public String content_summary;
    public String first_pic;
    public String title;
    //文章
    public String content;
}

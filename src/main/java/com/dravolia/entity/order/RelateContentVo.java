/*
 * Serializable link from a product to related content: type, titles, content id and author id.
 */
package com.dravolia.entity.order;

import java.io.Serializable;

public class RelateContentVo implements Serializable{

    public String content_type; // "content_type": "RELATE_VIDEO", //视频 "content_type": "RELATE_CARDBOARD", //纸板
    public String content_title;
    public String content_id;
    public String title;
    public String author_id;
}

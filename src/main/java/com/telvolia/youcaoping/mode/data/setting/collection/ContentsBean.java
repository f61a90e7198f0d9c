/*
 * Serializable content item described by title, ids, type, author, pictures, price, duration and
 * size, plus a loaded flag; the no-arg constructor leaves every field at its default, while the
 * one-arg constructor fills a fixed sample.
 */
package com.telvolia.youcaoping.mode.data.setting.collection;

import java.io.Serializable;

public class ContentsBean implements Serializable {

    /**
     * title : 不敷面膜浑身蓝瘦香菇
     * content_id : 15453184182241120
     * content_type : IMG
     */

    public String title;
    public String content_id;
    public String first_pic;
    public String content_type;
    public String author_id;
    public String author_nick;
    public String author_avatar_url;
    public String content_summary;
    public String nick;
    public String type;
    public String content;
    public String avatar_url;
    public int read_point;
    public int price;
    public int video_duration;

    public String recommend_type;
    public int width;
    public int hight;
    /**
     * Defaults to false; no code here sets it.
     */
    public boolean loaded;

    public ContentsBean() {
    }

    // Builds a sample item; the argument is ignored
    public ContentsBean(String title) {
        // Only title, content_id, first_pic, content_type, content, content_summary and the three
        // author fields are set; nick, type, avatar_url, recommend_type and every number stay at
        // their defaults.
        this.title = "不敷面膜浑身蓝瘦香菇";
        this.content_id = "15453184182241120";
        this.first_pic = "https://statics.example/33795233770635265/0J816X1j48676963848482132807.jpg";
        this.content_type = "IMG";
        this.content = "content";
        this.content_summary = "content_summary";
        this.author_id = "15453146859536398";
        this.author_nick = "示例用户.";
        this.author_avatar_url = "https://statics.example/35128213445279745/veD4c0h74f5374516718343355094.png";
    }
}

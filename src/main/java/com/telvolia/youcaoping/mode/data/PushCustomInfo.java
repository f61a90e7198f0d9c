/*
 * Serializable holder for a custom push message, made of three string codes for content kind,
 * content key or link, and jump target. The codes are strings rather than ints, so a value like
 * "1" has to be matched as text.
 */
package com.telvolia.youcaoping.mode.data;

import java.io.Serializable;

/**
 * 自定义推送消息
 */

public class PushCustomInfo implements Serializable {

    /**
     * 内容类型(1 YCP内嵌H5;2 url链接网页;3 淘宝商品id)
     */
    public String content_type;
    /**
     * 内容主键/内容链接
     */
    public String content_id;
    /**
     * 跳转类型(1 选品中心;2 推荐中心)
     */
    public String type;

    public PushCustomInfo(String content_type, String content_id, String type) {
        this.content_type = content_type;
        this.content_id = content_id;
        this.type = type;
    }

    /**
     * The no-argument form leaves all three codes null.
     */
    public PushCustomInfo() {
    }
}

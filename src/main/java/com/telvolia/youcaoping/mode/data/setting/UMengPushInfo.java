/*
 * Models a push notification message: a body with display text, an open action and sound, vibrate
 * and light settings, plus an extra block of routing identifiers. display_type is declared on the
 * outer object and BodyBean has no such field, so a display_type key inside body has no field to
 * fill.
 */
package com.telvolia.youcaoping.mode.data.setting;

/**
 * 友盟推送
 */
public class UMengPushInfo {

    /**
     * body : {"after_open":"go_app","display_type":"notification","ticker":"Android通知栏提示文字","text":"Android通知栏文字","title":"Android通知栏标题"}
     * extra : {"type":"1","sid":"123","pid":"456","c_type":"","content_id":"","refund_order_id":""}
     */

    public BodyBean body;
    public ExtraBean extra;

    public String msg_id;
    public String display_type;


    public int random_min;

    public static class BodyBean {
        /**
         * after_open : go_app
         * display_type : notification
         * ticker : Android通知栏提示文字
         * text : Android通知栏文字
         * title : Android通知栏标题
         */

        public String after_open;
        public String ticker;
        public String text;
        public String title;

        /**
         * These flags are Strings rather than booleans, so they keep whatever text the message
         * sends.
         */
        public String play_vibrate;
        public String play_sound;
        public String play_lights;
    }

    public static class ExtraBean {
        /**
         * type : 1
         * sid : 123
         * pid : 456
         * c_type :
         * content_id :
         * refund_order_id :
         */

        public String type;
        public String sid;
        public String pid;
        public String content_type;
        public String content_id;
        public String refund_order_id;
    }
}

/*
 * Holds a parsed author content list response: a top-level status flag and a data block with a
 * common result header, a has_next paging flag and a list of RecommendItemInfo entries. Unlike the
 * home response types, it declares its own status and common fields rather than extending a shared
 * base class, so its nested CommonBean belongs only to this class.
 */
package com.telvolia.youcaoping.mode.data.home.author;

import com.telvolia.youcaoping.mode.data.home.main.RecommendItemInfo;

import java.util.List;

public class AuthorContentListVo {

    /**
     * status : true
     * data : {"common":{"code":0,"message":"ok","server_time":"20181206105156","is_success":true},"has_next":false,"home_page_contents":[{"author_avatar_url":"","author_id":"","author_nick":"","author_type":"","content_id":"","content_type":"","first_pic":"","is_shelf":1,"price":0,"title":"","watch_num":0,"recommend":0,"comment_num":0,"is_attention":false,"is_collected":false,"content_summary":"","activity_id":"","home_type":""}]}
     */

    public boolean status;
    public DataBean data;
    public static class DataBean {
        /**
         * common : {"code":0,"message":"ok","server_time":"20181206105156","is_success":true}
         * has_next : false
         * home_page_contents : [{"author_avatar_url":"","author_id":"","author_nick":"","author_type":"","content_id":"","content_type":"","first_pic":"","is_shelf":1,"price":0,"title":"","watch_num":0,"recommend":0,"comment_num":0,"is_attention":false,"is_collected":false,"content_summary":"","activity_id":"","home_type":""}]
         */

        public CommonBean common;
        public boolean has_next;
        /**
         * Each entry chooses its list row layout through RecommendItemInfo.getItemType, which
         * reads the entry's home_type and content_type.
         */
        public List<RecommendItemInfo> home_page_contents;

        public static class CommonBean {
            /**
             * code : 0
             * message : ok
             * server_time : 20181206105156
             * is_success : true
             */

            public int code;
            public String message;
            public String server_time;
            public boolean is_success;

        }
    }
}

/*
 * Extends BaseEntity with a status flag and nested data carrying only has_next and a common block
 * of success flag, code, message and server_time.
 */
package com.telvolia.youcaoping.mode.data.setting.attention;

import com.dravolia.base.BaseEntity;

public class AttentionContentListVo extends BaseEntity {


    public boolean status;
    public DataBean data;


    public static class DataBean {
        public boolean has_next;

        public CommonBean common;

        public static class CommonBean {

            public boolean is_success;
            public int code;
            public String message;
            public String server_time;
        }
    }
}

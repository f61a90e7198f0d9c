/*
 * Holds a status flag and nested data with attention_num and a common block: success flag, code,
 * message and server_time.
 */
package com.telvolia.youcaoping.mode.data.setting.attention;

public class AttentionAuthorVo {


    public boolean status;
    public DataBean data;

    public static class DataBean {

        public int attention_num;
        public CommonBean common;

        public static class CommonBean {

            public boolean is_success;
            public int code;
            public String message;
            public String server_time;
        }
    }

}

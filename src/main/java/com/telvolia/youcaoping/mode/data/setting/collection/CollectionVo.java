/*
 * Extends BaseEntity with a status flag and nested data of has_next, collected_num, a common block
 * and one contents list.
 */
package com.telvolia.youcaoping.mode.data.setting.collection;

import com.dravolia.base.BaseEntity;

import java.util.List;

public class CollectionVo extends BaseEntity {


    public boolean status;
    public DataBean data;

    public static class DataBean {
        public boolean has_next;
        public int collected_num;
        public CommonBean common;
        /**
         * Typed List<?>, so reads yield Object and nothing but null can be added.
         */
        public List<?> contents;

        public static class CommonBean {
            public boolean is_success;
            public int code;
            public String message;
            public String server_time;
        }
    }
}

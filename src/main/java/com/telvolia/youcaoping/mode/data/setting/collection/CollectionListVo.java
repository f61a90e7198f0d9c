/*
 * Extends BaseEntity with a status flag and nested data holding has_next, collected_num, a common
 * block and three separate ContentsBean lists.
 */
package com.telvolia.youcaoping.mode.data.setting.collection;

import com.dravolia.base.BaseEntity;

import java.util.List;

public class CollectionListVo extends BaseEntity {

    public boolean status;
    public DataBean data;

    public static class DataBean {
        public boolean has_next;
        public int collected_num;
        public CommonBean common;
        /**
         * Three independent lists; nothing here fills one from another, so any of them may be null
         * on its own.
         */
        public List<ContentsBean> contents;
        public List<ContentsBean> content_list;
        public List<ContentsBean> foot_prints_content_list;


        public static class CommonBean {
            public boolean is_success;
            public int code;
            public String message;
            public String server_time;
        }
    }
}

/*
 * Models a user response whose data field holds a DataBean with profile fields, a token and nested
 * roles. Under roles, the normal entry lists action groups and actions as strings.
 */
package com.dravolia.entity.user;

import com.dravolia.entity.common.BaseDataInfoVo;
import com.dravolia.entity.common.BaseInfoVo;

import java.util.List;

public class UserInfoVo extends BaseInfoVo {

    public DataBean data;

    public static class DataBean extends BaseDataInfoVo {

        public String author_id;
        public String zy_id;
        public String phone;
        public String gender;
        public String avatar_url;
        public String grade;
        /**
         * A new DataBean starts with birth as an empty string, while every other field starts as
         * null.
         */
        public String birth = "";
        public String nick;
        public String register_at;
        public String age;
        public String pure_age;
        public RolesBean roles;
        public String token;

        public static class RolesBean {

            public NormalBean normal;

            public static class NormalBean {
                public List<String> action_groups;
                public List<String> actions;
            }
        }
    }
}

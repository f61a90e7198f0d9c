/*
 * Holds user profile fields, a token and roles. The roles field uses UserInfoVo's nested
 * RolesBean, not the RolesBean declared here. Its normal field in turn points to UserInfoVo's
 * NormalBean, so the local NormalBean is never reached through roles.
 */
package com.telvolia.youcaoping.mode.data.setting;

import com.dravolia.entity.user.UserInfoVo;

import java.util.List;

public class UserInfo {
    public String author_id;
    public String avatar_url;
    public String cover_url;
    public String gender;//男、女
    public String nick;
    public String phone;
    public String token;
    public UserInfoVo.DataBean.RolesBean roles;
    //微信推荐人卡号
    public String zy_id;
    //微信推荐人等级
    public String grade;
    public String slogan;
    //出生日期
    public String birth;
    //年龄
    public String age;
    public String register_at;
    //纯年龄
    public int pure_age;

    public static class RolesBean {

        public UserInfoVo.DataBean.RolesBean.NormalBean normal;

        public static class NormalBean {
            public List<String> actions;
            public List<String> action_groups;
        }
    }

}

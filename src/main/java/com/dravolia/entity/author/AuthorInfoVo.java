package com.dravolia.entity.author;

import java.io.Serializable;

public class AuthorInfoVo implements Serializable {
    public String avatar_url; //头像
    public String author_id;//用户id
    public String zy_id;//找邮号
    public String author_nick;//用户名称
    public Integer attentioned_num; //关注数量（粉数）
    public Integer collected_num; // 收藏数（首页用）
    public Integer content_num; //内容数量
    public String cover_url;//封面头像
    public String nick; // 昵称
    public String slogan;//签名
    /**
     * Defaults to true, so an author built without this field reads as already followed.
     */
    public boolean is_attention =true; // true 已关注   false 未关注
    public String author_type; // 是否超级推荐 RECOMMENDER  超级推荐 SERIES_PRODUCT 电商
    public int position = 0;// 当前博主的排序位置

    /**
     * Any author_type other than RECOMMENDER, including null, gives false.
     */
    public boolean isRecommender(){
        return "RECOMMENDER".equals(author_type);
    }
}

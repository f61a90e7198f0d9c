/*
 * Data holder for one content entry, with author, product, count and flag values as public fields.
 * Its helpers test two string codes and format the comment count for display.
 */
package com.telvolia.youcaoping.mode.data.editting;

/**
 * 发现
 */

public class ContentInfo {

    public String content;
    public String content_type;
    public String ugc_content_id;
    public String first_pic;
    public int volume;
    public int read_point;
    public String created_at;
    public String zk_final_price;
    public String product_title;
    public String product_pic;
    public boolean is_collected;
    public String recommend;
    public int collected_num;
    public String title;
    public String nick;
    public String author_type;
    public String author_avatar_url;
    public String author_nick;
    public String author_id;
    /**
     * 用户徽章
     */
    public String user_badge;
    /**
     * 点赞数量
     */
    public int collection_num;
    /**
     * 评论数量
     */
    public int comment_num;

    /**
     * 是否推荐为第一条IS_RECOMMEND
     */
    public boolean isRecommendToFirst() {

        // The literal is on the left of equals, so a null recommend gives false instead of
        // throwing.
        return "IS_RECOMMEND".equals(recommend);
    }

    /**
     * 是否是推荐官
     */
    public boolean isRecommend() {

        // Likewise, a null author_type returns false rather than throwing.
        return "RECOMMENDER".equals(author_type);
    }

    public String getCommentNum() {

        // Builds Chinese display text from comment_num; for example, 5 gives 共5条留言.
        return "共" + comment_num + "条留言";
    }

}

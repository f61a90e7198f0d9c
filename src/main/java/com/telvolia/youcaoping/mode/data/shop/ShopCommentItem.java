/*
 * Serializable comment entry bundling an optional customer_service_reply, attached pictures,
 * score, upvotes, product details and commenter fields such as level, zy_id and commentator_type.
 */
package com.telvolia.youcaoping.mode.data.shop;

import java.io.Serializable;
import java.util.List;

public class ShopCommentItem implements Serializable {

    /**
     * Null when no reply has been assigned; readers need a null check.
     */
    public CustomerReply customer_service_reply;
    public List<BuyerCommentPic> comment_pics;
    public String id;
    public String product_id;
    public String single_order_id;
    public String comment;
    public String avatar_url;
    public String nick;
    public int score;
    public String created_at;
    public int upvote;
    public boolean is_upvote;
    /**
     * The explicit 0 matches the int default, so it changes nothing at runtime.
     */
    public int position = 0;

    /**
     * 商品名称
     */
    public String product_name;
    /**
     * 品牌ID
     */

    public String series_id;
    /**
     * 品牌名称
     */
    public String series_name;

    /**
     * 商品图片
     */
    public String product_pic;//商品图片
    /**
     * 商品价格
     */
    public int price;


    public int level;//是否是爆料人等级
    public String zy_id; // 爆料人id
    public String commentator_type;//评论者身份，用户/爆料人/运营
}

package com.dravolia.entity.goods;

import com.dravolia.entity.author.AuthorInfoVo;
import com.dravolia.entity.banner.BannerInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so every nested type (BannerInfo, LinkedSeriesVo, AuthorInfoVo) must be
 * Serializable too.
 */
public class ContentDetailInfoBean implements Serializable {

//    author_id	String(60)	user_id
//    content_id	String(60)	用户内容唯一ID
//    content_type	string(20)	用户内容类型,SINGLE		单品,TOPIC		视频,SERIES 不知道是干什么滴编号,COVER_STORY	封面故事,USER_PRODUCT	用户内容（注意：data下面被关联内容的类型也是这个）
//    title	String(60)	用户内容标题
//    content_summary	String(100)	用户内容摘要
//    content	String	用户内容
//    content_pics	array<Banner>	用户内容轮播图 type	string(80)
//    first_pic	string	内容第一张图，第二个字段
//    source	string	来源
//    linked_series	array<LinkedSeriesData>	关联商品有LinkedSeriesData字段
//    collected_num	int 根据前端显示情况，可能要去掉喜欢数量
//    is_collected	boolean	是否喜欢，根据状态显示图片
//    author	Author	作者字段

    public String author_id;
    public String content_id;
    public String first_pic;
    /**
     * Boxed Boolean and Integer fields may be null; unboxing one directly throws
     * NullPointerException.
     */
    public Boolean is_collected;
    public Boolean collected;
    public Integer collected_num;
    public String content_type;
    public String title;
    public String content_summary;
    public String content;
    public String source;
    public List<BannerInfo> content_pics;
    public List<LinkedSeriesVo> linked_series;
    public Boolean is_promotion;
    public AuthorInfoVo author;
    public String comment_avatar; //评论头像
    public int recommend  ;   //  是否是推荐的商品      0代表不是，1代表是

    public String user_badge; // 用户徽章

    public int comment_num;
    public String first_comment;

    /**
     * Only the value 1 counts as recommended; any other number, including the default 0, gives
     * false.
     */
    public boolean isRecommend(){
        return recommend == 1 ;
    }
}

/*
 * Holds one home-feed entry as public fields. A multi-type list adapter calls getItemType, which
 * maps the entry to one of the four view-type constants here, or to 6 when the content type is
 * unrecognised.
 */
package com.dravolia.entity.main;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravolia.entity.banner.BannerInfo;

import java.util.List;

public class HomePageContentsVo implements MultiItemEntity {

    public static final int MultipleImage = 1;
    public static final int MultipleVideo = 2;
    public static final int MultipleImages = 3;
    public static final int MultipleActivity = 4;

    /**
     * The literal comes first, so a null author_type gives false instead of throwing.
     */
    public boolean isRecommender() {
        return "RECOMMENDER".equals(this.author_type);
    }

    //该内容id
    public String content_id;
    //内容类型 IMG，VDO，MULTI_IMG
    public String content_type;
    //所属id
    public String author_id;
    //作者类型
    public String author_type;
    //昵称
    public String author_nick;
    //头像
    public String author_avatar_url;
    //内容摘要
    public String content_summary;
    //标题
    public String title;
    //首图
    public String first_pic;
    //视频时长
    public int video_duration;
    //图片
    public List<BannerInfo> content_pics;
    public boolean collected;
    public Integer collected_num;
    public String landing_page_url;
    //课程所属首图
    public String series_first_pic;
    public boolean isShowCollected = false;
    public boolean is_attention;
    public boolean is_collected;
    //课程价格
    public int price;

    public String content;

    public String home_type;//activity 为活动模块
    public String activity_id;//活动id

    @Override
    public int getItemType() {
        // home_type wins over content_type: an entry with home_type "activity" and content_type
        // "VDO" still returns MultipleActivity.
        if("activity".equals(home_type)){
            return MultipleActivity;
        }
        // A null or empty content_type also falls back to the activity layout, and this check
        // keeps the string switch from throwing on null.
        if (TextUtils.isEmpty(content_type)) return MultipleActivity;
        switch (content_type) {
            case "IMG":
                return MultipleImage;
            case "VDO":
                return MultipleVideo;
            case "MULTI_IMG":
                return MultipleImages;
        }
        // Any other content_type yields 6, a value outside the four constants above.
        return 6;
    }
}

/*
 * Models one home page list entry and tells a multi-type list adapter which row layout to use
 * through getItemType. Entries from the server have their public fields filled from JSON. The two
 * shorter constructors build rows locally from a content type, a home type and a page, optionally
 * with a title and content. getItemType checks home_type before content_type, so an activity entry
 * always uses the activity layout, whatever its content_type.
 */
package com.telvolia.youcaoping.mode.data.home.main;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravolia.entity.banner.BannerInfo;

import java.util.List;

public class RecommendItemInfo implements MultiItemEntity {

    /**
     * These row type codes are returned by getItemType. Each must stay distinct, because the
     * adapter picks a layout by this value.
     */
    public static final int MultipleImage = 1;
    public static final int MultipleVideo = 2;
    public static final int MultipleImages = 3;
    public static final int MultipleActivity = 4;
    public static final int MultipleRecommendRefresh = 5;
    public static final int MultipleRecommendTitle = 6;

    /**
     * These content_type values are matched by getItemType's switch, and the matching is
     * case-sensitive.
     */
    public static final String TYPE_IMG_TAG = "IMG";
    public static final String TYPE_VDO_TAG = "VDO";
    public static final String TYPE_MULTI_IMG_TAG = "MULTI_IMG";

    //活动
    public static final String HomeContentTpye_Activity = "activity";
    //普通内容
    public static final String HomeContentTpye_Content = "content";

    public String author_avatar_url;
    public String author_id;
    public String author_nick;
    public String author_type;
    public String content_id;
    public String content_type;
    public String first_pic;
    /**
     * isShelf counts only the value 1 as on shelf; any other number counts as off.
     */
    public int is_shelf;
    public int price;
    //收藏数目
    public int collected_num;
    //是否已经收藏
    public boolean collected;
    //是否已经展示收藏操作
    public boolean isShowCollected = false;
    /**
     * title : 测试标题
     * watch_num : 0
     * recommend : 0
     * comment_num : 0
     * is_attention : false
     * is_collected : true
     * content_summary : 这是一个测试数据
     * activity_id :
     * home_type :
     */
    public String title;
    public int watch_num;
    public int recommend;
    public int comment_num;
    public boolean is_attention;
    public boolean is_collected;
    public String content_summary;
    public String activity_id;
    public String home_type;
    /**
     * content_type :
     * content :
     */

    public List<BannerInfo> content_pics;
    //页码
    public int page = 0;


    //视频时长
    public int video_duration;
    //内容
    public String content;
    public String series_first_pic;
    public String user_badge;


    public String landing_page_url;

    public RecommendItemInfo() {
    }

    public RecommendItemInfo(String title, String content, String content_type, String home_type, int page) {
        this.title = title;
        this.content = content;
        this.content_type = content_type;
        this.home_type = home_type;
        this.page = page;
    }

    public RecommendItemInfo(String content_type, String home_type, int page) {
        this.content_type = content_type;
        this.home_type = home_type;
        this.page = page;
    }

    /**
     * 是不是推荐人
     */
    public boolean isRecommender() {
        // Putting the constant first means equals returns false instead of throwing when
        // author_type is null.
        return "RECOMMENDER".equals(author_type);
    }


    /**
     * 是否在架
     */
    public boolean isShelf() {
        return is_shelf == 1;
    }


    @Override
    public int getItemType() {
        // This is checked before content_type so that an activity entry whose content_type is IMG
        // still maps to MultipleActivity.
        if (HomeContentTpye_Activity.equals(home_type)) {
            return MultipleActivity;
        }

        // TextUtils.isEmpty covers both null and an empty string. This guard also keeps the string
        // switch below from throwing a NullPointerException on null.
        if (TextUtils.isEmpty(content_type)) {
            return MultipleRecommendTitle;
        }

        // For example, content_type "VDO" with home_type "content" returns MultipleVideo (2),
        // while lower-case "vdo" matches no case and falls through to MultipleRecommendTitle.
        switch (content_type) {
            case TYPE_IMG_TAG:
                return MultipleImage;
            case TYPE_VDO_TAG:
                return MultipleVideo;
            case TYPE_MULTI_IMG_TAG:
                return MultipleImages;
            case "refresh":
                //刷新推荐
                return MultipleRecommendRefresh;
            case "title":
                //直接作为标题了
                return MultipleRecommendTitle;
        }

        // Any unrecognized content_type also gets the title layout, so an unknown type from the
        // server shows as a title row instead of failing.
        return MultipleRecommendTitle;
    }
}

/*
 * Describes the recommend content response. Its DataBean holds a total count, a watch time string,
 * a gift income figure and the RecommendItemInfo entries, built on the BaseInfoVo and
 * BaseDataInfoVo base types.
 */
package com.telvolia.youcaoping.mode.data.home.main;

import com.dravolia.entity.common.BaseDataInfoVo;
import com.dravolia.entity.common.BaseInfoVo;

import java.util.List;

public class HomeRecommedContentVo extends BaseInfoVo {

    /**
     * status : false
     * data : {"home_page_contents":[],"total":0,"watch_time":"","gift_income":0}
     */

    public DataBean data;

    public static class DataBean extends BaseDataInfoVo {
        /**
         * home_page_contents : []
         * total : 0
         * watch_time :
         * gift_income : 0
         */

        public int total;
        public String watch_time;
        public int gift_income;
        public List<RecommendItemInfo> home_page_contents;

    }
}

/*
 * Describes the home page discount response: a DataBean holding a remaining time value and a list
 * of HomePageDiscountBean series, built on the BaseInfoVo and BaseDataInfoVo base types.
 */
package com.telvolia.youcaoping.mode.data.home.main;

import com.dravolia.entity.common.BaseDataInfoVo;
import com.dravolia.entity.common.BaseInfoVo;

import java.util.List;

public class HomePageDiscountVo extends BaseInfoVo {

    /**
     * status : true
     * data : {"common":{"code":0,"message":"","server_time":"","is_success":true},"remain_time":2415632000,"discount_series":[{"content_type":"","series_id":"","series_name":"","first_pic":"","price_max":0,"price_min":0,"content_id":""}]}
     */

    public DataBean data;

    public static class DataBean extends BaseDataInfoVo {
        /**
         * common : {"code":0,"message":"","server_time":"","is_success":true}
         * remain_time : 2415632000
         * discount_series : [{"content_type":"","series_id":"","series_name":"","first_pic":"","price_max":0,"price_min":0,"content_id":""}]
         */

        public Long remain_time;
        /**
         * Each series carries a minimum and maximum price, so the entry covers a price range
         * rather than a single price.
         */
        public List<HomePageDiscountBean> discount_series;

    }

}

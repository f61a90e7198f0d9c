/*
 * Describes the home list response. The outer class extends BaseInfoVo, and the nested DataBean
 * extends BaseDataInfoVo and adds a gift income figure and the RecommendItemInfo entries shown in
 * the list.
 */
package com.telvolia.youcaoping.mode.data.home.main;

import com.dravolia.entity.common.BaseDataInfoVo;
import com.dravolia.entity.common.BaseInfoVo;

import java.util.List;

public class HomeListContentVo extends BaseInfoVo {

    /**
     * status : true
     * data : {"common":{"code":0,"message":"","server_time":"","is_success":true},"has_next":false,"gift_income":201,"home_page_contents":[{"author_avatar_url":"","author_id":"12345","author_nick":"","author_type":"","content_id":"123456","content_type":"IMG","first_pic":"","price":100,"title":"测试标题","watch_num":0,"comment_num":0,"is_attention":false,"is_collected":true,"content_summary":"这是一个测试数据","activity_id":"","home_type":"","recommend":0,"is_shelf":0,"content_pics":[{"content_type":"","content":""}]}]}
     */

    public DataBean data;

    public static class DataBean extends BaseDataInfoVo {
        /**
         * common : {"code":0,"message":"","server_time":"","is_success":true}
         * has_next : false
         * gift_income : 201
         * home_page_contents : [{"author_avatar_url":"","author_id":"12345","author_nick":"","author_type":"","content_id":"123456","content_type":"IMG","first_pic":"","price":100,"title":"测试标题","watch_num":0,"comment_num":0,"is_attention":false,"is_collected":true,"content_summary":"这是一个测试数据","activity_id":"","home_type":"","recommend":0,"is_shelf":0,"content_pics":[{"content_type":"","content":""}]}]
         */

        public int gift_income;
        /**
         * These are RecommendItemInfo objects, so the same row type logic serves this list, the
         * author list and the recommend list.
         */
        public List<RecommendItemInfo> home_page_contents;

    }
}

package com.dravolia.entity.goods;

import java.io.Serializable;
import java.util.List;

/**
 * 商品系列
 */
public class LinkedSeriesVo implements Serializable {
    public String content_id;
    public String id;
    public String series_name; //系列商品名称
    public List<SeriesVoTag> tags; // 系列商品标签解释
    public boolean promotion; //是否是推广产品
    public String cate_name;//所属品类

    public String first_pic; // 第一张图
    /**
     * Boxed, unlike price_max, so reading it as an int unboxes it and fails on null.
     */
    public Integer price_min;
    public int price_max;
    public String series_id;

    // 测试
    public int sold_num;

    public boolean isHave = true; // 是否有库存不用

    public boolean isSeclected; // 是否选择不用




    //测试数据/////////////////////////////////


    public LinkedSeriesVo() {
        // Every instance made through this constructor starts with these default values; fields not
        // assigned later keep them.
        this.isHave = true; // 是否有库存不用
        this.price_min = 0;

        this.sold_num = 1;
    }
}

package com.telvolia.youcaoping.mode.vm.api;

import com.telvolia.youcaoping.mode.data.home.main.HomeListContentVo;
import com.telvolia.youcaoping.mode.data.home.main.HomePageDiscountVo;
import com.telvolia.youcaoping.mode.data.home.main.HomeRecommedContentVo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 首页数据网络请求接口
 */

public interface ApiMain {


    //首页数据获取
    @POST("/api/java/cms/homepage/list/content/v1.6.0")
    Flowable<HomeListContentVo> getHomePageListContent(@Body RequestBody requestBody);

    //首页数据
    @POST("api/java/cms/homepage/list/discount")
    Flowable<HomePageDiscountVo> getHomePageListDiscount(@Body RequestBody requestBody);

    //首页数据获取
    @POST("/api/java/cms/homepage/list/content/v1.6.0")
    Flowable<HomeListContentVo> getHomeNormalPageListContent(@Body RequestBody requestBody);

    //首页数据获取
    @POST("/api/java/cms/homepage/list/content/v1.6.0")
    Flowable<HomeRecommedContentVo> getHomeRecommendListContent(@Body RequestBody requestBody);

}

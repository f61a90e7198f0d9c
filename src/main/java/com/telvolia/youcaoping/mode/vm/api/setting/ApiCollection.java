/*
 * Retrofit service for saved content. One call collects an item, and three calls return the
 * collected, contributed and browsed lists, all parsed into CollectionListVo.
 */
package com.telvolia.youcaoping.mode.vm.api.setting;

import com.telvolia.youcaoping.mode.data.setting.collection.CollectionListVo;
import com.telvolia.youcaoping.mode.data.setting.collection.CollectionVo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Two paths lack a leading slash, so Retrofit resolves them relative to the base URL's path, while
 * the slashed paths resolve from the host root. Both kinds reach the same place only when the base
 * URL has no path.
 */
public interface ApiCollection {

    /**
     * 收藏
     * @param requestBody
     * @return
     */
    @POST("/api/java/cms/collection/content")
    Flowable<CollectionVo> collectionContent(@Body RequestBody requestBody);

    /**
     * 收藏内容列表
     * @param requestBody
     * @return
     */
    @POST("api/java/cms/collection/content/list")
    Flowable<CollectionListVo> collectionContentList(@Body RequestBody requestBody);

    /**
     * 投稿内容列表
     * @param requestBody
     * @return
     */
    @POST("/api/java/cms/list/ugc/my-content")
    Flowable<CollectionListVo> contentContentList(@Body RequestBody requestBody);

    /**
     * 浏览内容列表
     * @param requestBody
     * @return
     */
    @POST("api/java/cms/list/footprints")
    Flowable<CollectionListVo> traceContentList(@Body RequestBody requestBody);
}

/*
 * Retrofit service for following authors. One call follows or unfollows an author, and two list
 * calls return the followed authors and their articles. Each method POSTs a RequestBody the caller
 * builds and returns a Flowable of the parsed response.
 */
package com.telvolia.youcaoping.mode.vm.api.setting;

import com.telvolia.youcaoping.mode.data.setting.attention.AttentionAuthorListVo;
import com.telvolia.youcaoping.mode.data.setting.attention.AttentionAuthorVo;
import com.telvolia.youcaoping.mode.data.setting.attention.AttentionContentListVo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * AttentionAction builds the bodies for attentionAuthor and attentionContentList through
 * HttpParameter and turns the results into callbacks.
 */
public interface ApiAttention {

    /**
     * 我关注的主播列表
     * @param requestBody
     * @return
     */
    @POST("/api/java/cms/attention/author/list")
    Flowable<AttentionAuthorListVo> attentionAuthorList(@Body RequestBody requestBody);

    /**
     * 关注&取关作者
     * @param requestBody
     * @return
     */
    @POST("/api/java/cms/attention/author")
    Flowable<AttentionAuthorVo> attentionAuthor(@Body RequestBody requestBody);

    /**
     * 关注作者的文章列表
     * @param requestBody
     * @return
     */
    @POST("/api/java/cms/attention/author/content/list")
    Flowable<AttentionContentListVo> attentionContentList(@Body RequestBody requestBody);

}

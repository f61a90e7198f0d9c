/*
 * Retrofit service for an author's profile and that author's content list. Both methods POST a
 * RequestBody the caller builds and return a Flowable of the parsed response.
 */
package com.telvolia.youcaoping.mode.vm.api.setting;

import com.dravolia.entity.author.AuthorEntireInfoVo;
import com.telvolia.youcaoping.mode.data.home.author.AuthorContentListVo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiAuthor {

    /**
     * 作者详情
     * @param requestBody
     * @return
     */
    @POST("/api/java/cms/get/author")
    Flowable<AuthorEntireInfoVo> getAuthorInfo(@Body RequestBody requestBody);

    /**
     * 作者文章列表
     * @param requestBody
     * @return
     */
    @POST("/api/java/cms/author/content/list")
    Flowable<AuthorContentListVo> getAuthorContentList(@Body RequestBody requestBody);
}

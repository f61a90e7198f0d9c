/*
 * Supplies the RefreshPresenter base with what it needs to load author lists. It uses the default
 * content endpoint until setKeyWord switches apiUrl to author search and stores the keyword that
 * getParames sends.
 */
package com.telvolia.youcaoping.ui.presenter.home

import android.content.Context

import com.dravolia.common.mvp.RefreshPresenter
import com.dravolia.entity.author.AuthorInfoVo
import com.dravolia.utils.StringUtils
import com.telvolia.youcaoping.ui.bridge.home.SearchUserItemView

class SearchUserItemPresenter(val context: Context) : RefreshPresenter<SearchUserItemView, AuthorInfoVo>() {

    private var mWord = ""

    fun setKeyWord(mWord: String = ""){
        this.mWord = mWord
        apiUrl = "api/java/cms/search/author"
    }


    override fun getParames(): HashMap<String, Any> {
        val parames = HashMap<String,Any>()
        // With no keyword, the request carries no parameters at all.
        if(!StringUtils.isEmpty(mWord)){
            parames["search_content"] = mWord
        }
        return parames
    }

    override fun getApiUrl(): String {
        return apiUrl
    }

    override fun getClassT(): Class<AuthorInfoVo> {
        return AuthorInfoVo::class.java
    }

    override fun getKeyTag(): String {
        return "author_list"
    }

    private var apiUrl = "api/java/cms/homepage/list/content/v1.6.0"

}

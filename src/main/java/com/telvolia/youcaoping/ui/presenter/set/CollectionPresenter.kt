/*
 * Supplies RefreshPresenter with what it needs to page the user's collected contents: the list
 * endpoint, no extra parameters, ContentsBean as the item type, and "contents" as the response key
 * that holds the items.
 */
package com.telvolia.youcaoping.ui.presenter.set

import android.content.Context

import com.dravolia.common.mvp.RefreshPresenter
import com.telvolia.youcaoping.mode.data.setting.collection.ContentsBean
import com.telvolia.youcaoping.ui.bridge.set.CollectionView

class CollectionPresenter(val context: Context) : RefreshPresenter<CollectionView, ContentsBean>() {
    override fun getParames(): HashMap<String, Any> {
        return HashMap<String, Any>()
    }

    override fun getClassT(): Class<ContentsBean> {
        return ContentsBean::class.java
    }

    override fun getApiUrl(): String {
       return "api/java/cms/collection/content/list"
    }

    override fun getKeyTag(): String {
        return "contents"
    }
}

/*
 * Gives RefreshPresenter the endpoint, key tag, item class and series_id parameter it uses to load
 * the user comment list for one series.
 */
package com.telvolia.youcaoping.ui.presenter.shop

import android.content.Context

import com.dravolia.common.mvp.RefreshPresenter
import com.telvolia.youcaoping.mode.data.shop.ShopCommentItem
import com.telvolia.youcaoping.ui.bridge.shop.ShopCommentView

import java.util.HashMap

class ShopCommentPresenter(val context: Context) : RefreshPresenter<ShopCommentView, ShopCommentItem>()
{
    var series_id:String = ""
    fun setSeriesId(series_id:String)
    {
        // Resets indexPage to 0 so that loading a new series starts from the first page again.
        indexPage = 0
        this.series_id = series_id
    }

    /**
     * Builds a new map on each call. If setSeriesId was never called, series_id is sent as an
     * empty string.
     */
    override fun getParames(): HashMap<String, Any> {
        val params = hashMapOf<String, Any>()
        params["series_id"]=series_id
        return	params
    }

    override fun getClassT(): Class<ShopCommentItem> = ShopCommentItem::class.java

    override fun getApiUrl(): String = "api/java/pdm/list/user/comment/for/app"

    override fun getKeyTag(): String  = "user_comment_list"
}

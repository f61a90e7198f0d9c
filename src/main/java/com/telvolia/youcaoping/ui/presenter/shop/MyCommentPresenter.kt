/*
 * Sends two POST requests through the Lemon client and passes each result to the attached
 * MyCommitView. One request loads a single ShopCommentItem by comment, series and order id. The
 * other sends an upvote state for a comment and reports back only true or false. Results arrive
 * later through listener callbacks.
 */
package com.telvolia.youcaoping.ui.presenter.shop

import android.content.Context

import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestNullListener
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.telvolia.youcaoping.mode.data.shop.ShopCommentItem
import com.telvolia.youcaoping.ui.bridge.shop.MyCommitView

import java.util.HashMap

class MyCommentPresenter(val context: Context) : MvpBasePresenter<MyCommitView>()
{

    /**
     * Puts the three ids into the request body under fixed keys. The reply comes back through the
     * listener, so the view may have been detached by the time it arrives.
     */
    fun getCommentInfo(contentID: String, series_id: String, single_order_id: String)
    {
        val map: MutableMap<String, Any> = hashMapOf()
        map["comment_id"] = contentID
        map["series_id"] = series_id
        map["single_order_id"] = single_order_id
        Lemon.post().api("api/java/comment/get/series/comment").parame(map).build()
            .requestObject(object : OnRequestObjectListener<ShopCommentItem> {
                override fun onSuccess(commentItem: ShopCommentItem?)
                {
                    // Returns early when no view is attached, so a reply that arrives after detach
                    // is dropped instead of delivered.
                    if (getView() == null) return
                    getView()?.onGetUserCommentSuccess(commentItem)
                }

                override fun onFailure(errorCode: Int, message: String)
                {
                    if (getView() == null) return
                    getView()?.onGetUserCommentFail(errorCode, message)
                }
            })
    }

    fun upvote(contentId: String,isUpvote:Boolean,upvote_type:String)
    {
        val map: HashMap<String, Any> = hashMapOf()
        // isUpvote goes into the body as a Boolean value, not a string.
        map["upvote"] = isUpvote
        map["comment_id"] = contentId
        map["upvote_type"] = upvote_type
        Lemon.post().api("api/java/pdm/upvote/comment").parame(map).build().requestOnlyState(object : OnRequestNullListener {
            override fun onSuccess() {
                getView()?.onUpvoteResutlt(true)
            }

            // The error code and message are thrown away, so the view only learns that the upvote
            // did not succeed.
            override fun onFailure(i: Int, s: String?) {
                getView()?.onUpvoteResutlt(false)
            }
        } )
    }
}

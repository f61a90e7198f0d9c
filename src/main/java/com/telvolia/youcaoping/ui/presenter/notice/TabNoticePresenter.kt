/*
 * Serves the notice tab in two ways: it asks the server whether unread messages exist, and it
 * opens a piece of content. To open content, it first fetches the content's detail to choose which
 * comment screen to start. The Activity passed in is both the Intent's context and the one that
 * starts the screen. The content id and the comment flag travel to that screen in a Bundle.
 */
package com.telvolia.youcaoping.ui.presenter.notice

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.telvolia.youcaoping.mode.data.editting.ContentInfo
import com.telvolia.youcaoping.mode.data.notice.UnReadNumInfo
import com.telvolia.youcaoping.ui.bridge.notice.TabNoticeView
import com.telvolia.youcaoping.ui.view.editing.comments.CommentArticleActivity
import com.telvolia.youcaoping.ui.view.editing.comments.CommentVideoActivity
import com.telvolia.youcaoping.ui.view.editing.comments.ContentDetailActivity
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

class TabNoticePresenter(val context: Activity): MvpBasePresenter<TabNoticeView>(){


    //未读消息
    fun unReadNum(){
        Lemon.post().api("api/java/message-center/unread/num").build()
                .requestObject(object :OnRequestObjectListener<UnReadNumInfo>{
                    override fun onSuccess(info: UnReadNumInfo) {
                        view?.noUnReadNum(info.hasNoUnReadNum())
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        // A failed query is reported the same way as having no unread messages.
                        view?.noUnReadNum(true)
                    }
                })
    }


    /**
     * isShow is stored under keyIsShowComment for the opened screen, and it defaults to false.
     */
    fun getContentInfo(contentId:String,isShow:Boolean = false){
        val parames = HashMap<String,Any>()
        parames["ugc_content_id"] = contentId
        Lemon.post().api("api/java/cms/get/ugc-content/detail").parame(parames).build()
                .requestObject(object :OnRequestObjectListener<ContentInfo>{
                    override fun onSuccess(info: ContentInfo) {
                        val bundle = Bundle()
                        bundle.putString(ContentDetailActivity.keyContentId,contentId)
                        bundle.putBoolean(ContentDetailActivity.keyIsShowComment,isShow)
                        // Only a content_type of exactly "IMG" opens the article screen; every
                        // other value opens the video screen.
                        if(info.content_type == "IMG"){
                            context.apply {
                                // The screen starts only when FastClickUtil.isFastClick() returns
                                // false. A call it flags as too quick is dropped even though the
                                // request has already completed.
                                if(!FastClickUtil.isFastClick()) {
                                    val intent = Intent(context, CommentArticleActivity::class.java)
                                    intent.putExtras(bundle)
                                    startActivity(intent)
                                }
                            }
                        }else{
                            context.apply {
                                if(!FastClickUtil.isFastClick()) {
                                    val intent = Intent(context, CommentVideoActivity::class.java)
                                    intent.putExtras(bundle)
                                    startActivity(intent)
                                }
                            }
                        }
                    }

                    // On failure, nothing is opened and the view is not told.
                    override fun onFailure(errorCode: Int, message: String?) {
                    }
                })
    }
}

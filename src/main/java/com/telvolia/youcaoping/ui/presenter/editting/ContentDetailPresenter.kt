/*
 * Serves the detail screen of one user-generated content item and keeps no state, so its calls can
 * come in any order. Fetching, deleting and share lookup each post the id to their own endpoint
 * and report to ContentDetailView, while getContentUrl only builds an edit link string.
 */
package com.telvolia.youcaoping.ui.presenter.editting

import com.dravolia.network.ApiURL
import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.telvolia.youcaoping.mode.data.ShareInfo
import com.telvolia.youcaoping.mode.data.editting.ContentInfo
import com.telvolia.youcaoping.mode.data.home.CommentItemInfo
import com.telvolia.youcaoping.ui.bridge.editting.ContentDetailView

class ContentDetailPresenter : MvpBasePresenter<ContentDetailView>() {

    fun getContentInfo(contentId: String) {
        val params = HashMap<String, Any>()
        params["ugc_content_id"] = contentId
        Lemon.post().api("api/java/cms/get/ugc-content/detail").parame(params).build()
                .requestObject(object : OnRequestObjectListener<ContentInfo> {

                    override fun onSuccess(info: ContentInfo) {
                        view?.onRequestSuccess(info)
                    }

                    // A failed detail fetch sends nothing to the view, so no callback follows the
                    // request.
                    override fun onFailure(errorCode: Int, message: String?) {
                    }
                })
    }

    fun getContentUrl(contentID: String): String {
        // Example: id "42" yields ApiURL.EditContentUrl followed by "id=42&contentType=works".
        return ApiURL.EditContentUrl + "id=" + contentID + "&contentType=works"
    }

    fun deleteContent(contentID: String) {
        val params = HashMap<String, Any>()
        params["ugc_content_id"] = contentID
        Lemon.post().api("api/java/cms/delete/ugc/content").parame(params).build()
                .requestObject(object : OnRequestObjectListener<CommentItemInfo> {
                    override fun onFailure(errorCode: Int, message: String) {
                        // Codes at or below ApiURL.AppErrorCode show the fixed text, and higher
                        // codes show the server message.
                        view?.onDeleteContentFail(if (errorCode <= ApiURL.AppErrorCode) "删除失败" else message)
                    }

                    // The response body is typed as CommentItemInfo but ignored, so only success
                    // itself matters.
                    override fun onSuccess(objcet: CommentItemInfo?) {
                        view?.onDeleteContentSuccess()
                    }
                })
    }

    fun getShareInfo(content_id: String) {
        val params = HashMap<String, Any>()
        params["share_type"] = "content_share"
        params["content_id"] = content_id
        Lemon.post().api("api/java/share/get/share/info").parame(params).build()
                .requestObject(object : OnRequestObjectListener<ShareInfo> {
                    override fun onSuccess(objcet: ShareInfo) {
                        view?.onShareInfo(true, objcet)
                    }

                    override fun onFailure(i: Int, s: String?) {
                        // A failure reports false with a null ShareInfo, and the code and message
                        // are dropped, so the view must accept null.
                        view?.onShareInfo(false, null)
                    }
                })
    }
}

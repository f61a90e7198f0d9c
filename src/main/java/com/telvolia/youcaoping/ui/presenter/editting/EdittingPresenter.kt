/*
 * Runs the article editor: it opens the gallery picker for images, keeps a draft list under one
 * local key, checks a draft against the publishing limits and publishes it. Publishing is a call
 * chain. getProgressMax must run first, because it stores the item list and fills pics with the
 * items that have images. uploadFiles then starts updatePic, which uploads one image at a time,
 * records each returned URL by item position in responsUrls, and posts the serialized article
 * after the last image. Results go back to the attached view, and rejected text or images are also
 * logged as violation events.
 */
package com.telvolia.youcaoping.ui.presenter.editting

import android.app.Activity
import android.content.Context
import android.os.AsyncTask

import com.dravolia.network.ApiURL
import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.Request
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.dravolia.utils.DataStoreUtil
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticManager
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.telvolia.youcaoping.helper.listener.UploadState
import com.telvolia.youcaoping.mode.data.editting.EditArticleItem
import com.telvolia.youcaoping.mode.data.editting.SearchGoodInfo
import com.telvolia.youcaoping.mode.data.shop.UploadFileState
import com.telvolia.youcaoping.ui.bridge.editting.EdittingView
import com.telvolia.youcaoping.weight.edit.utils.CommonUtils
import com.telvolia.youcaoping.weight.edit.utils.DensityUtils

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class EdittingPresenter(val context: Context) : MvpBasePresenter<EdittingView>() {
    private var copyAssetsTask: AsyncTask<Void, Void, Void>? = null
    /**
     * The item list from the last getProgressMax call; the upload callbacks, uploadCotent and
     * getContent all read it.
     */
    private var datas: List<EditArticleItem>? = null
    private var goodInfo: SearchGoodInfo? = null
    private var indexPosition: Int = 0
    /**
     * Image items still waiting to upload. It is lateinit, so calling uploadFiles before
     * getProgressMax throws; updatePic removes each item as it starts, so the list empties as the
     * chain runs.
     */
    private lateinit var pics: MutableList<EditArticleItem>
    private var uploadRequest: Request? = null
    /**
     * Progress units per image, also passed to each upload. getProgressMax reserves one extra
     * share for the content post, so 3 images give a maximum of 40.
     */
    private val percent = 10
    /**
     * Set by getfromDraft: true when a stored draft was loaded, false when a fresh list was built.
     */
    var isHaved: Boolean = false
    /**
     * Uploaded image URL keyed by item position; getContent and uploadCotent look URLs up here.
     */
    private var responsUrls: HashMap<Int, String> = HashMap()
    /**
     * Minimum, and text length limits, enforced in that order by isOk.
     */
    private val MinLimitImgs = 3
    private val MinLimitTxts = 50
    private val MaxLimitTxts = 5000


    /**
     * Single-image pick with a forced 5:3 crop, camera allowed and compression on; the result
     * returns to the activity under the given request code.
     */
    fun getCutThumb(activity: Activity, code: Int) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(false)
                .isZoomAnim(false)
                .withAspectRatio(5, 3)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .previewVideo(false)
                .isCamera(true)
                .compress(true)
                .minimumCompressSize(100)
                .enableCrop(true)// 是否裁剪 true or false
                .forResult(code)

    }

    /**
     * Same pick as getCutThumb but without cropping, so any aspect ratio is returned.
     */
    fun getLocalImage(activity: Activity, code: Int) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(false)
                .isZoomAnim(false)
                .previewVideo(false)
                .isCamera(true)
                .compress(true)
                .minimumCompressSize(100)
                .enableCrop(false)// 是否裁剪 true or false
                .forResult(code)

    }

    /**
     * Removes the draft stored under "article_db", the same key saveToDraft and getfromDraft use.
     */
    fun deleteDraft(context: Context) {
        DataStoreUtil.getInstance(context).deleteDataFromLocate("article_db")
    }

    /**
     * An empty list saves nothing. When a product is bound, a type-4 item carrying it is appended
     * to the caller's own list, so that list is changed; getfromDraft later strips this trailing
     * item.
     */
    fun saveToDraft(context: Context, data: MutableList<EditArticleItem>) {
        if (ListUtils.isNotEmpty(data)) {
            if (goodInfo != null) {
                val item = EditArticleItem()
                item.articleType = 4
                item.goodInfo = goodInfo
                data.add(item)
            }
            DataStoreUtil.getInstance(context).saveDataToLocate("article_db", data)
        }
    }

    fun getfromDraft(context: Context): List<EditArticleItem> {
        val draft = DataStoreUtil.getInstance(context).getloadDataFromLocate("article_db")
        val list: MutableList<EditArticleItem>
        if (draft != null) {
            // The stored object is cast straight to the item list, with no type check.
            list = draft as MutableList<EditArticleItem>
            val item = list.last()
            // A trailing type-4 item is the product marker written by saveToDraft; it restores
            // goodInfo and is dropped, so the editor gets only its own items.
            if (item.articleType == 4) {
                goodInfo = item.goodInfo
                list.removeAt(list.lastIndex)

            }
            isHaved = true
        } else {
            isHaved = false
            // No draft stored: returns a new two-item starting list.
            list = mutableListOf(EditArticleItem(4), EditArticleItem(1))
        }
        return list
    }

    fun getDraftGoodInfo(): SearchGoodInfo? {
        return goodInfo
    }

    fun copyFilter(context: Context) {
        // The thread pool executor lets the copy run in parallel with other AsyncTasks instead of
        // waiting in the default serial queue.
        copyAssetsTask = CopyAssetsTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    class CopyAssetsTask(context: Context) : AsyncTask<Void, Void, Void>() {
        var context: Context? = context

        override fun doInBackground(vararg voids: Void?): Void? {
            // Runs off the main thread and copies the "filter" asset folder to the filter path on
            // disk.
            DensityUtils.copyFilesFassets(context, "filter", DensityUtils.getFilterPath(context))
            return null
        }
    }

    fun getProgressMax(datas: List<EditArticleItem>): Int {
        // Keeps the list for the later upload and content steps, so this must be called before
        // uploadFiles.
        this.datas = datas
        var list = mutableListOf<EditArticleItem>()
        datas.forEach {
            // Types 3 and 4 with a non-empty image path count as images. For example, a cover and
            // two body pictures make pics hold 3 items.
            if (it.articleType == 3 || it.articleType == 4) {
                if (StringUtils.isEmpty(it.imagePath).not()) {
                    list.add(it)
                }
            }
        }
        pics = list
        return percent * (pics.size + 1)
    }

    fun uploadFiles() {
        // With no image items nothing is sent, since uploadCotent is reached only from a
        // successful upload.
        if (ListUtils.isNotEmpty(pics)) {
            updatePic(pics.first())
        }
    }

    // Uploads the images one after another; the content is sent once all are done
    fun updatePic(item: EditArticleItem) {
        if (ListUtils.isNotEmpty(pics)) {
            // Removes every queued item with the same path, so a picture used twice is uploaded
            // only once.
            pics.removeAll { item.imagePath == it.imagePath }
            val s = item.imagePath
            if (StringUtils.isEmpty(s)) return
            uploadRequest = Lemon.upload()
                    .api("api/java/static/aliyun/upload")
                    .addFile("file", File(s))
                    .addFilePercent(percent)
                    .build()
            uploadRequest?.requestObject(object : OnRequestObjectListener<UploadFileState> {
                override fun onSuccess(info: UploadFileState) {
                    // A reply without a URL is reported as a send error, and the chain stops here.
                    if (StringUtils.isEmpty(info.url)) {
                        view?.onUploadError(UploadState.ErrorSendImg, UploadFileState(item.position))
                    } else {
                        responsUrls.put(item.position, info.url)
                        // Gives the URL to every image item sharing this path. For example, one
                        // picture at positions 2 and 6 is uploaded once, and both keys get the
                        // URL.
                        datas?.forEach {
                            if ((it.articleType == 3 || it.articleType == 4) && it.imagePath == item.imagePath) {
                                responsUrls.put(it.position, info.url)
                            }
                        }
                        if (ListUtils.isNotEmpty(pics)) {
                            updatePic(pics.first())
                        } else {
                            uploadCotent()
                        }
                    }


                }

                override fun onFailure(errorCode: Int, message: String) {
                    // Code 110 is logged as violation "3" and shown as an image error; any other
                    // failure is a send error. Either way the remaining images are not uploaded.
                    if (errorCode == 110) {
                        violation("3")
                        view?.onUploadError(UploadState.ErrorImg, UploadFileState(item.position))
                    } else {
                        view?.onUploadError(UploadState.ErrorSendImg, UploadFileState(item.position))
                    }
                }

            })
        }
    }

    private fun uploadCotent() {
        val map = HashMap<String, Any>()
        map.put("content", getContent())
        datas?.let {
            // The first item supplies the title and the cover URL stored under position 0. If that
            // key is missing, toString on the null value sends the text "null".
            it[0]?.let {
                map.put("title", it.content.trim())
                map.put("first_pic", responsUrls[0].toString())
            }
        }
        map.put("content_type", "IMG")
        // The bound product is attached only when one was selected.
        goodInfo?.let { map.put("tbk_product", it) }
        Lemon.post()
                .api("api/java/cms/save/ugc/content")
                .parame(map)
                .build()
                .requestObject(object : OnRequestObjectListener<UploadFileState> {

                    override fun onSuccess(info: UploadFileState) {
                        view?.let {
                            // Both checks passing counts as a publish. Otherwise ErrorWords is
                            // always reported, plus ErrorTitle and/or ErrorContent for each failed
                            // check, and a single violation event is logged with codes "1", "2" or
                            // "1,2".
                            if (info.title_pass && info.content_pass) {
                                it.onUploadSuccess()
                                StaticManager.getInstance(context).onEvent(EventAction.ContentPublishSuccess)
                            } else {
                                StaticManager.getInstance(context).onEvent(EventAction.ContentPublishFail)
                                it.onUploadError(UploadState.ErrorWords, info)
                                if (info.title_pass.not()) {
                                    it.onUploadError(UploadState.ErrorTitle, info)
                                }
                                if (info.content_pass.not()) {
                                    it.onUploadError(UploadState.ErrorContent, info)
                                }

                                if (info.title_pass.not() && info.content_pass.not()) {
                                    violation("1,2")
                                } else {
                                    if (info.title_pass.not()) {
                                        violation("1")
                                    }
                                    if (info.content_pass.not()) {
                                        violation("2")
                                    }
                                }


                            }
                        }

                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        StaticManager.getInstance(context).onEvent(EventAction.ContentPublishFail)
                        // Codes at or below ApiURL.AppErrorCode get a generic fixed message;
                        // higher codes show the server's message.
                        view?.onUploadFail(if (errorCode <= ApiURL.AppErrorCode) "发布失败" else message)
                    }
                })
    }

    fun becomeAuthor() {
        // Sends the request and ignores both the success and the failure result.
        Lemon.post()
                .api("api/java/cms/user/become/author")
                .build()
                .requestObject(object : OnRequestObjectListener<UploadFileState> {
                    override fun onSuccess(info: UploadFileState) {
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                    }

                })
    }

    // Serializes the article as a list of "insert" ops
    private fun getContent(): String {
        // Type 4 items are skipped here because the cover travels separately as first_pic. For
        // example, a type 2 "Intro" then a type 1 "Hi" give the ops {"insert":"Intro"},
        // {"attributes":{"header":2},"insert":"\n"}, {"insert":"Hi\n"}.
        val jsonObj = JSONObject()
        val array = JSONArray()
        datas?.forEach {
            if (it.articleType == 3) {
                val imageOp = JSONObject()
                val attributes = JSONObject()
                attributes.put("width", it.width)
                attributes.put("height", it.height)
                imageOp.put("attributes", attributes)
                val insertImage = JSONObject()
                // The URL is looked up by position. With no URL for that position, JSONObject.put
                // with null leaves the "block-image" key out.
                insertImage.put("block-image", responsUrls[it.position])
                imageOp.put("insert", insertImage)
                array.put(imageOp)
            } else {
                if (it.articleType == 1) {
                    val textOp = JSONObject()
                    textOp.put("insert", it.content + "\n")
                    array.put(textOp)
                } else if (it.articleType == 2) {
                    val titleOp = JSONObject()
                    titleOp.put("insert", it.content)
                    array.put(titleOp)
                    val headerOp = JSONObject()
                    val header = JSONObject()
                    // The level-2 header attribute sits on the newline op that follows the title
                    // text, not on the text itself.
                    header.put("header", 2)
                    headerOp.put("attributes", header)
                    headerOp.put("insert", "\n")
                    array.put(headerOp)
                }
            }

        }
        jsonObj.put("ops", array)
        return jsonObj.toString()
    }


    fun bindGoodInfo(goodInfo: SearchGoodInfo?) {
        this.goodInfo = goodInfo
    }

    /**
     * Returns an empty string when the draft passes, otherwise the message of the first failed
     * check. The order is cover image, title, text length, image count, product, and an empty list
     * gets its own cover message.
     */
    fun isOk(datas: List<EditArticleItem>): String {
        if (ListUtils.isNotEmpty(datas)) {
            val first = datas.first()
            if (StringUtils.isEmpty(first.imagePath)) return "封面还未上传"
            val content = first.content
            if (StringUtils.isEmpty(content.trim())) return "标题不能为空"
            val buffer = StringBuffer()
            var count = 0
            // Text counts the trimmed content of types 1 and 2 joined together. Images count only
            // type 3 items whose file still exists, so 49 characters or 2 surviving pictures fail.
            for (data in datas) {
                if (data.articleType == 2 || data.articleType == 1) {
                    buffer.append(data.content.trim())
                } else if (data.articleType == 3) {
                    if (CommonUtils.fileIsExists(data.imagePath)) {
                        count++
                    }
                }
            }
            if (buffer.toString().length < MinLimitTxts) return "正文不得少于50字"
            if (buffer.toString().length > MaxLimitTxts) return "正文不得多于5000字"
            if (count < MinLimitImgs) return "正文不得少于3张图片"
            if (goodInfo == null) return "商品还未添加"
            return ""
        }
        return "封面未上传"
    }

    fun isInputContent(datas: List<EditArticleItem>): Boolean {
        // A bound product alone counts as input.
        if (goodInfo != null) return true
        if (ListUtils.isNotEmpty(datas)) {
            for (data in datas) {
                // Trims each item's content in place, so this check also changes the caller's
                // items.
                data.content = data.content.trim()
                if (StringUtils.isEmpty(data.content)
                        && StringUtils.isEmpty(data.imagePath)
                        ) {
                    continue
                } else {
                    return true
                }
            }
        } else return false
        return false
    }

    private fun violation(state: String) {
        // Attaches the violation code as event data before logging the violation event.
        StaticManager.getInstance(context).data("violation", state).onEvent(EventAction.ContentPublishViolation)
    }


}

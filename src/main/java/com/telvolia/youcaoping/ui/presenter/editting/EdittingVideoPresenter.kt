/*
 * Publishes a picked video as user content by running a chain of asynchronous steps, each started
 * from the previous one's success callback. initMediaInfo first fills in the MIME type, a
 * first-frame thumbnail, duration, width and height; uploadFile then asks the server for signed
 * upload parameters, posts the video file, uploads the thumbnail and finally saves the content
 * record with the cover URL, video URL and optional bound product. The fields mediaInfo, videoInfo
 * and goodInfo carry state between these callbacks, so initMediaInfo and bindGoodInfo have to run
 * before uploadFile. A failure at any step is reported through the view's upload callbacks, and
 * cancle only reaches whichever upload request is stored at that moment.
 */
package com.telvolia.youcaoping.ui.presenter.editting

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.AsyncTask

import com.dravolia.network.ApiURL
import com.dravolia.remote.GsonUtil
import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.Request
import com.dravolia.remote.Lemon.listener.OnRequestNullListener
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticManager
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.telvolia.youcaoping.helper.listener.UploadState
import com.telvolia.youcaoping.mode.data.editting.EditArticleItem
import com.telvolia.youcaoping.mode.data.editting.EditVideoParams
import com.telvolia.youcaoping.mode.data.editting.SearchGoodInfo
import com.telvolia.youcaoping.mode.data.editting.VideoContentInfo
import com.telvolia.youcaoping.mode.data.shop.UploadFileState
import com.telvolia.youcaoping.ui.bridge.editting.EdittingVideoView
import com.telvolia.youcaoping.weight.edit.choose.MediaInfo
import com.telvolia.youcaoping.weight.edit.utils.CommonUtils
import com.telvolia.youcaoping.weight.edit.utils.DensityUtils

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

class EdittingVideoPresenter(val context: Context) : MvpBasePresenter<EdittingVideoView>() {
    private val MinLimitTxts: Int = 50
    private val MinLimitImgs: Int = 3


    /**
     * Set by uploadFile and read by later callbacks in the chain, so a new upload overwrites the
     * values an earlier one is still using.
     */
    private var mediaInfo : MediaInfo?= null
    private var videoInfo :EditArticleItem?= null
    /**
     * Holds the video upload first and then the thumbnail upload; the final save request is never
     * stored here.
     */
    private var uploadVideoRequest : Request?=null
    private var goodInfo: SearchGoodInfo?=null

    private var copyAssetsTask: AsyncTask<Void, Void, Void>? = null

    /**
     * isOk only inspects the first item of this list.
     */
    fun getVideoHeaderInfo(path : String, filePath : String) : List<EditArticleItem>{
        return mutableListOf(EditArticleItem(4, false, path, filePath))
    }

    fun copyFilter(context: Context){
        // THREAD_POOL_EXECUTOR lets the copy run in parallel with other AsyncTasks instead of
        // queuing on the default serial executor.
        copyAssetsTask = CopyAssetsTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /** Copies the bundled filter assets into the filter directory in the background. */
    class CopyAssetsTask(context: Context) : AsyncTask<Void, Void, Void>() {
        var context: Context? = context

        override fun doInBackground(vararg voids: Void): Void? {
            DensityUtils.copyFilesFassets(context, "filter", DensityUtils.getFilterPath(context))
            return null
        }
    }

    /**
     * Stores the media and article before starting because every later callback in the chain reads
     * them from the fields.
     */
    fun uploadFile(info: MediaInfo, videoInfo: EditArticleItem) {
        mediaInfo = info
        this.videoInfo = videoInfo
        uploadVideo(info.filePath)
    }

    private fun uploadVideo(uploadInfo: String) {
        // An empty path returns silently, with no callback to the view.
        if (StringUtils.isEmpty(uploadInfo)) return
        videoUploadParams(uploadInfo)
    }

    private fun videoUploadParams(uploadInfo: String) {
        Lemon.post().api("api/java/static/aliyun/video/upload")
            .build().requestObject(object : OnRequestObjectListener<EditVideoParams>{
                override fun onSuccess(info: EditVideoParams) {
                    // The extension comes from the MIME subtype, for example "video/mp4" splits
                    // into "video" and "mp4", giving ".mp4".
                    val filetyep = ".${mediaInfo?.mimeType?.split("/")?.last()}"
                    var objectMap = HashMap<String, Any>()
                    objectMap.put("policy",info.policy)
                    objectMap.put("signature",info.signature)
                    objectMap.put("OSSAccessKeyId",info.accessid)
                    // The same extension is appended to both the storage key and info.url, and
                    // that URL becomes the published video address.
                    objectMap["key"] = info.dir+info.file_name+filetyep
                    uploadFile(info.host,info.url+filetyep,objectMap,uploadInfo)
                }
                override fun onFailure(errorCode: Int, message: String?) {
                    view?.onUploadFail()
                }
            })
    }

    private fun uploadFile(host: String,  url: String, parame: HashMap<String, Any>, localPath: String) {
        uploadVideoRequest = Lemon.upload().api(host,true).parame(parame).addFile("file", File(localPath))
                .addFileType(mediaInfo?.mimeType).addFilePercent(100)
            .build()
        uploadVideoRequest?.requestUploadVideoState(object : OnRequestNullListener{
            override fun onSuccess() {
                // An empty video URL counts as a failure and nothing is published.
                if (StringUtils.isEmpty(url)){
                    // If the view is already detached, the failure is dropped.
                    view?: return
                    view?.onUploadFail()
                }else{
                    // A missing thumbnail becomes "", which uploadThumb reports as a failure.
                    uploadThumb(mediaInfo?.thumbnailPath?:"",url)
                }
            }
            override fun onFailure(errorCode: Int, message: String?) {
                view?.onUploadFail()
            }
        })
    }

    fun uploadThumb(path: String,video_url: String){
        // An empty path reports the failure to the view and stops the publish chain.
        if (StringUtils.isEmpty(path)) {
            view?.onUploadFail()
            return
        }
        // Replacing the stored request makes cancle target the thumbnail upload from here on.
        uploadVideoRequest = Lemon.upload().api("api/java/static/aliyun/upload")
            .addFile("file", File(path)).addFilePercent(10)
            .build()
        uploadVideoRequest?.requestObject(object : OnRequestObjectListener<UploadFileState>{
            override fun onSuccess(info: UploadFileState) {
                if (StringUtils.isEmpty(info.url)){
                    view?: return
                    view?.onUploadFail()
                }else{
                    uploadComment(info.url,video_url)
                }
            }
            override fun onFailure(errorCode: Int, message: String?) {
                view?.onUploadFail()
            }
        })
    }


    private fun uploadComment(cover_url: String,video_url: String){//最终发布
        var objectMap  = HashMap<String, Any>()
        objectMap["first_pic"] = cover_url
        // The trimmed article content becomes the title, or "" when there is no article.
        objectMap["title"] = (videoInfo?.content?:"").trim()

        objectMap["content_type"] = "VDO"
        // The duration is in seconds here, because initMediaInfo already converted it from
        // milliseconds.
        objectMap["video_duration"] = mediaInfo?.duration.toString()
        // The content field is JSON holding the cover, duration, width, height and video URL;
        // missing media values default to 0.
        val videoContent = VideoContentInfo(
                cover_url,
                mediaInfo?.duration?:0,
                mediaInfo?.width?:0,
                mediaInfo?.hight?:0,
                video_url
        )
        objectMap["content"] = GsonUtil.GsonString(videoContent)
        // The product goes into the request only when bindGoodInfo was given a non-null value.
        if (goodInfo != null){
            objectMap.put("tbk_product", goodInfo!!)
        }
        Lemon.post().api("api/java/cms/save/ugc/content").parame(objectMap).build()
                .requestObject(object : OnRequestObjectListener<UploadFileState> {
                    override fun onSuccess(info: UploadFileState?) {
                        view?:return
                        // A null response, or a title_pass that isn't true, takes the rejection
                        // branch.
                        if (info?.title_pass?:false){
                            view?.onUploadSuccess()
                            StaticManager.getInstance(context).onEvent(EventAction.ContentPublishSuccess)
                        }else{
                            // Rejection records a publish-fail event, reports error states to the
                            // view and logs a violation event with "1".
                            StaticManager.getInstance(context).onEvent(EventAction.ContentPublishFail)
                            view?.onUploadError(UploadState.ErrorWords,info)//文字审核
                            if (info?.title_pass!=true) view?.onUploadError(UploadState.ErrorTitle,info)
                            violation("1")
                        }
                    }
                    override fun onFailure(errorCode: Int, message: String) {
                        StaticManager.getInstance(context).onEvent(EventAction.ContentPublishFail)
                        // The server message is passed on only when errorCode exceeds
                        // ApiURL.AppErrorCode; otherwise the view gets "".
                        view?.onUploadFail(if (errorCode>ApiURL.AppErrorCode)message else "")
                    }
                })
    }

    fun bindGoodInfo(info: SearchGoodInfo?) {
        goodInfo = info
    }

    fun cancle(){
        uploadVideoRequest?.cancle()
    }

    /**
     * Returns "" when the content can be published; otherwise it returns the message of the first
     * failed check, in this order: the video file exists, the cover path is set, the trimmed title
     * is non-empty, a product is bound.
     */
    fun isOk(datas: List<EditArticleItem>): String {
        if (ListUtils.isNotEmpty(datas)){
            val markItem = datas.first()
            if (!CommonUtils.fileIsExists(markItem.filePath))return "视频已经不存在"
            if (StringUtils.isEmpty(markItem.imagePath))return "封面还未上传"
            if (StringUtils.isEmpty(markItem.content.trim()))return "标题不能为空"
            if (goodInfo==null)return "商品还未添加"
        }else{
            // An empty list fails before any other check.
            return "封面未上传"
        }
        return ""
    }

    private fun violation(isvio: String){
        StaticManager.getInstance(context).data("violation", isvio).onEvent(EventAction.ContentPublishViolation)
    }

    /**
     * Mutates and returns the same MediaInfo; it has to run before uploadFile so the MIME type,
     * thumbnail and seconds-based duration are present.
     */
    fun initMediaInfo(context: Activity, mediaInfo: MediaInfo): MediaInfo {
        val mMediaRetriever = MediaMetadataRetriever()
        mMediaRetriever.setDataSource(mediaInfo.filePath)
        if (StringUtils.isEmpty(mediaInfo.mimeType)){
            mediaInfo.mimeType = mMediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)?:""
        }

        // OPTION_CLOSEST returns the frame nearest time 0, not just the nearest sync frame.
        val bm = mMediaRetriever.getFrameAtTime(0,MediaMetadataRetriever.OPTION_CLOSEST)
        if (bm!=null){
            saveFile(context,bm)
            // saveFile clears videoPath first and sets it only on success, so after an IOException
            // it is "".
            mediaInfo.thumbnailPath = videoPath
        }else{
            mediaInfo.thumbnailPath =""
        }
        // Metadata durations are in milliseconds and get divided down, for example 15500 ms
        // becomes 15; a preset duration is treated as milliseconds too.
        if (mediaInfo.duration==0){
            mediaInfo.duration = (mMediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt()?:0)/1000
        }else{
            mediaInfo.duration /= 1000
        }
        // Missing width or height metadata yields 0.
        mediaInfo.width = mMediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt()?:0
        mediaInfo.hight = mMediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt()?:0
        mMediaRetriever.release()
        return mediaInfo
    }

    /**
     * Result slot for saveFile, which initMediaInfo reads right after calling it.
     */
    private var videoPath: String = ""
    /**
     * Always writes to the fixed name videothumb.jpg in filesDir, so each call replaces the
     * previous thumbnail; the JPEG is written at quality 80.
     */
    fun saveFile(context: Activity, bm: Bitmap) {
        // 获取/data/data/包名/files目录
        val dirPath = context.filesDir.path
        val file = File(dirPath)
        if (!file.exists()) {
            file.mkdirs()
        }
        val fileName = "videothumb.jpg"
        val myCaptureFile = File(dirPath, fileName)
        if (myCaptureFile.exists()) {
            myCaptureFile.delete()
        }
        videoPath = ""
        try {
            myCaptureFile.createNewFile()
            // use closes the stream even when compression throws.
            BufferedOutputStream(FileOutputStream(myCaptureFile)).use { bos ->
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos)
                bos.flush()
            }
            videoPath= myCaptureFile.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

}

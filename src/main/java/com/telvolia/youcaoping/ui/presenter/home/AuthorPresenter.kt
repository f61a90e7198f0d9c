/*
 * Lets an author change their avatar and load share info for their own page, reporting every
 * result to an AuthorView. The CameraSelectDialog built at construction sends a camera or gallery
 * choice into PictureSelector, and the host Activity's result handler must then pass the picked
 * LocalMedia to uploadFile. uploadFile sends the image, and only a non-empty returned url goes on
 * to changeAvatAar, which saves it to the user profile, broadcasts EBChangePersonInfo and reports
 * success. Each callback reaches the view through a null-safe call, so replies that arrive after
 * the view detaches are dropped.
 */
package com.telvolia.youcaoping.ui.presenter.home

import android.app.Activity
import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestNullListener
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.dravolia.utils.StringUtils
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.telvolia.youcaoping.mode.data.ShareInfo
import com.telvolia.youcaoping.mode.data.eb.EBChangePersonInfo
import com.telvolia.youcaoping.mode.data.shop.UploadFileState
import com.telvolia.youcaoping.ui.bridge.home.AuthorView
import com.telvolia.youcaoping.utils.dialog.CameraSelectDialog
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * Needs an Activity rather than a plain Context because PictureSelector launches its picker for a
 * result from it.
 */
class AuthorPresenter(private val context: Activity) : MvpBasePresenter<AuthorView>() {
    /**
     * The picker callbacks are attached once in init, so assigning a new dialog to this field
     * later leaves that dialog without them.
     */
    var dialog = CameraSelectDialog(context)

    init {
        dialog.setClicklistener(object : CameraSelectDialog.ClickListenerInterface {
            override fun doGetCamera() {
                // Takes one square-cropped photo from the camera. The Activity must handle request
                // code PictureConfig.CHOOSE_REQUEST and pass the chosen LocalMedia to uploadFile.
                PictureSelector.create(context)
                        .openCamera(PictureMimeType.ofImage())//媒体类型
                        .selectionMode(PictureConfig.SINGLE)//单选or多选
                        .previewImage(true)//是否可预览图片
                        .isZoomAnim(false)
                        .previewVideo(false)//如果是视频 是否可预览视频
                        .withAspectRatio(1, 1)
                        .isCamera(true)//是否显示拍照按钮
                        .compress(true)//是否压缩
                        .minimumCompressSize(100)//小于多少图片不压缩
                        .enableCrop(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult
            }

            // Uses the same options as the camera path but picks from the gallery. Sharing the
            // request code lets one result handler serve both sources.
            override fun doGetPic() {
                // The request code matches the camera path, so the Activity cannot tell from the
                // code alone which source the image came from.
                PictureSelector.create(context)
                        .openGallery(PictureMimeType.ofImage())//相册媒体类型
                        .selectionMode(PictureConfig.SINGLE)//单选or多选
                        .previewImage(true)//是否可预览图片
                        .isZoomAnim(false)
                        .previewVideo(false)//如果是视频 是否可预览视频
                        .withAspectRatio(1, 1)
                        .isCamera(true)//是否显示拍照按钮
                        .compress(true)//是否压缩
                        .minimumCompressSize(100)//小于多少图片不压缩
                        .enableCrop(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult
            }
        })
    }

    /**
     * Step one of the avatar change; when it succeeds it calls changeAvatAar, so the view hears
     * one final result for the whole chain, either from here or from there.
     */
    fun uploadFile(localMedia: LocalMedia) {
        var path = localMedia.cutPath
        // The cropped path is the default, and the compressed path replaces it only when
        // non-empty, as when the picker skipped compression for a small image.
        if (!StringUtils.isEmpty(localMedia.compressPath)) {
            path = localMedia.compressPath
        }
        // The multipart field is named "file" and type "cover_url" tags the upload; a failure
        // passes the server's message straight to the view.
        Lemon.upload().api("api/java/static/avatar/upload")
                .parame(hashMapOf(Pair("type", "cover_url")))
                .addFile("file", File(path))
                .build()
                .requestObject(object : OnRequestObjectListener<UploadFileState> {
                    override fun onFailure(errorCode: Int, message: String) {
                        view?.onChangeInfo(false, message)
                    }

                    // A success reply with an empty url still counts as a failure, so the profile
                    // is never updated with a blank avatar.
                    override fun onSuccess(objcet: UploadFileState) {
                        if (StringUtils.isEmpty(objcet.url))
                            view?.onChangeInfo(false, "上传头像失败,请重试!")
                        else
                            changeAvatAar(objcet.url)
                    }
                })
    }

    /**
     * Saves the uploaded url as the user's cover_url; nothing is posted on failure, so other
     * screens keep their old data.
     */
    fun changeAvatAar(value: String) {
        Lemon.post().api("api/java/cms/update/user/info")
                .parame(hashMapOf(Pair("cover_url", value)))
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onFailure(errorCode: Int, message: String) {
                        view?.onChangeInfo(false, message)
                    }

                    override fun onSuccess() {
                        // The event goes out before the view is told, so subscribers on other
                        // screens can refresh their person info as well.
                        EventBus.getDefault().post(EBChangePersonInfo())
                        view?.onChangeInfo(true, "修改成功!")
                    }

                })
    }

    /**
     * Uses share type "self_page_share" with the author id; on failure the server message is
     * dropped and the view gets false with a null ShareInfo.
     */
    fun getShareInfo(authorID: String) {
        Lemon.post().api("api/java/share/get/share/info")
                .parame(hashMapOf(
                        Pair("share_type", "self_page_share"),
                        Pair("author_id", authorID)))
                .build()
                .requestObject(object : OnRequestObjectListener<ShareInfo> {
                    override fun onSuccess(objcet: ShareInfo) {
                        view?.onShareInfo(true, objcet)
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        view?.onShareInfo(false, null)
                    }

                })
    }
}

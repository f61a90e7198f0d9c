/*
 * Provides a screen for writing a review: the caller's intent supplies content, series and order
 * ids plus a product thumbnail, and the user sets a star mark, types text and attaches up to nine
 * images. The images sit in a grid backed by picAdapter, whose list keeps a trailing LocalMedia
 * with an empty path as the "add" tile. Tapping that tile asks for storage permissions and opens
 * the camera/gallery dialog; PictureSelector results come back through onActivityResult into
 * updateData, which merges them into the list. Submitting shows a loading overlay and calls the
 * presenter, which answers through onCommitResult or onCommitResultFail; both hide the overlay.
 */
package com.telvolia.youcaoping.ui.view.shop.comment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dravolia.adapter.AdapterBase
import com.dravolia.adapter.ViewHolder
import com.dravolia.common.BaseViewStateActivity
import com.dravolia.event.AssetsPayEvent
import com.dravolia.glide.GlideLoader
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.dravolia.widget.OtherGridView
import com.dravolia.widget.RatingBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.EventEntity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.rxbus2.RxBus
import com.luck.picture.lib.rxbus2.Subscribe
import com.luck.picture.lib.rxbus2.ThreadMode
import com.luck.picture.lib.tools.DoubleUtils
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.toast
import com.telvolia.youcaoping.extension.toastInCenter
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.ui.bridge.shop.CommitView
import com.telvolia.youcaoping.ui.presenter.shop.CommitPresenter
import com.telvolia.youcaoping.utils.AlertDisplayUtil
import com.telvolia.youcaoping.utils.dialog.CameraSelectDialog
import com.telvolia.youcaoping.weight.detail.RelativeInterceptView
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil
import org.greenrobot.eventbus.EventBus

/**
 * Serves as its own CommitView, so the presenter reports back to it, and as the click listener for
 * the back arrow and the submit button.
 */
class CommitActivity : BaseViewStateActivity<CommitView, CommitPresenter>(), CommitView, View.OnClickListener {

    /**
     * Holds the picked images plus at most one trailing entry with an empty path; code everywhere
     * tells real images from that tile by whether the path is empty.
     */
    private lateinit var picAdapter: AdapterBase<LocalMedia>

    /**
     * Created in initData and shown by takePic once a storage permission is granted.
     */
    private lateinit var dialog :CameraSelectDialog

    /**
     * Star mark sent with the review; stays 5 unless the rating bar reports a change.
     */
    private var selectedNumber: Float = 5f

    private var mContentId: String = ""
    private var mSeriesId: String = ""
    private var mSingleRrderId:String = ""
    private var mProductThumb:String = ""

    companion object {
        const val KeyContentID = "content_id"
        const val KeySeriesId = "series_id"
        const val KeySingleOrderId = "single_order_id"
        const val KeyProductThumb = "thumbpath"
    }

    override fun initData() {
        // intent.extras!! throws if the activity is started with no extras; a missing key just
        // yields an empty string.
        mContentId = intent.extras!!.getString(KeyContentID, "")
        mSeriesId = intent.extras!!.getString(KeySeriesId, "")
        mProductThumb = intent.extras!!.getString(KeyProductThumb, "")
        mSingleRrderId = intent.extras!!.getString(KeySingleOrderId, "")
        // Paired with the unregister in onDestroy.
        RxBus.getDefault().register(this)
        dialog = CameraSelectDialog(this)
        dialog.setClicklistener(object : CameraSelectDialog.ClickListenerInterface {
            override fun doGetCamera() {
                // Takes one compressed photo and returns it under CHOOSE_REQUEST, the same request
                // code the gallery uses, so onActivityResult handles both alike.
                PictureSelector.create(this@CommitActivity)
                    .openCamera(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .isZoomAnim(false)
                    .previewVideo(false)
                    .isCamera(true)
                    .compress(true)
                    .minimumCompressSize(100)
                    .enableCrop(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }

            override fun doGetPic() {
                PictureSelector.create(this@CommitActivity)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .maxSelectNum(9 - picAdapter.list.size + 1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isZoomAnim(false)
                    .previewVideo(false)
                    .isCamera(true)
                    .compress(true)
                    .minimumCompressSize(100)
                    .enableCrop(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun afterViewInit() {

        val top_title = findViewById<TextView>(R.id.tv_top_title)
        top_title.text = "发布评价"

        // Both views route to onClick, which tells them apart by comparing view references.
        setViewClick(
            this@CommitActivity,
            findViewById<ImageView>(R.id.iv_top_back),
            findViewById<TextView>(R.id.tv_commit_sure)
        )

        val ratingBar = findViewById<RatingBar>(R.id.ratingbar_commit)
        // Only the mark is kept; checkedNumber is ignored.
        ratingBar.setListener(object : RatingBar.OnStarChangeListener {
            override fun OnStarChanged(mark: Float, checkedNumber: Int) {
                selectedNumber = mark
            }
        })

        GlideLoader.getInstance().loadRoundedCorner(this@CommitActivity,mProductThumb,findViewById(R.id.iv_commit_thumb),20)

        initGrid()
    }

    private fun initGrid() {

        val picGrid = findViewById<OtherGridView>(R.id.recycle_commit_comment)
        // Starts with a single empty LocalMedia, so the grid first shows just the add tile.
        picAdapter = object : AdapterBase<LocalMedia>(
            this@CommitActivity, mutableListOf(
                LocalMedia()
            ), R.layout.adp_commit_pic
        ) {
            override fun convertView(helper: ViewHolder, item: LocalMedia) {
                val ivDelete = helper.getView<ImageView>(R.id.iv_commit_delete)
                val ivPic = helper.getView<ImageView>(R.id.iv_commit_pic)
                // Removes every entry whose path equals this item's, duplicates included, then
                // re-adds the add tile if the last remaining entry is a real image; deleting one
                // photo from a full set of nine leaves eight plus the tile.
                helper.getView<ImageView>(R.id.iv_commit_delete).setOnClickListener {
                    val list = this@CommitActivity.picAdapter.list
                    val listIt = list.iterator()
                    while (listIt.hasNext()) {
                        val next = listIt.next()
                        if (item.path == next.path) {
                            listIt.remove()
                        }
                    }
                    if (!TextUtils.isEmpty(this@CommitActivity.picAdapter.list[this@CommitActivity.picAdapter.list.lastIndex].path)) {
                        this@CommitActivity.picAdapter.list.add(LocalMedia())
                    }
                    this@CommitActivity.picAdapter.setList(list)
                }
                // For the tile, the delete icon is hidden and Glide gets the empty path, so the
                // take-picture drawable set as placeholder and error is what shows.
                if (StringUtils.isEmpty(item.path)) {
                    ivDelete.invisiable()
                    val opt = RequestOptions()
                        .placeholder(R.mipmap.ic_take_pic)
                        .error(R.mipmap.ic_take_pic)
                    Glide.with(picGrid.context).load(item.path).apply(opt).into(ivPic)
                } else {
                    ivDelete.visiable()
                    GlideLoader.getInstance().loadFile(this@CommitActivity, item.path, ivPic)
                }
            }
        }
        picGrid.adapter = picAdapter
        picGrid.onItemClickListener =
            object : android.widget.AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: android.widget.AdapterView<*>?,
                    view: android.view.View?,
                    position: Int,
                    id: Long
                ) {
                    // Only a tap on the add tile does anything; taps on real images are ignored.
                    val model = this@CommitActivity.picAdapter.getItem(position) as LocalMedia
                    if (TextUtils.isEmpty(model.path)) {
                        takePic()
                    }

                }
            }
    }


    override fun createPresenter(): CommitPresenter {
        return CommitPresenter(this)
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v) {
                findViewById<ImageView>(R.id.iv_top_back) -> {
                    // The back arrow finishes only after the user confirms in the dialog.
                    AlertDisplayUtil.showAlert(this,
                        "确定要离开？",
                        "取消",
                        "确定",
                        object : AlertDisplayUtil.OnDialogClickListener {
                            override fun confrimButtonClick() {
                                finishActi(this@CommitActivity)
                            }
                        }).show()
                }
                findViewById<TextView>(R.id.tv_commit_sure) -> {
                    // Only the text is required; the rating keeps its default and images are
                    // optional.
                    val desc = findViewById<EditText>(R.id.ed_commit_comment).text.toString()
                    if (StringUtils.isEmpty(desc)) {
                        toastInCenter(this@CommitActivity, "请输入评论内容!")
                    } else {
                        // The overlay stays up until the presenter calls onCommitResult or
                        // onCommitResultFail.
                        findViewById<RelativeInterceptView>(R.id.fragment_loading).visiable()
                        // Drops the add tile so only real images are uploaded.
                        val pics = picAdapter.list.filter { !StringUtils.isEmpty(it.path) }.toMutableList()
                        // Without images, toComment is called with the content id; with images,
                        // commit gets the files but not mContentId, and its arguments come in a
                        // different order.
                        if (pics.isEmpty()) presenter.toComment(mContentId, desc, mSeriesId,mSingleRrderId, selectedNumber)
                        else presenter.commit(desc, selectedNumber, mSingleRrderId, mSeriesId, pics)
                    }
                }
            }
        }
    }


    @SuppressLint("CheckResult")
    private fun takePic() {
        // requestEach emits one Permission per requested permission, so accept can run twice; the
        // isShowing check stops a second show when both are granted. A denial that allows a
        // rationale gets a toast, while a permanent denial is silent.
        val rxPermission = RxPermissions(this)
        rxPermission.requestEach(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(object : io.reactivex.functions.Consumer<Permission> {
            override fun accept(permission: Permission) {
                if (permission.granted) {
                    if (!dialog.isShowing()){
                        dialog.show()
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    toast(this@CommitActivity,"开启权限才能操作")
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, and any result other than RESULT_OK, such as a cancelled picker,
        // are ignored.
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> if (resultCode == Activity.RESULT_OK) {
                updateData(PictureSelector.obtainMultipleResult(data))
            }
        }
    }

    /**
     * 刷新图片列表
     *
     * @param list
     */
    private fun updateData(list: MutableList<LocalMedia>?) {
        // Strips the add tile from the current list and collects the existing paths, drops new
        // picks whose path is already present, appends the rest, and re-adds the tile if there are
        // fewer than nine entries and the last is a real image. Example: 2 photos plus tile, 3
        // picks with one repeat, gives 2 + 2 = 4 photos, then the tile, 5 entries.
        if (ListUtils.isNotEmpty(list)) {
            val oldPhotos = ArrayList<String>()
            val iterator = picAdapter.list.iterator()
            while (iterator.hasNext()) {
                val it = iterator.next()
                if (StringUtils.isEmpty(it.path)) {
                    iterator.remove()
                } else {
                    oldPhotos.add(it.path)
                }
            }
            if (ListUtils.isNotEmpty(oldPhotos)) {
                val newIt = list!!.iterator()
                while (newIt.hasNext()) {
                    val newL = newIt.next()
                    if (oldPhotos.contains(newL.path)) {
                        newIt.remove()
                    }
                }
            }
            val newList = ArrayList<LocalMedia>()
            newList.addAll(picAdapter.list)
            newList.addAll(list!!)
            if (newList.size < 9 && !TextUtils.isEmpty(newList[newList.lastIndex].path)) {
                newList.add(LocalMedia())
            }
            picAdapter.setList(newList)
        }
    }

    /**
     * Gives the RxBus registration a main-thread subscriber method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(obj: EventEntity) {
        // Events are received here but none is handled.
    }

    /**
     * Starts the target for a result with the given extras, but does nothing when DoubleUtils
     * reports a fast double click.
     */
    private fun startActivity(clz: Class<*>, bundle: Bundle, requestCode: Int) {
        if (!DoubleUtils.isFastDoubleClick()) {
            val intent = Intent()
            intent.setClass(this@CommitActivity, clz)
            intent.putExtras(bundle)
            startActivityForResult(intent, requestCode)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unregister(this)
    }

    /**
     * On success the overlay is hidden, AssetsPayEvent is posted on EventBus, and
     * MyCommentActivity is opened with the new comment id, series id and order id unless
     * FastClickUtil reports a fast click; this screen finishes either way.
     */
    override fun onCommitResult(commentId:String) {
        findViewById<RelativeInterceptView>(R.id.fragment_loading).gone()
        EventBus.getDefault().post(AssetsPayEvent())
        toastInCenter(this@CommitActivity, "发表成功")
        val bnd = Bundle()
        bnd.putString("commentId",commentId)
        bnd.putString(CommitActivity.KeySeriesId, mSeriesId)
        bnd.putString(CommitActivity.KeySingleOrderId, mSingleRrderId)
        if (!FastClickUtil.isFastClick()){
            val intent = Intent(this@CommitActivity,MyCommentActivity::class.java)
            intent.putExtras(bnd)
            startActivity(intent)
        }
        finishActi(this@CommitActivity)
    }

    /**
     * On failure only the overlay is hidden and the presenter's message shown; the entered text
     * and images stay, so the user can submit again.
     */
    override fun onCommitResultFail(msg: String) {
        findViewById<RelativeInterceptView>(R.id.fragment_loading).gone()
        toastInCenter(this@CommitActivity, msg)
    }

    /**
     * System back shows the same confirmation as the back arrow and does not call super, so it
     * never finishes without confirmation.
     */
    override fun onBackPressed() {
        AlertDisplayUtil.showAlert(this,
            "确定要离开？",
            "取消",
            "确定",
            object : AlertDisplayUtil.OnDialogClickListener {
                override fun confrimButtonClick() {
                    finishActi(this@CommitActivity)
                }
            }).show()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_commit_comment
    }


}

/*
 * Lets the user apply for a refund-only or return after-sale request on one sub-order item. It
 * reads the item and mode from the launching Intent, shows the item, the refund amounts and a
 * quantity stepper, collects a reason through an EventBus event and up to three photos, then
 * submits through the presenter. On start it asks the presenter for unit prices: onSigleOrderPrice
 * stores them so resetPrice can scale the amounts when the quantity changes, and
 * onSigleOrderPriceFail turns the state view into a retry that repeats the request. Photos go from
 * the picker dialog through onActivityResult into updateData, and onRefundResult either opens the
 * detail screen or shows the error.
 */
package com.telvolia.youcaoping.ui.view.shop.aftersale

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dravolia.adapter.AdapterBase
import com.dravolia.adapter.ViewHolder
import com.dravolia.common.BaseViewStateActivity
import com.dravolia.entity.order.AfterSaleDetail
import com.dravolia.entity.order.ProductInfoVo
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.ListUtils
import com.dravolia.utils.ProductUtils
import com.dravolia.utils.StringUtils
import com.dravolia.widget.OtherGridView
import com.dravolia.widget.StateView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.toast
import com.telvolia.youcaoping.extension.toastInCenter
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.eb.EBEditBindCode
import com.telvolia.youcaoping.mode.data.eb.EBRefundState
import com.telvolia.youcaoping.ui.bridge.shop.AfterSaleDetailView
import com.telvolia.youcaoping.ui.presenter.shop.AfterSaleDetailPresenter
import com.telvolia.youcaoping.utils.dialog.CameraSelectDialog
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

import io.reactivex.functions.Consumer

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.activity_apply_aftersale.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Serves both as the view the presenter reports back to and as the click handler for the bound
 * views.
 */
class RefundApplyActivity : BaseViewStateActivity<AfterSaleDetailView, AfterSaleDetailPresenter>(), AfterSaleDetailView, View.OnClickListener {

    /**
     * Intent extra keys; the item must be put as a Serializable ProductInfoVo under KeyGoodsInfo.
     */
    private companion object {
        val KeyGoodsInfo: String = "GoodsInfo"
        val KeyType: String = "AfterSaleType"          //仅退款或退货
        val KeyIsEditGoodNum = "isCanEditNum"          //是否可修改商品数量 ;仅退款
    }

    private lateinit var dialog: CameraSelectDialog
    /**
     * The grid list can end with an empty LocalMedia whose path is empty; it is the add-photo tile
     * and is not counted as a photo when submitting.
     */
    private val MaxPic = 3
    private lateinit var picAdapter: AdapterBase<LocalMedia>
    private var uploadLists: List<LocalMedia> = ArrayList()
    private var goodsInfo: ProductInfoVo? = null
    /**
     * Filled only by onSigleOrderPrice; until then it is 0.0, so a partial quantity shows a zero
     * amount.
     */
    private var singlePrice: Double = 0.0                           //子单退款时人民币金额
    private var singleAsset: Double = 0.0                           //子单退款时草蝶币金额
    private var isCanUseAsset = false                                //草蝶币是否可用
    private var isRefund = false                                    //是否为仅退款
    /**
     * Bounds for the quantity stepper; MaxShopNum becomes the bought amount in afterViewInit when
     * more than one unit was bought.
     */
    private var MinShopNum = 1
    private var MaxShopNum = 1                           //商品可选数量
    private var currentNum = 1                            //当前选择的商品数量
    private var IsEditrefundGoodNums = false                        //是否显示编辑商品数量

    /**
     * Set only by the strReason observer; refund() refuses to submit while it is false.
     */
    private var isChange = false

    override fun createPresenter(): AfterSaleDetailPresenter {
        return AfterSaleDetailPresenter(this)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_apply_aftersale
    }

    /**
     * If the Intent has no extras, the mode flags keep their false defaults and goodsInfo stays
     * null, which makes the later goodsInfo?.let blocks do nothing.
     */
    override fun initData() {
        intent.extras?.let {
            isRefund = it.getBoolean(KeyType, false)
            goodsInfo = it.getSerializable(KeyGoodsInfo) as ProductInfoVo
            IsEditrefundGoodNums = it.getBoolean(KeyIsEditGoodNum, false)
        }
        // Paired with the unregister in onDestroy; needed so onEBActionBind receives the chosen
        // reason.
        EventBus.getDefault().register(this)

        // Both dialog choices return through onActivityResult with CHOOSE_REQUEST.
        dialog = CameraSelectDialog(this)
        dialog.setClicklistener(object : CameraSelectDialog.ClickListenerInterface {
            override fun doGetCamera() {
                PictureSelector
                        .create(this@RefundApplyActivity)
                        .openCamera(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true) // 是否可预览图片 true or false
                        .isZoomAnim(false) // 图片列表点击 缩放效果 默认true
                        .previewVideo(false) // 是否可预览视频 true or false
                        .isCamera(true) // 是否显示拍照按钮 true or false
                        .compress(true) // 是否压缩 true or false
                        .minimumCompressSize(100) // 小于100kb的图片不压缩
                        .enableCrop(false) // 是否裁剪 true or false
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            override fun doGetPic() {
                PictureSelector
                        .create(this@RefundApplyActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(MaxPic - picAdapter.list.size + 1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true) // 是否可预览图片 true or false
                        .isZoomAnim(false) // 图片列表点击 缩放效果 默认true
                        .previewVideo(false) // 是否可预览视频 true or false
                        .isCamera(true) // 是否显示拍照按钮 true or false
                        .compress(true) // 是否压缩 true or false
                        .minimumCompressSize(100) // 小于100kb的图片不压缩
                        .enableCrop(false) // 是否裁剪 true or false
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun afterViewInit() {

        // Must run first because later code and the picker dialog read picAdapter.
        initGrid()
        tv_top_title.text = if (isRefund) getString(R.string.txt_apply_return) else getString(R.string.txt_apply_aftersale)
        goodsInfo?.let {
            apply_goods_title.text = it.series_name
            apply_goods_tag.text = "${ProductUtils.getProductProp(it.product_prop)} x ${it.amount}"

            GlideLoader.getInstance().load(this, ImageUrlSplit.qualityWithWidth(it.first_pic, 200), apply_goods_icon)

            // The stepper starts at the full bought quantity, so the first amounts shown are the
            // server totals product_part_fee and coin_part_deduction.
            tv_shop_num.text = "${it.amount}"
            currentNum = it.amount
            tv_return_money.text = "${getMoneyTag()}${StringUtils.double2Format(it.product_part_fee)}"
            // A zero coin deduction marks coins as unusable; resetPrice then shows 0.00 coins for
            // partial quantities.
            tv_return_asset.text = "${getMoneyTag()}${if (0 == it.coin_part_deduction) {
                isCanUseAsset = false
                "0.00"
            } else {
                isCanUseAsset = true
                StringUtils.double4Format(it.coin_part_deduction)
            }}"

            // With one unit the stepper is hidden; with more it is shown only in refund-only mode
            // when editing is allowed, and in return mode its visibility is left as the layout
            // sets it.
            if (it.amount == 1) {
                linear_more_shops.gone()
            } else {
                //可选择商品数量
                MaxShopNum = it.amount
                if (isRefund) {
                    if (IsEditrefundGoodNums) {
                        linear_more_shops.visiable()
                    } else {
                        linear_more_shops.gone()
                    }
                }
            }

            //获取草蝶币和人民币单价
            presenter.singlePrice(it.product_id, it.single_order_id)
        }

        // Retry repeats the same unit-price request for the same item.
        msv_aftersale_detail.setRetryOnClick(object : StateView.OnRetryClick {
            override fun onRetryClick() {
                goodsInfo?.let {
                    presenter.singlePrice(it.product_id, it.single_order_id)
                }
            }
        })

        // Routes taps on these views to onClick.
        this.setViewClick(this, iv_top_back, apply_reason, apply_commit_return_detail, tv_shop_cut, tv_shop_add)

        return_shop_reason.initReasonType(isRefund)
    }

    override fun onClick(view: View?) {
        view?.let {
            when (it) {
                iv_top_back -> {
                    finishActi(this)
                }
                // Keeps the count within MinShopNum..MaxShopNum; with 3 bought, cut goes 3 to 2 to
                // 1 and a further cut is ignored.
                tv_shop_cut -> {
                    if (currentNum > MinShopNum) {
                        -- currentNum
                        resetPrice()
                    }
                }
                tv_shop_add -> {
                    if (currentNum < MaxShopNum) {
                        ++ currentNum
                        resetPrice()
                    }
                }
                // The reason text itself is set later from the EBEditBindCode event handled in
                // onEBActionBind.
                apply_reason -> return_shop_reason.show(return_shop_reason)
                apply_commit_return_detail -> refund()

                else -> return
            }
        }
    }

    /**
     * The loading view shown here is hidden again by onRefundResult or onUploadError.
     */
    private fun refund(){
        goodsInfo?.let {
            if (isChange) {
                refunding_loading.visiable()
                    // Sends an empty first argument, the description, sub-order id, reason label,
                    // chosen quantity and product id; the path filter drops the add tile so only
                    // real photos go up.
                    presenter.refund("", tv_return_des.text.toString(), it.single_order_id, apply_reason.text.toString(), currentNum, it.product_id, picAdapter.list.filter { pic -> !StringUtils.isEmpty(pic.path) })
            } else {
                toastInCenter(getString(R.string.please_seclect_reason))
            }
        }
    }

    /**
     * 根据选择商品数量更改显示的金额
     * 如果购买数量 == 选择退款商品数量 用接口返回金额，否则用单价 * 商品数量
     */
    @SuppressLint("SetTextI18n")
    private fun resetPrice() {
        // Example: 3 bought at a unit price of 10.5; choosing 2 shows 21.00, while choosing 3
        // shows the server total unchanged instead of 10.5 × 3.
        tv_shop_num.text = "$currentNum"

        goodsInfo?.let {
            if (currentNum == MaxShopNum) {//用接口返回金额
                tv_return_money.text = "${getMoneyTag()}${StringUtils.double2Format(it.product_part_fee)}"
                tv_return_asset.text = "${getMoneyTag()}${if (0 == it.coin_part_deduction) "0.00" else StringUtils.double4Format(it.coin_part_deduction)}"
            } else {
                //根据单价算
                tv_return_money.text = "${getMoneyTag()}${StringUtils.double2Format(singlePrice * currentNum)}"
                // Coin amounts use four decimals, cash amounts two.
                tv_return_asset.text = "${getMoneyTag()}${if (isCanUseAsset) StringUtils.double4Format(singleAsset * currentNum) else "0.00"}"
            }
        }
    }


    /**
     * 选择的退货理由
     */
    private var strReason: String by Delegates.observable("请选择") { _, oldValue, newValue ->
        isChange = true
        apply_reason.text = newValue
    }

    /**
     * The phone field of EBEditBindCode carries the reason text here; an empty value is ignored,
     * leaving isChange as it was.
     */
    @Subscribe
    fun onEBActionBind(info: EBEditBindCode) {
        if (!StringUtils.isEmpty(info.phone)) {
            strReason = info.phone
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 初始化GridView相关
     */
    private fun initGrid() {
        val gridView: OtherGridView = recycle_reason_takepic
        // The list starts with a single empty LocalMedia so the grid first shows only the add
        // tile.
        picAdapter = object : AdapterBase<LocalMedia>(this, mutableListOf(LocalMedia()), R.layout.adp_commit_pic) {
            override fun convertView(helper: ViewHolder, item: LocalMedia) {
                val ivDelete = helper.getView<ImageView>(R.id.iv_commit_delete)
                val ivPic = helper.getView<ImageView>(R.id.iv_commit_pic)
                // Removes every entry with the tapped path, then appends an add tile if the last
                // remaining item is a photo; for example three photos and no tile become two
                // photos plus a tile. Reassigning list refreshes the grid.
                helper.getView<ImageView>(R.id.iv_commit_delete).setOnClickListener{
                    val iterator = list.iterator()
                    while (iterator.hasNext()) {
                        if (item.path == iterator.next().path) {
                            iterator.remove()
                        }
                    }
                    if (!TextUtils.isEmpty(list.get(list.lastIndex).path)) {
                        list.add(LocalMedia())
                    }
                    picAdapter.list = list
                }

                // An empty path means the add tile: the delete icon is hidden and Glide falls back
                // to the placeholder drawable.
                if (StringUtils.isEmpty(item.path)) {
                    ivDelete.invisiable()
                    Glide.with(gridView.context)
                            .load(item.path)
                            .apply(
                                    RequestOptions()
                                            .placeholder(R.mipmap.ic_take_pic_default_three)
                                            .error(R.mipmap.ic_take_pic_default_three)
                            )
                            .into(ivPic)
                } else {
                    ivDelete.visiable()
                    GlideLoader.getInstance().loadFile(this@RefundApplyActivity, item.path, ivPic)
                }
            }
        }
        gridView.adapter = picAdapter
        // Only the add tile reacts to taps; taps on photos do nothing.
        gridView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val item = picAdapter.getItem(position) as LocalMedia
                if (TextUtils.isEmpty(item.path)) { //调起图库上传 或调起相机
                    takePic()
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun takePic() {
        // requestEach emits one Permission per requested permission, so show can be attempted
        // twice; the isShowing check keeps the dialog from being shown again. A denial with
        // rationale shows a toast, and any other denial is silent.
        RxPermissions(this)
                .requestEach(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe(object : Consumer<Permission> {
                    override fun accept(it: Permission?) {
                        if (it!!.granted) {
                            if (!dialog.isShowing)
                                dialog.show()
                        } else if (it.shouldShowRequestPermissionRationale) {
                            toast("开启权限才能操作")
                        }
                    }

                })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the picker request code is handled; cancelled picks change
        // nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            var selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            updateData(selectList)
        }
    }

    /**
     * 更新数据
     */
    private fun updateData(data: MutableList<LocalMedia>) {
        // Empty picks are ignored. Otherwise the add tile is stripped from the adapter list in
        // place while existing paths are collected, so already added photos are not added twice.
        if (ListUtils.isNotEmpty(data)) {
            var paths = ArrayList<String>()
            val iterator = picAdapter.list.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (StringUtils.isEmpty(next.path)) {
                    iterator.remove()
                } else {
                    paths.add(next.path)
                }
            }
            if (ListUtils.isNotEmpty(paths)) {
                var iteratorSelectList = data.iterator()
                while (iteratorSelectList.hasNext()) {
                    var it = iteratorSelectList.next()
                    if (paths.contains(it.path)) {
                        iteratorSelectList.remove()
                    }
                }
            }

            // Example: one photo plus the tile, two new picks: the tile is stripped, the list
            // becomes three photos, and no tile is re-added because the size has reached MaxPic.
            val newList = ArrayList<LocalMedia>()
            newList.addAll(picAdapter.list)
            newList.addAll(data)

            if (newList.size < MaxPic && !TextUtils.isEmpty(newList.get(newList.lastIndex).path)) {
                newList.add(LocalMedia())
            }

            picAdapter.list = newList
        }
    }

    /**
     * Currency prefix put before every amount shown.
     */
    private fun getMoneyTag(): String {
        return getString(R.string.money_tag)
    }


    /**
     * 仅退款或退货退款提交成功后成功or失败
     */
    override fun onRefundResult(isSuccess: Boolean, msg: String) {
        refunding_loading.gone()
        if (isSuccess) {
            EventBus.getDefault().post(EBRefundState())
            var bun = Bundle()
            bun.putString(AfterSaleDetailActivity.keyID, msg)
            // The fast-click guard may skip opening the detail screen, but this screen still
            // finishes.
            if (!FastClickUtil.isFastClick()) {
                var intent = Intent(this, AfterSaleDetailActivity::class.java)
                intent.putExtras(bun)
                startActivity(intent)
            }
            finishActi(this)
        } else {
            toastInCenter(msg)
        }

    }

    /**
     * 获取仅退款时人民币和草蝶币单价
     */
    @SuppressLint("SetTextI18n")
    override fun onSigleOrderPrice(data: AfterSaleDetail) {
        // Switches the state view to its content once the unit prices are stored for resetPrice.
        msv_aftersale_detail.content()
        singlePrice = data.rmb_unit_fee.toDouble()
        singleAsset = data.assets_unit_fee.toDouble()
    }

    override fun onSigleOrderPriceFail(msg: String) {
        msv_aftersale_detail.retry(msg)
    }

    /**
     * A photo upload failure ends the submission: loading is hidden and the message shown, so the
     * user can submit again.
     */
    override fun onUploadError(msg: String) {
        refunding_loading.gone()
        toastInCenter(msg)
    }

}

/*
 * Drives the after-sale screen's server calls and reports each outcome to the attached
 * AfterSaleDetailView, calling it through view?. so a detached view is skipped. A refund first
 * uploads its pictures one at a time. refund stores the form fields, then updatePic removes the
 * current picture from the pending list, uploads it, adds the returned URL to respons and moves on
 * to the next pending picture until none remain. After that, commitRefund posts everything. The
 * detail lookup, cancellation, unit-price lookup and tracking-number submission are single,
 * independent POSTs. The refund chain shares pics, respons and the stored fields, and each refund
 * call resets them.
 */
package com.telvolia.youcaoping.ui.presenter.shop

import android.content.Context

import com.dravolia.entity.order.AfterSaleDetail
import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.Request
import com.dravolia.remote.Lemon.listener.OnRequestNullListener
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.luck.picture.lib.entity.LocalMedia
import com.telvolia.youcaoping.mode.data.shop.UploadFileState
import com.telvolia.youcaoping.ui.bridge.shop.AfterSaleDetailView

import java.io.File

class AfterSaleDetailPresenter(val context: Context) :
    MvpBasePresenter<AfterSaleDetailView>() {
    /**
     * Holds the most recent upload so it stays reachable while its callback is pending; each new
     * upload replaces it.
     */
    private var uploadRequest: Request? = null
    /**
     * Pictures still waiting to upload. The head is removed before its upload starts, so after a
     * successful upload pics[0] is the next one to send.
     */
    private var pics: MutableList<LocalMedia> = ArrayList()
    /**
     * Server URLs of uploaded pictures in upload order, sent as pic_list.
     */
    private var respons: MutableList<String> = ArrayList()

    private var remark = ""
    private var product_id = ""
    private var refund_reason = ""
    /**
     * Stays 1 until refund sets it.
     */
    private var product_amount = 1
    private var single_order_id = ""
    private var refund_description = ""
    /**
     * The fields are stored because the upload chain is asynchronous and commitRefund reads them
     * only after the last picture finishes. pics is copied, so removing uploaded entries leaves
     * the caller's list untouched.
     */
    fun refund(
        remark: String = "",
        refund_description: String = "",
        single_order_id: String,
        refund_reason: String,
        product_amount: Int,
        product_id: String,
        pics: List<LocalMedia>
    ) {
        this.remark = remark
        this.product_id = product_id
        this.refund_reason = refund_reason
        this.product_amount = product_amount
        this.single_order_id = single_order_id
        this.refund_description = refund_description
        // Clearing both lists first keeps pending pictures or URLs from an earlier refund attempt
        // out of this one.
        this.pics.clear()
        this.respons.clear()
        this.pics.addAll(pics)
        // With no pictures the refund is submitted at once with an empty pic_list.
        if (ListUtils.isNotEmpty(pics)) {
            updatePic(pics[0])
        } else {
            commitRefund()
        }

    }

    /**
     * Uploads one picture and continues the chain from the success callback, so uploads run
     * strictly one after another and commitRefund runs after the last success. Example with pics
     * [a, b]: a is removed and uploaded and its URL added, then b is removed and uploaded and its
     * URL added; pics is now empty, so the refund is posted with two URLs.
     */
    fun updatePic(item: LocalMedia) {
        if (ListUtils.isNotEmpty(pics)) {
            // Removes every pending entry whose path equals item's path, so a picture listed twice
            // is uploaded only once.
            val iterableIterator = pics.iterator()
            while (iterableIterator.hasNext()) {
                if (item.path == iterableIterator.next().path) {
                    iterableIterator.remove()
                }
            }
            // The compressed file is preferred when it has a path; otherwise the original path is
            // uploaded.
            var imgPath = item.path
            if (!StringUtils.isEmpty(item.compressPath)) {
                imgPath = item.compressPath
            }
            // With no usable path the method returns without uploading or posting anything.
            if (StringUtils.isEmpty(imgPath)) {
                return
            }
            uploadRequest = Lemon.upload()
                .api("api/java/static/aliyun/upload")
                .addFile("file", File(imgPath))
                .build()
            uploadRequest?.requestObject(object : OnRequestObjectListener<UploadFileState> {
                override fun onSuccess(info: UploadFileState) {
                    // A success with no URL is reported as an upload error and ends the chain
                    // without posting the refund.
                    if (StringUtils.isEmpty(info.url)) {
                        view?.onUploadError("上传有误,请重新上传!")
                        return
                    }
                    respons.add(info.url)
                    if (ListUtils.isNotEmpty(pics)) {
                        updatePic(pics[0])
                    } else {
                        commitRefund()
                    }
                }

                // An upload failure also ends the chain: the remaining pictures stay in pics and
                // commitRefund is not reached.
                override fun onFailure(errorCode: Int, message: String) {
                    view?.onUploadError(message)
                }
            })
        } else {
            // Reached when updatePic is called with nothing pending.
            commitRefund()
        }
    }

    /**
     * 提交退款申请
     */
    private fun commitRefund() {
        // Every value comes from the last refund call, and respons is placed in the map as the
        // list itself.
        val map = HashMap<String, Any>()
        map["remark"] = remark
        map["pic_list"] = respons
        map["product_id"] = product_id
        map["refund_reason"] = refund_reason
        map["product_amount"] = product_amount
        map["single_order_id"] = single_order_id
        map["refund_description"] = refund_description
        Lemon.post()
            .api("api/java/order/create/refund/order")
            .parame(map)
            .build()
            .requestObject(object :
                OnRequestObjectListener<AfterSaleDetail> {
                override fun onSuccess(info: AfterSaleDetail) {
                    // The view receives the new refund order's id through the same onRefundResult
                    // callback that reports failure with the server message.
                    view?.onRefundResult(true, info.id)
                }

                override fun onFailure(
                    errorCode: Int,
                    message: String
                ) {
                    view?.onRefundResult(false, message)
                }
            })
    }


    /**
     * Loads one refund order by id and passes it to onRefundDetail, or passes the error message to
     * onRefundDetailFail.
     */
    fun refundDetail(id: String) {
        val map = HashMap<String, Any>()
        map["id"] = id
        Lemon.post()
            .api("api/java/order/get/refund/order")
            .parame(map)
            .build()
            .requestObject(object :
                OnRequestObjectListener<AfterSaleDetail> {
                override fun onSuccess(info: AfterSaleDetail) {
                    view?.onRefundDetail(info)
                }

                override fun onFailure(
                    errorCode: Int,
                    message: String
                ) {
                    view?.onRefundDetailFail(message)
                }
            })
    }

    /**
     * Cancels the refund order with this id; the view gets only a success flag, plus the message
     * on failure.
     */
    fun cancleRefund(id: String) {
        val map = HashMap<String, Any>()
        map["id"] = id
        Lemon.post()
            .api("api/java/order/cancel/refund/order")
            .parame(map)
            .build()
            .requestOnlyState(object : OnRequestNullListener {

                override fun onSuccess() {
                    view?.onCancleRefund(true)
                }

                override fun onFailure(
                    errorCode: Int,
                    message: String
                ) {
                    view?.onCancleRefund(false, message)
                }
            })
    }


    /**
     * Fetches the unit price of one product within a single order; the reply is parsed as
     * AfterSaleDetail.
     */
    fun singlePrice(product_id: String, single_order_id: String) {
        val map = HashMap<String, Any>()
        map["product_id"] = product_id
        map["single_order_id"] = single_order_id
        Lemon.post()
            .api("api/java/order/get/single-order/unit/price")
            .parame(map)
            .build()
            .requestObject(object :
                OnRequestObjectListener<AfterSaleDetail> {
                override fun onSuccess(info: AfterSaleDetail) {
                    view?.onSigleOrderPrice(info)
                }

                override fun onFailure(
                    errorCode: Int,
                    message: String
                ) {
                    view?.onSigleOrderPriceFail(message)
                }
            })
    }

    /**
     * Submits the return shipment's tracking number and carrier for a refund order, together with
     * a remark.
     */
    fun fillupExpnumber(
        exp_nu: String,
        exp_com: String,
        refund_order_id: String,
        remark: String
    ) {
        val map = HashMap<String, Any>()
        map["exp_com"] = exp_com
        map["exp_nu"] = exp_nu
        map["refund_order_id"] = refund_order_id
        map["remark"] = remark
        Lemon.post()
            .api("api/java/order/fill-up/return/exp-number")
            .parame(map)
            .build()
            .requestOnlyState(object : OnRequestNullListener {
                override fun onSuccess() {
                    view?.onfillupExpnumber(true)
                }

                override fun onFailure(errorCode: Int, message: String) {
                    view?.onfillupExpnumber(false, message)
                }
            })
    }

}

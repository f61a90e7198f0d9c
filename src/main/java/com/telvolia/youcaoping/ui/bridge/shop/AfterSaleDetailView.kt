/*
 * Callbacks a presenter uses to report after-sale results to a Mosby view, mostly paired as
 * success and failure.
 */
package com.telvolia.youcaoping.ui.bridge.shop

import com.dravolia.entity.order.AfterSaleDetail
import com.hannesdorfmann.mosby.mvp.MvpView

interface AfterSaleDetailView :MvpView{
    /**
     * Every method has an empty default body, so a view overrides only the results it handles.
     */
    fun onfillupExpnumber(isSuccess:Boolean,msg:String =""){}
    fun onCancleRefund(isSuccess:Boolean,msg:String=""){}
    fun onUploadError(msg:String =""){}
    fun onRefundResult(isSuccess:Boolean,msg:String=""){}
    fun onSigleOrderPriceFail(msg: String){}
    fun onSigleOrderPrice(info: AfterSaleDetail){}
    fun onRefundDetailFail(info: String){}
    fun onRefundDetail(info: AfterSaleDetail){}
    fun onCommitResult(){}
    fun onCommitResultFail(message: String){}
}

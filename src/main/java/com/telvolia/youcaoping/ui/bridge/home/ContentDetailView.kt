/*
 * Callbacks through which a presenter drives a content detail screen: the detail item with a more
 * flag and total count, a detail failure, recommended contents, like results, relationship-code
 * binding, tip visibility, share info and generic toast state.
 */
package com.telvolia.youcaoping.ui.bridge.home

import com.hannesdorfmann.mosby.mvp.MvpView
import com.telvolia.youcaoping.mode.data.ShareInfo
import com.telvolia.youcaoping.mode.data.setting.collection.ContentsBean
import com.telvolia.youcaoping.mode.data.shop.ShopCommentItem

/**
 * Each method defaults to an empty body; onToastState and onBindCodeSuccess let the message
 * default to an empty string when the caller has none.
 */
interface ContentDetailView : MvpView {

    /***
     * 请求详情数据返回
     */
    fun onContentDetail(content: ShopCommentItem, more: Boolean, total: Int) {

    }

    /***
     * 详情出错
     */
    fun onContentDetailFail() {

    }

    /***
     * 返回推荐列表
     */
    fun onRecommendList(recommends: ArrayList<ContentsBean>) {

    }

    /***
     * 返回状态
     */
    fun onToastState(isSuccess: Boolean, msg: String = "") {

    }


    /***
     * 点赞返回
     */
    fun onUpvoteResutlt(isSuccess: Boolean) {

    }

    /***
     * 绑定关系码
     */
    fun onBindCodeSuccess(isSuccess: Boolean,msg:String = "") {

    }

    /***
     * tip是否显示
     */
    fun onTipResponse(show: Boolean) {

    }

    /***
     * 返回分享信息状态
     */
    fun onShareInfo(isSuccess: Boolean = false, shareInfo: ShareInfo?) {

    }

}

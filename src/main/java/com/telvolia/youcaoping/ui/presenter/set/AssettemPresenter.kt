/*
 * Loads asset income and spending lists from Lemon POST endpoints and forwards the results to
 * AssetItemView. Responses parsed as InComeInfo go to onInComeSuccess or onInComeFail. Responses
 * parsed as ExpandInfo go to onExpandSuccess or onExpandFail. On failure the error code and
 * message are passed through unchanged. Several methods share each callback pair, so the callback
 * alone does not say which request it answers. No state is kept between calls, and results that
 * arrive after the view detaches are dropped by the safe call.
 */
package com.telvolia.youcaoping.ui.presenter.set

import android.content.Context

import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestFlowListener
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.telvolia.youcaoping.mode.data.setting.ExpandInfo
import com.telvolia.youcaoping.mode.data.setting.InComeInfo
import com.telvolia.youcaoping.ui.bridge.set.AssetItemView

class AssettemPresenter(val context: Context) : MvpBasePresenter<AssetItemView>() {

    /**
     * Sends no parameters; on success the InComeInfo it receives is passed straight to
     * onInComeSuccess.
     */
    fun getDivideDInfo() {
        Lemon.post().api("api/java/pay-assets/query/invite-income/limit")
                .build().requestFlow(object : OnRequestFlowListener<InComeInfo> {
                    override fun onSuccess(inComeInfo: InComeInfo) {
                        view?.onInComeSuccess(inComeInfo)
                    }

                    override fun onFailure(errorCode: Int, msg: String) {
                        view?.onInComeFail(errorCode, msg)
                    }
                })
    }

    /**
     * The params map stays empty, so the request carries no filters or paging values.
     */
    fun getExpandInfo() {
        val params = HashMap<String, Any>()
        Lemon.post().api("api/java/pay-assets/query/consum/list")
                .parame(params).build()
                .requestFlow(object : OnRequestFlowListener<ExpandInfo> {
                    override fun onSuccess(expandInfo: ExpandInfo) {
                        view?.onExpandSuccess(expandInfo)
                    }

                    override fun onFailure(errorCode: Int, msg: String) {
                        view?.onExpandFail(errorCode, msg)
                    }
                })
    }

    /**
     * Parses the income list as ExpandInfo and reports it through the same onExpand callbacks as
     * getExpandInfo.
     */
    fun getInComeInfo() {
        val params = HashMap<String, Any>()
        Lemon.post().api("api/java/pay-assets/query/income/list")
                .parame(params).build()
                .requestFlow(object : OnRequestFlowListener<ExpandInfo> {
                    override fun onSuccess(expandInfo: ExpandInfo) {
                        view?.onExpandSuccess(expandInfo)
                    }

                    override fun onFailure(errorCode: Int, msg: String) {
                        view?.onExpandFail(errorCode, msg)
                    }
                })
    }

    /**
     * Asks only for page 0 with five entries per page, and shares the InComeInfo callbacks with
     * getDivideDInfo.
     */
    fun getContentInfo() {
        val params = HashMap<String, Any>()
        params["page"] = 0
        params["page_size"] = 5
        Lemon.post().api("api/java/pay-assets/query/ugc-income/list")
                .parame(params).build()
                .requestFlow(object : OnRequestFlowListener<InComeInfo> {
                    override fun onSuccess(incomeInfo: InComeInfo) {
                        view?.onInComeSuccess(incomeInfo)
                    }

                    override fun onFailure(errorCode: Int, msg: String) {
                        view?.onInComeFail(errorCode, msg)
                    }
                })
    }
}

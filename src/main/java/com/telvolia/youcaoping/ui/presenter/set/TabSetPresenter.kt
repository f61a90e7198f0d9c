package com.telvolia.youcaoping.ui.presenter.set

import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.Request
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.dravolia.remote.Lemon.listener.OnRequestStringListener
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.telvolia.youcaoping.mode.data.home.AssetsVoSX
import com.telvolia.youcaoping.mode.data.notice.UnReadNumInfo
import com.telvolia.youcaoping.mode.data.setting.SetOrderInfo
import com.telvolia.youcaoping.mode.data.setting.UserInfo
import com.telvolia.youcaoping.ui.bridge.set.TabSetView
import org.json.JSONObject

/**
 * Requests of the "Me" tab: unread messages, profile, whether the cart row shows, assets and the
 * latest order. Every request is kept until cancleRequest, which the tab calls when it is hidden.
 */
class TabSetPresenter : MvpBasePresenter<TabSetView>() {

    private val requests = mutableListOf<Request>()

    private fun keep(request: Request): Request {
        requests.add(request)
        return request
    }

    fun unReadNum() {
        keep(Lemon.post().api("api/java/message-center/unread/num").build())
                .requestObject(object : OnRequestObjectListener<UnReadNumInfo> {
                    override fun onSuccess(info: UnReadNumInfo) {
                        view?.noUnReadNum(info.hasNoUnReadNum(), info.unReadNum())
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        view?.noUnReadNum(true, "0")
                    }
                })
    }

    fun getPresonInfo() {
        keep(Lemon.post().api("api/java/cms/get/user/info").build())
                .requestObject(object : OnRequestObjectListener<UserInfo> {
                    override fun onSuccess(info: UserInfo) {
                        view?.onPersonInfoSuccess(info)
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        view?.onPersonInfoFail()
                    }
                })
    }

    /**
     * The cart query's common.show_shop_bag tells whether the cart row is shown.
     */
    fun getShopCars() {
        keep(Lemon.post().api("api/java/order/buycart/query").build())
                .requestString(object : OnRequestStringListener {
                    override fun onSuccess(json: String) {
                        val common = JSONObject(json).getJSONObject("data").getJSONObject("common")
                        view?.noIsNeedShopCar(common.optBoolean("show_shop_bag", false))
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        view?.noIsNeedShopCar(false)
                    }
                })
    }

    fun getAssetsVo() {
        keep(Lemon.post().api("api/java/pay-assets/query/total").build())
                .requestObject(object : OnRequestObjectListener<AssetsVoSX> {
                    override fun onSuccess(assets: AssetsVoSX) {
                        view?.onAssetSuccess(assets)
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        view?.onAssetFail()
                    }
                })
    }

    fun getOrderInfo() {
        keep(Lemon.post().api("api/java/order/quick").build())
                .requestObject(object : OnRequestObjectListener<SetOrderInfo> {
                    override fun onSuccess(info: SetOrderInfo) {
                        view?.onOrderInfoSuccess(info)
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        view?.onOrderInfoFail()
                    }
                })
    }

    fun cancleRequest() {
        requests.forEach { it.cancle() }
        requests.clear()
    }
}

/*
 * Drives a home-page content list for one label, and can switch that list to keyword search. The
 * four overrides give the RefreshPresenter base class its endpoint, parameters, response type and
 * tag, and they read apiUrl and mWord. Because of that, setKeyWord must be called before a load
 * for the search endpoint and the search_content parameter to take effect. Separate one-shot
 * requests fetch discounts, asset totals, the first-login gift and the task list, and each reports
 * its result to the attached view, if there is one. Two helpers start and stop the invite APNG
 * animation on an ImageView.
 */
package com.telvolia.youcaoping.ui.presenter.home

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import com.dravolia.common.mvp.RefreshPresenter
import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestFlowListener
import com.dravolia.remote.Lemon.listener.OnRequestNullListener
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.dravolia.utils.StringUtils
import com.github.sahasbhop.apngview.ApngDrawable
import com.github.sahasbhop.apngview.ApngImageLoader
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.telvolia.youcaoping.mode.data.home.AssetsVoSX
import com.telvolia.youcaoping.mode.data.home.DiscountsInfo
import com.telvolia.youcaoping.mode.data.home.main.RecommendItemInfo
import com.telvolia.youcaoping.mode.data.setting.asset.TaskListInfo
import com.telvolia.youcaoping.ui.bridge.home.LableItemView

class LableItemPresenter(val context: Context,val lableId:String = "") : RefreshPresenter<LableItemView, RecommendItemInfo>() {

    private var mWord = ""

    /**
     * Stores the keyword and switches apiUrl to the search endpoint. Nothing here switches it
     * back, so a later call with an empty keyword keeps the search URL but drops search_content.
     */
    fun setKeyWord(mWord: String = ""){
        this.mWord = mWord
        apiUrl = "api/java/cms/search/content"
    }


    override fun getParames(): HashMap<String, Any> {
        val parames = HashMap<String,Any>()
        // label_id is sent on every request, as an empty string when the presenter was built
        // without a label.
        parames["label_id"] = lableId

        if(!StringUtils.isEmpty(mWord)){
            parames["search_content"] = mWord
        }

        return parames
    }

    override fun getApiUrl(): String {
        return apiUrl
    }

    override fun getClassT(): Class<RecommendItemInfo> {
        return RecommendItemInfo::class.java
    }

    override fun getKeyTag(): String {
        return "home_page_contents"
    }

    //折扣信息
    fun getDiscountInfo(){
        val parames = HashMap<String,Any>()
        Lemon.post().api("api/java/cms/homepage/list/discount").parame(parames).build()
                .requestFlow(object :OnRequestFlowListener<DiscountsInfo>{
                    override fun onSuccess(info: DiscountsInfo) {
                        view?.onDiscountSuccess(info)
                    }
                    override fun onFailure(errorCode: Int, message: String) {
                        view?.onDiscountFail(errorCode,message)
                    }

                })
    }

    //资产
    fun getAssetsVo(){
        val parames = HashMap<String,Any>()
        Lemon.post().api("api/java/pay-assets/query/total").parame(parames).build()
                .requestObject(object :OnRequestObjectListener<AssetsVoSX>{
                    override fun onSuccess(info: AssetsVoSX) {
                        view?.onAssetSuccess(info)
                    }

                    // The failure details are dropped here, so the view only learns that the asset
                    // query failed.
                    override fun onFailure(errorCode: Int, message: String) {
                        view?.onAssetFail()
                    }
                })
    }

    //首次奖励
    fun taskGetInCome(){
        Lemon.post().api("api/java/pay-assets/gift/first-login").build().requestOnlyState(object :OnRequestNullListener{
            override fun onFailure(errorCode: Int, message: String?) {
                view?.onTaskGetInCome(false)
            }
            override fun onSuccess() {
                view?.onTaskGetInCome(true)
            }
        })
    }

    //任务列表
    fun getTaskList(){
        Lemon.post().api("api/java/pay-assets/task/list").build()
                .requestObject(object : OnRequestObjectListener<TaskListInfo>{
                    // A failed request is reported as a null task list, so onTaskListInfo must
                    // accept null.
                    override fun onFailure(errorCode: Int, message: String) {
                        view?.onTaskListInfo(null)
                    }

                    override fun onSuccess(taskListInfo: TaskListInfo?) {
                        view?.onTaskListInfo(taskListInfo)
                    }
                })
    }

    /**
     * The default list endpoint, used until setKeyWord replaces it.
     */
    private var apiUrl = "api/java/cms/homepage/list/content/v1.6.0"

    //邀请
    private val roundPath = "assets://apng/home_invite_gif.png"

    /**
     * 显示邀请动画
     */
    fun disPlayInviteApng(image: ImageView) {
        // Disk and memory caching are off and no scaling is applied, so the asset is decoded as
        // is, in RGB_565, on each call.
        val displayOptions = DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build()
        ApngImageLoader.getInstance().displayApng(roundPath, image, displayOptions, ApngImageLoader.ApngConfig(0, true))

    }

    fun stopRoundView(mLoadingView: ImageView) {
        try {
            val apngDrawable = ApngDrawable.getFromView(mLoadingView as View)
            if (apngDrawable != null) {
                // Only a running animation is stopped, and its play count is then reset. Any
                // exception from the lookup or the stop is caught and ignored.
                if (apngDrawable.isRunning) {
                    apngDrawable.stop()
                    apngDrawable.setNumPlays(0)
                }
            }
        } catch (ex: Exception) {
        }

    }

}

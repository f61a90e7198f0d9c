/*
 * Sends asset-task and tip requests through Lemon POST calls and passes each outcome to the
 * attached AssetDetailView. Each method builds its own request. No state is shared between calls
 * apart from the view reference kept by MvpBasePresenter. The view is read with a safe call, so a
 * result that arrives after the view detaches is dropped. Failures reach the view as neutral
 * values such as null or false, not as error details, while notifyTask and tipsShowed do nothing
 * on failure.
 */
package com.telvolia.youcaoping.ui.presenter.set

import android.app.Activity

import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestNullListener
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.telvolia.youcaoping.mode.data.setting.asset.TaskListInfo
import com.telvolia.youcaoping.ui.bridge.set.AssetDetailView

class AssetDetailPresenter(private val context: Activity) : MvpBasePresenter<AssetDetailView>() {


    /**
     * The view receives the parsed TaskListInfo, which may be null even on success, and null on
     * any failure, so onTaskListInfo must treat null as no data.
     */
    fun getTaskList() {
        Lemon.post().api("api/java/pay-assets/task/list")
                .build()
                .requestObject(object : OnRequestObjectListener<TaskListInfo> {
                    override fun onSuccess(taskListInfo: TaskListInfo?) {
                        this@AssetDetailPresenter.view?.onTaskListInfo(taskListInfo)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        this@AssetDetailPresenter.view?.onTaskListInfo(null)
                    }
                })
    }

    /**
     * Only task_id is sent to the server; currentDay is handed back unchanged with the true or
     * false outcome so the view can match the result to its day.
     */
    fun taskGetInCome(currentDay: Int, taskId: String) {
        val params = HashMap<String, Any>()
        params["task_id"] = taskId
        Lemon.post().api("api/java/pay-assets/task/get-income")
                .parame(params)
                .build()
                .requestOnlyState(object : OnRequestNullListener {

                    override fun onSuccess() {
                        this@AssetDetailPresenter.view?.onGetInCome(currentDay, true)
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        this@AssetDetailPresenter.view?.onGetInCome(currentDay, false)
                    }
                })
    }

    /**
     * Only success reaches the view, so onNofityTaskOver is never called when the request fails.
     */
    fun notifyTask() {
        val params = HashMap<String, Any>()
        params["notify_event"] = "TASK_OPEN_SYS_NOTIFY"
        Lemon.post().api("api/java/pay-assets/task/notify")
                .parame(params)
                .build()
                .requestOnlyState(object : OnRequestNullListener {

                    override fun onSuccess() {
                        this@AssetDetailPresenter.view?.onNofityTaskOver()
                    }

                    override fun onFailure(errorCode: Int, msg: String) {

                    }
                })

    }


    /**
     * Reads the "assets" user-data entry; a null response and a failed request both report false
     * to onTipResponse.
     */
    fun getTips() {
        val params = HashMap<String, Any>()
        params["type"] = "assets"
        Lemon.post().api("api/java/cms/get/user-data")
                .parame(params)
                .build()
                .requestObject(object : OnRequestObjectListener<TaskListInfo> {
                    override fun onSuccess(objcet: TaskListInfo?) {
                        view?.onTipResponse(objcet?.isShowed ?: false)
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        view?.onTipResponse(false)
                    }
                })
    }

    /**
     * Saves under the same "assets" type that getTips reads; the response is discarded either way,
     * so the view never hears the outcome.
     */
    fun tipsShowed() {
        val params = HashMap<String, Any>()
        params["type"] = "assets"
        Lemon.post().api("api/java/cms/save/user-data")
                .parame(params)
                .build()
                .requestObject(object : OnRequestObjectListener<TaskListInfo> {
                    override fun onSuccess(objcet: TaskListInfo?) {

                    }

                    override fun onFailure(errorCode: Int, msg: String?) {

                    }
                })
    }
}

/*
 * Mosby MVP view callbacks for asset detail results; all four default to no-ops.
 */
package com.telvolia.youcaoping.ui.bridge.set

import com.hannesdorfmann.mosby.mvp.MvpView
import com.telvolia.youcaoping.mode.data.setting.asset.TaskListInfo

interface AssetDetailView : MvpView {

    /**
     * Callable with no argument, in which case info is null.
     */
    fun onTaskListInfo(info: TaskListInfo? = null) {

    }

    fun onNofityTaskOver() {

    }

    fun onGetInCome(currentDay: Int, isOk: Boolean) {

    }

    fun onTipResponse(show:Boolean){}

}

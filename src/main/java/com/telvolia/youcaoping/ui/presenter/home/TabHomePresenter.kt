/*
 * Loads the app's label list for the home tabs and always puts a fixed entry with id "0" and title
 * "推荐" first. When the request fails, it falls back to that entry alone.
 */
package com.telvolia.youcaoping.ui.presenter.home

import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.telvolia.youcaoping.mode.data.home.NavData
import com.telvolia.youcaoping.mode.data.home.NavDatas
import com.telvolia.youcaoping.ui.bridge.home.TabHomeView

class TabHomePresenter  : MvpBasePresenter<TabHomeView>() {


    fun getAppLabel(){
        val parames = HashMap<String,Any>()
        Lemon.post().api("api/java/cms/list/label/app").parame(parames).build()
                .requestObject(object :OnRequestObjectListener<NavDatas>{
                    override fun onSuccess(info: NavDatas) {
                        view?.apply {
                            // This runs inside view?.apply, so the list is left unchanged when no
                            // view is attached. For example, server labels [A, B] reach the view
                            // as [0/推荐, A, B].
                            info.labels.add(0, NavData("0", "推荐"))
                            info.labels.also { onResponseSuccess(it) }
                        }
                    }
                    override fun onFailure(errorCode: Int, message: String) {
                        view?.onResponseSuccess(mutableListOf<NavData>().apply {
                            add(NavData("0", "推荐"))
                        })
                    }
                })
    }

}

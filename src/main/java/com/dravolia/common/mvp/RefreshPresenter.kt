/*
 * Runs paged POST requests through Lemon for a Mosby presenter and passes each result to the
 * attached ResultFlowsView. Subclasses supply the API url, key tag, item class and base
 * parameters. start merges these with page and page_size. refresh resets the page to 0 before
 * requesting, while nextPage asks for the current indexPage. indexPage is shared state that
 * advances only after a success with a view attached, so the next nextPage asks for the following
 * page.
 */
package com.dravolia.common.mvp

import com.dravolia.remote.Lemon.FlowDataEntity
import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.Request
import com.dravolia.remote.Lemon.listener.OnRequestFlowsListener
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class RefreshPresenter<V : ResultFlowsView<T>, T> : MvpBasePresenter<V>() {
    abstract fun getApiUrl(): String
    abstract fun getKeyTag(): String
    abstract fun getClassT(): Class<T>
    abstract fun getParames(): HashMap<String, Any>

    protected var indexPage: Int = 0
    protected var indexPagesize: Int = 10
    private var requestNews:Request? = null
    private val Page: String = "page"
    private val PageSize: String = "page_size"
    fun nextPage() {
        start()
    }

    @Suppress("UNCHECKED_CAST")
    fun refresh() {
        indexPage = 0
        start()
    }

    private fun start() {
        val map = HashMap<String, Any>()
        // The base parameters go in first, so the page and page_size entries put next replace any
        // same-named keys from getParames.
        map.putAll(getParames())
        map.put(Page, indexPage.toString())
        map.put(PageSize, indexPagesize.toInt().toString())
        // Each start replaces requestNews, so cancleRequest only reaches the most recent request.
        requestNews= Lemon.post()
                .api(getApiUrl())
                .parame(map)
                .build()
        requestNews?.requestFlowWithKey(
                object : OnRequestFlowsListener<T> {
                    override fun onSuccess(flow: FlowDataEntity<T>) {
                        // the page only advances when a view received the result
                        view?.let {
                            it.onResponseComplete(flow)
                            indexPage++
                        }
                    }
                    override fun onFailure(errorCode: Int, message: String) {
                        view?.onResponseError(errorCode, message)
                    }
                }, getClassT(), getKeyTag())

    }

    fun getTClass(): Type? {
        val params = javaClass.getGenericSuperclass()
        // Reads the second type argument of the direct superclass, so class X :
        // RefreshPresenter<MyView, Item>() yields Item; a subclass without concrete type arguments
        // fails the cast.
        return (params as ParameterizedType).actualTypeArguments[1]
    }

    fun  cancleRequest(){
        requestNews?.cancle()
    }



}

/*
 * Configures RefreshPresenter to page one of two income lists, chosen by an integer type that
 * defaults to 0: 0 selects the invite-income dividend list and any other value the UGC income
 * list.
 */
package com.telvolia.youcaoping.ui.presenter.set

import android.content.Context

import com.dravolia.common.mvp.RefreshPresenter
import com.telvolia.youcaoping.mode.data.setting.asset.InComeItemInfo
import com.telvolia.youcaoping.ui.bridge.set.InComesView

class InComesPresenter(val context: Context) : RefreshPresenter<InComesView, InComeItemInfo>() {
    private var type: Int=0

    /**
     * Also sets the inherited page size to 20, so calling this before the first load fixes both
     * the list and the page size.
     */
    fun setIncomeType(type:Int)
    {
        indexPagesize=20
        this.type =type
    }

    override fun getKeyTag(): String {
        return if (type==0) "dividend_list" else "ugc_income_list"
    }

    override fun getParames(): HashMap<String, Any> {
        return HashMap<String,Any>()
    }

    override fun getApiUrl(): String {
        return if (type==0) "api/java/pay-assets/query/invite-income/limit" else
            "api/java/pay-assets/query/ugc-income/list"
    }

    override fun getClassT(): Class<InComeItemInfo> {
        return InComeItemInfo::class.java
    }
}

/*
 * Fragment for the editing tab that only supplies its layout; its view and data hooks do nothing.
 */
package com.telvolia.youcaoping.ui.view.editing

import android.view.View

import com.dravolia.common.BaseFragment
import com.telvolia.youcaoping.R

class TabEdittingFragment : BaseFragment() {

    override fun aftertView() {

    }

    override fun initData() {

    }

    override fun initView(view: View) {

    }

    override fun getLayoutId(): Int {
        return R.layout.frag_tab_editting
    }
}

/*
 * Shows each navigation entry's label_name as a text item and reports taps on that text through
 * the adapter's child-click listener.
 */
package com.telvolia.youcaoping.ui.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.home.NavData

class MainLableAdapter(layoutResId: Int, data: MutableList<NavData>?) : QuickAdapter<NavData, QuickViewHolder>(layoutResId, data) {

    @SuppressLint("ResourceType")
    override fun convert(helper: QuickViewHolder, item: NavData) {
        val titleView = helper.getView<TextView>(R.id.tv_lable_title)
        titleView.text = item.label_name
        helper.addOnClickListener(R.id.tv_lable_title)
    }
}

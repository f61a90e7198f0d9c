/*
 * Binds each ContentsBeanX row to a nested two-column staggered grid. On each bind, convert builds
 * a fresh RecommendsAdapter over the row's items and installs it on the row's RecyclerView with a
 * new layout manager. The context kept from the constructor is what that nested adapter receives.
 */
package com.telvolia.youcaoping.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.SparseIntArray

import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.utils.DisplayUtil
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.setting.collection.ContentsBean
import com.telvolia.youcaoping.mode.data.setting.collection.ContentsBeanX

class RecommendsXAdapter(
        context: Context,
        layoutResId: Int,
        data: ArrayList<ContentsBeanX>?) :
        QuickAdapter<ContentsBeanX, QuickViewHolder>(layoutResId, data) {
    /**
     * Reassigned on every convert call, so it only ever refers to the adapter of the row bound
     * most recently.
     */
    private lateinit var collectionAdp: RecommendsAdapter
    private var loadImage: Boolean = false
    private var recommendsX: java.util.ArrayList<ContentsBean>? = null
    private val RecomeType = "IS_RECOMMEND"
    /**
     * 两列布局时每列的宽度（屏幕宽度减去68dp后平分）
     */
    private val mScreenWidth: Int = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(context, 68f)) / 2
    private val array = SparseIntArray()
    private val headerWidth = context.resources.getDimension(R.dimen.dp_20).toInt()
    /**
     * Set in init from the constructor parameter, before any convert call can read it.
     */
    private lateinit var context: Context

    fun setLoadImage(bool: Boolean?) {
        loadImage = bool!!
    }

    init {
        this.context = context
    }

    override fun convert(helper: QuickViewHolder, item: ContentsBeanX) {
        val recommendsRecyclerview = helper.getView<RecyclerView>(R.id.recommends_item)
        val items = item.items
        // A new nested adapter is made on every bind rather than reused, so a recycled row never
        // keeps the previous row's items.
        collectionAdp = RecommendsAdapter(context, R.layout.collection_item, items, false)
        // The child-click listener is an empty lambda, so child clicks inside the grid have no
        // effect here.
        collectionAdp.setOnItemChildClickListener { _, _, _ -> }
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // The grid always has two vertical columns, with auto-measure switched off.
        manager.isAutoMeasureEnabled = false
        recommendsRecyclerview.setHasFixedSize(true)
        // With nested scrolling off, the inner grid does not scroll on its own and moves with the
        // outer list.
        recommendsRecyclerview.isNestedScrollingEnabled = false
        recommendsRecyclerview.layoutManager = manager
        recommendsRecyclerview.adapter = collectionAdp
    }
}

/*
 * Shows the user's collected content as a list on top of a refreshable list base fragment. The
 * base class asks this fragment for its presenter, layouts and empty-state texts, then calls
 * initAdpItemView to bind each row and onAdpItemClick when a row is tapped. A tap records an
 * open-detail event and jumps to the item's detail screen. Each resume also writes this page's tag
 * into a shared ZYApp field.
 */
package com.telvolia.youcaoping.ui.view.setting.set.foot

import android.widget.ImageView
import android.widget.TextView
import com.dravolia.ZYApp
import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.StringUtils
import com.dravolia.utils.UMEventParams
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.setting.collection.ContentsBean
import com.telvolia.youcaoping.ui.base.RefreshFragment
import com.telvolia.youcaoping.ui.bridge.set.CollectionView
import com.telvolia.youcaoping.ui.presenter.set.CollectionPresenter
import com.telvolia.youcaoping.utils.JumpTo

class CollectionsFragment : RefreshFragment<CollectionView, ContentsBean>(), CollectionView {

    private lateinit var searchPresenter: CollectionPresenter

    /**
     * Builds the presenter from the fragment's context and stores it in searchPresenter before
     * returning it, so that lateinit field is set only after the base class has called this
     * method; context!! throws if the fragment is not attached.
     */
    override fun createPresenter(): CollectionPresenter {
        context!!.let {
            return CollectionPresenter(it).let {
                searchPresenter = it
                it
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_collection

    override fun initAdpItemLayout() = R.layout.adp_collection_item

    /**
     * Sets the texts the refresh base shows when the list is empty, with the title taken from a
     * string resource.
     */
    override fun initRefreshState() {
        emptyMsg = ""
        emptyTitle = getString(R.string.empty_collection)
    }

    override fun initData() {
    }


    override fun getAdapter(): QuickAdapter<ContentsBean, QuickViewHolder> {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }


    override fun initAdpItemView(helper: QuickViewHolder, item: ContentsBean?) {
        item?.let {
            // The first_pic URL goes through ImageUrlSplit.urlSplit before being loaded into the
            // thumbnail with a corner radius of 20.
            GlideLoader.getInstance().loadRoundedCorner(context, ImageUrlSplit.urlSplit(it.first_pic), helper.getView(R.id.adp_collection_thumb) as ImageView, 20)
            // The video tag is shown only when content_type equals "VDO"; every other type hides
            // it.
            helper.setVisible(R.id.adp_collection_video_tag, it.content_type == "VDO")
            helper.setText(R.id.adp_collection_title, it.title)
            (helper.getView(R.id.adp_collection_price) as TextView).apply {
                // A price of exactly 0 hides the label; any other price is shown as the money_tag
                // string followed by StringUtils.double2Format(price).
                if (it.price == 0) {
                    this.invisiable()
                } else {
                    this.visiable()
                    this.text = getString(R.string.money_tag) + StringUtils.double2Format(it.price)
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so coming back from another screen restores this page's tag in the
        // shared ZYApp field.
        ZYApp.OrderSourceID = "collection_page"
    }

    override fun onAdpItemClick(item: ContentsBean) {
        // Logs the open-detail event with the item's id and title before navigating; JumpTo.detail
        // gets the content type, the id and 0 as its last argument.
        UMEventParams.openDetailSource(context, item.content_id, item.title, "收藏列表进入")
        JumpTo.detail(context!!, item.content_type, item.content_id, 0)
    }
}

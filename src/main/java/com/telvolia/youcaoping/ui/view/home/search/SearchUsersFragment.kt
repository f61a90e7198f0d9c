/*
 * Lists author search results with a follow button on each row. Tapping the button remembers that
 * row's item and position, then asks the view model to add or cancel attention; when the observed
 * reply reports success, the remembered item's flag is flipped and only that row is redrawn.
 * Tapping a row opens the author page, except on a rapid repeat tap or for an author id of "0".
 * The keyword is passed on through the presenter.
 */
package com.telvolia.youcaoping.ui.view.home.search

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.entity.author.AuthorInfoVo
import com.dravolia.glide.GlideLoader
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.vm.mode.setting.AttentionViewModel
import com.telvolia.youcaoping.ui.base.RefreshFragment
import com.telvolia.youcaoping.ui.bridge.home.SearchUserItemView
import com.telvolia.youcaoping.ui.presenter.home.SearchUserItemPresenter
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

/**
 * <p>
 *用户搜索
 * </p>
 */
class SearchUsersFragment : RefreshFragment<SearchUserItemView, AuthorInfoVo>(), SearchUserItemView {

    /**
     * The item whose follow button was tapped last; the attention observer updates only this item,
     * so a newer tap replaces it before an older reply arrives.
     */
    private var currentItem:AuthorInfoVo? = null
    private lateinit var searchPresenter: SearchUserItemPresenter
    private lateinit var mViewModel: AttentionViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_searchuser_item
    }

    /**
     * Keeps a typed reference so resetKeyWord can reach the presenter; context is asserted
     * non-null, so the fragment must be attached.
     */
    override fun createPresenter() = SearchUserItemPresenter(context!!).apply { searchPresenter = this }

    override fun initData() {
        //关注操作成功后  切换当前作者的关注状态
        mViewModel = ViewModelProviders.of(this).get(AttentionViewModel::class.java)
        mViewModel.attentionData.observe(this, Observer { result ->
            if (result!=null && result.status && result.data.common.is_success){
                currentItem?.let {
                    it.is_attention =!it.is_attention
                    // Uses the position stored when the button was tapped.
                    mAdapter.notifyItemChanged(it.position,it)
                }
            }
        })

    }

    override fun aftertView() {
        super.aftertView()
        mAdapter.onItemChildClickListener = QuickAdapter.OnItemChildClickListener { adapter, view, position ->
            currentItem = adapter.getItem(position) as AuthorInfoVo?
            when (view.id) {
                R.id.follow_status -> {
                    currentItem?.apply {
                        // Stored on the item so the observer knows which row to redraw.
                        currentItem?.position = position
                        // The action follows the current flag; the flag itself is flipped only
                        // after a successful reply.
                        mViewModel.addAttention(author_id, if (is_attention) "CANCEL_ATTENTION"
                        else ("ADD_ATTENTION"))
                    }
                }
            }
        }
    }

    override fun initRefreshState() {
        emptyMsg = ""
        emptyTitle = "没有找到搜索结果\n换个关键字试一下吧"
    }

    override fun initAdpItemLayout() = R.layout.follow_item

    override fun initAdpItemView(helper: QuickViewHolder, item: AuthorInfoVo?) {
        item?.apply {
            GlideLoader.getInstance().load(context, avatar_url, helper.getView(R.id.icon))
            helper.setText(R.id.tvName, nick)
            val followBtn = helper.getView<TextView>(R.id.follow_status)
            // Followed authors get the unselected style with green text, others the gradient style
            // with white text.
            if (item.is_attention) {
                followBtn.text = "已关注"
                followBtn.setBackgroundResource(R.drawable.shape_follow_btn_unselect_bg)
                followBtn.setTextColor(followBtn.context.resources.getColor(R.color.color_62D4A2))
            } else {
                followBtn.text = "关注"
                followBtn.setBackgroundResource(R.drawable.shape_gradient_follow)
                followBtn.setTextColor(followBtn.context.resources.getColor(R.color.color_ffffff))
            }
            // Registers the button so its taps reach the child click listener set in aftertView.
            helper.addOnClickListener(R.id.follow_status)
        }
    }

    override fun onAdpItemClick(info: AuthorInfoVo) {
        context?.run {
            info.let { bean ->
                val authorId = bean.author_id
                // A rapid repeat tap returns before the id is checked or any page is opened.
                if (FastClickUtil.isFastClick()) return

                if (authorId == "0") {
                    return
                }
                val bundle = Bundle()
                bundle.putString(AuthorActivity.keyAuthorID, authorId)
                // The author page is opened with its notification tip flag set to false.
                bundle.putBoolean(AuthorActivity.keyIsTipsNotification, false)
                this.startActivity(Intent(this, AuthorActivity::class.java).putExtras(bundle))
            }
        }

    }

    override fun getAdapter(): QuickAdapter<AuthorInfoVo, QuickViewHolder> = throw NotImplementedError("An operation is not implemented: not implemented")

    fun resetKeyWord(word: String = "") {
        // The presenter holds the keyword used for the next search load.
        searchPresenter.setKeyWord(word)
    }

    fun cleanAdapter() {
        cleanAllView()
    }

}

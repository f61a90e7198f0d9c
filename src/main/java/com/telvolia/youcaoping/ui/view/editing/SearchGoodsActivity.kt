/*
 * Lets the user search goods by keyword and pick one result to hand back. On start it shows the
 * history panel with saved recent words and asks the presenter for hot words. Tapping a tag,
 * pressing the search button or the keyboard's search action runs searchWord, which switches to
 * the result panel, saves the word as a draft and reloads through the refresh base class. A single
 * choice is kept in indexSelect, which item binding reads to draw the check icon and which the
 * confirm button uses to post an EBCheckGoods event before finishing. Back while results are shown
 * returns to the history panel instead of leaving.
 */
package com.telvolia.youcaoping.ui.view.editing

import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.glide.GlideLoader
import com.dravolia.remote.Lemon.FlowDataEntity
import com.dravolia.utils.KeyBoardUtil
import com.dravolia.utils.ListUtils
import com.dravolia.widget.StateView
import com.dravolia.widget.flowlayout.FlowLayout
import com.dravolia.widget.flowlayout.TagAdapter
import com.dravolia.widget.flowlayout.TagFlowLayout
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.color
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.mode.data.eb.EBCheckGoods
import com.telvolia.youcaoping.mode.data.editting.HotWordInfo
import com.telvolia.youcaoping.mode.data.editting.SearchGoodInfo
import com.telvolia.youcaoping.mode.data.enums.EDialogType
import com.telvolia.youcaoping.ui.base.RefreshBaseActivity
import com.telvolia.youcaoping.ui.bridge.editting.SearchGoodsView
import com.telvolia.youcaoping.ui.presenter.editting.SearchGoodsPresenter
import com.telvolia.youcaoping.utils.dialog.CommonTipDialog

import kotlinx.android.synthetic.main.activity_search_goods.*
import org.greenrobot.eventbus.EventBus

class SearchGoodsActivity : RefreshBaseActivity<SearchGoodsView, SearchGoodInfo>(), SearchGoodsView, View.OnClickListener, StateView.OnEmptyMoreOnclck, TextView.OnEditorActionListener {

    private lateinit var searchPresenter: SearchGoodsPresenter
    private var isSearching: Boolean = false
    /**
     * -1 means no result is chosen; it is reset on every new search and on return to history, and
     * the confirm button ignores taps while it stays -1.
     */
    private var indexSelect = -1
    override fun createPresenter(): SearchGoodsPresenter {
        // The presenter is kept in a field so later calls reach the same instance that was built
        // with this draft storage key.
        searchPresenter = SearchGoodsPresenter(this, true, "hot_word_histtory")
        return searchPresenter
    }

    override fun initData() {

    }

    override fun afterViewInit() {
        super.afterViewInit()
        val titleString = "添加商品"
        this.tv_top_title.text = titleString

        initHistoryView()


        // Tapping the check icon or the shadow overlay selects that row. A repeat tap on the
        // selected row is ignored; otherwise the whole list is redrawn so the old row loses its
        // check, and the confirm button gets its active background.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.adp_searchgood_check, R.id.shadow_view -> {
                    if (indexSelect == position) return@setOnItemChildClickListener
                    indexSelect = position
                    mAdapter.notifyDataSetChanged()
                    tv_seclect_confirm.setBackgroundResource(R.mipmap.bg_shadow_common)
                }
            }
        }
        ed_search_good.setOnEditorActionListener(this)
        setViewClick(this, iv_top_back, tv_search_good_delete, tv_search_good, rela_seclect_confirm)
        // Hot words come back later through onConfigHotWordString, which fills the hot tag layout.
        searchPresenter.getConfigHotWord()
    }

    override fun onConfigHotWords(words: List<HotWordInfo>) {
        super.onConfigHotWords(words)
    }


    /**
     * Shows the history panel and fills the recent-word tags from the drafts, hiding the recent
     * section when none are stored.
     */
    private fun initHistoryView() {
        view_search_history.visiable()
        view_search_googs.gone()
        val list = searchPresenter.getfromDraft(this);
        if (ListUtils.isEmpty(list)) {
            linear_nearly_word.gone()
        } else {
            linear_nearly_word.visiable()
            setTagInfo(tv_search_good_nearly, list)
        }
    }


    override fun initAdpItemLayout(): Int {
        return R.layout.adp_search_good_item
    }

    override fun getAdapter(): QuickAdapter<SearchGoodInfo, QuickViewHolder> {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    /**
     * Sets the empty-state title, image and text colour shown when a search has no hits, and
     * registers this activity for the empty view's more-click callback.
     */
    override fun initRefreshState() {
        emptyMsg = ""
        emptyTitle = "暂无此款商品"
        isHasAdapter = false
        isLoadingFirst = false
        emptyRouce = R.mipmap.empty_content_remove
        seOnEmptyMoreOnClick(this)
        setEmptyDesColor(color(R.color.color_999999))
    }


    override fun OnEmptyMoreOnclck() {

    }

    override fun initAdpItemView(helper: QuickViewHolder, item: SearchGoodInfo?) {
        if (item == null) return
        helper.setText(R.id.adp_searchgood_title, item.title)
        helper.setText(R.id.adp_searchgood_price, getString(R.string.money_tag) + item.zk_final_price)
        GlideLoader.getInstance().loadRoundedCorner(this, item.pict_url, helper.getView(R.id.adp_searchgood_thumb) as ImageView, this.resources.getDimension(R.dimen.dp_5).toInt())
        val checkView = helper.getView<View>(R.id.adp_searchgood_check) as ImageView
        // The choice is matched by adapter position, so it points at the same item only while the
        // list is unchanged; each new search clears both the data and indexSelect together.
        val position = helper.adapterPosition
        if (position == indexSelect) {
            checkView.setImageResource(R.mipmap.ic_good_check_pressed)
        } else {
            checkView.setImageResource(R.mipmap.ic_good_check_nomal)
        }

        helper.addOnClickListener(R.id.adp_searchgood_check)
        helper.addOnClickListener(R.id.shadow_view)

    }


    override fun onAdpItemClick(info: SearchGoodInfo) {

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_search_goods
    }


    /**
     * Serves both the recent and the hot words. Each string becomes an inflated tag view, and a
     * tap copies that word into the input with the cursor at its end, then searches. Returning
     * true marks the tap as handled.
     */
    private fun setTagInfo(tagLayout: TagFlowLayout, list: List<String>) {
        tagLayout.adapter = object : TagAdapter<String>(list) {
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val tv = LayoutInflater.from(this@SearchGoodsActivity).inflate(R.layout.item_good_tag, tagLayout, false) as TextView
                tv.text = s
                return tv
            }
        }

        tagLayout.setOnTagClickListener { view, position, parent ->
            val tag = list[position]
            ed_search_good.setText(tag)
            ed_search_good.setSelection(tag.length)
            searchWord()
            true
        }

    }


    override fun onClick(v: View?) {
        if (v == null) return
        if (v == iv_top_back) {
            // While results are shown, back restores the history panel and drops the results and
            // the choice rather than closing the screen.
            if (isSearching) {
                initHistoryView()
                isSearching = false
                mAdapter.data.clear()
                indexSelect = -1
            } else {
                this.onBackPressed()
            }
        } else if (v == tv_search_good) {
            searchWord()
        } else if (v == rela_seclect_confirm) {
            if (indexSelect == -1) return
            // The chosen item is sent over EventBus to any subscriber of EBCheckGoods, then the
            // activity closes.
            EventBus.getDefault().post(EBCheckGoods(mAdapter.getItem(indexSelect) as SearchGoodInfo));
            finishActi(this);
        } else if (v == tv_search_good_delete) {
            // Recent words are cleared only on the dialog's right button: the section is hidden,
            // then the drafts are deleted.
            CommonTipDialog(this, EDialogType.DeleteSearhHistory).bindListener(object : CommonTipDialog.CommonTipListener {
                override fun onRightClick() {
                    linear_nearly_word.gone()
                    searchPresenter.deleteDraft(this@SearchGoodsActivity)
                }

                override fun onDisMissDialog() {
                    super.onDisMissDialog()
                }

                override fun onLeftClick() {
                    super.onLeftClick()
                }
            }).show()
        }
    }

    override fun onBackPressed() {
        // Hides the soft keyboard before leaving so it does not stay open over the previous
        // screen.
        KeyBoardUtil.showKeyboard(false, this)
        super.onBackPressed()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchWord()
        }
        // Returns true for every action, so all IME actions count as consumed, not only search.
        return true
    }


    /**
     * Empty input does nothing. Otherwise the keyboard is hidden, old results and the choice are
     * dropped, the confirm background goes back to inactive, and the word is handed to the
     * presenter before reloading fetches results. The word is then saved and the recent tags
     * rebuilt from the drafts, so it shows the next time history appears.
     */
    private fun searchWord() {
        KeyBoardUtil.showKeyboard(false, this)
        var word = ed_search_good.text.toString()
        if (TextUtils.isEmpty(word)) return
        isSearching = true
        mAdapter.data.clear()
        indexSelect = -1
        view_search_history.invisiable()
        view_search_googs.visiable()
        searchPresenter.setSearchWord(word)
        tv_seclect_confirm.setBackgroundResource(R.mipmap.bg_shadow_normal)
        reloading()
        searchPresenter.saveToDraft(this, word)
        setTagInfo(tv_search_good_nearly, searchPresenter.getfromDraft(this))
    }


    override fun onResponseComplete(t: List<SearchGoodInfo>, more: Boolean) {
        super<RefreshBaseActivity>.onResponseComplete(t, more)
    }

    override fun onResponseError(state: Int, msg: String) {
        super<RefreshBaseActivity>.onResponseError(state, msg)
    }

    override fun onResponseComplete(flow: FlowDataEntity<SearchGoodInfo>) {
        super<RefreshBaseActivity>.onResponseComplete(flow)
        // An empty first page (isRefresh) hides the confirm bar because nothing can be chosen; an
        // empty later page keeps it, since earlier pages still hold items.
        if (ListUtils.isEmpty(flow.items)) {
            if (isRefresh) {
                rela_seclect_confirm.gone()
            } else {
                rela_seclect_confirm.visiable()
            }
        } else {
            rela_seclect_confirm.visiable()
        }
    }

    /**
     * The hot-word section is hidden when the list is empty and otherwise filled as tags.
     */
    override fun onConfigHotWordString(words: List<String>) {
        super.onConfigHotWordString(words)
        if (ListUtils.isEmpty(words)) {
            linear_hot_word.gone()
        } else {
            linear_hot_word.visiable()
            setTagInfo(tv_search_good_hot, words)
        }
    }


}

/*
 * Runs a search screen: a text box drives two result pages, contents and users, held in a
 * ViewPager under a tab indicator, and a panel of recent and hot keywords is shown while no search
 * is active. The presenter built in createPresenter is kept in searchPresenter and used to load
 * hot words and to read, save and delete search history. Submitting from the keyboard or tapping a
 * tag goes through searchWord, which hides the history panel, gives the keyword to both fragments
 * and saves it. Clearing the text box brings back the history panel and empties both result pages.
 */
package com.telvolia.youcaoping.ui.view.home.search

import android.content.Context
import android.graphics.Color
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import com.dravolia.ZYApp
import com.dravolia.adapter.ViewPagerAdapter
import com.dravolia.common.BaseViewStateActivity
import com.dravolia.remote.Lemon.FlowDataEntity
import com.dravolia.utils.KeyBoardUtil
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StatusBarUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticConstant
import com.dravolia.utils.statics.StaticManager
import com.dravolia.widget.ColorFlipPagerTitleView
import com.dravolia.widget.flowlayout.FlowLayout
import com.dravolia.widget.flowlayout.TagAdapter
import com.dravolia.widget.flowlayout.TagFlowLayout
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.content
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.editting.HotWordInfo
import com.telvolia.youcaoping.mode.data.editting.SearchGoodInfo
import com.telvolia.youcaoping.mode.data.enums.EDialogType
import com.telvolia.youcaoping.ui.bridge.editting.SearchGoodsView
import com.telvolia.youcaoping.ui.presenter.editting.SearchGoodsPresenter
import com.telvolia.youcaoping.utils.dialog.CommonTipDialog

import kotlinx.android.synthetic.main.activity_search.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class SearchActivity : BaseViewStateActivity<SearchGoodsView, SearchGoodsPresenter>(), SearchGoodsView, View.OnClickListener, TextView.OnEditorActionListener {
    private lateinit var mCommonNavigator: CommonNavigator
    private var isSearching: Boolean = false
    /**
     * Last keyword that was searched, used by searchWord to skip an identical repeat.
     * initHistoryView resets it to "", so after the box is cleared the same word can be searched
     * again.
     */
    private var mWorded: String = ""
    private var mViewPagerAdapter: ViewPagerAdapter? = null
    /**
     * Tab titles. Their order must match mFragments: index 0 is the contents page and index 1 is
     * the users page, and cleanFragmentWord and resetFragmentWord cast by those positions.
     */
    val mTitleList = mutableListOf("全部", "用户")
    /**
     * 共享一个 presenter
     */
    private lateinit var searchPresenter: SearchGoodsPresenter
    /**
     * Both result fragments are created once for each activity instance. The list order is the tab
     * order given by mTitleList.
     */
    private var mFragments: List<Fragment> = mutableListOf(SearchContentsFragment(), SearchUsersFragment())


    /**
     * The result callbacks below only pass through to the SearchGoodsView defaults. Of the view
     * callbacks, the activity itself handles only the hot word list, in onConfigHotWords.
     */
    override fun onConfigHotWordString(words: List<String>) {
        super.onConfigHotWordString(words)
    }

    override fun onResponseComplete(flow: FlowDataEntity<SearchGoodInfo>) {
        super.onResponseComplete(flow)
    }

    override fun onResponseComplete(t: List<SearchGoodInfo>, z: Boolean) {
        super.onResponseComplete(t, z)
    }

    override fun onResponseError(i: Int, msg: String) {
        super.onResponseError(i, msg)
    }

    override fun createPresenter(): SearchGoodsPresenter {
        // The presenter is kept in a field so the activity can call history and hot word methods
        // on it directly.
        searchPresenter = SearchGoodsPresenter(this, false, "search_histtory")
        return searchPresenter
    }

    /**
     * initHistoryView reads searchPresenter, so createPresenter must have assigned the lateinit
     * field before this runs. The keyboard is opened at the end so the user can type at once.
     */
    override fun afterViewInit() {
        initSearchView()
        initHistoryView()
        initSearchFragment()
        searchPresenter.getSearchHotWord()
        KeyBoardUtil.showKeyboard(true, this)
    }


    private fun initSearchView() {
        /**
         * 两处处理
         * 一处判断删除后内容为空，家在历史数据
         * 一处在输入完成后，把关键字保存
         */
        ed_search.setOnEditorActionListener(this)
        ed_search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Reacts only when the text becomes empty, for example after the user deletes all of
            // it: history is reloaded and both result pages are cleared. Typing non-empty text
            // never starts a search; that happens only on the IME search action or a tag tap.
            override fun afterTextChanged(s: Editable) {
                if (StringUtils.isEmpty(s)) {
                    initHistoryView()
                    isSearching = false
                    cleanFragmentWord()
                }
            }
        })
        ed_search.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Shows the cursor again on touch, since searchWord hides it. Returning false
                // leaves the touch for the EditText itself, so focus and cursor placement still
                // work.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    cursorVisi(true)
                }
                return false
            }
        })
        setViewClick(this, tv_search_delete, tv_search_cancle)
        StatusBarUtils.setPaddingSmart(this, linear_search_top)
    }

    /**
     * 初始化页面顶部切换
     */
    private fun initSearchFragment() {
        mViewPagerAdapter = ViewPagerAdapter(supportFragmentManager, mFragments, mTitleList)
        indicator_search_viewPager.adapter = mViewPagerAdapter
        // The limit equals the page count, two, so both fragments stay alive together and
        // resetFragmentWord can update both.
        indicator_search_viewPager.offscreenPageLimit = mTitleList.size
        magic_indicator_search.setBackgroundColor(resources.getColor(R.color.color_ffffff))
        mCommonNavigator = CommonNavigator(this)
        // Adjust mode spreads the two tabs evenly across the indicator width.
        mCommonNavigator.isAdjustMode = true
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                var simplePagerTitleView = ColorFlipPagerTitleView(context)
                simplePagerTitleView.text = mTitleList.get(index)
                simplePagerTitleView.textSize = 14f
                simplePagerTitleView.normalColor = Color.BLACK
                simplePagerTitleView.selectedColor = simplePagerTitleView.resources.getColor(R.color.color_000000)
                simplePagerTitleView.normalColor = simplePagerTitleView.resources.getColor(R.color.color_000000)
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Tapping a tab switches the page. The bind at the end of this method
                        // keeps the indicator in step when the user swipes.
                        indicator_search_viewPager.currentItem = index
                    }
                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 20dp instead of the title
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(indicator.resources.getColor(R.color.color_16de9d))
                return indicator
            }
        }
        magic_indicator_search.navigator = mCommonNavigator
        ViewPagerHelper.bind(magic_indicator_search, indicator_search_viewPager)
    }

    /**
     * Returns to the idle state: clears mWorded, swaps the result panel for the history panel, and
     * hides the recent-words block when the stored history is empty.
     */
    private fun initHistoryView() {
        mWorded = ""
        view_search.invisiable()
        view_search_history.visiable()
        var mHistory = searchPresenter.getfromDraft(this)
        if (ListUtils.isEmpty(mHistory)) {
            linear_nearly_word.gone()
        } else {
            linear_nearly_word.visiable()
            setTagInfo(tv_search_nearly, mHistory)
        }
    }

    /**
     * Replaces the tag adapter on every call, and the click listener captures the same list. A tag
     * tap copies its text into the box, puts the cursor at the end and runs searchWord; returning
     * true consumes the click.
     */
    private fun setTagInfo(layout: TagFlowLayout, list: List<String>) {
        layout.adapter = object : TagAdapter<String>(list) {
            override
            fun getView(parent: FlowLayout, position: Int, t: String): View {
                val view = LayoutInflater.from(this@SearchActivity).inflate(R.layout.item_search_tag, layout, false) as TextView
                view.text = t
                return view
            }
        }
        layout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override
            fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                var mItem = list.get(position)
                ed_search.setText(mItem)
                ed_search.setSelection(mItem.length)
                searchWord()
                return true
            }
        })
    }

    /**
     * Builds hot word tags the same way as setTagInfo, but a tag shows its icon only when isShow()
     * is true.
     */
    private fun setTagInfoHot(layout: TagFlowLayout, list: List<HotWordInfo>) {
        layout.adapter = object : TagAdapter<HotWordInfo>(list) {
            override
            fun getView(parent: FlowLayout, position: Int, t: HotWordInfo): View {
                val view = LayoutInflater.from(this@SearchActivity).inflate(R.layout.item_search_tag_hot, layout, false)
                val view1 = view.findViewById<TextView>(R.id.tv_hot_info)
                val view2 = view.findViewById<ImageView>(R.id.iv_hot_info)
                view1.setText(t.keyword)
                if (t.isShow()) {
                    view2.visiable()
                } else {
                    view2.gone()
                }
                return view
            }
        }
        layout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override
            fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                val item = list.get(position)
                ed_search.setText(item.keyword)
                ed_search.setSelection(item.keyword.length)
                searchWord()
                return true
            }
        })
    }

    override fun onClick(v: View?) {
        // A null view is ignored.
        val view = v ?: return
        when (view) {
            tv_search_cancle -> {
                onBackPressed()
            }
            tv_search_delete -> {
                // History is deleted only after the user confirms with the dialog's right button.
                // The recent block is hidden first, then the presenter removes the stored words.
                CommonTipDialog(this, EDialogType.DeleteSearhHistory).bindListener(object : CommonTipDialog.CommonTipListener {
                    override fun onRightClick() {
                        linear_nearly_word.gone()
                        searchPresenter.deleteDraft(this@SearchActivity)
                    }
                }).show()
            }
            else -> {

            }
        }
    }

    override fun onBackPressed() {
        // Closes the keyboard before the activity leaves, so it does not stay open over the
        // previous screen.
        KeyBoardUtil.closeKeyboard(this, ed_search)
        super.onBackPressed()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                searchWord()
            }
        }
        // Returns true for every action id, so the event counts as handled even when it is not a
        // search.
        return true
    }

    /**
     * Closes the keyboard even when the search is skipped. For example, submitting "abc" twice in
     * a row runs the search once; the second call returns early because mWorded is already "abc".
     */
    private fun searchWord() {
        KeyBoardUtil.closeKeyboard(this, ed_search)
        var word = ed_search.content()
        if (TextUtils.isEmpty(word) || mWorded == word) {
            return
        }
        mWorded = word
        cursorVisi(false)
        isSearching = true
        view_search_history.invisiable()
        view_search.visiable()
        // Both fragments get the new keyword before history is saved, and the pager jumps to the
        // first tab.
        resetFragmentWord(word)
        // Saves the word, then reads history back so the new entry appears in the recent tags at
        // once.
        searchPresenter.saveToDraft(this, word)
        setTagInfo(tv_search_nearly, searchPresenter.getfromDraft(this))
        // Sends a search-click analytics event that carries the keyword under "content".
        StaticManager.getInstance(this).data("content", word).pageID(StaticConstant.search_page).onEvent(EventAction.ClickSearch)
    }

    private fun cursorVisi(b: Boolean) {
        ed_search.isCursorVisible = b
    }

    /**
     * Presenter callback for the request made in afterViewInit. An empty list hides the hot word
     * block entirely.
     */
    override fun onConfigHotWords(words: List<HotWordInfo>) {
        if (ListUtils.isEmpty(words)) {
            linear_hot_word.gone()
        } else {
            linear_hot_word.visiable()
            setTagInfoHot(tv_search_hot, words)
        }
    }

    override fun onPause() {
        super.onPause()
        // Passes the search page id to StaticManager's previou whenever the screen is paused.
        StaticManager.getInstance(this).previou(StaticConstant.search_page)
    }

    override fun initData() {
    }

    private fun cleanFragmentWord() {
        // Both casts depend on the fragment order in mFragments.
        val contentsFragment = (mViewPagerAdapter?.getItem(0) as SearchContentsFragment)
        contentsFragment.cleanAdapter()
        val usersFragment = (mViewPagerAdapter?.getItem(1) as SearchUsersFragment)
        usersFragment.cleanAdapter()
    }

    /**
     * Each fragment is cleared, given the new keyword and refreshed with a loading state, so old
     * results are not shown under the new word.
     */
    private fun resetFragmentWord(word: String) {
        val contentsFragment = (mViewPagerAdapter?.getItem(0) as SearchContentsFragment)
        contentsFragment.cleanAdapter()
        contentsFragment.resetKeyWord(word)
        contentsFragment.refreshWithloading()
        val usersFragment = (mViewPagerAdapter?.getItem(1) as SearchUsersFragment)
        usersFragment.cleanAdapter()
        usersFragment.resetKeyWord(word)
        usersFragment.refreshWithloading()
        indicator_search_viewPager.currentItem = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun onResume() {
        super.onResume()
        // Sets ZYApp.OrderSourceID to "search_page" on every resume, so the search page becomes
        // the source value again after returning from another screen.
        ZYApp.OrderSourceID = "search_page"
    }
}

/*
 * Home tab that shows a RecommendFragment in the content area and wires the top-bar menu and
 * search buttons to analytics events. initData registers for EventBus and creates the handler, and
 * onDestroy undoes both, so they must stay paired. aftertView sets up the listeners and then loads
 * the first RecommendFragment with index 0 and id "0". A payment event makes the current child
 * reload asset info for logged-in users, and onStop reports that the home page was left.
 */
package com.telvolia.youcaoping.ui.view.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.dravolia.common.BaseViewStateFragment
import com.dravolia.entity.user.LocalUserInfo
import com.dravolia.event.AssetsPayEvent
import com.dravolia.utils.StatusBarUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticConstant
import com.dravolia.utils.statics.StaticManager
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.home.NavData
import com.telvolia.youcaoping.ui.bridge.home.TabHomeView
import com.telvolia.youcaoping.ui.presenter.home.TabHomePresenter
import com.telvolia.youcaoping.ui.view.MainActivity
import com.telvolia.youcaoping.ui.view.home.lable.RecommendFragment
import com.telvolia.youcaoping.ui.view.home.search.SearchActivity
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TabHomeFragment : BaseViewStateFragment<TabHomeView, TabHomePresenter>(), TabHomeView  {
    /**
     * The cast throws if the fragment is hosted by any other activity type.
     */
    private val mainActivity by lazy { activity as MainActivity }


    /**
     * Set in initData; onDestroy relies on it being initialized.
     */
    private lateinit var mHandler: Handler
    /**
     * Always the most recently created child; each changeContainerFragment call replaces it.
     */
    private var recommendFragment: RecommendFragment? = null
    /**
     * Only read in onStop, where it selects which nav id gets reported.
     */
    private var mIndexCurrent = 0
    private var navs: List<NavData>? = null


    override fun initData() {
        mHandler = Handler()
        EventBus.getDefault().register(this)
    }

    override fun initView(view: View) {
        StatusBarUtils.setPaddingSmart(mainActivity, view.findViewById<RelativeLayout>(R.id.tab_home_menu))

    }

    override fun aftertView() {
        // view!! requires this to run while the fragment's view exists.
        view!!.findViewById<ImageView>(R.id.ic_top_menu).setOnClickListener {
            StaticManager.getInstance(mainActivity).onEvent(EventAction.ShowCategory)
            mainActivity.openMenu()
        }

        view!!.findViewById<ImageView>(R.id.ic_top_search).setOnClickListener {
            val context = mainActivity
            // ignore repeated taps in quick succession
            if (!FastClickUtil.isFastClick()) {
                context.startActivity(Intent(context, SearchActivity::class.java))
            }
            // The search-box event is logged on every tap, including taps the fast-click check
            // suppresses.
            StaticManager.getInstance(mainActivity).pageID(StaticConstant.Home_Page)
                .onEvent(EventAction.ClickSearchBox)

        }

        changeContainerFragment(0,"0")
    }

    override fun createPresenter(): TabHomePresenter {
        return TabHomePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_tab_menu_home
    }

    /**
     * Does nothing when no child fragment has been created yet.
     */
    fun scrollToTop(){
        recommendFragment?.scrollToTop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null)
        // Balances the register call in initData; EventBus rejects a second registration of the
        // same subscriber.
        EventBus.getDefault().unregister(this)
    }

    /**
     * With the default thread mode, this runs on whichever thread posts the event.
     */
    @Subscribe
    fun onEBCoinPayEvent(event: AssetsPayEvent?) {
        if (event != null) {
            // TextUtils.isEmpty treats a null token as empty, so logged-out users trigger no
            // reload.
            if (!TextUtils.isEmpty(LocalUserInfo.getToken())) {
                if (recommendFragment != null) recommendFragment?.reGetAssetInfo()
            }
        }

    }


    /**
     * For example, changeContainerFragment(0, "0") builds a new child whose arguments are index=0
     * and id="0".
     */
    fun changeContainerFragment(index: Int,id:String) {
        recommendFragment = RecommendFragment()

        val bundle = Bundle()
        bundle.putInt("index", index)
        bundle.putString("id", id)
        recommendFragment?.arguments = bundle
        val transaction = mainActivity.supportFragmentManager.beginTransaction()
        // replace removes whatever fragment is in content_fragment, and commit schedules the swap
        // rather than running it immediately.
        transaction.replace(R.id.content_fragment, recommendFragment!!).commit()

    }

    override fun onStop() {
        super.onStop()
        // If navs is null, the safe calls make the reported id null.
        StaticManager.getInstance(context).previou(StaticConstant.Home_Page,navs?.get(mIndexCurrent)?.id)
    }

}

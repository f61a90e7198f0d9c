/*
 * Runs the app's main screen: a three-page pager driven by a custom tab strip, with a left drawer
 * that lists navigation labels. initData subscribes to EventBus, sets the push alias, registers a
 * connectivity receiver, fills the tab data and starts the install SDK. afterViewInit then builds
 * the pager, tabs and drawer and asks the presenter for data. createTabView reads tabIcons and
 * names, so initData must run before the tabs are built. The presenter answers through the
 * MainView callbacks, and EventBus events switch tabs, reload labels, show badges or force a
 * login. Delayed UI work goes through mHander, which onDestroy clears.
 */
package com.telvolia.youcaoping.ui.view

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.support.v4.view.PagerAdapter
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravolia.ZYApp
import com.dravolia.common.BaseViewStateActivity
import com.dravolia.config.AppConstant
import com.dravolia.entity.eb.EBSetTabIndex
import com.dravolia.entity.eb.EBTokenMiss
import com.dravolia.utils.DataStoreUtil
import com.dravolia.utils.GiftIncomeAnimator
import com.dravolia.utils.StatusBarUtils
import com.dravolia.utils.UMEventParams
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticConstant
import com.dravolia.utils.statics.StaticManager
import com.dravolia.widget.smarttablayout.SmartTabLayout
import com.dravolia.widget.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.dravolia.widget.smarttablayout.utils.v4.FragmentPagerItems
import com.fm.openinstall.OpenInstall
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.color
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.inflate
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.extension.isVisible
import com.telvolia.youcaoping.extension.string
import com.telvolia.youcaoping.extension.toast
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.helper.ConfigContants
import com.telvolia.youcaoping.helper.listener.detail.ProductListener
import com.telvolia.youcaoping.mode.data.eb.EBBadgeUpdate
import com.telvolia.youcaoping.mode.data.eb.EBChannalEditer
import com.telvolia.youcaoping.mode.data.eb.EBTipsEditProduct
import com.telvolia.youcaoping.mode.data.home.NavData
import com.telvolia.youcaoping.mode.data.setting.BadgeNewInfo
import com.telvolia.youcaoping.ui.adapter.MainLableAdapter
import com.telvolia.youcaoping.ui.bridge.MainView
import com.telvolia.youcaoping.ui.presenter.MainPresenter
import com.telvolia.youcaoping.ui.view.editing.EdittingMainActivity
import com.telvolia.youcaoping.ui.view.editing.TabEdittingFragment
import com.telvolia.youcaoping.ui.view.home.TabHomeFragment
import com.telvolia.youcaoping.ui.view.home.lable.LableKindActivity
import com.telvolia.youcaoping.ui.view.setting.TabSetFragment
import com.telvolia.youcaoping.ui.view.setting.badge.BadgeDialogActivity
import com.telvolia.youcaoping.ui.view.setting.badge.NewCustomerDialog
import com.telvolia.youcaoping.ui.view.setting.login.LoginActivity
import com.telvolia.youcaoping.utils.NetChangeReceiver
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.view_tab_icon.view.*
import org.greenrobot.eventbus.EventBus

/**
 * Registers this screen with ARouter under the given path, so it can be opened by route string.
 */
@Route(path = "/main/MainActivity")
class MainActivity : BaseViewStateActivity<MainView, MainPresenter>(), MainView {


    var isThreeBtn = true


    /**
     * String resource ids for the tab captions, indexed by pager position and filled in
     * initTabData.
     */
    private lateinit var tabNames: IntArray
    /**
     * Drawable ids for the tab icons, read as tabIcons[position % size] when each tab view is
     * made.
     */
    private lateinit var tabIcons: IntArray
    //居中按钮索引
    private var centerIndex: Int = 0
    //当前索引
    private var currentIndex: Int = 0
    /**
     * Time of the last back press that showed the exit toast; its start value of 0 makes the first
     * press always show the toast.
     */
    private var exitTime = 0L
    private lateinit var vpAdapter: FragmentPagerItemAdapter
    /**
     * Positions of the home and settings pages in initAdapter; getTabImage, getTabTxtView and
     * noticeState find tab views through them.
     */
    private var mHomeIndex = 0
    private var mSetIndex = 2
    var mHander = Handler()
    /**
     * Set as soon as the drawer starts sliding and cleared only when it closes; while it is true,
     * touches on the content are forwarded to the drawer.
     */
    private var isDrawer = false
    /**
     * Set by the EBTipsEditProduct event; isTiped needs it as well as the unset preference.
     */
    private var isTipEditer = false
    private lateinit var lableAdapter: MainLableAdapter

    private lateinit var netChangeReceiver: NetChangeReceiver
    /**
     * EventBus registration and the receiver set up here are undone in onDestroy, so each needs to
     * be paired with its release.
     */
    override fun initData() {
        UMEventParams.UV(this)
        EventBus.getDefault().register(this)

        // Clears the stored discount time each time this screen is set up.
        DataStoreUtil.getInstance(this).removeKey(ConfigContants.SP_Dissount_Time)

        initUMengPush()

        netChangeReceiver = NetChangeReceiver()
        registerReceiver(netChangeReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))

        // Must run before the tab strip builds its views, because createTabView indexes names and
        // tabIcons by position.
        initTabData()
        openInstall()

    }

    /**
     * Binds the push alias to the stored user_id under the alias type "zyid"; with no stored id an
     * empty string is passed. The callback only logs the returned message.
     */
    private fun initUMengPush() {
        val id = DataStoreUtil
                .getInstance(ZYApp.mInstance).getKeyStringValue("user_id", "")

        PushAgent.getInstance(this)
                .setAlias(id, "zyid", UTrack.ICallBack { _, s -> Log.e("initUMengPush", s) })
    }

    override fun createPresenter(): MainPresenter {
        return MainPresenter(this)
    }

    /**
     * The pager and tabs are built first, then the drawer; the two presenter requests report back
     * through onNewCustomerDialog and the update check.
     */
    override fun afterViewInit() {
        initView()
        initTabView()
        presenter.getNewCustomer()
        presenter.checkUpdateApp()
    }


    private fun initTabView() {
        // A transparent scrim and zero elevation stop the drawer from dimming the content, so the
        // content only moves aside.
        drawer_layout.setScrimColor(color(R.color.transparent))
        drawer_layout.setDrawerElevation(0f)
        drawer_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                isDrawer = true
                // Moves the content by the open fraction times the drawer width, e.g. a 300 px
                // drawer at offset 0.5 pushes the content 150 px right.
                content_main.x = slideOffset * (drawerView.width)
            }

            override fun onDrawerOpened(drawerView: View) {}
            override fun onDrawerClosed(drawerView: View) {
                isDrawer = false
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })

        content_main.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Returning false when the drawer is closed lets the content handle its own
                // touches.
                return if (isDrawer) {
                    left_nav_view.dispatchTouchEvent(event)
                } else
                    false
            }
        })


        lableAdapter = MainLableAdapter(R.layout.adp_lable_item, arrayListOf())
        lableAdapter.setRecyclerView(recycle_lable).initContext(this).list(LinearLayoutManager.VERTICAL)
        recycle_lable.adapter = lableAdapter
        // A click on an already selected label does nothing; otherwise the label id is stored on
        // ZYApp, LableKindActivity opens with id, index and name, and the drawer closes 300 ms
        // later even if the fast-click guard blocked the start.
        lableAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_lable_title) {
                val item = adapter.getItem(position) as NavData
                if (item.isCurrentSeclect)
                    return@setOnItemChildClickListener

                ZYApp.mLabelID = item.id
                var bundle = Bundle()
                bundle.putString("id", item.id)
                bundle.putInt("index", position)
                bundle.putString("name", item.label_name)
                if (!FastClickUtil.isFastClick())
                    startActivity(Intent(this@MainActivity, LableKindActivity::class.java).putExtras(bundle))

                mHander.postDelayed({
                    drawer_layout.closeDrawer(Gravity.START)
                }, 300)
            }
        }
        StatusBarUtils.setPaddingSmart(this, left_nav_view)

        iv_tip_editproduct.setOnClickListener { goneTips() }
        tab_iv_edit.setOnClickListener { toEdit() }

        // The label list comes back in onResponseSuccess, which replaces the adapter data.
        presenter.getAppLabel()

    }


    private fun initView() {

        // offscreenPageLimit equal to the page count (three) keeps every page alive, and turning
        // off swiping means pages change only through the tab strip.
        cvp_main.run {
            vpAdapter = initAdapter()
            offscreenPageLimit = vpAdapter.count
            adapter = vpAdapter
            setCanScroll(false)
        }


        stl_main.run {
            setstlNotenbaleIndex(centerIndex)//不可点击的索引
            setCustomTabView(object : SmartTabLayout.TabProvider {
                override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {

                    // The center position gets the send layout with no icon or caption; every
                    // other position gets icon and caption by its index.
                    val view = if (position == centerIndex) {
                        container.inflate(this@MainActivity, R.layout.view_tab_send, false)
                    } else {
                        val view1 = container.inflate(this@MainActivity, R.layout.view_tab_icon, false)
                        view1.iv_tab_icon.setBackgroundResource(tabIcons[position % tabIcons.size])
                        view1.tv_tab_name.text = names[position]
                        view1
                    }
                    return view
                }
            })

            // The drawer can be opened only from the home tab, and the edit tip is hidden on any
            // tab other than settings. Tapping the current tab again opens the editor on the
            // editing page, or scrolls home back to the top when presenter.isMaxHeight is true.
            // Switching tabs updates the home icon state, and choosing settings also refreshes its
            // info and logs ClickMe.
            setOnTabClickListener(object : SmartTabLayout.OnTabClickListener {
                override fun onTabClicked(position: Int) {

                    // Read once before any branch, so both home-tab branches see the same value.
                    val max = presenter.isMaxHeight
                    if (vpAdapter.getPage(position) is TabHomeFragment) {
                        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                    } else {
                        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                    }
                    if (vpAdapter.getPage(position) !is TabSetFragment)
                        goneTips()

                    if (currentIndex == position) {
                        val vpPage = vpAdapter.getPage(position)
                        if (vpPage is TabEdittingFragment) {
                            toEdit()
                        } else if (vpPage is TabHomeFragment) {
                            if (max) {
                                scrollChangetHomeIc(false)
                                vpPage.scrollToTop()
                            }
                        }

                    } else {
                        val vpPage = vpAdapter.getPage(position)
                        if (vpPage is TabHomeFragment) {
                            checktHomeIc(false)
                        } else if (vpPage is TabEdittingFragment) {
                            toEdit()
                        } else if (vpPage is TabSetFragment) {
                            checktHomeIc(true)
                            vpPage.requestInfo()
                            StaticManager.getInstance(this@MainActivity).onEvent(EventAction.ClickMe)
                        }

                        // The editing page opens a separate screen instead, so currentIndex stays
                        // on the previous tab and a later re-tap is judged against that tab.
                        if (vpPage !is TabEdittingFragment)
                            currentIndex = position
                    }
                }
            })
            // Attached last, after the tab provider and click listener are in place, so tabs are
            // created through the custom provider.
            setViewPager(cvp_main)
        }



        view_gift_income.run {
            // When the gift income view asks to be dismissed, it is slid out through
            // GiftIncomeAnimator with mode 2.
            setProductListener(object : ProductListener {
                override fun dissView() {
                    GiftIncomeAnimator.slide(view_gift_income, view_gift_income.getAnimalView(), 2)
                }
            })
        }

        StaticManager.getInstance(this).onEvent(EventAction.ShowHomePage)
    }


    /**
     * The fast-click guard stops the editor from being opened twice in quick succession.
     */
    private fun toEdit() {
        if (!FastClickUtil.isFastClick())
            startActivity(Intent(this, EdittingMainActivity::class.java))
        overridePendingTransition(R.anim.anim_enter_from_bottom, R.anim.anim_stay)
    }

    /**
     * True only when "tips_edit_product" has never been stored and the EBTipsEditProduct event has
     * arrived.
     */
    private fun isTiped(): Boolean {
        val isNoRemit = DataStoreUtil.getInstance(this).getKeyStringValue("tips_edit_product", "")
        return TextUtils.isEmpty(isNoRemit) && isTipEditer
    }


    /**
     * Called directly and from EBSetTabIndex; it moves the tab strip's indicator to the given
     * index.
     */
    fun setTabIndex(index: Int) {
        stl_main.setonCurrentIndicator(index)
    }


    override fun getLayoutId() = R.layout.activity_main


    /**
     * Stores a value under "tips_edit_product" when hiding the tip, so isTiped returns false from
     * then on; if the tip is already hidden nothing is stored.
     */
    fun goneTips() {
        if (iv_tip_editproduct.isVisible()) {
            iv_tip_editproduct.gone()
            DataStoreUtil.getInstance(this).saveKey("tips_edit_product", AppConstant.unKnowAge)
        }
    }

    @org.greenrobot.eventbus.Subscribe
    fun onEBUpSetTabIndex(tabindex: EBSetTabIndex) {
        setTabIndex(tabindex.index)
    }

    @org.greenrobot.eventbus.Subscribe
    fun onEBTipsEditProduct(event: EBTipsEditProduct) {
        isTipEditer = true
    }

    /**
     * centerIndex 1 and the order of both arrays must match initAdapter: home, editing, settings.
     * names is appended to, so each call adds three more captions.
     */
    private fun initTabData() {
        centerIndex = 1
        tabNames = intArrayOf(R.string.tab_home, R.string.tab_content, R.string.tab_set)
        tabIcons = intArrayOf(R.drawable.tab_home, R.drawable.tab_notice, R.drawable.tab_set)
        for (index in tabNames.indices) {
            val name = getString(tabNames[index])
            names.add(name)
        }

    }

    private fun initAdapter(): FragmentPagerItemAdapter {
        return FragmentPagerItemAdapter(supportFragmentManager, FragmentPagerItems.with(this)
                .add(R.string.tab_home, TabHomeFragment::class.java)
                .add(R.string.tab_content, TabEdittingFragment::class.java)
                .add(R.string.tab_set, TabSetFragment::class.java)
                .create())
    }

    /**
     * Captions resolved from tabNames and read by position in createTabView.
     */
    private val names: MutableList<String> = ArrayList()



    /**
     * Back closes the drawer only when the home tab is current and the drawer is open; otherwise
     * it goes through the double-press exit.
     */
    override fun onBackPressed() {
        if (currentIndex == 0 && drawer_layout.isDrawerOpen(Gravity.START)) {
            drawer_layout.closeDrawer(Gravity.START)
        } else {
            exitApp()
        }
    }

    private fun exitApp() {
        // E.g. a press at 0 ms shows the toast and records the time; a second press at 1500 ms
        // finishes, while one at 2500 ms shows the toast again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            toast(string(R.string.exit_app))
            exitTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }


    override fun onDestroy() {
        // Pending delayed runnables are dropped first, so badge, dialog or drawer actions cannot
        // fire while the screen is being torn down.
        mHander.removeCallbacksAndMessages(null)
        super.onDestroy()
        finishActi(this)
        EventBus.getDefault().unregister(this)
        unregisterReceiver(netChangeReceiver)
    }

    @org.greenrobot.eventbus.Subscribe
    fun onEBTokenMiss(token: EBTokenMiss) {
        finishActi(this)

        // CLEAR_TASK with NEW_TASK removes the current task's activities, so login becomes the
        // only screen.
        var intent = Intent(this, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

        startActivity(intent)
    }

    @org.greenrobot.eventbus.Subscribe
    fun onEBUpdateNavData(editer: EBChannalEditer) {
        // Labels are reloaded only when the event reports that editing changed them.
        if (editer.isEditered) {
            presenter.getAppLabel()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with pageID in onResume, so the statistics manager sees the home page enter and
        // leave.
        StaticManager.getInstance(this).previou(StaticConstant.Home_Page)
    }

    fun openMenu() {
        drawer_layout.openDrawer(Gravity.START)
    }

    override fun onResponseSuccess(t: List<NavData>) {
        lableAdapter.setNewData(t)
    }


    @org.greenrobot.eventbus.Subscribe
    fun onEBBadgeUpdate(badgeInfo: EBBadgeUpdate) {
        // The badge request waits 500 ms; the result comes back through onBadgeInfo.
        mHander.postDelayed(object : Runnable {

            override fun run() {
                var info = badgeInfo.event
                presenter.getBadgeInfo(info)
                mHander.removeCallbacks(this)
            }
        }, 500)
    }

    /**
     * On success the badge is passed to the dialog as a Serializable under
     * BadgeDialogActivity.keyInfo; on failure nothing is shown.
     */
    override fun onBadgeInfo(isSuccess: Boolean, badge: BadgeNewInfo) {
        if (isSuccess) {
            var bundle = Bundle()
            bundle.putSerializable(BadgeDialogActivity.keyInfo, badge)
            if (!FastClickUtil.isFastClick())
                startActivity(Intent(this, BadgeDialogActivity::class.java).putExtras(bundle))
            overridePendingTransition(R.anim.anim_enter_from_scale, R.anim.anim_stay)
        }

    }


    override fun onResume() {
        super.onResume()


        // The order source id is reset to "0" every time this screen returns to the front.
        ZYApp.OrderSourceID = "0"

        StaticManager.getInstance(this).pageID(StaticConstant.Home_Page)
    }

    fun scrollChangetHomeIc(isMaxHighe: Boolean) {
        // Posted so the presenter updates the home tab after the current UI work has finished.
        mHander.post(object : Runnable {
            override fun run() {
                presenter.scroltolMaxHeight(getTabImage(), getTabTxtView(), isMaxHighe)
            }
        })
    }

    fun checktHomeIc(isSet: Boolean) {
        mHander.post(object : Runnable {
            override fun run() {
                presenter.checktHomeIc(getTabImage(), getTabTxtView(), isSet)
            }
        })
    }

    /**
     * Both lookups use the tab at mHomeIndex and the view ids of the view_tab_icon layout.
     */
    private fun getTabImage(): ImageView {
        return stl_main.getTabAt(mHomeIndex).findViewById(R.id.iv_tab_icon) as ImageView
    }

    private fun getTabTxtView(): TextView {
        return stl_main.getTabAt(mHomeIndex).findViewById(R.id.tv_tab_name) as TextView

    }
    fun noticeState(number: String) {
        // "0" hides the count and keeps its space; any other string is shown as is, e.g. "12".
        if ("0" == number) {
            (stl_main.getTabAt(mSetIndex).findViewById(R.id.iv_tips_msg) as TextView).invisiable()
        } else {
            (stl_main.getTabAt(mSetIndex).findViewById(R.id.iv_tips_msg) as TextView).run {
                text = number
                visiable()
            }
        }
    }

    private fun openInstall() {
        // 初始化sdk
        if (isMainProcess())
            // The SDK is initialised only in the main process, so other processes of the app skip
            // it.
            OpenInstall.init(application)
    }

    /**
     * Finds the running process entry with this pid and compares its name to the package name,
     * e.g. a process named with a ":push" suffix gives false; it also gives false if no entry
     * matches.
     */
    fun isMainProcess(): Boolean {
        val myPid = Process.myPid()
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcessInfos = activityManager.runningAppProcesses
        for (appProcess in runningAppProcessInfos) {
            if (appProcess.pid == myPid) {
                return this.applicationInfo.packageName == appProcess.processName
            }
        }
        return false
    }

    override fun onNewCustomerDialog() {
        // The new-customer dialog opens one second after the presenter asks for it, guarded
        // against repeated starts.
        mHander.postDelayed(object : Runnable {
            override fun run() {
                mHander.removeCallbacks(this)
                if (!FastClickUtil.isFastClick())
                    startActivity(Intent(this@MainActivity, NewCustomerDialog::class.java))
                overridePendingTransition(R.anim.anim_enter_from_scale, R.anim.anim_stay)
            }
        }, 1000)
    }


}

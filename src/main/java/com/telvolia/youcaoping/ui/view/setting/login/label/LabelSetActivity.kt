/*
 * Runs a two-step setup pager, a sex and age page followed by an interest page, with swiping
 * switched off and back ignored. loadingAlias moves to the interest page, saves the age, and asks
 * the presenter for labels; onLabelAlias hands the result to that page. setInterest submits the
 * chosen labels behind a blocking overlay, and onChangeInfo removes it and then either opens
 * MainActivity and finishes or shows the error message.
 */
package com.telvolia.youcaoping.ui.view.setting.login.label

import android.content.Intent
import android.support.v4.view.ViewPager
import com.dravolia.common.BaseViewStateActivity
import com.dravolia.utils.KeyBoardUtil
import com.dravolia.widget.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.dravolia.widget.smarttablayout.utils.v4.FragmentPagerItems
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.toastInCenter
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.setting.PersonInfoSet
import com.telvolia.youcaoping.mode.data.setting.UserInfo
import com.telvolia.youcaoping.mode.data.setting.set.LabelInfo
import com.telvolia.youcaoping.ui.bridge.set.ChangeView
import com.telvolia.youcaoping.ui.presenter.set.ChangePresenter
import com.telvolia.youcaoping.ui.view.MainActivity
import com.telvolia.youcaoping.weight.CustomViewPager
import com.telvolia.youcaoping.weight.detail.RelativeInterceptView
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

/**
 * 个人中心标签设置
 */
class LabelSetActivity : BaseViewStateActivity<ChangeView, ChangePresenter>(), ChangeView {


    /**
     * Kept in step with the pager by onPageSelected and advanced by loadingAlias before nextPage
     * reads it.
     */
    private var currentIndex: Int = 0
    private lateinit var vpAdapter: FragmentPagerItemAdapter
    private var mAge: String = ""
    /**
     * Default used until initSex stores the value picked on the first page.
     */
    private var mSex = 2
    /**
     * Position of InterestFragment in the list built by getFragmentAdapter; the casts in
     * loadingAlias and onLabelAlias rely on this match.
     */
    private val InterestIndex = 1

    override fun onDissMissAge(o: PersonInfoSet) {
        super.onDissMissAge(o)
    }

    /**
     * 初始化界面
     */
    override fun afterViewInit() {
        val vp: CustomViewPager = findViewById(R.id.vp_lable_setting)
        vpAdapter = getFragmentAdapter()
        // A limit equal to the page count keeps both fragments alive, so the interest page's views
        // exist when loadingAlias and onLabelAlias reach it.
        vp.offscreenPageLimit = vpAdapter.count
        vp.adapter = vpAdapter
        // With scrolling off, page changes happen only through nextPage.
        vp.setCanScroll(false)
        vp.addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(i: Int, v: Float, i1: Int) {
                    }

                    override fun onPageSelected(i: Int) {
                        currentIndex = i
                    }

                    override fun onPageScrollStateChanged(i: Int) {
                    }
                }
        )
        hideKeyboard(false)
    }

    /**
     * 获取适配器
     */
    private fun getFragmentAdapter(): FragmentPagerItemAdapter {
        return FragmentPagerItemAdapter(supportFragmentManager,
                FragmentPagerItems.with(this)
                        .add("sex", SexAgeFragment::class.java)
                        .add("interest", InterestFragment::class.java)
                        .create())
    }

    /**
     * 设置性别
     */
    fun initSex(sex: Int) {
        this.mSex = sex

    }

    /**
     * 设置年龄
     */
    fun initAge(age: String) {
        this.mAge = age
    }

    /**
     * 页面跳转与数据请求
     */
    fun loadingAlias(birthday: String, sex: Int) {
        // From the first page this makes currentIndex 1, the interest page.
        currentIndex++
        nextPage()
        setAge(birthday)
        val page = vpAdapter.getPage(InterestIndex) as InterestFragment
        // Uses the stored mSex and mAge from initSex and initAge, not the birthday and sex
        // parameters, so those setters should be called first.
        page.initSexAge(mSex, mAge)
        page.loading()
        // The reply comes back through onLabelAlias, which fills the page shown as loading above.
        presenter.getLabelAlias(birthday, sex)
    }

    /**
     * 下一页
     */
    private fun nextPage() {
        val vp: CustomViewPager = findViewById(R.id.vp_lable_setting)
        vp.currentItem = currentIndex
    }

    /**
     * 设置兴趣标签
     */
    fun setInterest(interest: List<LabelInfo>) {
        val view = findViewById<RelativeInterceptView>(R.id.refunding_loading)
        // The overlay stays visible until onChangeInfo reports the result.
        view.visiable()
        presenter.changeInterest(interest)
    }


    /**
     * 设置完成
     */
    override fun onChangeInfo(isSuccess: Boolean, msg: String) {
        val view = findViewById<RelativeInterceptView>(R.id.refunding_loading)
        view.gone()
        super.onChangeInfo(isSuccess, msg)
        if (isSuccess) {
            // On success the activity finishes even when the fast-click check skips starting
            // MainActivity.
            if (!FastClickUtil.isFastClick()) {
                startActivity(Intent(this, MainActivity::class.java))
            }
            finish()
        } else {
            toastInCenter(msg)
        }
    }

    /**
     * 设置性别
     */
    fun setSex(sex: String) {
        presenter.setPersonSex(sex)
    }

    /**
     * 设置年龄
     */
    fun setAge(age: String) {
        presenter.setPersonAge(age)


    }


    override fun getLayoutId(): Int {
        return R.layout.activity_lable_set
    }

    override fun initData() {

    }

    override fun createPresenter(): ChangePresenter {
        return ChangePresenter(this)

    }

    /**
     * 标签数据返回
     */
    override fun onLabelAlias(isSuccess: Boolean, items: MutableList<LabelInfo>) {
        // Any failure or empty result is turned into the empty state by InterestFragment.content.
        val page = vpAdapter.getPage(InterestIndex) as InterestFragment
        page.content(isSuccess, items)
    }

    /**
     * 数据请求
     */
    override fun onPersonInfoSuccess(info: UserInfo) {
        super.onPersonInfoSuccess(info)

    }

    /**
     * 请求失败
     */
    override fun onPersonInfoFail() {
        super.onPersonInfoFail()

    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard(isShow: Boolean = false) {
        // Passes false to showKeyboard when the pager is first set up.
        KeyBoardUtil.showKeyboard(isShow, this)
    }


    //屏蔽返回键
    override fun onBackPressed() {

    }
}

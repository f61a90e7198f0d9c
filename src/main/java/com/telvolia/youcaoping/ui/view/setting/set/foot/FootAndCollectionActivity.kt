/*
 * Hosts three tabs in a ViewPager under a MagicIndicator tab strip, with a back button that closes
 * the screen. mTitleList and mFragments are parallel lists: the title at index i labels the
 * fragment at index i. initData registers the activity on EventBus and afterViewInit wires the
 * back button and builds the strip and pager. ViewPagerHelper.bind keeps the strip and pager in
 * step whether the user swipes or taps a title. onDestroy unregisters from EventBus, and any
 * EBSetTabIndex event received in between finishes the activity.
 */
package com.telvolia.youcaoping.ui.view.setting.set.foot

import android.content.Context
import android.graphics.Color
import android.support.v4.app.Fragment
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.dravolia.adapter.ViewPagerAdapter
import com.dravolia.common.BaseActivity
import com.dravolia.entity.eb.EBSetTabIndex
import com.dravolia.widget.ColorFlipPagerTitleView
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick
import kotlinx.android.synthetic.main.activity_foot_collection.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FootAndCollectionActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mCommonNavigator: CommonNavigator

    private lateinit var mViewPagerAdapter: ViewPagerAdapter

    /**
     * The navigator takes its tab count from this list's size and the pager adapter gets both
     * lists, so this list and mFragments must keep the same length and order.
     */
    val mTitleList = mutableListOf<String>("收藏", "足迹", "作品")
    /**
     * The three fragments are created once, together with the activity instance, and handed to the
     * pager adapter.
     */
    private var mFragments: List<Fragment> = mutableListOf<Fragment>(

            CollectionsFragment(),
            TraceFragment(),
            ProductFragment()
    )

    override fun initData() {
        // Paired with the unregister in onDestroy; without this registration the @Subscribe method
        // below would never receive events.
        EventBus.getDefault().register(this)
    }

    override fun afterViewInit() {
        setViewClick(this, iv_top_back_foot)

        initMagicIndicator()
    }

    /**
     * 初始化MagicIndicator
     */
    private fun initMagicIndicator() {
        magic_indicator_foot.setBackgroundColor(resources.getColor(R.color.color_ffffff))

        mCommonNavigator = CommonNavigator(this)

        // Adjust mode spreads the titles evenly across the strip's width instead of letting them
        // scroll.
        mCommonNavigator.setAdjustMode(true)

        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorFlipPagerTitleView(context)
                simplePagerTitleView.text = mTitleList[index]
                simplePagerTitleView.textSize = 14f
                simplePagerTitleView.normalColor = Color.BLACK
                simplePagerTitleView.selectedColor = simplePagerTitleView.resources.getColor(R.color.color_000000)
                simplePagerTitleView.normalColor = simplePagerTitleView.resources.getColor(R.color.color_000000)
                // Tapping a title selects the page at the same index; the binding below then moves
                // the indicator to it.
                simplePagerTitleView.setOnClickListener { indicator_viewPager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth: 20dp long, 2dp high, with
                // 3dp rounded ends. It accelerates at the start of a slide and decelerates at the
                // end.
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
        magic_indicator_foot.navigator = mCommonNavigator

        // Forwards the pager's scroll and selection callbacks to the indicator, so it runs after
        // the navigator has been set.
        ViewPagerHelper.bind(magic_indicator_foot, indicator_viewPager)

        // Both lists go to the adapter together with supportFragmentManager, which manages the tab
        // fragments.
        mViewPagerAdapter = ViewPagerAdapter(supportFragmentManager, mFragments, mTitleList)
        indicator_viewPager.adapter = mViewPagerAdapter

    }


    override fun getLayoutId() = R.layout.activity_foot_collection

    /**
     * Only the back button is handled; clicks on any other view fall through the when without
     * effect.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (v) {
                iv_top_back_foot -> {
                    finishActi(this)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here keeps EventBus from holding this activity and delivering events to it
        // after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Every EBSetTabIndex event closes this screen, whatever the event carries.
     */
    @Subscribe
    fun onEBUpSetTabIndex(tabindex: EBSetTabIndex) {
        finish()
    }
}

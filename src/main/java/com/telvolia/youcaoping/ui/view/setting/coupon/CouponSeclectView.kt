/*
 * Shows a bottom sheet with two swipeable coupon pages for one order, with a tab strip from
 * MagicIndicator bound to the same ViewPager. The constructors inflate the layout and wire the
 * close controls. bindActivity then builds both CouponFragment pages from one OrderCouponUse and
 * installs the pager adapter and the tab strip. show slides the sheet container in and remembers
 * the host view. disMiss slides the container out and hides that host view when the animation
 * ends, so show must run before disMiss, or parentView is still uninitialized.
 */
package com.telvolia.youcaoping.ui.view.setting.coupon

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.dravolia.adapter.ViewPagerAdapter
import com.dravolia.utils.AnimatorListener
import com.dravolia.utils.CustomAnimator
import com.dravolia.widget.ColorFlipPagerTitleView
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.mode.data.shop.order.OrderCouponUse
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class CouponSeclectView : RelativeLayout {
    /**
     * Tab titles: the list size is the tab count reported to the navigator, and the order must
     * match mFragments (the page built with the true flag first, the false one second), because
     * ViewPagerAdapter receives both lists together.
     */
    val mTitleList: MutableList<String> = mutableListOf("可使用优惠券", "不可使用优惠券")
    private lateinit var mFragments: MutableList<Fragment>
    private lateinit var parentView: View
    private lateinit var mViewPagerAdapter: ViewPagerAdapter
    private lateinit var mCommonNavigator: CommonNavigator
    private lateinit var vpSeclectCoupon: ViewPager
    private lateinit var mContainer: LinearLayout
    private var ivNotUseCp: ImageView? = null

    private lateinit var mRootView: View

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // With attachToRoot set to true, inflate returns this view itself, so mRootView and the
        // later findViewById calls on this search the same children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_coupon_seclect, this, true)
        mContainer = mRootView.findViewById(R.id.linear_coupon_scroll)
        // The close icon and the empty back area both dismiss the sheet through the same animated
        // path.
        mRootView.findViewById<ImageView>(R.id.iv_coupon_seclect_close).setOnClickListener {
            closeView()
        }
        mRootView.findViewById<View>(R.id.comment_empty_back).setOnClickListener {
            closeView()
        }
        vpSeclectCoupon = mRootView.findViewById(R.id.vp_seclect_coupon)
    }

    private fun closeView() {
        disMiss()
    }

    /**
     * Call this after construction and before showing any pages. It sets up the tabs and creates
     * two new fragments that carry the same order info. Only the first fragment gets
     * selectedCouponId and a true flag; the second gets false and no id.
     */
    fun bindActivity(activity: AppCompatActivity, info: OrderCouponUse, selectedCouponId: String) {
        initMagicIndicator(activity)
        val coupon: CouponFragment = CouponFragment()
        val coupnBundle = Bundle()
        coupnBundle.putString(CouponFragment.key_Is_UsedId, selectedCouponId) //选中的优惠券ID
        coupnBundle.putBoolean(CouponFragment.key_Is_Used, true)
        coupnBundle.putSerializable(CouponFragment.keyInfo, info)
        coupon.arguments = coupnBundle

        val disCouponFragment: CouponFragment = CouponFragment()
        val disBundle = Bundle()
        disBundle.putBoolean(CouponFragment.key_Is_Used, false)
        disBundle.putSerializable(CouponFragment.keyInfo, info)
        disCouponFragment.arguments = disBundle
        mFragments = mutableListOf(coupon, disCouponFragment)

        // The fragments are managed by the activity's supportFragmentManager, so they belong to
        // the host activity and not to a child fragment manager.
        mViewPagerAdapter = ViewPagerAdapter(activity.supportFragmentManager, mFragments, mTitleList)
        vpSeclectCoupon.adapter = mViewPagerAdapter
    }

    private fun initMagicIndicator(activity: AppCompatActivity) {
        findViewById<MagicIndicator>(R.id.magic_indicator).setBackgroundColor(resources.getColor(R.color.color_ffffff))
        mCommonNavigator = CommonNavigator(activity)
        // Adjust mode makes the two titles share the strip width evenly instead of scrolling.
        mCommonNavigator.isAdjustMode = true
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorFlipPagerTitleView = ColorFlipPagerTitleView(context)
                colorFlipPagerTitleView.text = mTitleList[index]
                colorFlipPagerTitleView.textSize = 14f
                colorFlipPagerTitleView.normalColor = Color.BLACK
                colorFlipPagerTitleView.selectedColor = colorFlipPagerTitleView.resources.getColor(R.color.color_333333)
                colorFlipPagerTitleView.setNormalColor(colorFlipPagerTitleView.resources.getColor(R.color.color_333333))
                // Tapping a title switches the pager page; swipes reach the strip through the
                // ViewPagerHelper.bind call at the end of this method.
                colorFlipPagerTitleView.setOnClickListener { vpSeclectCoupon.currentItem = index }
                return colorFlipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the underline at the fixed 20dp lineWidth set below, whatever
                // the title width is, 2dp tall with a 3dp corner radius.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                // The start edge accelerates and the end edge decelerates, so the line stretches
                // and then shrinks as it moves between the two tabs.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(indicator.resources.getColor(R.color.color_16de9d))
                return indicator
            }
        }

        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = mCommonNavigator
        // This links page scroll events to the indicator, so the underline and title colors follow
        // swipes as well as taps.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator), findViewById<ViewPager>(R.id.vp_seclect_coupon))
    }

    /**
     * The view passed in is stored so that disMiss can hide it later. The container slides in from
     * the bottom with a duration value of 200.
     */
    fun show(view: View) {
        parentView = view
        CustomAnimator.slide(view, mContainer, CustomAnimator.InFromBottom, 200, null)
    }

    fun disMiss() {
        // The host view is hidden only in onAnimationEnd, after the slide-out has finished; hiding
        // it earlier would cut off the exit animation.
        CustomAnimator.slide(parentView, mContainer, CustomAnimator.OutFromBottom, 200, object : AnimatorListener {
            override fun onAnimationEnd() {
                parentView.gone()
            }
        })
    }
}

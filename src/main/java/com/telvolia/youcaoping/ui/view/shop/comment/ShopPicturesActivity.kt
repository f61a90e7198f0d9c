/*
 * Pages full-screen through one comment's pictures. initData reads the comment and a start index
 * from the intent extras. afterViewInit builds the pager, jumps to that index and writes a
 * "current/total" counter, which the page listener keeps up to date as the user swipes.
 */
package com.telvolia.youcaoping.ui.view.shop.comment

import android.annotation.SuppressLint
import android.support.v4.view.ViewPager

import com.dravolia.common.BaseActivity
import com.dravolia.utils.StatusBarUtilX
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.color
import com.telvolia.youcaoping.mode.data.shop.ShopCommentItem
import com.telvolia.youcaoping.ui.adapter.ImageInfoAdapter
import kotlinx.android.synthetic.main.activity_shop_pictures.*

class ShopPicturesActivity : BaseActivity() {
    private var info: ShopCommentItem? = null
    private lateinit var photosAdapter: ImageInfoAdapter
    private var mIndexPosion = 0

    companion object {
        const val KeyInfo = "info"
        const val KeyIndex = "posion"
    }

    override fun initData() {
        // The block runs only when extras exist. Otherwise info stays null and the index stays 0.
        // The as? cast yields null if the stored value is not a ShopCommentItem.
        info = intent.extras?.run {
            mIndexPosion = intent.extras.getInt(KeyIndex, 0)
            getSerializable(KeyInfo) as? ShopCommentItem
        }
    }

    @SuppressLint("SetTextI18n")
    override fun afterViewInit() {
        photosAdapter = ImageInfoAdapter(info?.comment_pics, this, false)
        photo_vp.setOnPageChangeListener(pageChangeListener)
        // The adapter is set before currentItem so the pager has pages to move to.
        photo_vp.adapter = photosAdapter
        photo_vp.currentItem = mIndexPosion
        // The counter is 1-based: index 2 of 5 pictures shows "3/5". If info or its pictures are
        // null, the total renders as "null".
        tv_detail_shop_pic.text="${mIndexPosion+1}/${info?.comment_pics?.size}"

        //返回
        iv_detail_back.setOnClickListener {
            finishActi(this)
        }

        //设置头部背景为透明色
        StatusBarUtilX.setColor(this, color(R.color.color_00000000))

    }

    private val pageChangeListener=object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        @SuppressLint("SetTextI18n")
        override fun onPageSelected(position: Int) {
            // position is 0-based, hence the +1, matching the initial counter.
            tv_detail_shop_pic.text="${position+1}/${info?.comment_pics?.size}"
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }
    }

    override fun getLayoutId() = R.layout.activity_shop_pictures
}

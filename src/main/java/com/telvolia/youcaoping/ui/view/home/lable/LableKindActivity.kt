/*
 * Shows one label category. It reads an index, id and name from the launching intent, sends a
 * category-click statistics event, and hosts a LableItemFragment given the same index and id. The
 * name becomes the top title and the back icon closes the screen. Each pause reports the id to
 * statistics, and each resume stores it in ZYApp.OrderSourceID.
 */
package com.telvolia.youcaoping.ui.view.home.lable

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dravolia.ZYApp
import com.dravolia.common.BaseSwipeActivity
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticConstant
import com.dravolia.utils.statics.StaticManager
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick

/**
 * 标签集合
 */

class LableKindActivity : BaseSwipeActivity(), View.OnClickListener {

    companion object {
        const val key_Index = "index"
        const val key_Id = "id"
        const val key_Title = "name"
    }

    private var mIndex = 0
    private var mId = ""
    private var mName = ""

    override fun getLayoutId(): Int {
        // Orientation is locked to portrait on every API level except 26 (Android 8.0), where it
        // is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return R.layout.activity_lables
    }

    override fun initData() {
        // Without extras the defaults stay as they are, so the event below is sent with an empty
        // target id.
        intent.extras?.let {
            mIndex = it.getInt(key_Index, 0)
            mId = it.getString(key_Id, "")
            mName = it.getString(key_Title, "")
        }
        //统计
        StaticManager.getInstance(this).targetId(mId).onEvent(EventAction.ClickCategory)
    }

    override fun afterViewInit() {
        swipeAnyWhere = true
        // commitAllowingStateLoss still commits if the state was already saved, but then the
        // change can be lost on restore.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_lables, LableItemFragment().apply {
                    // Only index and id are passed, under the same keys the intent used. The title
                    // stays in this activity.
                    arguments = Bundle().apply {
                        putInt(key_Index, mIndex)
                        putString(key_Id, mId)
                    }
                })
                .commitAllowingStateLoss()

        findViewById<TextView>(R.id.tv_top_title).text = mName
        setViewClick(this, findViewById<ImageView>(R.id.iv_top_back))
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, not only on exit.
        StaticManager.getInstance(this).previou(StaticConstant.Home_Page, mId)
    }

    override fun onResume() {
        super.onResume()
        //将标签编号设为属性
        ZYApp.OrderSourceID = mId
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it) {
                // Matches the clicked view against a fresh lookup of the back icon.
                findViewById<ImageView>(R.id.iv_top_back) -> {
                    finishActi(this)
                }
            }
        }
    }
}

/*
 * Hosts a TabShopFragment as the shopping-cart screen. It loads the fragment into the
 * fragment_shopcar container with its "detail" argument set to false, and marks buy_cart as the
 * order source each time the screen resumes.
 */
package com.telvolia.youcaoping.ui.view.shop

import android.os.Bundle
import com.dravolia.ZYApp
import com.dravolia.common.BaseActivity
import com.telvolia.youcaoping.R

class ShopCarActivity : BaseActivity() {


    override fun initData() {

    }

    override fun afterViewInit() {

        val transaction = supportFragmentManager.beginTransaction()
        val tabShopFragment = TabShopFragment()

        val bundle = Bundle()
        bundle.putBoolean("detail",false)

        tabShopFragment.arguments = bundle


        transaction.replace(R.id.fragment_shopcar,tabShopFragment)
        transaction.commitAllowingStateLoss()

    }

    fun finishView(){

        finishActi(this)

    }


    override fun getLayoutId() = R.layout.activity_shop_car

    override fun onResume() {
        super.onResume()

        // This is set on every resume, so the value is current whenever this screen comes back to
        // the foreground.
        ZYApp.OrderSourceID="buy_cart"
    }

}

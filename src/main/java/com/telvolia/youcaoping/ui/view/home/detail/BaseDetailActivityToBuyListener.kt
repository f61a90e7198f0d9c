package com.telvolia.youcaoping.ui.view.home.detail

import com.dravolia.utils.AnimatorListener
import com.dravolia.utils.CustomAnimator
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.weight.detail.ProductSkuView

internal class BaseDetailActivityToBuyListener(private val activity: BaseDetailActivity) : AnimatorListener {
    /**
     * After the first animation ends, slides the sku panel using the view chosen by
     * isSingleSeries, with duration 0, then hides it.
     */
    override fun onAnimationEnd() {
        CustomAnimator.slide(activity.findViewById<ProductSkuView>(R.id.product_detail_sku), activity.findViewById<ProductSkuView>(R.id.product_detail_sku).getAnimalView(activity.isSingleSeries), CustomAnimator.InFromBottom_MoveBack, 0, object : AnimatorListener {
            override fun onAnimationEnd() {
                activity.findViewById<ProductSkuView>(R.id.product_detail_sku).invisiable()
            }
        })
    }
}

/*
 * Answers the sku panel's requests to close. dissAllView slides the sku panel out toward the
 * bottom over animDuration, then hides both the sku and selection panels. For content with more
 * than one series, it also plays the selection panel's move-back slide and leaves that panel
 * INVISIBLE when the slide ends. dissView hands off to the activity's dissViewRight.
 */
package com.telvolia.youcaoping.ui.view.home.detail

import android.view.View
import com.dravolia.utils.AnimatorListener
import com.dravolia.utils.CustomAnimator
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.helper.listener.detail.SkuViewListener
import com.telvolia.youcaoping.weight.detail.ProductSkuView
import com.telvolia.youcaoping.weight.detail.ProductsSeclectView

class BaseDetailActivityRightViewListener(private val activity: BaseDetailActivity) : SkuViewListener {
    override fun dissAllView() {
        CustomAnimator.slide(activity.findViewById<ProductSkuView>(R.id.product_detail_sku), activity.findViewById<ProductSkuView>(R.id.product_detail_sku).getAnimalView(false), CustomAnimator.OutFromBottom, activity.animDuration, object : AnimatorListener {
            override fun onAnimationEnd() {

                activity.findViewById<ProductSkuView>(R.id.product_detail_sku).invisiable()

                // The selection panel is hidden here for every series count, before the optional
                // slide below runs.
                activity.findViewById<ProductsSeclectView>(R.id.product_detail_seclect).invisiable()
                // Only multi-series content runs the extra selection slide.
                if (!activity.isSingleSeries) {
                    CustomAnimator.slide(activity.findViewById<ProductsSeclectView>(R.id.product_detail_seclect), activity.findViewById<ProductsSeclectView>(R.id.product_detail_seclect), CustomAnimator.InFromLeft_MoveBack, activity.animDuration, object : AnimatorListener {
                        override fun onAnimationEnd() {
                            activity.findViewById<ProductsSeclectView>(R.id.product_detail_seclect).setVisibility(View.INVISIBLE)
                        }

                    })
                }
            }
        })
    }

    override fun dissView() {
        activity.dissViewRight()
    }
}

/*
 * Handles the confirm action of the sku panel. If the sku is flagged addToShopCar, it asks the
 * view model to add the chosen product and count to the cart for the current content. Otherwise it
 * builds a one-item order: a ProductSkuVo inside a ProductItemInfo inside a ToOrderProduct. It
 * then logs a click event and opens the order edit screen with the order as a Serializable extra,
 * and 300 ms later hides the sku and selection panels. It reads and writes the activity's fields
 * directly. With mContent null, the cart branch does nothing and the order branch sends an empty
 * item list.
 */
package com.telvolia.youcaoping.ui.view.home.detail

import android.os.Bundle
import com.dravolia.entity.goods.LinkedSeriesVo
import com.dravolia.entity.goods.ProductItemInfo
import com.dravolia.entity.goods.ProductSkuVo
import com.dravolia.entity.goods.ToOrderProduct
import com.dravolia.router.RouterBus
import com.dravolia.utils.UMEventParams
import com.dravolia.widget.productsku.sku.bean.Sku
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.weight.detail.ProductSkuView
import com.telvolia.youcaoping.weight.detail.ProductsSeclectView
import java.io.Serializable

internal class BaseDetailActivityCallback(private val activity: BaseDetailActivity) : ProductSkuView.Callback {
    override fun onAdded(sku: Sku, count: Int) {
        // The sku's own addToShopCar flag picks between adding to the cart and buying at once.
        if (sku.addToShopCar) {
            activity.mContent?.let {
                // The activity's product_id gets the series id, while the request below sends the
                // sku's product_id.
                activity.product_id = sku.series_id

                activity.mProductDetailViewModel.addToShopCar(activity.content_type, sku.product_id, count, it.author_id, it.content_id, it.title)
            }
        } else {
            // A one-element array; only index 0 is ever filled or read.
            val productSkuVo: Array<ProductSkuVo> = arrayOf(ProductSkuVo())
            val productSkuTags = StringBuilder()
            productSkuVo[0]?.apply {
                // Count is stored as text, so 2 becomes "2".
                this.count = "" + count
                price = sku.price
                product_id = sku.product_id
                series_id = sku.series_id
                series_name = sku.series_name
                real_stock = sku.real_stock
                for (i in 0 until sku.attributes.size) {
                    if (i != 0) {
                        productSkuTags.append("\u3000")
                    }
                    productSkuTags.append(sku.attributes[i].value)
                }
                tag = productSkuTags.toString()
            }

            val productItemInfos = ArrayList<ProductItemInfo>()

            activity.mContent?.let {
                val productItemInfo = ProductItemInfo()
                var contentLinkedSeriesVo: LinkedSeriesVo? = null
                // When several entries share the series id the last one wins, picture included.
                for (linked_series in it.linked_series) {
                    if (linked_series.series_id == sku.series_id) {
                        contentLinkedSeriesVo = linked_series
                        productItemInfo.first_pic = linked_series.first_pic
                    }
                }

                // If no linked series matched, series_name and tags keep the defaults that
                // ProductItemInfo starts with.
                contentLinkedSeriesVo?.apply {
                    productItemInfo.series_name = series_name
                    productItemInfo.tags = tags
                }

                // The author id comes from the nested author object here, unlike the cart branch,
                // which uses author_id on the content.
                productItemInfo.author_id = it.author?.author_id
                productItemInfo.content_id = it.content_id
                productItemInfo.productSkuVos = productSkuVo[0]
                productItemInfo.title = it.title

                productItemInfos.add(productItemInfo)
            }

            val toOrderProduct = ToOrderProduct(productItemInfos)

            // The event is logged with the same tag string that went into the order.
            UMEventParams.detailSkuBugClick(activity, activity.contentId, productSkuVo[0]?.series_name, productSkuVo[0]?.count, productSkuTags.toString(), productSkuVo[0]?.product_id)

            val bundle = Bundle()
            // The order travels under the key "orderProductVo" and must be Serializable for
            // putSerializable.
            bundle.putSerializable("orderProductVo", toOrderProduct as Serializable)
            activity.startActivityForRounter(RouterBus.getRouterIntent().getIntentOrderEditActivity().apply {
                putExtras(bundle)
            })

            // The panels are hidden 300 ms after the order screen is launched; removeCallbacks
            // drops any other queued run of this same runnable.
            activity.handler.postDelayed(object : Runnable {
                override fun run() {
                    // A single series just makes both views invisible; otherwise the activity's
                    // own dismiss methods are used.
                    if (activity.isSingleSeries) {
                        activity.findViewById<ProductSkuView>(R.id.product_detail_sku).invisiable()
                        activity.findViewById<ProductsSeclectView>(R.id.product_detail_seclect).invisiable()
                    } else {
                        activity.dissViewRight()
                        activity.dissViewBottom()
                    }
                    activity.handler.removeCallbacks(this)
                }
            }, 300)

        }
    }
}

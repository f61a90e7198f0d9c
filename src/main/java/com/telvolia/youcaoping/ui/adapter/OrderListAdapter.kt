/*
 * Binds each OrderInfoVo into an order-list row. It switches between a single-product layout and a
 * strip of product thumbnails, fills in the first product's details and the order total, and works
 * out the order status from the refund status and the order's timestamps. Unpaid orders get a
 * countdown DownTimer kept in countDownMap under the row's adapter position. clearTimer takes the
 * timer away again when the same position is later bound in another status. A timer that runs out
 * posts a sticky AssetsPayEvent. Row clicks go to the listener set through setItemListener, and
 * the comment and after-sale buttons open activities directly.
 */
package com.telvolia.youcaoping.ui.adapter

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.callback.OrderItemClickListener
import com.dravolia.entity.order.OrderInfoVo
import com.dravolia.entity.order.ProductInfoVo
import com.dravolia.entity.order.RefundType
import com.dravolia.event.AssetsPayEvent
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.TimeUtils
import com.dravolia.widget.DownTimer
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.ui.view.shop.aftersale.AfterSaleDetailActivity
import com.telvolia.youcaoping.ui.view.shop.comment.CommitActivity
import com.telvolia.youcaoping.ui.view.shop.comment.MyCommentActivity
import com.telvolia.youcaoping.utils.EnumUtil
import org.greenrobot.eventbus.EventBus

class OrderListAdapter(layoutResId: Int, data: MutableList<OrderInfoVo>?) : QuickAdapter<OrderInfoVo, QuickViewHolder>(layoutResId, data) {
    /**
     * Stays null until setItemListener is called; until then, taps on the multi-product strip and
     * its thumbnails do nothing.
     */
    private var listener: OrderItemClickListener? = null
    /**
     * Keyed by adapter position, not by order, so a timer belongs to whatever row is currently
     * bound at that index; at most one timer is stored per position.
     */
    val countDownMap = SparseArray<DownTimer>()
    private val multAdapter = object : QuickAdapter<ProductInfoVo, QuickViewHolder>(R.layout.adp_orders_mult_item, arrayListOf()) {
        override fun convert(helper: QuickViewHolder, item: ProductInfoVo) {
            GlideLoader.getInstance().load(mContext, ImageUrlSplit.qualityWithWidth(item.first_pic, 200), helper.getView(R.id.adp_mult_thumb) as ImageView)
        }
    }

    /**
     * 清除timer
     */
    fun clearTimer(postion: Int) {
        // Calling onFinish before cancel means that, for timers created in convert, clearing one
        // also posts the sticky AssetsPayEvent. A position with no timer is a no-op.
        if (countDownMap.get(postion) != null) {
            val countDownTimer = countDownMap.get(postion)
            countDownTimer.onFinish()
            countDownTimer.cancel()
            countDownMap.remove(postion)
        }
    }

    /**
     * Runs in this order: product layout and text, then status labels and buttons (which may start
     * or clear the position's timer), then the product icon and the payment-button click
     * registration.
     */
    override fun convert(helper: QuickViewHolder, item: OrderInfoVo) {
        val orderNormal = helper.getView(R.id.order_normal) as LinearLayout
        val rel_mult = helper.getView(R.id.rela_mult_shops) as RelativeLayout
        val mult_shops = helper.getView(R.id.recycler_mult_shops) as RecyclerView
        // A new thumbnail adapter over this order's products is built on every bind and laid out
        // horizontally in the row's recycler.
        val multAdapter = object : QuickAdapter<ProductInfoVo, QuickViewHolder>(R.layout.adp_orders_mult_item, item.products) {
            override fun convert(helper: QuickViewHolder, item: ProductInfoVo) {
                GlideLoader.getInstance().load(mContext, ImageUrlSplit.qualityWithWidth(item.first_pic, 200), helper.getView(R.id.adp_mult_thumb) as ImageView)
            }

        }.setRecyclerView(mult_shops).initContext(mContext).list(LinearLayoutManager.HORIZONTAL)
        mult_shops.setAdapter(multAdapter)
        val mult_num = helper.getView(R.id.tv_mult_shopsnum) as TextView
        if (ListUtils.isNotEmpty(item.products)) {
            // The thumbnail strip is used only for unpaid orders with more than one product. For
            // example, an unpaid 3-product order shows "共3件商品", while the same order after payment
            // falls back to the normal layout showing only the first product.
            if (item.products.size > 1 && TextUtils.isEmpty(item.pay_time)) {
                mult_num.setText("共" + item.products.size + "件商品")
                mult_num.visiable()
                rel_mult.visiable()
                orderNormal.gone()
                // The strip background and each thumbnail report the whole order to the same
                // listener callback.
                rel_mult.setOnClickListener {
                    if (listener != null) {
                        listener?.onItemListener(item)
                    }
                }
                multAdapter.setOnItemClickListener({ _, _, _ ->
                    if (listener != null) {
                        listener?.onItemListener(item)
                    }
                })
            } else {
                mult_num.gone()
                rel_mult.gone()
                orderNormal.visiable()
            }
            // Title and quantity come from the first product only, while real_payment_num shows
            // total_fee for the whole order.
            helper.setText(R.id.tv_goods_title, item.products[0].series_name)
            helper.setText(R.id.tv_goods_num, "×" + item.products[0].amount)
            val tag = mContext!!.getString(R.string.money_tag)
            helper.setText(R.id.real_payment_num, tag + StringUtils.double2Format(item.total_fee))
            val goodTag = item.products[0].product_prop
            // product_prop holds "key:value" pairs joined by "&", and only the values are shown.
            // "color:red" gives "red". "color:red&size:L" gives " red L", with a leading space. A
            // pair with no value, such as "color:", loses its trailing empty piece and falls back
            // to "".
            if (!goodTag.contains("&")) {
                val keyValue = goodTag.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                helper.setText(R.id.tv_goods_tag, keyValue.getOrElse(1) { "" })
            } else {
                val pairs = goodTag.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                var realTag = ""
                for (pair in pairs) {
                    val text = pair.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    realTag += " " + text.getOrElse(1) { "" }
                }
                helper.setText(R.id.tv_goods_tag, realTag)
            }

        } else {
            mult_num.gone()
            rel_mult.gone()
            orderNormal.visiable()
        }
        val txt = helper.getView(R.id.confirmation_payment) as TextView
        val name = helper.getView(R.id.name) as TextView
        val be_time = helper.getView(R.id.order_date) as TextView
        be_time.text = TimeUtils.getShortTime(item.create_time)
        val time = helper.getView(R.id.order_date_lasttime) as TextView
        val onComment = helper.getView(R.id.confirmation_comment) as TextView
        // This refund-status value marks an ordinary order. Its status is then chosen by
        // precedence: a set cancel_time means cancelled, an empty pay_time means awaiting payment,
        // an empty consign_time means awaiting shipment, an empty sign_time means shipped, and
        // anything else is completed. Any other refund status takes the refund branch.
        if ("ERR_ORDER_REFUND_STATUS" == item.refund_order_status) {
            //普通订单
            if (!TextUtils.isEmpty(item.cancel_time)) {
                //已取消
                be_time.visiable()
                time.gone()
                // A recycled row that was previously unpaid would otherwise keep ticking and
                // writing into the countdown text.
                clearTimer(helper.adapterPosition)
                name.text = "已取消"
                txt.text = "查看订单"
                txt.setTextColor(mContext.resources.getColor(R.color.color_FD551E))
                txt.setBackgroundResource(R.mipmap.order_item_normal)
                onComment.gone()
            } else {
                if (TextUtils.isEmpty(item.pay_time)) {
                    //待付款
                    be_time.gone()
                    time.visiable()
                    txt.setBackgroundResource(R.mipmap.order_item_press)
                    txt.setTextColor(mContext.resources.getColor(R.color.white))
                    name.text = "待付款"
                    txt.text = "去付款"
                    onComment.gone()
                    // On the first bind at a position, the timer starts from
                    // countdownOrder(create_time, server_time) and ticks every 1000 ms. On a
                    // rebind, the existing timer is cancelled and replaced by one holding the same
                    // remaining millis, so that ticks go to the time TextView of the current
                    // holder rather than the one captured by the old timer.
                    if (countDownMap.get(helper.adapterPosition) == null) {
                        val countDownTimer = object : DownTimer(TimeUtils.countdownOrder(item.create_time, item.server_time), 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                // Milliseconds are truncated to whole seconds before formatting;
                                // for example, 90500 ms becomes 90 seconds.
                                val string = TimeUtils.strToTime(millisUntilFinished.toInt() / 1000)
                                time.text = Html.fromHtml(getHtmlTxt(string))
                            }

                            override fun onFinish() {
                                // Posted sticky so that a subscriber registering after expiry
                                // still receives the latest AssetsPayEvent.
                                EventBus.getDefault().postSticky(AssetsPayEvent())
                            }
                        }.start()
                        countDownMap.put(helper.adapterPosition, countDownTimer)
                    } else {
                        val countDownTimer = countDownMap.get(helper.adapterPosition)
                        val leftTime = countDownTimer.millisLeft
                        countDownTimer.cancel()
                        countDownMap.remove(helper.adapterPosition)
                        // A stored timer with no time left is not restarted, and the expiry event
                        // is posted straight away instead.
                        if (leftTime > 0) {
                            val countDownTimer = object : DownTimer(leftTime, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    val string = TimeUtils.strToTime(millisUntilFinished.toInt() / 1000)
                                    time.text = Html.fromHtml(getHtmlTxt(string))
                                }

                                override fun onFinish() {
                                    EventBus.getDefault().postSticky(AssetsPayEvent())
                                }
                            }.start()
                            countDownMap.put(helper.adapterPosition, countDownTimer)
                        } else {
                            EventBus.getDefault().postSticky(AssetsPayEvent())
                        }
                    }


                } else {
                    if (TextUtils.isEmpty(item.consign_time)) {
                        //待发货
                        be_time.visiable()
                        time.gone()
                        name.text = "待发货"
                        txt.text = "查看订单"
                        txt.setTextColor(mContext.resources.getColor(R.color.color_FD551E))
                        txt.setBackgroundResource(R.mipmap.order_item_normal)
                        onComment.gone()
                        clearTimer(helper.adapterPosition)
                    } else if (TextUtils.isEmpty(item.sign_time)) {
                        //已发货
                        be_time.visiable()
                        time.gone()
                        name.text = "已发货"
                        txt.text = "查看物流"
                        txt.setBackgroundResource(R.mipmap.order_item_press)
                        txt.setTextColor(mContext.resources.getColor(R.color.white))
                        onComment.gone()
                        clearTimer(helper.adapterPosition)
                    } else {
                        //已完成
                        be_time.visiable()
                        time.gone()
                        name.text = "已完成"
                        txt.text = "查看订单"
                        txt.setTextColor(mContext.resources.getColor(R.color.color_FD551E))
                        txt.setBackgroundResource(R.mipmap.order_item_normal)
                        onComment.visiable()
                        clearTimer(helper.adapterPosition)
                        // An empty comment_time marks a completed order that has not yet been
                        // reviewed, which gets the highlighted "评价" button; otherwise the outlined
                        // "已评价" button opens the existing review.
                        if (StringUtils.isEmpty(item.comment_time)) {
                            //评价
                            onComment.text = "评价"
                            onComment.setTextColor(mContext.resources.getColor(R.color.color_ffffff))
                            onComment.setBackgroundResource(R.mipmap.order_item_press)
                            onComment.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    // The review always targets the first product, and
                                    // relate_content must be non-null or the !! throws when the
                                    // button is tapped.
                                    val vo = item.products[0]
                                    val bundle = Bundle()
                                    bundle.putString("content_id", vo!!.relate_content!!.content_id)
                                    bundle.putString("thumbpath", vo.first_pic)
                                    bundle.putString("single_order_id", vo.single_order_id)
                                    bundle.putString("series_id", vo.series_id)
                                    val intent = Intent(mContext, CommitActivity::class.java)
                                    intent.putExtras(bundle)
                                    mContext.startActivity(intent)
                                }
                            })
                        } else {
                            //已评价
                            onComment.setTextColor(mContext.resources.getColor(R.color.color_fd551e))
                            onComment.text = "已评价"
                            onComment.setBackgroundResource(R.mipmap.order_item_normal)
                            onComment.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    val vo = item.products[0]
                                    val bundle = Bundle()
                                    bundle.putString("single_order_id", vo!!.single_order_id)
                                    bundle.putString("series_id", vo.series_id)
                                    val intent = Intent(mContext, MyCommentActivity::class.java)
                                    intent.putExtras(bundle)
                                    mContext.startActivity(intent)
                                }
                            })
                        }
                    }
                }
            }

        } else {
            //退款订单
            be_time.visiable()
            time.gone()
            // The label is the title of the RefundType whose code matches refund_order_status; a
            // code with no matching constant makes the !! throw during binding.
            name.text = EnumUtil.getEnumByCode(item.refund_order_status, RefundType::class.java)!!.title
            txt.text = "查看订单"
            txt.setTextColor(mContext.resources.getColor(R.color.color_FD551E))
            txt.setBackgroundResource(R.mipmap.order_item_normal)
            onComment.visiable()
            clearTimer(helper.adapterPosition)

            onComment.setTextColor(mContext.resources.getColor(R.color.color_ffffff))
            onComment.setBackgroundResource(R.mipmap.order_item_press)
            // Only "AUDITED" changes the label to "去退商品". Both labels open AfterSaleDetailActivity
            // with refund_order_id passed under its keyID.
            if ("AUDITED" == item.refund_order_status) {
                onComment.text = "去退商品"
            } else {
                onComment.text = "售后详情"
            }
            onComment.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(mContext, AfterSaleDetailActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString(AfterSaleDetailActivity.keyID, item.refund_order_id)
                    intent.putExtras(bundle)
                    mContext.startActivity(intent)
                }
            })

        }
        // The icon is loaded from products[0] only when the order has at least one product.
        if (ListUtils.isNotEmpty(item.products)) {
            GlideLoader.getInstance().loadRoundedCorner(mContext, ImageUrlSplit.qualityWithWidth(item.products[0].first_pic, 200), helper.getView(R.id.iv_goods_icon) as ImageView, mContext!!.resources.getDimension(R.dimen.dp_5).toInt())
        }
        // The payment button is registered through the holder's child-click mechanism instead of
        // being routed to listener in this class.
        helper.addOnClickListener(R.id.confirmation_payment)
    }

    /**
     * Item ids equal positions, so an id identifies a row slot, not a particular order.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Builds the countdown markup for Html.fromHtml, with the "剩余:" label in gray and the
     * remaining time in orange.
     */
    internal fun getHtmlTxt(time: String): String {
        return "<font color='#3A3A3A'>剩余:</font>" + "<font color='#FD551E'>" + time + "</font>"
    }

    /**
     * Replaces any previous listener; rows that are already bound use the new one, because their
     * click handlers read the field when clicked.
     */
    fun setItemListener(listener: OrderItemClickListener) {
        this.listener = listener
    }
}

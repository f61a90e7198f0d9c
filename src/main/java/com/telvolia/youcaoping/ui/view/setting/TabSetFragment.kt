/*
 * Shows the signed-in user's profile tab: avatar, name, header image, asset total, unread-message
 * badge, a card for one recent order, and a menu whose entries open other screens. Lifecycle hooks
 * and EventBus events ask TabSetPresenter for data, and the presenter answers through the
 * TabSetView callbacks, which fill the views. The order callbacks store the order IDs and a
 * shipped flag that onClick later reads to decide where the order card leads. One CountDownTimer
 * at a time animates the payment deadline of an unpaid order, and down() cancels it before each
 * replacement and when the fragment is destroyed.
 */
package com.telvolia.youcaoping.ui.view.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.support.design.widget.AppBarLayout
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dravolia.base.ZYContants
import com.dravolia.common.BaseViewStateFragment
import com.dravolia.config.AppConstant
import com.dravolia.entity.user.LocalUserInfo
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.network.ApiURL
import com.dravolia.router.OpenPageUtils
import com.dravolia.utils.DataStoreUtil
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StatusBarUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.TimeUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticConstant
import com.dravolia.utils.statics.StaticManager
import com.sobot.chat.SobotApi
import com.sobot.chat.api.model.Information
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.dimen
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.eb.EBChangePersonInfo
import com.telvolia.youcaoping.mode.data.eb.EBUpdateSetMsg
import com.telvolia.youcaoping.mode.data.home.AssetsVoSX
import com.telvolia.youcaoping.mode.data.setting.SetOrderInfo
import com.telvolia.youcaoping.mode.data.setting.UserInfo
import com.telvolia.youcaoping.ui.bridge.set.TabSetView
import com.telvolia.youcaoping.ui.presenter.set.TabSetPresenter
import com.telvolia.youcaoping.ui.view.MainActivity
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity
import com.telvolia.youcaoping.ui.view.setting.asset.AssetDetailActivity
import com.telvolia.youcaoping.ui.view.setting.badge.WearBadgeActivity
import com.telvolia.youcaoping.ui.view.setting.coupon.GetCouponsActivity
import com.telvolia.youcaoping.ui.view.setting.invite.InviteFriendActivity
import com.telvolia.youcaoping.ui.view.setting.login.info.ChangeInfoActivity
import com.telvolia.youcaoping.ui.view.setting.msg.WebCenterActivity
import com.telvolia.youcaoping.ui.view.setting.set.SettingActivity
import com.telvolia.youcaoping.ui.view.setting.set.foot.FootAndCollectionActivity
import com.telvolia.youcaoping.ui.view.shop.ShopCarActivity
import com.telvolia.youcaoping.ui.view.shop.order.LogisticsDetailsActivity
import com.telvolia.youcaoping.weight.MineSettingItemView
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.frag_tab_set.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements TabSetView so the presenter can report results back, and handles both
 * collapsing-header scroll offsets and clicks for the listed views.
 */
class TabSetFragment : BaseViewStateFragment<TabSetView, TabSetPresenter>(), TabSetView, AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    /**
     * The first access casts the host activity and caches it, so it throws if the fragment is not
     * attached to a MainActivity at that moment.
     */
    private val mainActity by lazy { activity as MainActivity }
    /**
     * Holds at most one live timer, because down() cancels and clears the previous one before
     * showCountDownTimer creates another.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Written only by setOrderStatus and read by onClick to choose between the logistics screen
     * and the order detail page.
     */
    private var isSendedOver = false//已发货为true 否则为false
    /**
     * Set in onVisible and never reset, so onResume refreshes data only once the tab has been
     * shown at least once.
     */
    private var isVisibleed = false//是否显示过

    override fun initData() {
        // Registration here is paired with unregister in onDestroy; both @Subscribe methods below
        // depend on it.
        EventBus.getDefault().register(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusColor(mainActity, true,  true, R.color.white)
        }
    }

    override fun initView(view: View) {
        // Each view passed here has a matching branch in onClick, which compares views by
        // identity, so a new clickable entry needs adding in both places.
        mainActity.setViewClick(
                this,
                view.findViewById<CircleImageView>(R.id.user_img),
                view.findViewById<TextView>(R.id.tv_user_name),
                view.findViewById<TextView>(R.id.tv_my_asset),
                view.findViewById<ImageView>(R.id.iv_menu_msg),
                view.findViewById<MineSettingItemView>(R.id.msiv_my_order),
                view.findViewById<LinearLayout>(R.id.linear_container_order),
                view.findViewById<MineSettingItemView>(R.id.msiv_my_coupon),
                view.findViewById<MineSettingItemView>(R.id.msiv_my_custom_service),
                view.findViewById<MineSettingItemView>(R.id.msiv_my_setting),
                view.findViewById<MineSettingItemView>(R.id.msiv_my_invite),
                view.findViewById<MineSettingItemView>(R.id.msiv_my_my_foots),
                view.findViewById<MineSettingItemView>(R.id.msiv_my_badge),
                view.findViewById<MineSettingItemView>(R.id.msiv_my_asset),
                view.findViewById<MineSettingItemView>(R.id.msiv_my_shop)
        )
    }

    override fun aftertView() {
        // The top message icon is shown only when MainActivity reports isThreeBtn.
        if (mainActity.isThreeBtn) {
            iv_menu_msg.visiable()
        } else {
            iv_menu_msg.gone()
        }
        // Shows the locally cached avatar and name at once, before the presenter's profile result
        // replaces the header image.
        setUserInfo()
        appbar_layout.addOnOffsetChangedListener(this)
        StatusBarUtils.setPaddingSmart(mainActity, toolbar)
        StatusBarUtils.setPaddingSmart(mainActity, toolbar_top)
        // Asset total and order card are not requested here; they arrive through requestInfo once
        // onResume runs after the tab has been visible.
        presenter.unReadNum()
        presenter.getPresonInfo()
        /*判断是否需要展示购物车*/
        presenter.getShopCars()
    }

    /**
     * Refreshes the asset total, the latest order and the unread count together; called from
     * onResume.
     */
    fun requestInfo(){
        presenter.getAssetsVo()
        presenter.getOrderInfo()
        presenter.unReadNum()
    }

    override fun createPresenter(): TabSetPresenter {
        return TabSetPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_tab_set
    }

    @SuppressLint("SetTextI18n")
    override fun onAssetSuccess(assets: AssetsVoSX) {
        // Only a positive total goes through the formatter; zero or a negative value shows the
        // money tag followed by "0.000".
        msiv_my_asset.setInfo("${getString(R.string.money_tag)}${if (assets.total_assets > 0) StringUtils.assetsFormatStr(assets.total_assets) else "0.000"}")
    }

    override fun onAssetFail() {}

    override fun onMessageState(num: Int) {}

    override fun onOrderInfoSuccess(orderInfo: SetOrderInfo) {
        // A response without an order is treated like a failure, so the card is hidden.
        if (orderInfo.order != null) {
            setOrderData(orderInfo)
            setOrderStatus(orderInfo)
        } else {
            onOrderInfoFail()
        }
    }

    override fun onOrderInfoFail() {
        // Besides hiding the card, cancels any running countdown so no tick writes into the hidden
        // card.
        linear_container_order.gone()
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
    }

    /**
     * These IDs stay empty until an order loads; onClick ignores taps on the card while mOrderId
     * is empty.
     */
    private var mOrderId: String = ""// 订单id
    private var mSingleOrderId: String = ""
    private var imagePic: String = ""

    private fun setOrderData(orderQuickVo: SetOrderInfo) {
        linear_container_order.visiable()
        mOrderId = orderQuickVo.order.preprocess_order_id
        mSingleOrderId = orderQuickVo.order.single_order_id
        /*--展示订单图片--*/
        imagePic = orderQuickVo.order.products[0].first_pic
        GlideLoader.getInstance().load(mainActity, imagePic, iv_goods_pic)
    }

    @SuppressLint("SetTextI18n")
    private fun setOrderStatus(orderQuickVo: SetOrderInfo) {
        // Stops a countdown left from an earlier unpaid state so it cannot overwrite the status
        // about to be set.
        down()
        // Status is chosen by checking timestamps in order: cancel_time set means cancelled, then
        // missing pay_time means unpaid, missing consign_time means not shipped, and missing
        // sign_time means shipped. For example, an order with pay_time and consign_time but no
        // sign_time lands in the shipped branch. When sign_time is also set and cancel_time is
        // empty, no branch runs and the card keeps its previous texts.
        val order = orderQuickVo.order
        //判断状态
        if (!com.alibaba.android.arouter.utils.TextUtils.isEmpty(order.cancel_time)) {
            /*--订单已取消--*/
            isSendedOver = false
            tv_goods_status.text = "订单已取消"
            // A cancelled order shows no status icon.
            iv_order_status.setImageDrawable(null)
            /*--时间--**/
            tv_order_time.text = TimeUtils.getShortTime(order.cancel_time)
            /*--地址--*/
            tv_address_status.text = orderQuickVo.address.province + orderQuickVo.address.city + orderQuickVo.address.district + orderQuickVo.address.detail
        } else if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(order.pay_time)) {
            /*--未付款--*/
            isSendedOver = false
            // The static waiting text set below is replaced on every tick once the countdown
            // starts.
            tv_goods_status.text = "未付款"
            /*--地址--*/
            tv_address_status.text = "等待买家付款"
            /*--状态icon--*/
            iv_order_status.setImageResource(R.mipmap.icon_3)
            /*--时间--**/
            tv_order_time.text = TimeUtils.getShortTime(order.create_time)
            /*--开启定时器--*/
            showCountDownTimer(order.create_time,orderQuickVo.common.server_time)
        } else if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(order.consign_time)) {
            /*--未发货--*/
            isSendedOver = false
            tv_goods_status.text = "未发货"
            /*--状态icon--*/
            iv_order_status.setImageResource(R.mipmap.icon_2)
            /*--时间--**/
            tv_order_time.text = TimeUtils.getShortTime(order.pay_time)
            /*--地址--*/
            tv_address_status.text = orderQuickVo.address.province + orderQuickVo.address.city + orderQuickVo.address.district + orderQuickVo.address.detail
        } else if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(order.sign_time)) {
            // Marks the order as shipped so a tap on the card opens the logistics screen.
            isSendedOver = true
            /*--已发货--*/
            tv_goods_status.text = "已发货"
            /*--状态icon--*/
            iv_order_status.setImageResource(R.mipmap.icon_1)
            /*--时间--**/
            tv_order_time.text = TimeUtils.getShortTime(order.consign_time)
            // Shows the first trace entry of the first package's waybill when a package, its
            // waybill and at least one trace exist; otherwise falls back to the delivery address.
            if (ListUtils.isNotEmpty(orderQuickVo.packs)&&orderQuickVo.packs[0].waybill != null &&
                    ListUtils.isNotEmpty(orderQuickVo.packs[0].waybill.traces)) {
                /*--地址--*/
                tv_address_status.text = orderQuickVo.packs[0].waybill.traces.first().context

            }else{
                /*--地址--*/
                tv_address_status.text = orderQuickVo.address.province + orderQuickVo.address.city + orderQuickVo.address.district + orderQuickVo.address.detail
            }
        }
    }

    /**
     * The duration comes from TimeUtils.countdownOrder using the order's creation time and the
     * server time, with one tick per second. If either string is empty no timer starts and the
     * static waiting text stays. When the timer finishes, the order info is requested again so the
     * card shows the server's new state.
     */
    private fun showCountDownTimer(time: String,serverTime:String) {
        down()
        if (!StringUtils.isEmpty(time) && !StringUtils.isEmpty(serverTime)) {
            countDownTimer = object : CountDownTimer(TimeUtils.countdownOrder(time, serverTime), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Guards against ticks that arrive after the fragment's view is gone.
                    if (tv_address_status != null) {
                        // Converts remaining milliseconds to whole seconds before formatting, e.g.
                        // 125400 ms becomes 125.
                        tv_address_status.text = Html.fromHtml("等待买家付款<font color='#FD551E'>剩余${TimeUtils.strToTime(millisUntilFinished.toInt() / 1000)}自动关闭</font>")
                    }
                }

                override fun onFinish() {
                    presenter.getOrderInfo()
                }
            }
            countDownTimer?.start()
        }
    }

    /**
     * Safe to call repeatedly; after it runs no timer is referenced.
     */
    private fun down() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val totalScrollRange = appBarLayout.totalScrollRange
        // verticalOffset runs from 0 down to -totalScrollRange, so alpha grows from 0 to 255 as
        // the header collapses. With a range of 300 and an offset of -150: 255 / 300 × -150 =
        // -127.5, and its absolute value truncates to 127.
        val s = 255 / totalScrollRange.toFloat() * verticalOffset
        val alpha = Math.abs(s).toInt()
        // Toolbar background and username fade in together while the header collapses.
        toolbar_top.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
        toolbar_username.setTextColor(Color.argb(alpha, 0, 0, 0))

        // Past one third of the range (100 px for a range of 300), the message icon switches to
        // its dark version to stay visible on the whitening toolbar.
        if (Math.abs(verticalOffset) > totalScrollRange / 3) {
            iv_menu_msg.setImageResource(R.mipmap.ic_set_msg_black)
        } else {
            iv_menu_msg.setImageResource(R.mipmap.ic_set_msg)
        }
    }

    /**
     * Branches compare the clicked view by identity. Most launches are gated by FastClickUtil, but
     * the analytics events in these branches are sent even when a click is rejected as too fast.
     */
    override fun onClick(v: View) {
        /*我的优草评*/
        if (v == tv_my_asset) {
            // activity?.run skips the launch when the fragment is not attached.
            activity?.run {
                if (!FastClickUtil.isFastClick()) {
                    var bundle = Bundle()
                    bundle.putString(AuthorActivity.keyAuthorID, "")
                    bundle.putBoolean(AuthorActivity.keyIsTipsNotification, false)
                    startActivity(Intent(this@run, AuthorActivity::class.java).putExtras(bundle))
                }
            }
            StaticManager.getInstance(mainActity).onEvent(EventAction.ClickMyYcpPage)
        }
        /*全部订单*/
        else if (v == msiv_my_order) {
            OpenPageUtils.openOrderListPage()
        }
        /*我的一条订单*/
        else if (v == linear_container_order) {
            if (!TextUtils.isEmpty(mOrderId)) {
                // A shipped order opens the logistics screen with both IDs; any other state opens
                // the order detail page.
                if (isSendedOver) {
                    startActi(Bundle().apply {
                        putString("single_order_id", mSingleOrderId)
                        putSerializable("order_id", mOrderId)
                    }, LogisticsDetailsActivity::class.java)
                } else {
                    OpenPageUtils.openSetOrderDetailPage(mOrderId, mSingleOrderId)
                }
            }
        }
        /*小图标消息中心*/
        else if (v == iv_menu_msg) {
            var bundle = Bundle()
            // The message center is a web page whose address is the API base URL plus "message".
            bundle.putString(AppConstant.WEB_URL, ApiURL.getURL() + "message")
            bundle.putString(AppConstant.WEB_TITLE, "消息中心")
            if (!FastClickUtil.isFastClick())
                mainActity.startActivity(Intent(mainActity, WebCenterActivity::class.java).putExtras(bundle))
            StaticManager.getInstance(mainActity).onEvent(EventAction.ClickMessage)
        } else if (v == user_img) {/*头像*/
            if (!FastClickUtil.isFastClick())
                mainActity.startActivity(Intent(mainActity, ChangeInfoActivity::class.java))
        } else if (v == tv_user_name) { /*用户名称*/
            if (!FastClickUtil.isFastClick())
                mainActity.startActivity(Intent(mainActity, ChangeInfoActivity::class.java))
        } else if (v == msiv_my_coupon) {/*优惠劵*/
            if (!FastClickUtil.isFastClick())
                mainActity.startActivity(Intent(mainActity, GetCouponsActivity::class.java))
        } else if (v == msiv_my_custom_service) {/*联系客服*/
            // The customer-service chat is opened with ZYContants.sign as its app key, and unlike
            // most entries it is not gated by FastClickUtil.
            var info = Information()
            info.appkey = ZYContants.sign
            SobotApi.startSobotChat(mainActity,info)
        } else if (v == msiv_my_setting) { /*设置*/
            if (!FastClickUtil.isFastClick())
                mainActity.startActivity(Intent(mainActity, SettingActivity::class.java))
            StaticManager.getInstance(mainActity).onEvent(EventAction.ClickSetUp)
        } else if (msiv_my_my_foots == v) {/*我的足迹*/
            if (!FastClickUtil.isFastClick())
                mainActity.startActivity(Intent(mainActity, FootAndCollectionActivity::class.java))
            StaticManager.getInstance(mainActity).onEvent(EventAction.ClickCollectionFoot)
        } else if (msiv_my_badge == v) {
            var bundle = Bundle()
            bundle.putString(AppConstant.WEB_URL, ApiURL.getMyBadge())
            bundle.putString(AppConstant.WEB_TITLE, getString(R.string.my_badge))
            StaticManager.getInstance(mainActity).onEvent(EventAction.ClickMyBadge)
            if (!FastClickUtil.isFastClick()) {
                mainActity.startActivity(Intent(mainActity, WearBadgeActivity::class.java).putExtras(bundle))
            }
        } else if (v == msiv_my_asset) {/*我的资产*/
            var bundle = Bundle()
            bundle.putInt(AssetDetailActivity.keyAsset, 7)
            if (!FastClickUtil.isFastClick())
                mainActity.startActivity(Intent(mainActity, AssetDetailActivity::class.java).putExtras(bundle))
        } else if (v == msiv_my_shop) {/*购物车*/
            if (!FastClickUtil.isFastClick())
                mainActity.startActivity(Intent(mainActity, ShopCarActivity::class.java))
            StaticManager.getInstance(mainActity).onEvent(EventAction.ClickCart)
        } else if (v == msiv_my_invite) {
            if (!FastClickUtil.isFastClick())
                mainActity.startActivity(Intent(mainActity, InviteFriendActivity::class.java))
            StaticManager.getInstance(mainActity).onEvent(EventAction.clickInviteFriendSet)
        }
    }

    /**
     * Only refreshes after the tab has been visible; the first display loads its data through
     * aftertView instead.
     */
    override fun onResume() {
        super.onResume()
        if (isVisibleed) {
            requestInfo()
        }
    }

    override fun onVisible() {
        super.onVisible()
        isVisibleed = true
    }

    @Subscribe
    fun onEBChangePersonInfo(info: EBChangePersonInfo) {
        setUserInfo()
        presenter.getPresonInfo()
    }


    fun setUserInfo() {
        GlideLoader.getInstance().loadUserHeader(mainActity, ImageUrlSplit.onlyQuality(LocalUserInfo.getUserIcon()), user_img)
        // The name comes from the "user_name" key in DataStoreUtil, defaulting to an empty string.
        tv_user_name.text = DataStoreUtil.getInstance(context).getKeyStringValue("user_name", "")
    }

    override fun onInvisible() {
        super.onInvisible()
        // Asks the presenter to cancel its pending requests whenever the tab is hidden.
        if (presenter != null) {
            presenter.cancleRequest()
        }
    }

    override fun onDestroy() {
        // The timer is cancelled first so no tick runs during teardown; the EventBus registration
        // from initData is released afterwards.
        down()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    override fun noUnReadNum(noTips: Boolean, unReadNum: String) {
        // invisiable keeps the badge's layout space. When there are unread messages, the count is
        // shown and the message icon gets a right margin of dp_5. The count is passed to
        // MainActivity.noticeState in both cases.
        if (noTips) {
            iv_tips_msg.invisiable()
        } else {
            iv_tips_msg.visiable()
            iv_tips_msg.text = unReadNum
            var params = iv_menu_msg.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, mainActity.dimen(R.dimen.dp_5).toInt(), 0)
            iv_menu_msg.layoutParams = params
        }
        mainActity.noticeState(unReadNum)
    }

    override fun noIsNeedShopCar(isNeed: Boolean) {
        // The cart entry is shown only when the presenter reports that a cart is needed.
        if (isNeed) {
            msiv_my_shop.visiable()
        } else {
            msiv_my_shop.gone()
        }
    }


    override fun onPersonInfoSuccess(info: UserInfo) {
        // The cover image becomes the header background only when it is non-empty and differs from
        // the avatar; otherwise a blurred avatar is used.
        if (!StringUtils.isEmpty(info.cover_url) && info.avatar_url != info.cover_url) {
            GlideLoader.getInstance().loadImage(mainActity, ImageUrlSplit.onlyQuality(info.cover_url), toolbar_zoom_img)
        } else {
            GlideLoader.getInstance().loadImageblurry(mainActity, ImageUrlSplit.onlyQuality(info.avatar_url), toolbar_zoom_img)
        }
        //保存作者id
        DataStoreUtil.getInstance(context).saveKey("user_author_id", info.author_id)
    }

    override fun onPersonInfoFail() {
        super.onPersonInfoFail()
        // On failure, the header falls back to a blurred copy of the locally cached avatar.
        GlideLoader.getInstance()
                .loadImageblurry(mainActity, ImageUrlSplit.onlyQuality(LocalUserInfo.getUserIcon()), toolbar_zoom_img)
    }

    @Subscribe
    fun onEBCloseNewCustomerDialog(closeDialog: EBUpdateSetMsg){
        // Any EBUpdateSetMsg event triggers a fresh unread-count request.
        presenter.unReadNum()
    }


    override fun onStop() {
        super.onStop()
        // Passes StaticConstant.my_home to StaticManager.previou each time the fragment stops.
        StaticManager.getInstance(context).previou(StaticConstant.my_home)
    }
}

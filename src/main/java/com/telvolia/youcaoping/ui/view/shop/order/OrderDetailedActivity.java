/*
 * Shows one shop order in detail: it loads the order from the server, picks one of six stages
 * (cancelled, signed, shipped, preparing, paid, awaiting payment) from which timestamp is filled,
 * and lists the products with after-sale buttons. getOrderDetail hands each response to
 * setOrderStatus, which paints the progress bar and sets the refund flags. The product rows built
 * right after it read those flags, so the stage must be set before rows bind. Payment goes through
 * PayViewModel to the WeChat SDK, and the result comes back over EventBus as a WXResultEvent,
 * which starts a delayed reload and a first-order reward check. For unpaid orders a countdown
 * shows the time left to pay and reloads the page when it runs out.
 */
package com.telvolia.youcaoping.ui.view.shop.order;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravolia.ZYApp;
import com.dravolia.adapter.QuickAdapter;
import com.dravolia.adapter.QuickViewHolder;
import com.dravolia.base.BaseLifecycleActivity;
import com.dravolia.base.ZYContants;
import com.dravolia.entity.goods.GoodsContentVo;
import com.dravolia.entity.order.AddressInfoVo;
import com.dravolia.entity.order.OrderDetailsVo;
import com.dravolia.entity.order.OrderInfoVo;
import com.dravolia.entity.order.ProductInfoVo;
import com.dravolia.entity.user.LocalUserInfo;
import com.dravolia.event.AssetsPayEvent;
import com.dravolia.event.LogoutEvent;
import com.dravolia.event.WXResultEvent;
import com.dravolia.glide.GlideLoader;
import com.dravolia.glide.ImageUrlSplit;
import com.dravolia.network.ApiService;
import com.dravolia.network.HttpHelper;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;
import com.dravolia.router.OpenPageUtils;
import com.dravolia.router.RouterBus;
import com.dravolia.utils.CheckClickUtil;
import com.dravolia.utils.DataStoreUtil;
import com.dravolia.utils.ListUtils;
import com.dravolia.utils.ProductUtils;
import com.dravolia.utils.StringUtils;
import com.dravolia.utils.TimeUtils;
import com.dravolia.utils.pay.OrderUtils;
import com.dravolia.utils.pay.PayMessageVo;
import com.dravolia.utils.statics.EventAction;
import com.dravolia.utils.statics.StaticConstant;
import com.dravolia.utils.statics.StaticManager;
import com.dravolia.widget.StateView;
import com.cy.dialog.BaseDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.eb.EBBadgeUpdate;
import com.telvolia.youcaoping.mode.data.eb.EBRefundState;
import com.telvolia.youcaoping.mode.data.enums.BadgeEvent;
import com.telvolia.youcaoping.mode.data.enums.EDialogType;
import com.telvolia.youcaoping.mode.vm.mode.shop.OrderViewModel;
import com.telvolia.youcaoping.mode.vm.mode.shop.PayViewModel;
import com.telvolia.youcaoping.ui.view.shop.aftersale.AfterSaleDetailActivity;
import com.telvolia.youcaoping.ui.view.shop.aftersale.RefundApplyActivity;
import com.telvolia.youcaoping.utils.JumpTo;
import com.telvolia.youcaoping.utils.NotificationsUtils;
import com.telvolia.youcaoping.utils.dialog.NotificationTipDialog;
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so other screens open it by path; the path does not
 * spell the class name.
 */
@Route(path = "/order/OrderDetailActivity")
public class OrderDetailedActivity extends BaseLifecycleActivity {


    @BindView(R.id.rl_top_view)
    RelativeLayout mTopView;
    @BindView(R.id.rl_pay_layout)
    LinearLayout mPayLayout;
    @BindView(R.id.ll_bottom_view)
    RelativeLayout mBottomView;
    @BindView(R.id.msv_order_detail)
    StateView msvOrderDetail;
    @BindView(R.id.back)
    ImageView back;
    /**
     * Holder of the order number row; visible only while the order has no pay_time, and product
     * rows check that visibility.
     */
    @BindView(R.id.ll_order_number)
    LinearLayout mOrderNumber;
    @BindView(R.id.fl_service)
    FrameLayout mFlService;
    //订单编号
    @BindView(R.id.order_number)
    TextView orderNumber;
    //用户的名字,电话,地址
    @BindView(com.dravolia.R.id.tv_user_name)
    TextView mUserName;
    @BindView(R.id.tv_user_phone)
    TextView mUserPhone;
    @BindView(R.id.tv_user_address)
    TextView mUserAddress;
    //下单时间
    @BindView(R.id.order_time)
    TextView order_time;
    /**
     * Row for the creation time, hidden when the order has no create_time.
     */
    @BindView(R.id.ll_order_time)
    LinearLayout mOrderTime;
    //看物流
    @BindView(R.id.look_logistics)
    LinearLayout lookLogistics;
    //付款时间
    @BindView(R.id.ll_time_payment)
    LinearLayout mTimePayment;
    @BindView(R.id.time_payment)
    TextView time_payment;
    //实付多少元
    @BindView(R.id.tv_real_money)
    TextView tvRealMoney;
    @BindView(R.id.recycler_order_detail)
    RecyclerView recyclerOrderDetail;
    @BindView(R.id.iv_shape_line)
    ImageView ivShapeLine;
    //订单状态
    @BindView(R.id.tv_pay_type)
    TextView mPayType;
    //支付 完成支付状态
    @BindView(R.id.iv_pay_statue)
    ImageView mPayStatue;
    //支付有效时间
    @BindView(R.id.tv_pay_time)
    TextView mPayTime;
    @BindView(R.id.ll_pay_select)
    LinearLayout mLlPaySelect;
    /**
     * Cancel button; a tap cancels the order through OrderViewModel.
     */
    @BindView(R.id.tv_can)
    Button tv_can;
    /**
     * Pay button; a tap requests payment data, guarded by both click checks in onViewClick.
     */
    @BindView(R.id.tv_ok)
    Button tv_ok;
    //已发货
    @BindView(R.id.deliver_goods)
    ImageView deliver_goods;
    @BindView(R.id.ll_send_goods)
    LinearLayout mSendGoods;

    /**
     * place, payment, readyGoods, deliver_goods and sign_in are the five step icons of the
     * progress bar; a reached step gets the filled icon, the rest get the plain shape.
     */
    @BindView(R.id.place)
    ImageView place;
    @BindView(R.id.payment)
    ImageView payment;
    @BindView(R.id.ready_goods)
    ImageView readyGoods;
    /**
     * The line views below join the step icons; each stage view method paints reached segments
     * orange and the rest grey.
     */
    @BindView(R.id.place_line)
    View place_line;
    @BindView(R.id.payment_line_left)
    View mPaymentLineLeft;
    @BindView(R.id.payment_line_right)
    View mPaymentLineRight;
    @BindView(R.id.ready_goods_left)
    View readyGoodsLeft;
    @BindView(R.id.ready_goods_right)
    View readyGoodsRight;
    @BindView(R.id.deliver_goods_left)
    View mDeliverGoodsLeft;
    @BindView(R.id.deliver_goods_right)
    View mDeliverGoodsRight;
    @BindView(R.id.sign_in)
    ImageView sign_in;
    @BindView(R.id.sign_in_left)
    View sign_in_left;
    @BindView(R.id.tv_deliver_goods)
    TextView tv_deliver_goods;
    @BindView(R.id.tv_sign_in)
    TextView tv_sign_in;
    @BindView(R.id.tv_ready_goods)
    TextView tvReadyGoods;
    @BindView(R.id.tv_payment)
    TextView tv_payment;
    @BindView(R.id.tv_place_order)
    TextView tv_place_order;

    /**
     * Runs only for unpaid orders. It is replaced in showCountDownTimer, and it is stopped by a
     * successful cancel, a successful payment, payOrderView and onDestroy.
     */
    private CountDownTimer countDownTimer;
    private QuickAdapter<ProductInfoVo, QuickViewHolder> adapter;
    /**
     * Order id from the "order_id" extra; sent with the detail, pay and cancel requests, the
     * logistics page and the stats calls.
     */
    private String orderId;

    private AddressInfoVo mAddress;
    /**
     * Last response that passed both checks in getOrderDetail; null until then, and toSendMsg and
     * the logistics tap do nothing while it is null.
     */
    private OrderDetailsVo orderDetailsVox;

    private OrderViewModel mOrderViewModel;
    /**
     * Set after a successful cancel so the back button returns RESULT_OK to the caller.
     */
    private Boolean isCancelOreder = false;

    /**
     * Non-empty means a first-order reward check follows each load; set from the "get_first_order"
     * extra or after a WeChat payment succeeds.
     */
    private String firstOrder;
    /**
     * Order part of the last response; product rows read refund_order_status and refund_order_id
     * from it.
     */
    private OrderInfoVo orderInfoVo;
    private PayViewModel mPayViewModel;

    /**
     * The value "ONLY_COIN" makes loadingContent skip its 2000 ms delay.
     */
    private String payType;
    /**
     * Coin deduction from the last response's pay_bill, sent with the pay request; 0 until an
     * order has loaded.
     */
    private int coin_deduction;
    /**
     * Time of the last accepted pay tap in milliseconds, used by the 500 ms repeat guard.
     */
    private long isPayStay = 0;
    /**
     * One-shot flag set before a reload that follows payment; the paid branch of setOrderStatus
     * clears it and then sends the payment stats or shows the notification prompt.
     */
    private boolean isPayedSuccess = false;

    /**
     * The "0" is replaced in getIntentData by whatever the intent holds, which is null when the
     * extra is absent.
     */
    private String single_order_id = "0";

    @Override
    public void initViews(Bundle savedInstanceState) {
        // ButterKnife.bind must run before msvOrderDetail and the other bound views are used
        // below.
        super.initViews(savedInstanceState);
        ButterKnife.bind(this);

        getIntentData();
        // The loading state stays until getOrderDetail calls content() on success or failure.
        msvOrderDetail.loading("订单加载中");
        loadingContent();
        findViewById(R.id.orderdetail_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the text the order number view shows at tap time, which is empty before
                // the first load.
                copyTxt(orderNumber.getText().toString());
            }
        });
    }

    private void loadingContent() {
        // When a first-order flag came in and payment was not coins only, the load waits 2000 ms
        // and marks isPayedSuccess; for example pay_type "ONLY_COIN" loads at once and does not
        // set the flag.
        if (!TextUtils.isEmpty(firstOrder) && !"ONLY_COIN".equals(payType)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isPayedSuccess = true;
                    getOrderDetail(false);
                    if (!TextUtils.isEmpty(firstOrder)) {
                        getFirstOrder();
                    }
                }
            }, 2000);
        } else {
            // Immediate path: isPayedSuccess is left as it is, so no payment stats are sent from
            // this load unless an earlier step set the flag.
            getOrderDetail(false);
            if (!TextUtils.isEmpty(firstOrder)) {
                getFirstOrder();
            }
        }
    }

    private void getIntentData() {
        // Each extra is read as a string, and one missing from the intent gives null.
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        single_order_id = intent.getStringExtra("single_order_id");
        firstOrder = intent.getStringExtra("get_first_order");
        payType = intent.getStringExtra("pay_type");
    }

    @Override
    protected void bindViewModel() {
        // ViewModelProviders scopes both models to this activity, so they outlive configuration
        // changes, and their LiveData is observed in liveDataObserve.
        mOrderViewModel = ViewModelProviders.of(this).get(OrderViewModel.class);
        mPayViewModel = ViewModelProviders.of(this).get(PayViewModel.class);
    }

    @Override
    protected void liveDataObserve() {
        mOrderViewModel.getFirstOrderPay().observe(this, vo -> {
            // The reward dialog appears only when the call succeeded and gift_coin is above zero.
            if (vo != null && vo.status && vo.data.common.is_success && vo.data.gift_coin > 0) {
                showFirstDialog(vo.data.gift_coin);
            }
        });
        mOrderViewModel.getCancelOrderData().observe(this, vo -> {
            // A successful cancel stops the countdown, remembers the cancel for the back button,
            // and posts a sticky AssetsPayEvent so a later subscriber still receives it.
            if (vo != null && vo.status && vo.data.common.is_success) {
                showToast("订单取消成功");
                mPayTime.setVisibility(View.GONE);
                countDownTimer.cancel();
                isCancelOreder = true;
                EventBus.getDefault().postSticky(new AssetsPayEvent());
            } else {
                showToast("订单取消失败");
            }
            // The order reloads whether the cancel worked or not, so the page shows the server
            // state.
            getOrderDetail(false);
        });
        mPayViewModel.getPayData().observe(this, vo -> {
            // prepay_json is parsed into a PayMessageVo, turned into a PayReq and sent through
            // ZYApp.iwxapi; the outcome returns later as a WXResultEvent to payEvent.
            if (vo != null && vo.status && vo.data.common.is_success) {
                PayReq req = OrderUtils.geWXPayOrder(new Gson().fromJson(vo.data.prepay_json, PayMessageVo.class));
                ZYApp.iwxapi.sendReq(req);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void showFirstDialog(int num) {
        // The dialog layout is chosen in config before show, so the findViewById calls below find
        // its views.
        BaseDialog dialog = new BaseDialog(this);
        dialog.config(R.layout.first_dialog_center, false).show();
        dialog.findViewById(R.id.add_assest).setOnClickListener(view -> {
            // The confirm button posts a sticky AssetsPayEvent and then closes the dialog.
            EventBus.getDefault().postSticky(new AssetsPayEvent());
            dialog.dismiss();
        });
        TextView textView = (TextView) dialog.findViewById(R.id.tv_num);
        // Groups thousands and keeps up to ten decimals with no trailing zeros.
        DecimalFormat decimalFormat = new DecimalFormat("###,###.##########");
        // gift_coin is divided by 10000, so 25000 shows as 2.5 and 12345678 as 1,234.5678.
        String bt = decimalFormat.format((double) num / 10000);
        textView.setText(getMoneyTag() + bt);
    }

    private void getFirstOrder() {
        // The result arrives through the getFirstOrderPay observer in liveDataObserve.
        mOrderViewModel.getFirstOrderPayData();
    }

    private void cancelOrder(String orderId) {
        // The result arrives through the getCancelOrderData observer, which also reloads the page.
        mOrderViewModel.getCancelOrder(orderId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers after onStop unregistered it; the check keeps a second registration from
        // being attempted.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Set when the user chose to open notification settings from the payment prompt; on return
        // the payment stats are sent once.
        if (isTipsNotification) {
            isTipsNotification = false;
            toSendMsg();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(WXResultEvent event) {
        // Events with no order id to act on are ignored.
        if (event == null || TextUtils.isEmpty(orderId)) {
            return;
        }
        if (event.isSuccess()) {
            // The countdown is stopped and dropped because the order is no longer waiting for
            // payment.
            if (null != countDownTimer) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            mPayTime.setVisibility(View.GONE);
            msvOrderDetail.loading("订单加载中");
            // Reload after 2000 ms with isPayedSuccess set. Setting firstOrder here also makes
            // later loadingContent calls take the delayed path and repeat the reward check unless
            // payType is "ONLY_COIN".
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isPayedSuccess = true;
                    firstOrder = "get_first_order";
                    getOrderDetail(false);
                    getFirstOrder();
                }
            }, 2000);
        } else {
            // A failed or cancelled payment records only a failure stat for this order; the page
            // is not reloaded.
            StaticManager.getInstance(this).targetId(orderId).onEvent(EventAction.PayOrderFailed);
        }
    }

    private void toSendMsg() {
        // Runs only after an order with at least one product has loaded.
        if (orderDetailsVox != null && ListUtils.isNotEmpty(orderDetailsVox.data.order.products)) {
            for (ProductInfoVo p : orderDetailsVox.data.order.products) {
                // Products without related content are skipped; each other product sends a success
                // stat with its content id and the app's order source.
                if (p.relate_content != null)
                    StaticManager.getInstance(this).targetId(p.relate_content.content_id).data("source", ZYApp.OrderSourceID).onEvent(EventAction.PayrderSuccess);
            }
            // The order badge update is posted once per call, after the product loop.
            EventBus.getDefault().post(new EBBadgeUpdate(BadgeEvent.Order));
        }
    }

    //调取订单支付接口
    private void getOrderPay() {
        // Uses coin_deduction from the last loaded order.
        mPayViewModel.loadPay(orderId, coin_deduction);
    }

    @OnClick({R.id.tv_can, R.id.tv_ok, R.id.back, R.id.fl_service, R.id.look_logistics})
    public void onViewClick(View view) {
        // Shared fast-click guard for every button in this handler.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.tv_can) {
            cancelOrder(orderId);
        } else if (view.getId() == R.id.tv_ok) {
            // The pay button has its own 500 ms guard measured from isPayStay, on top of the
            // shared guard.
            if (CheckClickUtil.checkClick(this, isPayStay, 500)) {
                return;
            }
            isPayStay = System.currentTimeMillis();
            // Registration is made sure of here because payEvent must receive the WeChat result.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            getOrderPay();
        } else if (view.getId() == R.id.back) {
            // RESULT_OK is set only when this page cancelled the order; otherwise the caller gets
            // the default result.
            if (isCancelOreder) {
                setResult(RESULT_OK);
            }
            finish();
        } else if (view.getId() == R.id.fl_service) {
            // Starts the Sobot customer-service chat with the app key from ZYContants.
            Information info = new Information();
            info.setAppkey(ZYContants.sign);
            SobotApi.startSobotChat(this, info);
        } else if (view.getId() == R.id.look_logistics) {
            // The logistics page opens only after an order has loaded, with both the order id and
            // the single order id.
            if (orderDetailsVox != null) {
                Bundle bundle = new Bundle();
                bundle.putString("single_order_id", single_order_id);
                bundle.putSerializable("order_id", orderId);
                Intent intent = RouterBus.getRouterIntent().getIntentLogisticsDetailsActivity();
                intent.putExtras(bundle);
                startActivityForRounter(intent);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void getGoodsContent(String contentId) {
        // Looks up a product's related content and opens its detail page by content type and id.
        HttpHelper.getInstance().create(ApiService.class)
                .getGoodsContent(HttpParameter.createRequestBody(
                        HttpParameter.goodsContentParams(contentId)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<GoodsContentVo>() {
                    @Override
                    public void onSuccess(GoodsContentVo objectHttpResponse) {
                        // Opens the page only for a successful response that carries content;
                        // otherwise a non-empty server message shows a fixed unavailable toast.
                        if (objectHttpResponse != null && objectHttpResponse.status && objectHttpResponse.data.content != null) {
                            JumpTo.INSTANCE.detail(OrderDetailedActivity.this, objectHttpResponse.data.content.content_type, objectHttpResponse.data.content.content_id, 0);
                        } else if (!TextUtils.isEmpty(objectHttpResponse.data.common.message)) {
                            showToast("内容已下架");
                        }
                    }

                    // Network failures and offline cases end silently, leaving the page unchanged.
                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    protected void onNoNetWork() {

                    }
                });
    }

    /**
     * Loads the order and rebuilds the whole page. isRefreshAssets is passed on to setOrderStatus.
     * A failure leaves the loading state and shows its message, if any. The page otherwise stays in
     * its last state.
     */
    @SuppressLint("CheckResult")
    private void getOrderDetail(boolean isRefreshAssets) {
        // The request carries both orderId and single_order_id.
        HttpHelper.getInstance().create(ApiService.class).getOrderDetail(
                HttpParameter.createRequestBody(
                        HttpParameter.orderDetailParams(orderId, single_order_id)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<OrderDetailsVo>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(OrderDetailsVo objectHttpResponse) {
                        // The loading state ends first, so even a rejected response leaves the
                        // page out of loading.
                        msvOrderDetail.content();
                        // A response that is not is_success changes nothing else on the page.
                        if (!objectHttpResponse.data.common.is_success) {
                            return;
                        }
                        // Code 4 is checked only after is_success passed; it logs the user out,
                        // posts a sticky LogoutEvent and goes to the main page.
                        if (objectHttpResponse.data.common.code == 4) {
                            LocalUserInfo.logout();
                            EventBus.getDefault().postSticky(new LogoutEvent());
                            OpenPageUtils.openMainPage();
                            return;
                        }
                        // These three fields feed payment, stats, logistics and the product rows
                        // until the next load replaces them.
                        orderDetailsVox = objectHttpResponse;
                        coin_deduction = objectHttpResponse.data.pay_bill.coin_deduction;
                        orderInfoVo = objectHttpResponse.data.order;
                        // The order number shows only before payment; once paid it is hidden, and
                        // each row shows its own single order id instead.
                        if (TextUtils.isEmpty(objectHttpResponse.data.order.pay_time)) {
                            mOrderNumber.setVisibility(View.VISIBLE);
                            orderNumber.setVisibility(View.VISIBLE);
                            orderNumber.setText(objectHttpResponse.data.order.preprocess_order_id);
                        } else {
                            mOrderNumber.setVisibility(View.GONE);
                            orderNumber.setVisibility(View.INVISIBLE);
                        }
                        //得到当前的订单状态
                        setOrderStatus(objectHttpResponse, isRefreshAssets);
                        //实付多少元钱
                        tvRealMoney.setText(StringUtils.double2Format(objectHttpResponse.data.order.total_fee.intValue()));
                        //得到所有的商品详情
                        QuickAdapter<ProductInfoVo, QuickViewHolder> adapter = new QuickAdapter<ProductInfoVo, QuickViewHolder>(R.layout.adp_orderdetail_item, objectHttpResponse.data.order.products) {
                            // Runs for each visible row. It reads the stage flags set by
                            // setOrderStatus and the order's refund status from orderInfoVo.
                            @Override
                            protected void convert(QuickViewHolder holder, final ProductInfoVo productInfoVo) {
                                holder.setVisible(R.id.view_order_item_space, false);
                                // Depends on the order number visibility set above in onSuccess;
                                // that visibility is set before the adapter is created.
                                if (orderNumber.getVisibility() == View.VISIBLE) {
                                    holder.setVisible(R.id.linear_liushui, false);
                                } else {
                                    holder.setVisible(R.id.linear_liushui, true);
                                    // The row's copy button copies this product's own single order
                                    // id.
                                    holder.setText(R.id.tv_orderdetail_liushui, productInfoVo.single_order_id);
                                    View copy = (View) holder.getView(R.id.tv_orderdetail_copy);
                                    copy.setOnClickListener(view -> {
                                        copyTxt(productInfoVo.single_order_id);
                                    });
                                }
                                //规格,几件
                                holder.setText(R.id.tv_specifications, ProductUtils.getProductProp(productInfoVo.product_prop) + " x " + productInfoVo.amount);
                                // The separate count view is turned off; the amount is already
                                // shown after the product properties.
                                holder.setGone(R.id.tv_product_count, false);
                                //小计
                                holder.setText(R.id.tv_amout, "小计");
                                //商品金额
                                holder.setText(R.id.goods_price, getMoneyTag() + StringUtils.double2Format(productInfoVo.price));
                                //优惠金额
                                holder.setText(R.id.tv_coupon, "-" + getMoneyTag() + StringUtils.double2Format(productInfoVo.coupon_part_deduction));
                                //总价
                                int totalPrice = productInfoVo.price * productInfoVo.amount;
                                // The int product of unit price and amount, such as price 1990 and
                                // amount 3 giving 5970, formatted by double2Format; coupon and
                                // coin deductions are not subtracted from it.
                                holder.setText(R.id.tv_total_price, getMoneyTag() + StringUtils.double2Format(totalPrice));
                                //申请售后
                                TextView tv_apply_aftersale = (TextView) holder.getView(R.id.tv_apply_aftersale);
                                // Made visible on every bind because rows are recycled and one
                                // branch below hides it.
                                tv_apply_aftersale.setVisibility(View.VISIBLE);
                                //ERR_ORDER_REFUND_STATUS 未申请售后状态
                                if ("ERR_ORDER_REFUND_STATUS".equals(orderInfoVo.refund_order_status)) {
                                    // With no refund request, the label follows the stage flags. A
                                    // shipped, preparing or paid order has isRefund set and shows
                                    // the refund text; a signed order has isRefund false and
                                    // isApplyAfterSale true and shows the after-sale text; if
                                    // neither flag is set the button is hidden.
                                    isToRefundDetail = false;
                                    if (isRefund) {
                                        tv_apply_aftersale.setText(getString(R.string.txt_refund));
                                    } else if (isApplyAfterSale) {
                                        tv_apply_aftersale.setText(getString(R.string.txt_apply_aftersale));
                                    } else {
                                        tv_apply_aftersale.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    //待审核、已审核、待填物流、退货中
                                    switch (orderInfoVo.refund_order_status) {
                                        // These statuses mean a request is under way, so the label
                                        // shows refunding and a tap opens the after-sale detail.
                                        case "NEW":
                                        case "AUDITED":
                                        case "FILL_EXP_NUM":
                                        case "REFUNDING":
                                            isToRefundDetail = true;
                                            tv_apply_aftersale.setText(getString(R.string.txt_refunding));
                                            break;
                                        //取消退货、拒绝退货、退货失败
                                        case "CANCEL_REFUND":
                                        case "REFUSE_REFUND":
                                        case "REFUND_FAIL":
                                            // After a cancelled, refused or failed request a new
                                            // one may be made. isRefund is rewritten from
                                            // isApplyAfterSale, so a signed order asks for
                                            // after-sale and earlier stages ask for a refund.
                                            isToRefundDetail = false;
                                            if (isApplyAfterSale) {
                                                isRefund = false;
                                                tv_apply_aftersale.setText(getString(R.string.txt_apply_aftersale));
                                            } else {
                                                isRefund = true;
                                                tv_apply_aftersale.setText(getString(R.string.txt_refund));
                                            }
                                            break;
                                        //退货成功
                                        case "REFUND_SUCCESS":
                                            // A finished refund links to the after-sale detail
                                            // with the success label.
                                            isToRefundDetail = true;
                                            tv_apply_aftersale.setText(getString(R.string.txt_refund_success));
                                            break;
                                    }
                                }
                                // The listener reads isToRefundDetail and isRefund when tapped,
                                // not when bound. Those flags are shared by all rows and come from
                                // the order-level status, so every row follows the last bound
                                // value.
                                tv_apply_aftersale.setOnClickListener(view -> {
                                    Bundle b = new Bundle();
                                    if (isToRefundDetail) {
                                        // The detail page gets the order's refund_order_id, which
                                        // is the same for every row.
                                        b.putString("after_sale_id", orderInfoVo.refund_order_id);
                                        startActivity(AfterSaleDetailActivity.class, b);
                                    } else {
                                        b.putSerializable("GoodsInfo", productInfoVo);
                                        // The apply page gets the product, the refund or
                                        // after-sale type, and whether the quantity may be edited,
                                        // which is true only for signed or shipped orders.
                                        b.putBoolean("AfterSaleType", isRefund);
                                        b.putBoolean("isCanEditNum", IsEditrefundGoodNums);
                                        startActivity(RefundApplyActivity.class, b);
                                    }
                                });
                                //商品总金额
                                TextView tv_product_fee = (TextView) holder.getView(R.id.tv_product_fee);
                                // Product part of the order fee for this row.
                                tv_product_fee.setText(getMoneyTag() + StringUtils.double2Format(productInfoVo.product_part_fee));
                                //金币抵扣
                                TextView tv_remove_price = (TextView) holder.getView(R.id.tv_remove_price);
                                // A zero coin deduction prints a fixed two-decimal zero; any other
                                // value goes through double4Format.
                                if (productInfoVo.coin_part_deduction == 0) {

                                    tv_remove_price.setText("-" + getMoneyTag() + "0.00");
                                } else {
                                    tv_remove_price.setText("-" + getMoneyTag() + StringUtils.double4Format(productInfoVo.coin_part_deduction));
                                }
                                //商品图片和名字
                                ImageView goods_icon = (ImageView) holder.getView(R.id.iv_goods_icon);
                                // The first picture is requested at a width of 200 through
                                // ImageUrlSplit.onlyWidth.
                                GlideLoader.getInstance().load(OrderDetailedActivity.this, ImageUrlSplit.onlyWidth(productInfoVo.first_pic, 200), goods_icon);
                                holder.setText(R.id.tv_goods_title, productInfoVo.series_name);
                            }
                        };
                        // A new adapter is built and attached on every load, replacing the rows of
                        // the previous one.
                        adapter.setRecyclerView(recyclerOrderDetail).initContext(OrderDetailedActivity.this).list(LinearLayoutManager.VERTICAL);
                        recyclerOrderDetail.setAdapter(adapter);
                        // A row tap fetches the product's related content and opens it; products
                        // without relate_content do nothing.
                        adapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(QuickAdapter adapter, View view, int position) {
                                ProductInfoVo vo = (ProductInfoVo) adapter.getItem(position);
                                if (vo != null && vo.relate_content != null) {
                                    getGoodsContent(vo.relate_content.content_id);
                                }
                            }
                        });
                        // Fills the receiver name, phone and address and keeps the address in
                        // mAddress.
                        setAddress(objectHttpResponse.data.address);
                        //设置下单时间
                        if (!TextUtils.isEmpty(objectHttpResponse.data.order.create_time)) {
                            // The creation time is shortened by TimeUtils.getShortTime before
                            // display.
                            mOrderTime.setVisibility(View.VISIBLE);
                            order_time.setText(TimeUtils.getShortTime(objectHttpResponse.data.order.create_time));
                        } else {
                            mOrderTime.setVisibility(View.GONE);
                        }
                        //设置付款时间
                        if (!TextUtils.isEmpty(objectHttpResponse.data.order.pay_time)) {
                            // The payment time row shows only once the order has a pay_time.
                            mTimePayment.setVisibility(View.VISIBLE);
                            time_payment.setText(TimeUtils.getShortTime(objectHttpResponse.data.order.pay_time));
                            mTimePayment.setVisibility(View.VISIBLE);
                        } else {
                            mTimePayment.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Ends the loading state; a non-empty failure message is shown as a toast.
                        msvOrderDetail.content();
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        }
                    }
                });
    }

    //当前订单流程 的状态
    private void setOrderStatus(OrderDetailsVo orderDetailsVo, boolean isRefreshAssets) {
        //判断是否取消订单
        if (!TextUtils.isEmpty(orderDetailsVo.data.order.cancel_time)) {
            // Cancellation is checked first, then sign_time, consign_time, deal_consign_time,
            // pay_time and create_time; the first filled value decides the view. An order with
            // both pay_time and consign_time therefore shows as shipped. This branch does not
            // repaint the progress bar or change the refund flags.
            mPayType.setText("订单已取消");
            mSendGoods.setVisibility(View.GONE);
            mPayStatue.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
            mTimePayment.setVisibility(View.GONE);
            mPayLayout.setVisibility(View.GONE);
            ivShapeLine.setVisibility(View.GONE);
            mLlPaySelect.setVisibility(View.GONE);
            lookLogistics.setVisibility(View.GONE);
            mFlService.setVisibility(View.VISIBLE);
        }
        //判断是否已签收
        else if (!TextUtils.isEmpty(orderDetailsVo.data.order.sign_time)) {
            // Signed is the last step. The top area is hidden, and after-sale with quantity
            // editing is allowed instead of a refund.
            obtainGoodsView();
            mTopView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.VISIBLE);
            mPayLayout.setVisibility(View.GONE);
            ivShapeLine.setVisibility(View.VISIBLE);
            mFlService.setVisibility(View.VISIBLE);
            isRefund = false;
            isApplyAfterSale = true;
            IsEditrefundGoodNums = true;
        }
        //判断是否已发货
        else if (!TextUtils.isEmpty(orderDetailsVo.data.order.consign_time)) {
            // Shipped orders show the logistics entry and allow a refund with the quantity
            // editable.
            sendGoodsView();
            lookLogistics.setVisibility(View.VISIBLE);
            mFlService.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.VISIBLE);
            ivShapeLine.setVisibility(View.VISIBLE);
            mPayLayout.setVisibility(View.GONE);
            isRefund = true;
            isApplyAfterSale = false; //是否可以申请售后。true 可以，false 不可以
            IsEditrefundGoodNums = true; // true 表示可以填写数量，false 表示不可以填写数量
        }
        //判断备货中
        else if (!TextUtils.isEmpty(orderDetailsVo.data.order.extra_info.deal_consign_time)) {
            // The preparing stage is read from extra_info.deal_consign_time; a refund is allowed,
            // but the quantity is fixed.
            readyGoodsView();
            mPayType.setText("备货中");
            lookLogistics.setVisibility(View.GONE);
            mFlService.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.VISIBLE);
            ivShapeLine.setVisibility(View.GONE);
            mPayLayout.setVisibility(View.GONE);
            isRefund = true;
            isApplyAfterSale = false; //是否可以申请售后。true 可以，false 不可以
            IsEditrefundGoodNums = false; // true 表示可以填写数量，false 表示不可以填写数量
        }
        //付款成功，等待发货
        else if (!TextUtils.isEmpty(orderDetailsVo.data.order.pay_time)) {
            // Paid and waiting for shipment: payOrderView also stops the countdown, and a refund
            // with a fixed quantity is allowed.
            mPayType.setText("付款成功");
            mPayStatue.setVisibility(View.VISIBLE);
            lookLogistics.setVisibility(View.GONE);
            mFlService.setVisibility(View.VISIBLE);
            payOrderView();
            ivShapeLine.setVisibility(View.GONE);
            mPayLayout.setVisibility(View.GONE);
            mBottomView.setVisibility(View.VISIBLE);
            isRefund = true;
            isApplyAfterSale = false; //是否可以申请售后。true 可以，false 不可以
            IsEditrefundGoodNums = false; // true 表示可以填写数量，false 表示不可以填写数量
            // Runs once per payment: the flag is cleared before stats are sent or the prompt is
            // shown.
            if (isPayedSuccess) {
                isPayedSuccess = false;
                // With notifications on, the stats are sent at once; otherwise the prompt decides
                // when they are sent.
                if (NotificationsUtils.isNotificationEnabled(this)) {
                    toSendMsg();
                } else {
                    new NotificationTipDialog(this, EDialogType.NotifiCationPay, R.style.dialog).bindListener(new NotificationTipDialog.NOtificationTipListener() {
                        @Override
                        public void onLeftClick() {
                            // Both buttons save the prompt key. The left button sends the stats
                            // now; the right one opens notification settings and defers the stats
                            // to onResume through isTipsNotification.
                            DataStoreUtil.getInstance(OrderDetailedActivity.this).saveKey(EDialogType.NotifiCationPay.confirmTex, true);
                            toSendMsg();
                        }

                        @Override
                        public void onRightClick() {
                            DataStoreUtil.getInstance(OrderDetailedActivity.this).saveKey(EDialogType.NotifiCationPay.confirmTex, true);
                            isTipsNotification = true;
                            NotificationsUtils.openPush(OrderDetailedActivity.this);
                        }
                    }).showNotification();
                }
            }
        }
        //等待付款
        else if (!TextUtils.isEmpty(orderDetailsVo.data.order.create_time)) {
            //动态设置margin值
            int margin = (int) getResources().getDimension(R.dimen.dp_15);
            // Top area gets a 15 dp top margin and a 1 dp bottom margin; the cast requires
            // mTopView's parent to be a LinearLayout.
            int marginB = (int) getResources().getDimension(R.dimen.dp_1);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTopView.getLayoutParams();
            params.setMargins(0, margin, 0, marginB);
            mTopView.setLayoutParams(params);

            // Only the first step is marked as reached, and the pay controls and countdown are
            // shown.
            createOrderView();
            mPayType.setText("等待付款");
            mBottomView.setVisibility(View.GONE);
            mPayLayout.setVisibility(View.VISIBLE);
            ivShapeLine.setVisibility(View.VISIBLE);
            mLlPaySelect.setVisibility(View.VISIBLE);
            mPayStatue.setVisibility(View.GONE);
            mPayTime.setVisibility(View.VISIBLE);
            lookLogistics.setVisibility(View.GONE);
            mFlService.setVisibility(View.VISIBLE);
            // Time left is computed by TimeUtils.countdownOrder from the order's create_time and
            // the response's server_time.
            showCountDownTimer(orderDetailsVo.data.order.create_time, orderDetailsVo.data.common.server_time);
        }
    }

    private void showCountDownTimer(String create_time, String server_time) {
        // Remaining payment time in milliseconds, used as the timer's total length.
        long time = TimeUtils.countdownOrder(create_time, server_time);
        // Any earlier timer is cancelled first, so one timer at most updates mPayTime.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        // Ticks once every 1000 ms until the remaining time runs out.
        countDownTimer = new CountDownTimer(time, 1000) {
            //onTick是每次倒计时输出函数，onFinish是倒计时结束时执行的方法
            @Override
            public void onTick(long millisUntilFinished) {
                // The milliseconds are cast to int and then divided by 1000, so 125400 ms shows as
                // 125 seconds formatted by strToTimeDetail.
                mPayTime.setText(Html.fromHtml("剩余: <font color='#3A3A3A'>" + TimeUtils.strToTimeDetail((int) millisUntilFinished / 1000) + "</font>"));
            }

            @Override
            public void onFinish() {
                // When time runs out the countdown is hidden and the order reloads to show its new
                // state.
                mPayTime.setVisibility(View.GONE);
                updataPage();
            }
        };
        countDownTimer.start();
    }

    private void updataPage() {
        // The only call that passes true, which setOrderStatus receives as isRefreshAssets.
        getOrderDetail(true);
    }

    /**
     * Set when the user went to notification settings from the payment prompt; cleared and acted
     * on in onResume.
     */
    private boolean isTipsNotification = false;
    /**
     * True when a row's after-sale tap should open the existing request instead of a new
     * application; set while binding rows.
     */
    private boolean isToRefundDetail = false;
    /**
     * True when a new request is a refund, false when it is after-sale; set by setOrderStatus and
     * may be changed while binding rows.
     */
    private boolean isRefund = false;
    /**
     * Whether the apply page may edit the quantity; true only for signed or shipped orders.
     */
    private boolean IsEditrefundGoodNums = false;
    /**
     * Whether after-sale may be requested; true only for signed orders.
     */
    private boolean isApplyAfterSale = false;

    //设置用户地址
    @SuppressLint("SetTextI18n")
    private void setAddress(AddressInfoVo addressInfoVo) {
        // The address parts are joined with no separator.
        mUserName.setText(addressInfoVo.receiver);
        mUserPhone.setText(addressInfoVo.phone);
        mUserAddress.setText(addressInfoVo.province + addressInfoVo.city + addressInfoVo.district + addressInfoVo.detail);
        this.mAddress = addressInfoVo;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep ticking after the page is gone.
        super.onDestroy();
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Unregisters from EventBus when the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }


    private String getMoneyTag() {
        // Currency sign from resources, prefixed to every price on the page.
        return getString(R.string.money_tag);
    }


    private void copyTxt(String txt) {
        // The toast is shown before the text is written to the clipboard.
        showToast("已经复制到粘贴板");
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 复制到剪切板里
        ClipData clipData = ClipData.newPlainText("Label", txt);
        // Replaces whatever the clipboard held with this plain-text clip.
        clipboard.setPrimaryClip(clipData);
    }

    //等待付款
    private void createOrderView() {
        // Each stage method sets all five icons, the eight lines and the five labels, so moving
        // between stages fully repaints the bar; here only the first step is reached.
        place.setImageResource(R.mipmap.icon_order_status);
        payment.setImageResource(R.drawable.shape_order_status);
        deliver_goods.setImageResource(R.drawable.shape_order_status);
        sign_in.setImageResource(R.drawable.shape_order_status);
        readyGoods.setImageResource(R.drawable.shape_order_status);
        readyGoodsLeft.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));
        readyGoodsRight.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));
        place_line.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));
        mPaymentLineLeft.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));
        mPaymentLineRight.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));
        mDeliverGoodsLeft.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));
        mDeliverGoodsRight.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));
        sign_in_left.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));
        tv_place_order.setTextColor(getResources().getColor(R.color.color_000000));
        tv_payment.setTextColor(getResources().getColor(R.color.color_3A3A3A));
        tvReadyGoods.setTextColor(getResources().getColor(R.color.color_3A3A3A));
        tv_deliver_goods.setTextColor(getResources().getColor(R.color.color_3A3A3A));
        tv_sign_in.setTextColor(getResources().getColor(R.color.color_3A3A3A));
    }

    //已付款
    private void payOrderView() {
        // First two steps reached, with the first two line segments orange.
        place.setImageResource(R.mipmap.icon_order_status);
        payment.setImageResource(R.mipmap.icon_order_status);
        readyGoods.setImageResource(R.drawable.shape_order_status);
        deliver_goods.setImageResource(R.drawable.shape_order_status);
        sign_in.setImageResource(R.drawable.shape_order_status);

        place_line.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        mPaymentLineLeft.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        mPaymentLineRight.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));
        readyGoodsLeft.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));
        readyGoodsRight.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));
        mDeliverGoodsLeft.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));
        mDeliverGoodsRight.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));
        sign_in_left.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));

        tv_place_order.setTextColor(getResources().getColor(R.color.color_000000));
        tv_payment.setTextColor(getResources().getColor(R.color.color_000000));
        tvReadyGoods.setTextColor(getResources().getColor(R.color.color_3A3A3A));
        tv_deliver_goods.setTextColor(getResources().getColor(R.color.color_3A3A3A));
        tv_sign_in.setTextColor(getResources().getColor(R.color.color_3A3A3A));
        // The countdown is stopped because a paid order no longer needs it.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        mPayTime.setVisibility(View.GONE);
    }

    //备货中
    private void readyGoodsView() {
        // Three steps reached, up to the left line of the preparing step.
        place.setImageResource(R.mipmap.icon_order_status);
        payment.setImageResource(R.mipmap.icon_order_status);
        readyGoods.setImageResource(R.mipmap.icon_order_status);
        deliver_goods.setImageResource(R.drawable.shape_order_status);
        sign_in.setImageResource(R.drawable.shape_order_status);

        place_line.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        mPaymentLineLeft.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        mPaymentLineRight.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        readyGoodsLeft.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        readyGoodsRight.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));
        mDeliverGoodsLeft.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));
        mDeliverGoodsRight.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));
        sign_in_left.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));

        tv_place_order.setTextColor(getResources().getColor(R.color.color_000000));
        tv_payment.setTextColor(getResources().getColor(R.color.color_000000));
        tvReadyGoods.setTextColor(getResources().getColor(R.color.color_000000));
        tv_deliver_goods.setTextColor(getResources().getColor(R.color.color_3A3A3A));
        tv_sign_in.setTextColor(getResources().getColor(R.color.color_3A3A3A));
    }

    //已发货
    private void sendGoodsView() {
        // Four steps reached; only the line into the sign-in step and its icon stay grey.
        place.setImageResource(R.mipmap.icon_order_status);
        payment.setImageResource(R.mipmap.icon_order_status);
        readyGoods.setImageResource(R.mipmap.icon_order_status);
        deliver_goods.setImageResource(R.mipmap.icon_order_status);
        sign_in.setImageResource(R.drawable.shape_order_status);

        place_line.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        mPaymentLineLeft.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        mPaymentLineRight.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        readyGoodsLeft.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        readyGoodsRight.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        mDeliverGoodsLeft.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        mDeliverGoodsRight.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));
        sign_in_left.setBackgroundColor(getResources().getColor(R.color.color_DEDEDE));

        tv_place_order.setTextColor(getResources().getColor(R.color.color_000000));
        tv_payment.setTextColor(getResources().getColor(R.color.color_000000));
        tvReadyGoods.setTextColor(getResources().getColor(R.color.color_000000));
        tv_deliver_goods.setTextColor(getResources().getColor(R.color.color_000000));
        tv_sign_in.setTextColor(getResources().getColor(R.color.color_3A3A3A));
    }

    //签收
    private void obtainGoodsView() {
        // All five steps and all lines are painted as reached.
        place.setImageResource(R.mipmap.icon_order_status);
        payment.setImageResource(R.mipmap.icon_order_status);
        readyGoods.setImageResource(R.mipmap.icon_order_status);
        deliver_goods.setImageResource(R.mipmap.icon_order_status);
        sign_in.setImageResource(R.mipmap.icon_order_status);

        place_line.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        mPaymentLineLeft.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        mPaymentLineRight.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        readyGoodsLeft.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        readyGoodsRight.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        mDeliverGoodsLeft.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        mDeliverGoodsRight.setBackgroundColor(getResources().getColor(R.color.color_FF6201));
        sign_in_left.setBackgroundColor(getResources().getColor(R.color.color_FF6201));

        tv_place_order.setTextColor(getResources().getColor(R.color.color_000000));
        tv_payment.setTextColor(getResources().getColor(R.color.color_000000));
        tvReadyGoods.setTextColor(getResources().getColor(R.color.color_000000));
        tv_deliver_goods.setTextColor(getResources().getColor(R.color.color_000000));
        tv_sign_in.setTextColor(getResources().getColor(R.color.color_000000));
    }

    @Override
    protected void onStop() {
        // Unregistered while stopped and registered again in onResume; payEvent and onRefundState
        // are not sticky subscribers, so events posted while stopped do not reach them.
        super.onStop();
        EventBus.getDefault().unregister(this);

        // Records this page in the previous-page stat with both order ids.
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("order_reprocess_id", orderId);
        jsonObject1.addProperty("single_order_id", single_order_id);
        StaticManager.getInstance(this).previou(StaticConstant.Edit_Order, single_order_id, jsonObject1.toString());//上一页面：订单
    }

    /**
     * Default thread mode runs on the posting thread; a refund state change reloads through
     * loadingContent, including its delay when a first-order flag is set.
     */
    @Subscribe
    public void onRefundState(EBRefundState state) {
        //退货状态更新
        loadingContent();
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this page; the bound view ids above come from it.
        return R.layout.activity_order_detailed;
    }
}

/*
 * Turns the products from the intent into order lines and a price total, takes a delivery address,
 * optional account assets and a coupon, then creates and pays the order. Each resume asks whether
 * assets may cover only half the order, then loads assets, then the coupon list, then possibly a
 * coupon check, and their results feed setAssetsData, which recomputes the amount due. Paying
 * creates the order, then requests payment for its id, which either completes on assets alone or
 * goes to WeChat Pay, whose result returns as a WXResultEvent.
 */
package com.telvolia.youcaoping.ui.view.shop.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravolia.ZYApp;
import com.dravolia.adapter.QuickAdapter;
import com.dravolia.adapter.QuickViewHolder;
import com.dravolia.base.BaseLifecycleActivity;
import com.dravolia.entity.goods.ProductItemInfo;
import com.dravolia.entity.goods.SeriesVoTag;
import com.dravolia.entity.goods.ToOrderProduct;
import com.dravolia.entity.order.AddressInfoVo;
import com.dravolia.entity.order.RelateContentVo;
import com.dravolia.event.AssetsPayEvent;
import com.dravolia.event.UpdataAddressEvent;
import com.dravolia.event.WXResultEvent;
import com.dravolia.glide.GlideLoader;
import com.dravolia.glide.ImageUrlSplit;
import com.dravolia.remote.Lemon.Lemon;
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener;
import com.dravolia.router.RouterBus;
import com.dravolia.utils.CheckClickUtil;
import com.dravolia.utils.DataStoreUtil;
import com.dravolia.utils.ListUtils;
import com.dravolia.utils.StringUtils;
import com.dravolia.utils.pay.OrderUtils;
import com.dravolia.utils.pay.PayMessageVo;
import com.dravolia.utils.statics.EventAction;
import com.dravolia.utils.statics.StaticConstant;
import com.dravolia.utils.statics.StaticManager;
import com.dravolia.widget.flowlayout.FlowLayout;
import com.dravolia.widget.flowlayout.TagAdapter;
import com.dravolia.widget.flowlayout.TagFlowLayout;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.eb.EBCloseCouponSelect;
import com.telvolia.youcaoping.mode.data.setting.BadgeRight;
import com.telvolia.youcaoping.mode.data.setting.coupon.CouponItemInfo;
import com.telvolia.youcaoping.mode.data.shop.order.ProductVo;
import com.telvolia.youcaoping.mode.vm.mode.setting.AddressViewModel;
import com.telvolia.youcaoping.mode.vm.mode.setting.AssetsViewModel;
import com.telvolia.youcaoping.mode.vm.mode.shop.OrderViewModel;
import com.telvolia.youcaoping.mode.vm.mode.shop.PayViewModel;
import com.telvolia.youcaoping.ui.view.setting.coupon.CouponSeclectView;
import com.telvolia.youcaoping.ui.view.setting.set.adress.AddressListActivity;
import com.telvolia.youcaoping.utils.dialog.MPopupWindow;
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单编辑页面
 */

public class OrderEditActivity extends BaseLifecycleActivity {

    /**
     * Shows the order lines, bound once by setProductData to orderInfo.products.
     */
    @BindView(R.id.recycler_edit_order)
    RecyclerView recyclerEditOrder;
    //优惠券
    @BindView(R.id.tv_use_coupon)
    TextView tvUseCoupon;
    @BindView(R.id.tv_address)
    TextView mAddress;
    @BindView(R.id.ali_pay)
    ImageView mAliPayIcon;
    @BindView(R.id.wechat_pay)
    ImageView mWeChatPayIcon;
    @BindView(R.id.ali_pay_statue)
    ImageView mCheckAliPay;
    @BindView(R.id.wechat_pay_statue)
    ImageView mCheckWeChatPay;
    @BindView(R.id.iv_cancel_rem_title_colse)
    ImageView ivCancelRemTitleColse;
    @BindView(R.id.tv_pay_assets)
    TextView mPayAssets;
    //实付款money_pay
    @BindView(R.id.real_payment_tv)
    TextView realPaymenttv;
    //底部付款按钮
    @BindView(R.id.confirmation_payment_fragment)
    FrameLayout confirmationPayment;
    //选择优惠券
    @BindView(R.id.view_select_coupon)
    CouponSeclectView viewSelectCoupon;
    @BindView(R.id.tv_pay_assets_des)
    TextView tvPayAssetsDes;
    @BindView(R.id.tv_nouse_coupon)
    TextView tvNouseCoupon;
    @BindView(R.id.ll_first_show_discount)
    RelativeLayout llFirstShowDiscount;
    @BindView(R.id.ll_first_show_discount_tip)
    ImageView llFirstShowDiscountTip;
    @BindView(R.id.rl_select_address)
    RelativeLayout mRlSelectAddress;
    @BindView(R.id.tv_phone_num)
    TextView mPhoneNum;
    @BindView(R.id.rl_select_address_def)
    RelativeLayout mRlSelectAddressDef;
    @BindView(com.dravolia.R.id.tv_user_name)
    TextView mUserName;
    @BindView(R.id.switch_btn)
    ImageView switchBtn;
    /**
     * Tip icon that resetHalfTips shows only when the half limit applies and the user holds enough
     * assets; tapping it opens the tip popup.
     */
    @BindView(R.id.switch_halftips)
    ImageView switchHalftips;

    //ViewModel
    private OrderViewModel mOrderViewModel;
    private PayViewModel mPayViewModel;
    private AssetsViewModel mAssetsViewModel;
    private AddressViewModel mAddressViewModel;

    /**
     * Id of the created order, set only after a successful create; payEvent ignores WeChat results
     * while it is empty.
     */
    private String orderId;
    private Handler handler = new Handler();
    //传递过来的订单信息
    private ToOrderProduct orderInfo;
    /**
     * Parsed from the pay response's prepay_json and turned into the WeChat PayReq.
     */
    private PayMessageVo payMessageVo;
    /**
     * Non-touchable popup built in getIntentData and shown by showCopyPop.
     */
    private MPopupWindow popupWindow;

    //当前设置是否只能使用一半
    private boolean isOnlyUseHalfAsset = true;
    //用户资产是否可使用，默认不能使用
    private boolean isCanUseAsset = false;
    /**
     * Time of the last accepted pay tap, from System.currentTimeMillis, passed with 500 to
     * CheckClickUtil.checkClick to drop repeated taps.
     */
    private long isPayStay = 0L;
    /**
     * An empty string means no address is chosen, and the pay button then refuses to create an
     * order.
     */
    private String addrId = "";
    //金币抵扣部分,默认为0
    private int coinPart = 0;
    /**
     * Asset amount offered for this order, on the asset scale where product prices are multiplied
     * by 100; capped at half the total in half-only mode. Set only by the assets observer.
     */
    private int payAssets = 0;
    /**
     * State of the use-assets switch; when false, coinPart and the coupon requests use 0 instead
     * of payAssets.
     */
    private boolean isUsePayset = true;
    /**
     * Order lines sent with the coupon list, coupon check and order create requests.
     */
    private List<ProductVo> list = new ArrayList<>();
    /**
     * pay_type from the pay response; payEvent uses it to tell whether assets took part in the
     * payment.
     */
    private String payType = null;
    //优惠抵扣金额
    private int deductible_amount = 0;
    /**
     * Sum of price times count over all products, in product price units; it is multiplied by 100
     * whenever it is compared with assets.
     */
    private int productTotalPrice;//商品总价格
    /**
     * Values: "-1" means nothing chosen yet, "0" means the buyer declined coupons, anything else
     * is a user_coupon_id; createOrderAction sends "" for the first two.
     */
    private String lastSelected = "-1";//上一次选择，默认为-1，表示未操作,=0为不使用优惠券

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ButterKnife.bind(this);
        // Registered before any request is made so address and coupon events reach this screen;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Order matters: orderInfo must be read before setProductData, which must fill list and
        // productTotalPrice before any asset or coupon arithmetic runs.
        getIntentData();
        setProductData();
        loadAddress();
        initListener();
    }

    //重置半价逻辑提示
    private void resetHalfTips() {
        // In every other case the icon is hidden and the method returns before any listener is
        // set.
        if (!isOnlyUseHalfAsset || !isCanUseAsset) {//用户可用金币需要达到订单费用的一半才能操作
            switchHalftips.setVisibility(View.GONE);
            return;
        }
        switchHalftips.setVisibility(View.VISIBLE);
        // The popup's close button only hides the two popup views.
        ivCancelRemTitleColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHalfTips(false);
            }
        });
        this.switchHalftips.setOnClickListener(v -> {
            showHalfTips(true);
            StaticManager.getInstance(this).onEvent(EventAction.clickUseableCoinQM);
        });
    }

    /**
     * True shows the popup after a short delay; false just makes both tip views invisible without
     * removing them from layout.
     */
    private void showHalfTips(boolean isShow) {
        if (isShow) {
            showCopyPop(this, llFirstShowDiscountTip, llFirstShowDiscount);
        } else {
            llFirstShowDiscountTip.setVisibility(View.INVISIBLE);
            llFirstShowDiscount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the request lines and the total from the intent's products, then binds the same
     * products to the list; with no products the screen closes at once. Example: SKUs priced 150
     * with count "2" and 80 with count "1" give productTotalPrice 380.
     */
    private void setProductData() {
        if (ListUtils.isEmpty(orderInfo.products)) {
            //无结果数据
            finish();
            return;
        }
        for (ProductItemInfo item : orderInfo.products) {
            ProductVo product = new ProductVo();
            // The count arrives as a string and is parsed here and again in the adapter.
            product.amount = Integer.parseInt(item.productSkuVos.count);
            product.price = item.productSkuVos.price;
            product.product_id = item.productSkuVos.product_id;

            RelateContentVo relateContentVo = new RelateContentVo();
            relateContentVo.content_title = item.title;
            relateContentVo.content_id = item.content_id;
            relateContentVo.author_id = item.author_id;
            product.relate_content = relateContentVo;
            list.add(product);
            //需要支付的产品总价
            this.productTotalPrice += (item.productSkuVos.price * Integer.parseInt(item.productSkuVos.count));
        }
        QuickAdapter<ProductItemInfo, QuickViewHolder> adapter = new QuickAdapter<ProductItemInfo, QuickViewHolder>(R.layout.adp_order_item, orderInfo.products) {
            @Override
            protected void convert(QuickViewHolder helper, ProductItemInfo item) {
                helper.setText(R.id.tv_specifications, item.productSkuVos.tag);
                LinearLayout linearSpecifications = helper.getView(R.id.linear_specifications);
                linearSpecifications.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_10));
                helper.setVisible(R.id.tv_product_count, true);
                helper.setText(R.id.tv_product_count, " x " + item.productSkuVos.count);
                helper.setText(R.id.tv_amout, "小计");
                helper.setText(R.id.goods_price, getMoneyTag() + StringUtils.double2Format(item.productSkuVos.price));
                // Line subtotal, e.g. price 150 and count "2" give 300.
                int i = item.productSkuVos.price * Integer.parseInt(item.productSkuVos.count);
                helper.setText(R.id.tv_total_price, getMoneyTag() + StringUtils.double2Format(i));
                helper.setVisible(R.id.linear_coupon, false);
                ImageView iv_iocn = helper.getView(R.id.iv_goods_icon);
                GlideLoader.getInstance().load(OrderEditActivity.this, ImageUrlSplit.qualityWithWidth(item.first_pic, 200), iv_iocn);
                TextView goods_title = helper.getView(R.id.tv_goods_title);
                goods_title.setText(item.series_name);
                goods_title.setPadding(0, (int) getResources().getDimension(R.dimen.dp_10), 0, 0);
                //设置商品标签
                LayoutInflater mInflater = LayoutInflater.from(OrderEditActivity.this);
                List<SeriesVoTag> tags = item.tags;
                TagFlowLayout tagFlowLayout = (TagFlowLayout) helper.getView(R.id.flowlayout);
                //自定义流式标签对象，继承自TagAdapter，实现getView(),并在getView中返回自定义的标签，当有多少个标签需要显示，getView回调用多少次
                tagFlowLayout.setAdapter(new TagAdapter<SeriesVoTag>(tags.size() > 4 ? tags.subList(0, 4) : tags.subList(0, tags.size())) {
                    @Override
                    public View getView(FlowLayout parent, int position, SeriesVoTag tag) {
                        //动态创建单个的布局文件
                        TextView mView = (TextView) mInflater.inflate(R.layout.item_order_tag, tagFlowLayout, false);
                        mView.setText(tag.name);
                        return mView;
                    }
                });
            }
        };
        adapter.setRecyclerView(recyclerEditOrder).initContext(this).list(LinearLayoutManager.VERTICAL);
        recyclerEditOrder.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the address list or from WeChat refreshes the
        // half rule, assets and coupons.
        requestIsHalf();
    }

    /**
     * 获取半价接口
     */
    private void requestIsHalf() {
        // Either outcome then loads assets, so assets are never evaluated before
        // isOnlyUseHalfAsset is set for this pass.
        Lemon.post().api("api/java/badge/right")
                .build()
                .requestObject(new OnRequestObjectListener<BadgeRight>() {
                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // A failed request falls back to the stricter half-only rule.
                        isOnlyUseHalfAsset = true;
                        loadUserAssets();
                    }

                    // A reader_right of true lifts the half limit, letting the whole balance be
                    // used.
                    @Override
                    public void onSuccess(BadgeRight json) {
                        //判断是否有半价权限
                        isOnlyUseHalfAsset = !json.reader_right;
                        loadUserAssets();
                    }
                });
    }

    private void getIntentData() {
        // The whole order arrives as a serialized ToOrderProduct under "orderProductVo";
        // setProductData reads it right after.
        orderInfo = (ToOrderProduct) getIntent().getSerializableExtra("orderProductVo");
        popupWindow = new MPopupWindow.Builder(this)
                .setOutsideTouchable(false)
                .setTouchable(false)
                .setLayoutId(R.layout.popup_content_tips)
                .build();
    }

    @Override
    protected void bindViewModel() {
        this.mOrderViewModel = ViewModelProviders.of(this).get(OrderViewModel.class);
        this.mPayViewModel = ViewModelProviders.of(this).get(PayViewModel.class);
        this.mAssetsViewModel = ViewModelProviders.of(this).get(AssetsViewModel.class);
        this.mAddressViewModel = ViewModelProviders.of(this).get(AddressViewModel.class);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void liveDataObserve() {
        //用户资产
        this.mAssetsViewModel.getUserAssetsData().observe(this, data -> {
            // On a failed or unsuccessful response assets are marked unusable and the tip hidden;
            // payAssets keeps its previous value and no coupon reload happens.
            if (data == null || !data.status || !data.data.common.is_success) {
                isCanUseAsset = false;
                resetHalfTips();
                return;
            }
            // Half-only example: total 300 gives a cap of 300 * 100 / 2 = 15000; with 20000 in
            // assets payAssets is 15000 and isCanUseAsset true, with 9000 payAssets is 9000 and
            // isCanUseAsset false, which only hides the tip icon while the 9000 still counts
            // toward payment.
            if (isOnlyUseHalfAsset) {
                int total_coins = data.data.total_assets;
                if (total_coins >= (productTotalPrice * 100 / 2)) {
                    this.isCanUseAsset = true;
                    payAssets = productTotalPrice * 100 / 2;
                } else {
                    this.isCanUseAsset = false;
                    payAssets = total_coins;
                }
            } else {
                // Without the limit the whole balance is offered.
                this.payAssets = data.data.total_assets;
            }
            resetHalfTips();
            // Computed before the coupon reload, so the amount due briefly uses the current
            // deductible_amount until the coupon check answers.
            setAssetsData();
            //请求优惠券列表
            loadCoupons(this.payAssets);
        });
        //获取地址列表
        this.mAddressViewModel.getAddressListData().observe(this, it -> {
            // The first address returned becomes the delivery address and its details are shown.
            if (ListUtils.isNotEmpty(it.data.ads)) {
                this.mAddress.setVisibility(View.VISIBLE);
                this.mRlSelectAddressDef.setVisibility(View.GONE);
                this.setPayEnable(true);
                this.mRlSelectAddress.setVisibility(View.VISIBLE);
                //使用第一个地址
                addrId = it.data.ads.get(0).addr_id;
                mUserName.setText(it.data.ads.get(0).receiver);
                mPhoneNum.setText(it.data.ads.get(0).phone);
                mPhoneNum.setVisibility(View.VISIBLE);
                AddressInfoVo address = it.data.ads.get(0);
                this.mAddress.setText(address.province + address.city + address.district + address.detail);
            } else {
                // No address: details are hidden and addrId cleared, so a pay tap prompts for an
                // address.
                this.mAddress.setVisibility(View.GONE);
                this.mRlSelectAddressDef.setVisibility(View.VISIBLE);
                this.setPayEnable(false);
                addrId = "";
                this.mRlSelectAddress.setVisibility(View.GONE);
            }
        });
        //订单创建结果通知
        this.mOrderViewModel.getOrderCreateData().observe(this, it -> {
            // A failed create ends loading and shows the server message; a success stores the id,
            // requests payment for it and saves the "order_toast" flag.
            if (!it.status || !it.data.common.is_success || StringUtils.isEmpty(it.data.preprocess_order_id)) {
                this.dismissLoading();
                showToast(it.data.common.message);
            } else {
                this.orderId = it.data.preprocess_order_id;
                this.getOrderPay(it.data.preprocess_order_id);
                DataStoreUtil.getInstance(this).saveKey("order_toast", "over");
            }
            // Re-enabled on both paths because onViewClick disabled it just before creating the
            // order.
            confirmationPayment.setEnabled(true);
        });
        //优惠券列表
        this.mPayViewModel.getOrderCoupon().observe(this, it -> {
            if (it != null) {
                // Empty list: a declined choice ("0") is kept, any other choice is reset to "-1",
                // and the amount is recomputed without a coupon check.
                if (ListUtils.isEmpty(it.data.available_coupon_list)) {
                    if (!"0".equals(this.lastSelected)) this.lastSelected = "-1";
                    this.viewSelectCoupon.bindActivity(this, it, "");
                    this.tvNouseCoupon.setVisibility(View.VISIBLE);
                    this.tvUseCoupon.setVisibility(View.GONE);
                    this.setAssetsData();
                } else {
                    // Declined coupons: only the count of usable coupons is shown and no check is
                    // made.
                    if ("0".equals(this.lastSelected)) {//不使用优惠券
                        this.tvUseCoupon.setVisibility(View.VISIBLE);
                        this.tvNouseCoupon.setVisibility(View.GONE);
                        this.tvUseCoupon.setText(it.data.available_coupon_list.size() + "张可使用优惠券");
                        this.viewSelectCoupon.bindActivity(this, it, "");
                        this.setAssetsData();
                    } else {
                        // A previous choice still in the list is checked again; otherwise the
                        // first coupon is selected automatically, which is what happens on the
                        // first load while lastSelected is "-1".
                        boolean isContainTag = false;
                        for (CouponItemInfo couponItemInfo : it.data.available_coupon_list) {
                            if (couponItemInfo.user_coupon_id.equals(lastSelected)) {
                                isContainTag = true;
                                break;
                            }
                        }
                        if (isContainTag) {
                            //使用
                            this.checkCoupon(payAssets, lastSelected);
                        } else {
                            lastSelected = it.data.available_coupon_list.get(0).user_coupon_id;
                            this.checkCoupon(payAssets, lastSelected);
                        }
                    }
                    // The panel gets the chosen id so it can mark the selected coupon.
                    this.viewSelectCoupon.bindActivity(this, it, lastSelected);
                }
            } else {
                this.tvNouseCoupon.setVisibility(View.VISIBLE);
                this.tvUseCoupon.setVisibility(View.GONE);
                this.setAssetsData();
            }
        });

        // A usable coupon sets deductible_amount and shows it as a minus amount; an unusable or
        // null result leaves deductible_amount at 0, because checkCoupon reset it before the
        // request. The amount due is recomputed in every case.
        this.mPayViewModel.getCouponCheck().observe(this, it -> {
            if (it != null) {
                if (it.data.can_use) {
                    this.tvNouseCoupon.setVisibility(View.GONE);
                    this.tvUseCoupon.setText("- " + getMoneyTag() + StringUtils.double2Format(it.data.deductible_amount));
                    this.tvUseCoupon.setVisibility(View.VISIBLE);
                    deductible_amount = it.data.deductible_amount;
                } else {
                    this.tvNouseCoupon.setVisibility(View.VISIBLE);
                    this.tvUseCoupon.setVisibility(View.GONE);
                }
            } else {
                this.tvNouseCoupon.setVisibility(View.VISIBLE);
                this.tvUseCoupon.setVisibility(View.GONE);
            }
            this.setAssetsData();
        });

        this.mPayViewModel.getPayData().observe(this, it -> {
            if (it != null) {//判断支付类型
                if (it.status && it.data.common.is_success) {
                    payType = it.data.pay_type;
                    // ONLY_COIN means the server completed payment from assets: a sticky
                    // AssetsPayEvent is posted, the order detail opens with pay_type "ONLY_COIN",
                    // and this screen closes.
                    if (it.data.pay_type.equals("ONLY_COIN")) {//直接支付成功了，并没有跳转到第三方支付
                        EventBus.getDefault().postSticky(new AssetsPayEvent());
                        //创建订单成功
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", this.orderId);
                        bundle.putString("get_first_order", "get_first_order");
                        bundle.putString("pay_type", "ONLY_COIN");
                        Intent intent = RouterBus.getRouterIntent().getIntentOrderDetailedActivity();
                        intent.putExtras(bundle);
                        this.startActivityForRounter(intent);
                        this.finish();
                    } else {//跳转到第三方支付
                        // Any other type is handed to WeChat; loading stays on until payEvent
                        // handles the WXResultEvent that comes back.
                        payMessageVo = new Gson().fromJson(it.data.prepay_json, PayMessageVo.class);
                        PayReq payReq = OrderUtils.geWXPayOrder(payMessageVo);
                        //微信支付
                        ZYApp.iwxapi.sendReq(payReq);
                    }
                } else {
                    this.dismissLoading();
                    this.showToast(it.data.common.message);
                }
            } else {
                this.dismissLoading();
            }
        });
    }

    /**
     * Recomputes coinPart, the shown asset deduction and the amount due from payAssets,
     * productTotalPrice, deductible_amount and the switch.
     */
    @SuppressLint("SetTextI18n")
    private void setAssetsData() {
        //如果用户有资产
        if (this.payAssets >= 0 && isUsePayset) {
            // Rounds assets down to a multiple of 100, e.g. 9050 becomes 9000.
            int tempCoinPart = this.payAssets / 100 * 100;
            // If assets cover total * 100, the amount due is "0.00" and coinPart is the full total
            // * 100; otherwise, e.g. total 300, assets 9050 and deductible 20, due is 30000 - 9000
            // - 2000 = 19000 before double4Format, and coinPart is 9000.
            if (this.payAssets >= this.productTotalPrice * 100) {
                setRelaPayMoney("0.00");
                coinPart = this.productTotalPrice * 100;
                this.mPayAssets.setText(getMoneyTag() + StringUtils.double2Format(this.productTotalPrice));
            } else {
                setRelaPayMoney(StringUtils.double4Format(this.productTotalPrice * 100 - tempCoinPart - deductible_amount * 100));
                coinPart = tempCoinPart;
                this.mPayAssets.setText(getMoneyTag() + StringUtils.double4Format(tempCoinPart));
            }
        } else {//不使用资产计算
            // Assets off: nothing is deducted and due is total minus deductible in price units,
            // e.g. 300 - 20 = 280.
            coinPart = 0;
            mPayAssets.setText(getMoneyTag() + "0.00");
            setRelaPayMoney(StringUtils.double2Format(productTotalPrice - deductible_amount));
        }
    }

    /**
     * 请求地址数据
     */
    private void loadAddress() {
        // The result arrives in the address observer set up in liveDataObserve, which takes the
        // first entry.
        this.mAddressViewModel.getAddressListData(0, 1);
    }

    /**
     * 创建订单
     */
    private void createOrderAction() {
        // "0" and "-1" both become an empty id, so the order is created without a coupon; coinPart
        // is sent only while the switch is on.
        String couponID = this.lastSelected;
        if ("0".equals(this.lastSelected) || "-1".equals(this.lastSelected)) {
            couponID = "";
        }
        this.mOrderViewModel.getOrderCreateData(this.list, this.addrId, this.isUsePayset ? this.coinPart : 0, couponID);
    }

    private void getOrderPay(String orderID) {
        // Sends the same switch-dependent coinPart rule as createOrderAction; the result goes to
        // the pay observer.
        this.mPayViewModel.loadPay(orderID, this.isUsePayset ? this.coinPart : 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(WXResultEvent result) {
        // Acts only after an order id exists, so a WeChat result arriving before any order was
        // created is ignored.
        if (result != null && !TextUtils.isEmpty(orderId)) {
            if (!TextUtils.isEmpty(payType) && !payType.equals("ONLY_RMB")) {//只要包含资产支付，就都需要回调
                EventBus.getDefault().postSticky(new AssetsPayEvent());
            }
            // Success logs one event per line with linked content and opens the order detail;
            // failure only logs and toasts; cancel opens the detail without the first-order flag.
            // Every handled result then ends loading and closes the screen, even a message
            // matching none of these.
            if (result.isSuccess()) {
                for (ProductVo productVo : this.list) {
                    if (productVo.relate_content != null) {
                        StaticManager.getInstance(this).targetId(productVo.relate_content.content_id).onEvent(EventAction.PayrderSuccess);
                    }
                }
                showToast("支付成功");
                Bundle bundle = new Bundle();
                bundle.putString("order_id", this.orderId);
                bundle.putString("get_first_order", "get_first_order");
                Intent intent = RouterBus.getRouterIntent().getIntentOrderDetailedActivity();
                intent.putExtras(bundle);
                this.startActivityForRounter(intent);
            } else if (result.getMsg().equals("支付失败")) {
                StaticManager.getInstance(this).targetId(orderId).onEvent(EventAction.PayOrderFailed);
                showToast("支付失败");
            } else if (result.getMsg().equals("支付取消")) {
                showToast("取消支付");
                Bundle b = new Bundle();
                b.putString("order_id", this.orderId);
                Intent intent = RouterBus.getRouterIntent().getIntentOrderDetailedActivity();
                intent.putExtras(b);
                this.startActivityForRounter(intent);
                StaticManager.getInstance(this).targetId(orderId).onEvent(EventAction.PayOrderFailed);
            }
            dismissLoading();
            finish();
        }
    }

    private void toSendMsg() {
        // Logs a payment success event for each order line linked to content.
        for (ProductVo productVo : this.list) {
            if (productVo.relate_content != null) {
                StaticManager.getInstance(this).targetId(productVo.relate_content.content_id).onEvent(EventAction.PayrderSuccess);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addressEvent(UpdataAddressEvent result) {
        if (result != null) {
            // Any address change reloads the list, which again takes its first entry.
            loadAddress();
        }
    }

    @OnClick({R.id.back, R.id.confirmation_payment_fragment, R.id.rl_select_address_def, R.id.rl_select_address, R.id.ll_ali_pay, R.id.ll_wechat_pay, R.id.tv_use_coupon, R.id.tv_nouse_coupon})
    void onViewClick(View view) {
        // The global fast-click guard drops the tap before any branch runs.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.confirmation_payment_fragment) {
            // Without an address no order is created.
            if (this.addrId.equals("")) {
                showToast("请选择收货地址");
                return;
            }
            if (CheckClickUtil.checkClick(this, isPayStay, 500)) {
                return;
            }
            this.isPayStay = System.currentTimeMillis();
            // Stays disabled until the order create observer re-enables it, so one tap creates at
            // most one order.
            confirmationPayment.setEnabled(false);
            this.createOrderAction();
        } else if (view.getId() == R.id.rl_select_address_def | view.getId() == R.id.rl_select_address) {
            // Opens the address list with request code 1; onActivityResult expects result code 1
            // with an "address" extra.
            this.startActivityForResult(AddressListActivity.class, 1);
        } else if (view.getId() == R.id.ll_ali_pay) {
            // Only swaps the check marks and icons; no field used by payment changes.
            this.mCheckWeChatPay.setImageResource(R.drawable.icon_unchecked);
            this.mCheckAliPay.setImageResource(R.drawable.icon_checked);
            this.mWeChatPayIcon.setImageResource(R.mipmap.icon_wechat_unselect);
            this.mAliPayIcon.setImageResource(R.mipmap.icon_alipay_select);
        } else if (view.getId() == R.id.ll_wechat_pay) {
            //微信支付项点击不做处理
        } else if (view.getId() == R.id.tv_use_coupon || view.getId() == R.id.tv_nouse_coupon) {
            this.viewSelectCoupon.show(this.viewSelectCoupon);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 carries the picked AddressInfoVo; the views update as in the address
        // observer and addrId takes its id.
        if (resultCode == 1) {
            AddressInfoVo address = (AddressInfoVo) data.getSerializableExtra("address");
            mUserName.setText(address.receiver);
            this.mAddress.setText(address.province + address.city + address.district + address.detail);
            this.mAddress.setVisibility(View.VISIBLE);
            mPhoneNum.setText(address.phone);
            mPhoneNum.setVisibility(View.VISIBLE);
            this.mRlSelectAddressDef.setVisibility(View.GONE);
            this.setPayEnable(true);
            this.mRlSelectAddress.setVisibility(View.VISIBLE);
            this.addrId = address.addr_id;
        }
    }

    @SuppressLint("SetTextI18n")
    private void setRelaPayMoney(String money) {
        // Text is "支付 " plus the currency prefix, the amount and "元".
        this.realPaymenttv.setText("支付 " + getMoneyTag() + money + "元");
    }

    @SuppressLint("SetTextI18n")
    private void setPayEnable(boolean enable) {
        this.confirmationPayment.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initListener() {
        // Each toggle clears the coupon deduction and reloads coupons with 0 or payAssets, so
        // coupon usability is rechecked against the new asset amount; the tip popup is shown after
        // every toggle.
        switchBtn.setOnClickListener(view -> {
            if (isUsePayset) {
                switchBtn.setImageResource(R.mipmap.switch_uncheck_btn);
                isUsePayset = false;
                this.resetDiscount();
                //请求优惠券列表
                loadCoupons(0);
            } else {
                isUsePayset = true;
                switchBtn.setImageResource(R.mipmap.switch_check_btn);
                this.resetDiscount();
                //请求优惠券列表
                loadCoupons(payAssets);
            }
            showCopyPop(this, llFirstShowDiscountTip, llFirstShowDiscount);
        });
        // Logs the order preparation event for this page, keyed by orderId.
        StaticManager.getInstance(this).targetId(orderId).pageID(StaticConstant.Edit_Order).action("prepare_create_order").push();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records this page and orderId as the previous page for statistics.
        StaticManager.getInstance(this).previou(StaticConstant.Edit_Order, orderId);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open coupon panel first and leaves the screen only on the next press.
        if (this.viewSelectCoupon.getVisibility() == View.VISIBLE) {
            this.viewSelectCoupon.disMiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Has no MAIN thread mode, unlike the other subscribers, so it runs on the poster's thread.
     * Picking the same coupon again sends no new check; declining sets "0", clears the deduction,
     * shows the coupon count and recomputes the amount due.
     */
    @Subscribe
    @SuppressLint("SetTextI18n")
    public void onEBCloseCouponView(EBCloseCouponSelect eb) {
        if (eb.isUseCoupon) {
            //使用优惠券
            if (!this.lastSelected.equals(eb.couponID)) {
                this.lastSelected = eb.couponID;
                this.checkCoupon(this.payAssets, this.lastSelected);
            }
        } else {//取消使用优惠券
            this.lastSelected = "0";
            resetDiscount();
            this.tvUseCoupon.setText(eb.couponNums + "张可使用优惠券");
            this.setAssetsData();
        }
        // The panel closes only when the event asks for it and the panel is showing.
        if (eb.isClose && this.viewSelectCoupon.getVisibility() == View.VISIBLE) {//关闭优惠券面板
            this.viewSelectCoupon.disMiss();
        }
    }

    /**
     * 加载用户资产
     */
    private void loadUserAssets() {
        // The result is handled by the assets observer, which then loads coupons.
        this.mAssetsViewModel.getUserAssets();
    }

    private void loadCoupons(int payAmount) {
        // The coupon list depends on the asset amount sent; the result goes to the coupon list
        // observer.
        this.mPayViewModel.loadOrderCoupon(this.list, payAmount);
    }

    private void checkCoupon(int payAmount, String couponId) {
        // An empty id sends no check; with the switch off the assets sent are 0.
        if (StringUtils.isEmpty(couponId)) return;
        if (!this.isUsePayset) {
            payAmount = 0;
        }
        // Cleared before the request, so a coupon that turns out unusable leaves no deduction
        // behind.
        this.resetDiscount();
        this.mPayViewModel.loadCouponCheck(this.list, couponId, payAmount);
    }


    private void resetDiscount() {
        deductible_amount = 0;
    }

    private String getMoneyTag() {
        return getString(R.string.money_tag);
    }

    /**
     * 展示弹窗
     */
    private void showCopyPop(Activity activity, View target, RelativeLayout toTarget) {
        // Shows the popup at the bottom centre of target relative to toTarget after a 100 ms delay
        // on the main handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.showPopupWindow(target, toTarget, MPopupWindow.LocationType.BOTTOM_CENTER);
                handler.removeCallbacks(this);
            }
        }, 100);
    }

}

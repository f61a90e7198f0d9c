/*
 * Shows an order's delivery progress: it reads two order ids from the launching intent, fetches
 * the order detail, fills in the waybill number, courier name and first product image, and seeds a
 * timeline list with the shipping address. It then fetches the tracking entries for the first
 * pack's waybill number and courier code and appends them to the same list. The one list instance
 * is shared by the adapter and both network callbacks, so entries added in either request appear
 * on screen only when the second request's callback calls notifyDataSetChanged. The list must
 * exist before the adapter is built, and the adapter must exist before the first request is sent,
 * which initViews arranges in that order.
 */
package com.telvolia.youcaoping.ui.view.shop.order;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravolia.base.BaseActivity;
import com.dravolia.entity.goods.WayListVO;
import com.dravolia.entity.goods.WaybillVo;
import com.dravolia.entity.order.AddressInfoVo;
import com.dravolia.entity.order.OrderDetailsVo;
import com.dravolia.glide.GlideLoader;
import com.dravolia.network.ApiService;
import com.dravolia.network.HttpHelper;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;
import com.dravolia.utils.ListUtils;
import com.dravolia.utils.StringUtils;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.adapter.LogisticsInfoAdapter;

import java.util.ArrayList;
import java.util.List;

public class LogisticsDetailsActivity extends BaseActivity {

    private RecyclerView rv_logistics;
    private TextView tv_deliver_company;
    private TextView tv_waybill_number;
    private LinearLayout ll_logistics_info;
    private TextView tv_create_order;
    private LinearLayout ll_copy;
    private ImageView iv_image;
    /**
     * Read from the intent extra "order_id" and sent together with single_order_id to build the
     * order-detail request body.
     */
    private String orderId;
    private ImageView ivBack;
    /**
     * 物流单项数据
     */
    private List<WaybillVo.TracesBean> data;
    /**
     * Built over the same list object as data, so the callbacks change the list in place and only
     * need to tell the adapter to redraw.
     */
    private LogisticsInfoAdapter adapter;
    private String single_order_id;//单个订单id

    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics_details;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initViewById();
        // Must run before initRecyleview, because the adapter keeps this exact list; assigning a
        // new list afterwards would leave the adapter showing the old one.
        data = new ArrayList<>();
        initRecyleview();
        orderId = getIntent().getStringExtra("order_id");
        single_order_id = getIntent().getStringExtra("single_order_id");
        // Copies whatever the waybill TextView currently shows, so a tap before the detail request
        // returns copies the layout's initial text.
        ll_copy.setOnClickListener(v -> {
            //得到ClipboardManager对象
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(tv_waybill_number.getText().toString());
            showToast("物流订单号已复制");
        });
        ivBack.setOnClickListener(v -> LogisticsDetailsActivity.this.finish());
        // Started last so the views, listeners and adapter all exist before any callback touches
        // them.
        getOrderDetail();
    }

    private void initRecyleview() {
        rv_logistics.setLayoutManager(new LinearLayoutManager(this));
        // The list neither takes focus nor scrolls on its own, so it moves with any scrolling
        // parent instead of grabbing scroll or focus from it.
        rv_logistics.setFocusable(false);
        rv_logistics.setNestedScrollingEnabled(false);
        rv_logistics.setHasFixedSize(true);
        adapter = new LogisticsInfoAdapter(LogisticsDetailsActivity.this, R.layout.item_logistics, data);
        rv_logistics.setAdapter(adapter);
    }

    private void initViewById() {
        rv_logistics = (RecyclerView) findViewById(R.id.rv_logistics);
        tv_deliver_company = (TextView) findViewById(R.id.tv_deliver_company);
        tv_waybill_number = (TextView) findViewById(R.id.tv_waybill_number);
        ll_logistics_info = (LinearLayout) findViewById(R.id.ll_logistics_info);
        tv_create_order = (TextView) findViewById(R.id.tv_create_order);
        ll_copy = (LinearLayout) findViewById(R.id.ll_copy);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        // This id comes from com.sobot.chat.R, so the inflated layout must contain a view with
        // that id or ivBack stays null.
        ivBack = (ImageView) findViewById(com.sobot.chat.R.id.iv_back);
    }

    @SuppressLint("CheckResult")
    private void getOrderDetail() {
        HttpHelper.getInstance()
                .create(ApiService.class)
                .getOrderDetail(HttpParameter.createRequestBody(HttpParameter.orderDetailParams(orderId, single_order_id)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<OrderDetailsVo>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(OrderDetailsVo result) {

                        // Start empty so that when there are no packs, getOrderList still receives
                        // two empty strings rather than null.
                        String exp_nu = "";
                        String exp_com = "";

                        if (result.status) {
                            // Only the first pack is read; with two packs, the second pack's
                            // waybill number and courier are ignored.
                            if (ListUtils.isNotEmpty(result.data.packs)) {
                                exp_nu = result.data.packs.get(0).exp_nu;
                                exp_com = result.data.packs.get(0).exp_com;
                                // No waybill number means the logistics block is hidden and
                                // tv_create_order is shown instead; otherwise the reverse, with
                                // the number displayed.
                                if (TextUtils.isEmpty(exp_nu)) {
                                    ll_logistics_info.setVisibility(View.GONE);
                                    tv_create_order.setVisibility(View.VISIBLE);
                                } else {
                                    tv_create_order.setVisibility(View.GONE);
                                    ll_logistics_info.setVisibility(View.VISIBLE);
                                    tv_waybill_number.setText(exp_nu);
                                }
                                // The company view is only hidden here and never set back to
                                // VISIBLE, so when a name exists it relies on the layout's own
                                // visibility.
                                if (TextUtils.isEmpty(result.data.packs.get(0).exp_com_zh)) {
                                    tv_deliver_company.setVisibility(View.GONE);
                                } else {
                                    tv_deliver_company.setText(result.data.packs.get(0).exp_com_zh);
                                }
                            }

                            // Loads only the first product's picture, and only when its URL is
                            // non-empty.
                            if (ListUtils.isNotEmpty(result.data.order.products)) {
                                String first_pic = result.data.order.products.get(0).first_pic;
                                if (!StringUtils.isEmpty(first_pic)) {
                                    GlideLoader.getInstance().load(LogisticsDetailsActivity.this, first_pic, iv_image);
                                }
                            }

                            String create_time = result.data.order.create_time;

                            AddressInfoVo address = result.data.address;

                            // Timeline order: the address entry comes first with no time, then an
                            // "order confirmed" entry with tag 1 and the creation time, but only
                            // when there is no waybill number, then the tracking entries. Example:
                            // no waybill number gives [address, confirmed]; a waybill with three
                            // traces gives [address, t1, t2, t3].
                            if (address != null) {
                                WaybillVo.TracesBean tracesBean = new WaybillVo.TracesBean();
                                tracesBean.context = "【收货地址】" + address.province + "  " + address.city + address.district + address.detail;
                                tracesBean.time = null;
                                data.add(tracesBean);

                                if (TextUtils.isEmpty(exp_nu)) {

                                    WaybillVo.TracesBean tracesBean1 = new WaybillVo.TracesBean();
                                    tracesBean1.context = "订单已确认";
                                    tracesBean1.time = create_time;
                                    tracesBean1.tag = 1;
                                    data.add(tracesBean1);
                                }

                            }
                            // Runs whenever status is true, even with an empty waybill number;
                            // when status is false nothing refreshes and the list stays empty on
                            // screen.
                            getOrderList(exp_nu, exp_com);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    @SuppressLint("CheckResult")
    private void getOrderList(String exp_nu, String exp_com) {
        HttpHelper.getInstance()
                .create(ApiService.class)
                .getWayDetail(HttpParameter.createRequestBody(HttpParameter.wayDetailParams(exp_nu, exp_com)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<WayListVO>() {
                    @Override
                    public void onSuccess(WayListVO result) {

                        // Traces are appended in the order the server returns them, after the
                        // entries seeded by getOrderDetail.
                        if (ListUtils.isNotEmpty(result.data.traces)) {
                            data.addAll(result.data.traces);
                        }
                        // The first redraw after the seeded entries were added, so they become
                        // visible here together with any traces.
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailure(String msg) {
                        // Redrawing on failure too lets the address and confirmation entries show
                        // even when tracking data cannot be fetched.
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}

/*
 * Shows the user's orders as a paged list and routes taps on them to detail or logistics screens.
 * Data flows from OrderViewModel's LiveData into mDatas, the same list the OrderListAdapter
 * renders, and the inherited page and isRefresh fields decide whether a response replaces the list
 * or is appended to it. Pull-to-refresh, a RESULT_OK return from a child screen, and EventBus
 * events for payment and refunds all lead back to loadNetWorkData. Setup registers with EventBus
 * and sets a global refresh-header style; onDestroy undoes both and stops the adapter's countdown
 * timers.
 */
package com.telvolia.youcaoping.ui.view.shop.order;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravolia.entity.eb.EBSetTabIndex;
import com.dravolia.entity.order.OrderInfoVo;
import com.dravolia.entity.user.LocalUserInfo;
import com.dravolia.event.AssetsPayEvent;
import com.dravolia.event.LogoutEvent;
import com.dravolia.event.WXResultEvent;
import com.dravolia.router.OpenPageUtils;
import com.dravolia.router.RouterBus;
import com.dravolia.widget.DownTimer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.eb.EBRefundState;
import com.telvolia.youcaoping.mode.vm.mode.shop.OrderViewModel;
import com.telvolia.youcaoping.ui.adapter.OrderListAdapter;
import com.telvolia.youcaoping.ui.base.BaseOrdersActivity;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表页面
 */
@Route(path = "/order/OrderListActivity")
public class OrderListActivity extends BaseOrdersActivity implements View.OnClickListener {

    /**
     * Created in createAdapter and handed to the adapter as its data list, so changes here change
     * what the adapter shows, and click positions index straight into it.
     */
    private ArrayList<OrderInfoVo> mDatas;
    private OrderViewModel mViewModel;
    private Map<String, CountDownTimer> countDownTimers;
    private String orderId;

    /**
     * initListener dereferences adapter, so the adapter must already exist when super.initViews
     * returns; loadNetWorkData comes last so listeners and empty-state views are ready before the
     * first response.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The header creator is a static default for every SmartRefreshLayout built afterwards,
        // not only this screen's, which is why onDestroy sets it back to the white variant.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            //开始定义全局的Holder样式：如下是统一修改主题颜色(可选废弃，每个界面自己设定)
            layout.setPrimaryColorsId(R.color.color_F7F7F7, R.color.color_F7F7F7);
            return new ClassicsHeader(context);
        });
        // EventBus throws if the same object registers twice, and this registration must be paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        ARouter.getInstance().inject(this);
        initListener();
        initViewById();
        loadNetWorkData();
    }

    @Override
    protected void bindViewModel() {
        mViewModel = ViewModelProviders.of(this).get(OrderViewModel.class);
    }

    private void initViewById() {
        mEmptyIcon.setImageResource(R.mipmap.empty_roder);
        mEmptyDesc.setText(R.string.order_empty_desc);
        mTvQuickLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListActivity.this.finish();
                EventBus.getDefault().post(new EBSetTabIndex(0));
            }
        });
    }

    /**
     * 监听网络访问返回结果
     */
    @Override
    protected void liveDataObserve() {
        // With the activity as lifecycle owner, updates arrive only while it is active. A null
        // state shows the empty page, net_work_state 0 shows the no-network page, and code 4 logs
        // the user out; otherwise a successful non-empty result fills the list and anything else
        // shows the no-data state.
        mViewModel.getOrderListData().observe(OrderListActivity.this, orderListVoNetWorkState -> {
            if (orderListVoNetWorkState != null) {
                //判断网络是否请求成功
                if (orderListVoNetWorkState.net_work_state == 0) {
                    setNoNetWorkState();
                } else {
                    if (orderListVoNetWorkState.data.common.code == 4) {
                        LocalUserInfo.logout();
                        // Posted sticky so subscribers that register after this point still
                        // receive the logout.
                        EventBus.getDefault().postSticky(new LogoutEvent());
                        OpenPageUtils.openMainPage();
                    } else {
                        if (orderListVoNetWorkState.status && orderListVoNetWorkState.data.orders != null && orderListVoNetWorkState.data.orders.size() > 0) {
                            hasNext = orderListVoNetWorkState.data.has_next;
                            if (isRefresh) {
                                // On refresh the shared list is emptied, refilled and handed back
                                // with setNewData; on load-more the same list is appended to, so
                                // notifyDataSetChanged is enough. For example, a refresh returning
                                // 10 orders leaves mDatas at 10, and a following page of 4 makes
                                // it 14.
                                mDatas.clear();
                                mDatas.addAll(orderListVoNetWorkState.data.orders);
                                adapter.setNewData(mDatas);
                            } else {
                                mDatas.addAll(orderListVoNetWorkState.data.orders);
                                adapter.notifyDataSetChanged();
                            }
                            setRefreshState();
                        } else {
                            // Reached both for a failed status and for an empty page, including a
                            // load-more that returns no orders.
                            setNoDataState();
                        }
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                showEmptyPage();
            }
        });
    }

    /**
     * 获取数据
     */
    private void loadNetWorkData() {
        // Requests 10 orders at the current page index; onLoadRefresh resets that index to 0, so
        // pages count from zero.
        mViewModel.getOrderListData(page, 10);
    }

    /**
     * 订单item点击
     */
    public void initListener() {
        adapter.setOnItemClickListener((itemAdapter, itemView, position) -> {
            OrderInfoVo orderInfoVo = mDatas.get(position);
            //点击进入订单详情页面
            openOrderDetailPage(orderInfoVo);
        });
        adapter.setOnItemChildClickListener((childAdapter, childView, position) -> {
            //确认支付
            if (childView.getId() == R.id.confirmation_payment) {
                OrderInfoVo orderInfo = mDatas.get(position);
                orderId = orderInfo.preprocess_order_id;
                if (!TextUtils.isEmpty(orderInfo.cancel_time)) {
                    openOrderDetailPage(orderInfo);//进入订单详情页
                } else if (TextUtils.isEmpty(orderInfo.pay_time)) {
                    openOrderDetailPage(orderInfo);//进入订单详情页
                } else if (TextUtils.isEmpty(orderInfo.consign_time)) {
                    openOrderDetailPage(orderInfo);//进入订单详情页
                } else if (TextUtils.isEmpty(orderInfo.sign_time)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("single_order_id", orderInfo.single_order_id);//子订单ID
                    bundle.putString("order_id", orderInfo.preprocess_order_id);//母订单ID
                    Intent intent = RouterBus.getRouterIntent().getIntentLogisticsDetailsActivity();
                    intent.putExtras(bundle);
                    startActivityForRounter(intent);//进入物流详情页面
                } else {
                    openOrderDetailPage(orderInfo);//进入订单详情页
                }
            }
        });
        adapter.setItemListener(orderInfo -> {
            openOrderDetailPage(orderInfo);//进入订单详情页
        });

    }

    private void openOrderDetailPage(OrderInfoVo orderInfoVo) {
        // Opened for a result with request code 6, but onActivityResult reloads on RESULT_OK
        // without checking that code.
        ARouter.getInstance().build("/order/OrderDetailActivity")
                .withString("single_order_id", orderInfoVo.single_order_id)
                .withString("order_id", orderInfoVo.preprocess_order_id)
                .navigation(this, 6);
    }

    /**
     * wechat pay result notify
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(WXResultEvent wxResultEvent) {
        if (wxResultEvent != null) {
            if (wxResultEvent.isSuccess()) {
                onLoadRefresh();
            } else {
                showToast(getResources().getString(R.string.payment_failure));
            }
        }
    }

    /**
     * assets pay result notify
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelOrderEvent(AssetsPayEvent payEvent) {
        if (payEvent != null) {
            isRefresh = true;
            onLoadRefresh();
        }
    }

    /**
     * Shares its name with the AssetsPayEvent handler; EventBus picks the handler by parameter
     * type, so each event type reaches only its own method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelOrderEvent(EBRefundState ebRefundState) {
        if (ebRefundState != null) {
            isRefresh = true;
            onLoadRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen returning RESULT_OK triggers a reload, which keeps the current page and
        // isRefresh values rather than resetting them as onLoadRefresh does.
        switch (resultCode) {
            case Activity.RESULT_OK:
                //返回成功结果时重新加载数据
                loadNetWorkData();
                break;
            default:
                break;
        }
    }

    /**
     * 重新刷新
     */
    @Override
    protected void onLoadRefresh() {
        isRefresh = true;
        page = 0;
        loadNetWorkData();
    }

    @Override
    protected void onLoadMore() {
        loadNetWorkData();
    }

    /**
     * @return 适配器
     */
    @Override
    protected OrderListAdapter createAdapter() {
        mDatas = new ArrayList<>();
        adapter = new OrderListAdapter(R.layout.orderlist_item, mDatas);
        return adapter;
    }

    /**
     * 创建布局管理器
     *
     * @return 布局管理器
     */
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void clearData(boolean isLogout) {

    }

    /**
     * After super.onDestroy, the EventBus registration is dropped, the countdown timers are
     * stopped, and the global refresh header is reset to white for other screens.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        removeTimers();
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            //开始定义全局的Holder样式：如下是统一修改主题颜色(可选废弃，每个界面自己设定)
            layout.setPrimaryColorsId(R.color.color_ffffff, R.color.color_ffffff);
            return new ClassicsHeader(context);
        });
    }

    /**
     * Walks the adapter's SparseArray by index, using keyAt to fetch each timer, calls onFinish
     * and then cancel on it, and finally clears the map so no timer stays referenced; a null map
     * means there is nothing to stop.
     */
    public void removeTimers() {
        SparseArray<DownTimer> countDownMap = adapter.getCountDownMap();
        if (countDownMap != null) {
            for (int i = 0; i < countDownMap.size(); i++) {
                int key = countDownMap.keyAt(i);
                DownTimer doCountdownStatistics = countDownMap.get(key);
                doCountdownStatistics.onFinish();
                doCountdownStatistics.cancel();
            }
            countDownMap.clear();
        }
    }

}

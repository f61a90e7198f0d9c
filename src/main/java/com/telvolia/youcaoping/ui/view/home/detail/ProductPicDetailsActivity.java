/*
 * Shows a vertical list of pictures for one series, fetched once while the screen is being built.
 * initViews binds the views, wires the back button and attaches an adapter to the list that the
 * network callback later fills, then starts getNetWorkData. On success the returned pictures are
 * appended to that shared list and the adapter is notified. A missing network, a failure, or a
 * result with no pictures swaps the list for the empty layout.
 */
package com.telvolia.youcaoping.ui.view.home.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravolia.adapter.PicListAdapter;
import com.dravolia.base.BaseActivity;
import com.dravolia.entity.goods.PicInfoVo;
import com.dravolia.entity.goods.SeriesPicVo;
import com.dravolia.network.ApiService;
import com.dravolia.network.HttpHelper;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;
import com.telvolia.youcaoping.R;

import java.util.ArrayList;

@Route(path = "/goods/ProductPicDetailsActivity")
public class ProductPicDetailsActivity extends BaseActivity {

    private RecyclerView.LayoutManager mLayoutManager;
    private PicListAdapter adapter;
    private ArrayList<PicInfoVo> datas;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_empty)
    RelativeLayout mEmptyLayout;

    @Override
    public void initViews(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        findViewById(R.id.back).setOnClickListener(view -> finish());
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is handed this exact list instance, and onSuccess appends into it. Replacing
        // datas with a new list later would leave the adapter showing the old one.
        datas = new ArrayList<>();
        adapter = new PicListAdapter(this, datas);
        mRecyclerView.setAdapter(adapter);
        getNetWorkData();
    }

    @SuppressLint("CheckResult")
    public void getNetWorkData() {
        HttpHelper.getInstance()
                .create(ApiService.class)
                .getPicList(HttpParameter.createRequestBody(HttpParameter.picListParams(getIntent().getLongExtra("series_id",0))))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<SeriesPicVo>() {
            @Override
            protected void onNoNetWork() {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(SeriesPicVo seriesPicVo) {
                // Each level is null-checked before pics is read. Any missing level, or zero
                // pictures, falls through to the empty layout.
                if (seriesPicVo != null && seriesPicVo.data != null && seriesPicVo.data.pics != null && seriesPicVo.data.pics.size() > 0){
                    // Appends rather than replaces. getNetWorkData is only called from initViews
                    // here, so the list is still empty at this point.
                    datas.addAll(seriesPicVo.data.pics);
                    adapter.notifyDataSetChanged();
                }else {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_list;
    }
}

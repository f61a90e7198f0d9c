/*
 * Shows a paged list of the authors that a given author follows, with a follow toggle on each row.
 * The base list activity's refresh and load-more hooks both call loadNetWorkData. That asks the
 * view model for the current page, 10 items per page. LiveData observers registered in
 * liveDataObserve append results to mDatas, which the adapter shares, or set the no-network,
 * no-data or empty states. A follow tap stores the tapped button, the request type and the row
 * position in fields. The attention observer reads these when the result arrives to restyle that
 * button, update the row and post EventBus events.
 */
package com.telvolia.youcaoping.ui.view.setting.set;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravolia.base.BaseListActivity;
import com.dravolia.entity.author.AuthorInfoVo;
import com.dravolia.utils.DataStoreUtil;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.eb.EBBadgeUpdate;
import com.telvolia.youcaoping.mode.data.eb.EBChangePersonInfo;
import com.telvolia.youcaoping.mode.data.enums.BadgeEvent;
import com.telvolia.youcaoping.mode.vm.mode.setting.AttentionViewModel;
import com.telvolia.youcaoping.ui.adapter.AttentionAdapter;
import com.telvolia.youcaoping.utils.JumpTo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AttentionActivity extends BaseListActivity implements View.OnClickListener {

    /**
     * Intent extra key for the author whose follows are listed; if absent, mAuthorID stays "".
     */
    public static String KeyAuthorID = "authorId";
    private AttentionViewModel mViewModel;
    private String mAuthorID = "";
    private ArrayList<AuthorInfoVo> mDatas;
    private TextView mIconFollow;

    private String mAttentionType;
    private int mAttentionPosition;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        if (getIntent().getExtras() != null) {
            mAuthorID = getIntent().getExtras().getString(KeyAuthorID, "");
        }

        initViewById();

        initListener();

        loadNetWorkData();
    }

    @Override
    protected void bindViewModel() {
        mViewModel = ViewModelProviders.of(this).get(AttentionViewModel.class);
    }

    private void initViewById() {
        mEmptyIcon.setImageResource(R.mipmap.empty_follow);
        // Matching the stored user author id selects the "my follows" empty texts; any other id
        // gets the "their follows" texts.
        if (mAuthorID.equals(DataStoreUtil.getInstance(this).getKeyStringValue("user_author_id", ""))) {
            mTitleEmpty.setText("我的关注");
            mEmptyDesc.setText("你还没有关注任何人");
        } else {
            mTitleEmpty.setText("TA的关注");
            mEmptyDesc.setText("暂无关注");
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void liveDataObserve() {
        mViewModel.getAttentionAuthorListData().observe(this, attentionAuthorListVo -> {
            if (attentionAuthorListVo != null) {
                if (attentionAuthorListVo.net_work_state == 0) { // 无网络
                    setNoNetWorkState();
                } else if (attentionAuthorListVo.status && attentionAuthorListVo.data.authors != null && attentionAuthorListVo.data.authors.size() > 0) { // 有数据
                    // hasNext is taken from the response so the base class knows whether more
                    // pages can load.
                    hasNext = attentionAuthorListVo.data.has_next;
                    setRefreshState();
                    // Results are appended; emptying the list on refresh is left to clearData.
                    mDatas.addAll(attentionAuthorListVo.data.authors);
                    adapter.notifyDataSetChanged();
                } else {
                    setNoDataState();
                }
            } else {
                showEmptyPage();
            }
        });
        mViewModel.getAttentionData().observe(this, attentionVo -> {
            // Nothing changes unless the server reports success, so a failed toggle leaves the
            // button as it was.
            if (attentionVo != null && attentionVo.status && attentionVo.data.common.is_success) {
                // A successful CANCEL_ATTENTION turns the button back to "关注" with a gradient
                // background and white text. A successful ADD_ATTENTION shows "已关注" with the
                // unselected style.
                mIconFollow.setText(mAttentionType.equals("CANCEL_ATTENTION") ? "关注" : "已关注");
                mIconFollow.setBackgroundResource(mAttentionType.equals("CANCEL_ATTENTION") ? R.drawable.shape_gradient_follow : R.drawable.shape_follow_btn_unselect_bg);
                mIconFollow.setTextColor(mAttentionType.equals("CANCEL_ATTENTION") ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_62D4A2));
                // The row flag is flipped in place, so the next tap on the same row sends the
                // opposite type. Example: is_attention true sends CANCEL_ATTENTION, success sets
                // it to false, and the next tap sends ADD_ATTENTION.
                mDatas.get(mAttentionPosition).is_attention = !mAttentionType.equals("CANCEL_ATTENTION");
                // 任何关注的操作，刷新我的的状态
                EventBus.getDefault().post(new EBChangePersonInfo());
                // The badge update is posted only when a follow was added, not when one was
                // cancelled.
                if (!mAttentionType.equals("CANCEL_ATTENTION")) {
                    EventBus.getDefault().post(new EBBadgeUpdate(BadgeEvent.Attention));
                }
            }
        });
    }

    @Override
    protected void clearData(boolean isClear) {
        // false keeps the existing rows so a load-more page is appended after them.
        if (isClear) {
            mDatas.clear();
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // mDatas is created here, alongside the adapter, so the adapter and the observers share
        // the same list. initListener relies on this adapter already existing.
        mDatas = new ArrayList<>();
        adapter = new AttentionAdapter(R.layout.follow_item, mDatas , mAuthorID);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void onLoadRefresh() {
        loadNetWorkData();
    }

    @Override
    protected void onLoadMore() {
        loadNetWorkData();
    }

    public void loadNetWorkData () {
        // page comes from the base list activity; 10 is the page size.
        mViewModel.getAttentionListData(mAuthorID, page, 10);
    }

    public void initListener() {
        // Tapping a row opens that author's page.
        adapter.setOnItemClickListener((adapter, view, position) -> JumpTo.INSTANCE.toAuther(AttentionActivity.this, mDatas.get(position).author_id));
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.follow_status :
                    // The request type follows the row's current flag: a followed author gets
                    // CANCEL_ATTENTION, otherwise ADD_ATTENTION.
                    addAttention(view, position, Long.valueOf(mDatas.get(position).author_id), mDatas.get(position).is_attention ? "CANCEL_ATTENTION" : "ADD_ATTENTION");
                    break;
            }
        });
    }

    private void addAttention(View view, int position, long authorID, String addAttention) {
        // view is the clicked follow_status child, and a view's own id matches in findViewById, so
        // this is the tapped button itself. It is kept so the observer can restyle it later.
        mIconFollow = view.findViewById(R.id.follow_status);
        mAttentionType = addAttention;
        mAttentionPosition = position;
        // Only one toggle is tracked at a time. A second tap before the reply arrives overwrites
        // the stored button, type and position.
        mViewModel.addAttention(String.valueOf(authorID), mAttentionType);
    }
}

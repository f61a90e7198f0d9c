/*
 * Drives a RecyclerView from mData with at most one extra footer row: getItemCount adds that row
 * while the footer layout has children, getItemViewType marks it FOOTER_VIEW, and
 * onCreateViewHolder either wraps the shared footer layout or inflates mLayoutResId. Every holder
 * points back to this adapter, so item clicks and child clicks reach the listeners stored here.
 * onBindViewHolder passes only data rows to convert.
 */
package com.dravolia.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over one row layout: convert fills a row for its item. Set up with
 * setRecyclerView(rv).initContext(ctx).list(orientation) or .grid(spans), which only give the
 * RecyclerView its layout manager (and decoration); the caller still sets the adapter. Footer views
 * sit in one extra row after the data, so data positions equal adapter positions.
 */
public abstract class QuickAdapter<T, K extends QuickViewHolder> extends RecyclerView.Adapter<K> {

    public static final String TAG = QuickAdapter.class.getSimpleName();

    /**
     * View type of the footer row; data rows use 0, so this value only has to differ from 0.
     */
    private static final int FOOTER_VIEW = 0x00000555;

    /**
     * Set by initContext, or else by the first onCreateViewHolder from the parent's context; list
     * and grid read it, so initContext should come before them.
     */
    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    /**
     * Needed by list and grid; calling either before setRecyclerView throws a
     * NullPointerException.
     */
    private RecyclerView mRecyclerView;
    /**
     * Holds all footer views stacked vertically; made by the first addFooterView and shown as a
     * single row.
     */
    private LinearLayout mFooterLayout;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemChildLongClickListener mOnItemChildLongClickListener;

    public QuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public QuickAdapter<T, K> setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        return this;
    }

    public QuickAdapter<T, K> initContext(Context context) {
        this.mContext = context;
        return this;
    }

    /**
     * Linear list; orientation is LinearLayoutManager.HORIZONTAL (0) or VERTICAL (1).
     */
    public QuickAdapter<T, K> list(int orientation) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, orientation, false));
        return this;
    }

    public QuickAdapter<T, K> list(int orientation, RecyclerView.ItemDecoration decoration) {
        list(orientation);
        mRecyclerView.addItemDecoration(decoration);
        return this;
    }

    public QuickAdapter<T, K> grid(int spanCount) {
        GridLayoutManager manager = new GridLayoutManager(mContext, spanCount);
        // The footer row takes the whole width.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 6 items and spanCount 3, positions 0 to 5 take one column each and position
                // 6, the footer, spans all 3.
                return getItemViewType(position) == FOOTER_VIEW ? spanCount : 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        return this;
    }

    public QuickAdapter<T, K> grid(int spanCount, RecyclerView.ItemDecoration decoration) {
        grid(spanCount);
        mRecyclerView.addItemDecoration(decoration);
        return this;
    }

    protected abstract void convert(K helper, T item);

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        // Out-of-range positions, the footer's included, give null instead of throwing.
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * Replaces the list (the given one is kept, not copied); null means an empty list.
     */
    public void setNewData(@Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        // Appends at the end, so the inserted range starts at the old size: 4 items plus 3 new
        // ones notifies positions 4 to 6, and the footer moves to 7.
        mData.addAll(newData);
        notifyItemRangeInserted(mData.size() - newData.size(), newData.size());
    }

    public void addData(int position, T data) {
        // position may run from 0 to the current size; List.add throws outside that range.
        mData.add(position, data);
        notifyItemInserted(position);
    }

    public void addFooterView(View footer) {
        // Read before adding, so the footer row is inserted only when it goes from no views to
        // one; later views just grow the same row.
        boolean added = getFooterLayoutCount() > 0;
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFooterLayout.addView(footer);
        if (!added) {
            notifyItemInserted(mData.size());
        }
    }

    public void removeFooterView(View footer) {
        // With no footer row there is nothing to remove or notify.
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeView(footer);
        // The row is removed only with its last view, at the position just after the data.
        if (mFooterLayout.getChildCount() == 0) {
            notifyItemRemoved(mData.size());
        }
    }

    private int getFooterLayoutCount() {
        // All footer views count as one row, and none when the layout is missing or has no
        // children.
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < mData.size() ? 0 : FOOTER_VIEW;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Keeps any context set by initContext and falls back to the parent's only when none was
        // given.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        mLayoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == FOOTER_VIEW) {
            // The footer layout may still sit in a recycled holder's row.
            if (mFooterLayout.getParent() != null) {
                ((ViewGroup) mFooterLayout.getParent()).removeView(mFooterLayout);
            }
            return (K) new QuickViewHolder(mFooterLayout).setAdapter(this);
        }
        final K holder = (K) new QuickViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false)).setAdapter(this);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, so it follows rows inserted or removed
                    // since binding; it is also the data index, because the footer comes after all
                    // data.
                    mOnItemClickListener.onItemClick(QuickAdapter.this, v, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when no listener is set, so the long press is not consumed.
                return mOnItemLongClickListener != null
                        && mOnItemLongClickListener.onItemLongClick(QuickAdapter.this, v, holder.getLayoutPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        // The footer row has no item to convert; it shows the footer layout's own views.
        if (getItemViewType(position) != FOOTER_VIEW) {
            convert(holder, mData.get(position));
        }
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * QuickViewHolder reads this through the getter on each child click, so a listener set after
     * rows are bound still takes effect.
     */
    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    @Nullable
    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemChildLongClickListener(@Nullable OnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    @Nullable
    public final OnItemChildLongClickListener getOnItemChildLongClickListener() {
        return mOnItemChildLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(QuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(QuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(QuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(QuickAdapter adapter, View view, int position);
    }
}

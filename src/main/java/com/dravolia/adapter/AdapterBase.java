/*
 * Feeds a ListView or GridView from a list: getView asks ViewHolder.get for the row's holder,
 * reusing the one tagged on a recycled row view or inflating mLayoutId, then hands it and the item
 * at that position to the subclass's convertView and returns the holder's row view.
 */
package com.dravolia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView / GridView adapter over one row layout: convertView fills a row for its item.
 * setList replaces the items and redraws.
 */
public abstract class AdapterBase<T> extends BaseAdapter {

    protected Context mContext;
    private List<T> mList;
    private final int mLayoutId;

    public AdapterBase(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        this.mList = list;
        this.mLayoutId = layoutId;
    }

    public abstract void convertView(ViewHolder helper, T item);

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so the adapter can be made before the data arrives and
        // filled later through setList.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convertView(holder, mList.get(position));
        return holder.getConvertView();
    }
}

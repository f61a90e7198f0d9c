/*
 * Supplies rows for a list of discounted home page items, each with a title, a struck-through
 * maximum price, a minimum price, a thumbnail and a play icon for video content. The adapter keeps
 * its own list reference, and getCount, getItem and setData all work on that field. Row views are
 * reused through a tag holder, and card taps go to an optional MyItemClickListener along with the
 * row position.
 */
package com.telvolia.youcaoping.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravolia.glide.GlideLoader;
import com.dravolia.glide.ImageUrlSplit;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.home.main.HomePageDiscountBean;

import java.util.List;

/**
 * 首页折扣
 */
public class DiscountListAdapter extends ArrayAdapter<HomePageDiscountBean> {
    public View view;
    private MyItemClickListener mListener;
    private Holder holder;
    private Context context;
    private List<HomePageDiscountBean> list;
    private int layoutId;

    public DiscountListAdapter(Context context, int layoutId, List<HomePageDiscountBean> list) {
        // The simple_list_item_1 resource passed up is not inflated here, because the overridden
        // getView inflates layoutId instead.
        super(context, android.R.layout.simple_list_item_1, list);
        this.context = context;
        this.list = list;
        this.layoutId=layoutId;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so setData(null) empties the view.
        return list == null ? 0 : list.size();
    }

    @Override
    public HomePageDiscountBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LinearLayout view;
        // On first use the layout is inflated and its child views are cached in a Holder stored as
        // the view's tag; recycled views get that Holder back from the tag instead of searching
        // again.
        if (null == convertView) {
            view = (LinearLayout) View.inflate(context, layoutId, null);
            holder = new Holder();
            holder.cardLayout = (LinearLayout) view.findViewById(R.id.card_layout);
            holder.playVideo = (ImageView) view.findViewById(R.id.play_video);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.beforeDiscounts = (TextView) view.findViewById(R.id.beforeDiscounts);
            holder.afterDiscounts = (TextView) view.findViewById(R.id.afterDiscounts);
            holder.thumbs = (ImageView) view.findViewById(R.id.thumbs);
            view.setTag(holder);
        } else {
            view = (LinearLayout) convertView;
            this.view = view;
            holder =(Holder) view.getTag();
        }
        HomePageDiscountBean result = getItem(position);
        if (result.content_type.equals("VDO")) {
            holder.playVideo.setVisibility(View.VISIBLE);
        } else {
            holder.playVideo.setVisibility(View.GONE);
        }
        holder.title.setText(result.series_name);
        // Prices are in cents: a price_max of 12900 shows as the currency tag followed by 129.0.
        holder.beforeDiscounts.setText(getContext().getString(R.string.money_tag) + result.price_max / 100f);
        holder.afterDiscounts.setText(getContext().getString(R.string.money_tag) + result.price_min / 100f);
        // setFlags replaces all paint flags on this view with the strike flag, and it runs on
        // every bind.
        holder.beforeDiscounts.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        GlideLoader.getInstance().load(context, ImageUrlSplit.qualityWithWidth(result.first_pic,200),holder.thumbs);
        // Each bind sets a new listener that captures this position, so a recycled card reports
        // its current row; with no mListener set, taps do nothing.
        holder.cardLayout.setOnClickListener(v -> {
            if(null != mListener){
                mListener.onItemClick(v,position);
            }
        });
        return view;
    }


    private class Holder {
        public LinearLayout cardLayout;
        public ImageView playVideo;
        public TextView title;
        public TextView beforeDiscounts;
        public TextView afterDiscounts;
        public ImageView thumbs;
    }

    public void setData(List<HomePageDiscountBean> data){
        this.list=data;
        notifyDataSetChanged();
    }

    public interface MyItemClickListener{
        void onItemClick(View v,int position);
    }

    public void setOnItemClickListener(MyItemClickListener listener){
        this.mListener = listener;
    }
}

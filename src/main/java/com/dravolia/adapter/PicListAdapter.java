/*
 * Binds each RecyclerView row to one PicInfoVo: onCreateViewHolder inflates adp_pic_list_item,
 * PicHolder finds its ImageView once, and onBindViewHolder has GlideLoader load that item's url
 * into it.
 */
package com.dravolia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravolia.R;
import com.dravolia.entity.goods.PicInfoVo;
import com.dravolia.glide.GlideLoader;

import java.util.List;

/**
 * One full-width picture per row, loaded from PicInfoVo.url. The list is the caller's own, so the
 * caller adds to it and notifies.
 */
public class PicListAdapter extends RecyclerView.Adapter<PicListAdapter.PicHolder> {

    private final Context mContext;
    /**
     * Held by reference, not copied; getItemCount reads its size on each call, so changes show up
     * only after the owner calls one of the notify methods.
     */
    private final List<PicInfoVo> mDatas;

    public PicListAdapter(Context context, List<PicInfoVo> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @NonNull
    @Override
    public PicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PicHolder(LayoutInflater.from(mContext).inflate(R.layout.adp_pic_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PicHolder holder, int position) {
        GlideLoader.getInstance().load(mContext, mDatas.get(position).url, holder.picture);
    }

    @Override
    public int getItemCount() {
        // The list must not be null; its size is read with no check.
        return mDatas.size();
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        final ImageView picture;

        PicHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_pic_list_item);
        }
    }
}

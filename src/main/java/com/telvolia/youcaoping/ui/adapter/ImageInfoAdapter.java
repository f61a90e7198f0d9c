/*
 * Backs a pager of zoomable pictures. Each page is a PhotoView created on demand, added to the
 * container, filled from the item's first_pic URL and removed again when the pager discards it.
 */
package com.telvolia.youcaoping.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dravolia.glide.GlideLoader;
import com.dravolia.glide.ImageUrlSplit;
import com.dravolia.widget.photoview.PhotoView;
import com.telvolia.youcaoping.mode.data.shop.BuyerCommentPic;

import java.util.List;

/**
 * 可缩放浏览图片的pagerView
 */
public class ImageInfoAdapter extends PagerAdapter {
    private List<BuyerCommentPic> galleryList;
    private Activity activity;

    public ImageInfoAdapter(List<BuyerCommentPic> galleryList, Activity activity, boolean showTxt) {
        this.galleryList = galleryList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Reads the list directly, so the list passed in must be non-null before the pager asks
        // for a count.
        return galleryList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is the PhotoView itself, so matching by identity is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        String url = galleryList.get(position).first_pic;
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        GlideLoader.getInstance().loadWrap(activity, ImageUrlSplit.onlyQuality(url), photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    /**
     * Replaces the list reference and refreshes; because getItemPosition returns POSITION_NONE,
     * the pager rebuilds every page on that refresh.
     */
    public void appentList(List<BuyerCommentPic> list) {
        galleryList = list;
        notifyDataSetChanged();
    }



    public List<BuyerCommentPic> getImages() {
        return galleryList;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as gone, so notifyDataSetChanged recreates all pages from the
        // current list.
        return POSITION_NONE;
    }
}

/*
 * Pages come from each slider's getView when the pager instantiates a position. The view itself is
 * the pager's key object, and replacing the list forces every page to be rebuilt.
 */
package com.dravolia.widget.productslide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of slider pages; appentList replaces the pages.
 */
public class SliderAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<BaseSliderView> mSliders = new ArrayList<>();

    public SliderAdapter(Context context) {
        this.mContext = context;
    }

    public <T extends BaseSliderView> void appentList(List<T> sliders) {
        // References are copied into this adapter's own list, so later changes to the caller's
        // list show only after another call.
        mSliders.clear();
        mSliders.addAll(sliders);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSliders.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is enough to match a view to
        // its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = mSliders.get(position).getView();
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // a replaced list is shown.
        return POSITION_NONE;
    }
}

package com.dravolia.widget.smarttablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip bound to a ViewPager: one tab view per page, laid out side by side with equal widths.
 * Tab views come from the custom TabProvider when one is set, otherwise a plain TextView with the
 * page title. The tab of the current page is marked selected (so state-list drawables and colours
 * follow it). A tap on a tab reports it to the OnTabClickListener and moves the pager there,
 * except for the one index set with setstlNotenbaleIndex, whose page is never selected through the
 * strip (its tap is only reported).
 */
public class SmartTabLayout extends LinearLayout {

    /** Makes the view of one tab. */
    public interface TabProvider {
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }

    /** Told of every tab tap, before the pager moves. */
    public interface OnTabClickListener {
        void onTabClicked(int position);
    }

    private ViewPager viewPager;
    private TabProvider tabProvider;
    private OnTabClickListener onTabClickListener;
    private int notEnableIndex = -1;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The tab at this index never selects its page; taps on it are only reported. */
    public void setstlNotenbaleIndex(int index) {
        notEnableIndex = index;
    }

    public void setCustomTabView(TabProvider provider) {
        tabProvider = provider;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    /** Builds one tab per page of the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = tabProvider != null ? tabProvider.createTabView(this, i, adapter) : createDefaultTabView(adapter, i);
            LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            addView(tab, lp);
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        markSelected(pager.getCurrentItem());
    }

    /** Same as a tap on the tab at index. */
    public void setonCurrentIndicator(int index) {
        if (index >= 0 && index < getChildCount()) {
            onTabClick(index);
        }
    }

    public View getTabAt(int position) {
        return getChildAt(position);
    }

    private void onTabClick(int position) {
        if (onTabClickListener != null) {
            onTabClickListener.onTabClicked(position);
        }
        if (position != notEnableIndex && viewPager != null) {
            viewPager.setCurrentItem(position, false);
        }
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    private View createDefaultTabView(PagerAdapter adapter, int position) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(adapter.getPageTitle(position));
        return tv;
    }
}

/*
 * Full-frame ViewPager carousel that shows one ImageView per BannerInfo url, loaded with Glide,
 * and advances itself on the main thread. build copies the list, installs the adapter and
 * schedules the turn runnable. The runnable, build and attach all go through schedule, so at most
 * one turn is pending, and turning happens only while attached, with a positive delay and more
 * than one item. Taps and page selections, automatic ones included, reach the single listener.
 */
package com.dravolia.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravolia.entity.banner.BannerInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture carousel of the multi-image detail page: a pager of the pictures' urls that turns by
 * itself every delayTime seconds (0 = never) and reports taps and page changes.
 */
public class BannerView extends FrameLayout {

    public interface onBannerItemClickListener {
        void onItemClick(int position);

        void onPageSelected(int position);
    }

    private final ViewPager pager;
    private final List<BannerInfo> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds between turns; 0 or less disables turning. Set it before build or attach, because
     * only schedule reads it, and schedule runs only from build, attach and a completed turn.
     */
    private int delaySeconds = 0;
    private onBannerItemClickListener listener;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                // Wraps around: with 3 items, page 2 goes to page 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size(), true);
            }
            // Re-posts itself, so the carousel keeps turning until detach or until the list drops
            // to one item.
            schedule();
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }
        });
    }

    public BannerView delayTime(int seconds) {
        this.delaySeconds = seconds;
        return this;
    }

    public BannerView build(List<BannerInfo> list) {
        items.clear();
        items.addAll(list);
        // The adapter reads the items field live, so getCount follows the list just copied in.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                Glide.with(container.getContext()).load(items.get(position).url).into(image);
                // position is final and captured, so a tap reports the page this view was built
                // for.
                image.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                });
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        schedule();
        return this;
    }

    public void setCurrentItem(int position) {
        // Out-of-range positions are ignored; the jump is not animated.
        if (position >= 0 && position < items.size()) {
            pager.setCurrentItem(position, false);
        }
    }

    public void setOnBannerItemClickListener(onBannerItemClickListener listener) {
        this.listener = listener;
    }

    private void schedule() {
        // Removing first keeps a single pending turn even when build, attach and the runnable
        // overlap.
        handler.removeCallbacks(turn);
        if (delaySeconds > 0 && items.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(turn, delaySeconds * 1000L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops turning while detached; onAttachedToWindow starts it again.
        handler.removeCallbacks(turn);
    }
}

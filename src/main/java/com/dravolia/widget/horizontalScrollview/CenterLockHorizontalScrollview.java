/*
 * Shows a sideways-scrolling row with one view per adapter item. setAdapter places one horizontal
 * LinearLayout inside the scroll view, then refills it from the adapter on each call.
 */
package com.dravolia.widget.horizontalScrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontal strip whose items come from a list adapter; setAdapter builds every item at once.
 */
public class CenterLockHorizontalScrollview extends HorizontalScrollView {

    private LinearLayout container;

    public CenterLockHorizontalScrollview(Context context) {
        super(context);
    }

    public CenterLockHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Context context, ListAdapter adapter) {
        // A HorizontalScrollView takes one direct child, so the row is made on the first call and
        // reused afterwards.
        if (container == null) {
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Old items are cleared first, so a second call replaces the row rather than appending to
        // it.
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, container));
        }
    }
}

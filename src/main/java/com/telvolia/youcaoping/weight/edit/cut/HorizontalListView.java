/*
 * Plain HorizontalScrollView subclass that adds no behaviour; it only declares the scroll callback
 * type, which it never calls itself.
 */
package com.telvolia.youcaoping.weight.edit.cut;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动的缩略图条
 */
public class HorizontalListView extends HorizontalScrollView {

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 滚动回调：滚动对应的时长与滚动的像素
     */
    public interface OnScrollCallBack {
        /**
         * The duration arrives boxed as Long and the pixel count as int.
         */
        void onScrollDistance(Long scrollDistance, int allScrollDistance);
    }
}

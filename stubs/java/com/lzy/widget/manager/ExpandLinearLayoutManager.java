// Stand-in for com.lzy.widget (PullZoomView and its ExpandLinearLayoutManager), which no registry here serves.
// ExpandLinearLayoutManager: a vertical LinearLayoutManager for a RecyclerView inside a scroll
// view. When the height it is given is not fixed it measures every row and takes their total
// height, so all rows are laid out and the outer scroll view does the scrolling.
package com.lzy.widget.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class ExpandLinearLayoutManager extends LinearLayoutManager {

    public ExpandLinearLayoutManager(Context context) {
        super(context);
    }

    /** Measuring is done here, not by RecyclerView's own layout pass. */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = getPaddingTop() + getPaddingBottom();
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < state.getItemCount(); i++) {
            View row = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) row.getLayoutParams();
            int rowWidthSpec = lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? childWidthSpec
                    : ViewGroup.getChildMeasureSpec(childWidthSpec, 0, lp.width);
            int rowHeightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, lp.height);
            row.measure(rowWidthSpec, rowHeightSpec);
            height += row.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            recycler.recycleView(row);
        }
        setMeasuredDimension(View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.UNSPECIFIED
                ? getMinimumWidth() : width, height);
    }
}

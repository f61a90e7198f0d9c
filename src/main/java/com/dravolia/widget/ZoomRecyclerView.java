/*
 * A RecyclerView whose header image stretches when the user pulls down while the list is at its
 * top, then springs back on release. setZoomView must be called first. Until then zoomView is null
 * and touches go straight to normal list handling. The header keeps a 375:279 width-to-height
 * ratio, both when first sized and while stretching. Horizontal margins keep it centred as it
 * widens.
 */
package com.dravolia.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravolia.R;
import com.dravolia.utils.DisplayUtil;

public class ZoomRecyclerView extends RecyclerView {
    private static final String TAG = "MyRecyclerView";
    private LinearLayoutManager mLayoutManager;
    LinearLayoutManager mLinearLayoutManager;
    private float mFirstPosition = 0;
    private Boolean mScaling = false;
    private View zoomView;  //上拉背景图
    private int screenWidth;


    public ZoomRecyclerView(Context context) {
        this(context, null);
    }

    public ZoomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mLayoutManager = new LinearLayoutManager(context);
        this.setLayoutManager(mLayoutManager);
    }

    //初始化头部图片的height和layoutParams
    public void setZoomView(View zoomView, LinearLayoutManager mLinearLayoutManager) {
        screenWidth = DisplayUtil.getScreenWidth(getContext());
        ImageView zoom = zoomView.findViewById(R.id.zoom_img);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) zoom.getLayoutParams();
        lp.width = screenWidth;
        // Example: a screen width of 1080 gives 1080 * 279 / 375 = 803.52, truncated to 803 by
        // integer division. The cast needs the image's parent to be a RelativeLayout.
        lp.height = (screenWidth * 279) / 375;
        zoom.setLayoutParams(lp);
        // The image found inside the given view is kept, not the view passed in, so later size
        // changes apply to the image.
        this.zoomView = zoom;
        this.mLinearLayoutManager = mLinearLayoutManager;
    }

    //滑动过程中，实时放大图片
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (zoomView != null) {

            int action = e.getAction();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) zoomView.getLayoutParams();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // 到达列表顶部才开始执行放大
                    if (!mScaling) {
                        if (mLinearLayoutManager != null) {
                            //第一个可见元素的位置
                            int firstVisiblePosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                            View view = mLinearLayoutManager.findViewByPosition(firstVisiblePosition);
                            if (view != null) {
                                // A first visible item whose top is at 0 means the list is at its
                                // top. Otherwise the switch exits and the list scrolls normally.
                                if (mLinearLayoutManager.findViewByPosition(mLinearLayoutManager.findFirstVisibleItemPosition()).getTop() == 0) {
                                    mFirstPosition = e.getY();
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                    // The 0.4 factor damps the pull. Example: a 200px drag gives 80, so width 1080
                    // becomes 1160 and height 1160 * 279 / 375 = 863.
                    int moveDistance = (int) ((e.getY() - mFirstPosition) * 0.4);
                    // Upward movement leaves the image alone and lets the list scroll.
                    if (moveDistance < 0) {     //不更新
                        break;
                    }
                    // On the first move at the top the distance is 0, which still sets mScaling,
                    // so later moves keep the same start Y.
                    mScaling = true;
                    lp.width = screenWidth + moveDistance;
                    lp.height = ((screenWidth + moveDistance) * 279) / 375;
                    System.out.println("宽度是 =  " + lp.width + "高度是" + lp.height);
                    // Half the extra width goes into a negative left margin to keep the image
                    // centred. For width 1160 the margin is -40.
                    int distance = (lp.width - screenWidth) / 2;
                    lp.setMargins(-distance, 0, 0, 0);
                    zoomView.setLayoutParams(lp);
                    // Consuming the move stops the list from scrolling while the image grows.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mScaling = false;
                    // Runs on every release or cancel, even without a stretch. In that case start
                    // and end sizes match and the image stays as it is.
                    replyImage();
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    //手指离开屏幕后图片还原
    private void replyImage() {
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) zoomView.getLayoutParams();
        final float startWidth = zoomView.getLayoutParams().width;
        final float startHeight = zoomView.getLayoutParams().height;
        final float endWidth = screenWidth;
        final float endHeight = (screenWidth * 279) / 375;
        // A 200 ms 0-to-1 fraction interpolates from the current size back to the rest size.
        ValueAnimator anim = ObjectAnimator.ofFloat(0.0F, 1.0F).setDuration(200);
        anim.addUpdateListener(param -> {
            float cVal = (Float) param.getAnimatedValue();
            // Example: going from 1160 to 1080, the fraction 0.5 gives 1120 with a left margin of
            // -20.
            lp.width = (int) (startWidth - (startWidth - endWidth) * cVal);
            lp.height = (int) (startHeight - (startHeight - endHeight) * cVal);
            int distance = (lp.width - screenWidth) / 2;
            lp.setMargins(-distance, 0, 0, 0);
            zoomView.setLayoutParams(lp);
        });
        anim.start();
    }

}

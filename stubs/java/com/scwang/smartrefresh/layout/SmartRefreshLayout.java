// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry here serves.
// SmartRefreshLayout: hosts one content view. Pulled down while its content is at the top, it
// shows its header and, released far enough, refreshes: the OnRefreshListener is called and the
// header stays open until finishRefresh(). Pulled up while the content is at its end, or when the
// content is scrolled to its end (auto load more), it loads more: the OnLoadMoreListener is
// called and a footer line shows until finishLoadMore(). The header comes from a child that is a
// RefreshHeader, else from the creator set with setDefaultRefreshHeaderCreator, else a
// ClassicsHeader. No XML attributes of its own are read.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private static final float DRAG_RATE = 0.5f;
    private static final int STATE_NONE = 0, STATE_REFRESHING = 1, STATE_LOADING = 2;

    private View mContent;
    private RefreshHeader mHeader;
    private TextView mFooter;
    private int[] mPrimaryColors;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableHeaderTranslationContent = true;
    private boolean mEnableFooterTranslationContent = true;

    private int mState = STATE_NONE;
    private RefreshState mHeaderState = RefreshState.None;
    private float mSpinner;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private int mDragging; // 0 none, 1 pulling down, -1 pulling up

    // Scroll-end watch for auto load more: a RecyclerView content reports its scrolling directly;
    // other content through the window's scroll-changed notices.
    private final ViewTreeObserver.OnScrollChangedListener mScrollChanged = this::checkAutoLoadMore;
    private final RecyclerView.OnScrollListener mRecyclerScrolled = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                checkAutoLoadMore();
            }
        }
    };
    private RecyclerView mRecyclerContent;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    // ---- views

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only a RefreshHeader child and the first other child are taken; SmartRefreshLayout also
        // takes a third XML child as its footer, which this stub leaves as a plain child.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContent == null) {
            for (int i = 0; i < getChildCount() && mContent == null; i++) {
                if (!(getChildAt(i) instanceof RefreshHeader)) {
                    mContent = getChildAt(i);
                }
            }
        }
        if (mHeader == null) {
            mHeader = sHeaderCreator != null
                    ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
        }
        if (mHeader.getView().getParent() == null) {
            addView(mHeader.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mPrimaryColors != null) {
            mHeader.setPrimaryColors(mPrimaryColors);
        }
        if (mFooter == null) {
            mFooter = new TextView(getContext());
            mFooter.setGravity(Gravity.CENTER);
            mFooter.setTextColor(Color.GRAY);
            mFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mFooter.setText("正在加载...");
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    getResources().getDisplayMetrics());
            addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        getViewTreeObserver().addOnScrollChangedListener(mScrollChanged);
        mRecyclerContent = mContent == null ? null : findRecyclerView(mContent);
        if (mRecyclerContent != null) {
            mRecyclerContent.addOnScrollListener(mRecyclerScrolled);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChanged);
        if (mRecyclerContent != null) {
            mRecyclerContent.removeOnScrollListener(mRecyclerScrolled);
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** The header sits just above the top edge and the footer just below the bottom edge. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeader != null) {
            View header = mHeader.getView();
            header.layout(0, -header.getMeasuredHeight(), header.getMeasuredWidth(), 0);
        }
        if (mFooter != null) {
            int height = bottom - top;
            mFooter.layout(0, height, mFooter.getMeasuredWidth(), height + mFooter.getMeasuredHeight());
        }
    }

    private int headerHeight() {
        return mHeader == null ? 0 : mHeader.getView().getHeight();
    }

    private int footerHeight() {
        return mFooter == null ? 0 : mFooter.getHeight();
    }

    /** Moves header, footer and (if allowed) content by the pulled distance. */
    private void moveSpinner(float spinner) {
        mSpinner = spinner;
        if (mHeader != null) {
            mHeader.getView().setTranslationY(Math.max(spinner, 0));
        }
        if (mFooter != null) {
            mFooter.setTranslationY(Math.min(spinner, 0));
        }
        if (mContent != null) {
            boolean move = spinner > 0 ? mEnableHeaderTranslationContent : mEnableFooterTranslationContent;
            mContent.setTranslationY(move ? spinner : 0);
        }
    }

    private void animateSpinner(float to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mSpinner, to);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(animation -> moveSpinner((float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void setHeaderState(RefreshState state) {
        if (state != mHeaderState && mHeader != null) {
            RefreshState old = mHeaderState;
            mHeaderState = state;
            mHeader.onStateChanged(this, old, state);
        }
        mHeaderState = state;
    }

    // ---- refresh and load more

    private void startRefresh() {
        mState = STATE_REFRESHING;
        setHeaderState(RefreshState.Refreshing);
        animateSpinner(headerHeight());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        if (mFooter != null) {
            mFooter.setText("正在加载...");
        }
        animateSpinner(-footerHeight());
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    public RefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            // The header closes at once here, while SmartRefreshLayout first waits the time the
            // header's onFinish returns, so the header can show its finished state.
            setHeaderState(RefreshState.RefreshFinish);
            animateSpinner(0);
        }
        return this;
    }

    public RefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            animateSpinner(0);
        }
        return this;
    }

    /** Starts a refresh after the delay, as if the layout had been pulled and released. */
    public boolean autoRefresh(int delayed) {
        if (mState != STATE_NONE || !mEnableRefresh) {
            return false;
        }
        postDelayed(() -> {
            if (mState == STATE_NONE) {
                startRefresh();
            }
        }, delayed);
        return true;
    }

    /** Opens the header and refreshes now. */
    public boolean autoRefreshAnimation() {
        return autoRefresh(0);
    }

    /** Loads more once the content has been scrolled to its end. */
    private void checkAutoLoadMore() {
        if (mState != STATE_NONE || mDragging != 0 || !mEnableLoadMore || !mEnableAutoLoadMore
                || mLoadMoreListener == null || mContent == null) {
            return;
        }
        View scrolling = findScrollingView(mContent);
        if (scrolling != null && !scrolling.canScrollVertically(1) && scrolling.canScrollVertically(-1)) {
            startLoadMore();
        }
    }

    /** The content itself or the first descendant that is a RecyclerView. */
    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content itself or the first descendant that can scroll vertically. */
    private static View findScrollingView(View view) {
        if (view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollingView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the view, or a view under (x, y) inside it, can still scroll in that direction. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + view.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + view.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0
                        && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev, false) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev, true);
        return true;
    }

    /** Returns true while a pull is under way. */
    private boolean handleTouch(MotionEvent ev, boolean fromTouch) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = y;
                mDragging = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0) {
                    float dy = y - mDownY;
                    if (mState != STATE_NONE || mContent == null) {
                        return false;
                    }
                    float cx = ev.getX() - mContent.getLeft();
                    float cy = y - mContent.getTop();
                    if (dy > mTouchSlop && mEnableRefresh && mRefreshListener != null
                            && !canScroll(mContent, -1, cx, cy)) {
                        mDragging = 1;
                    } else if (dy < -mTouchSlop && mEnableLoadMore && mLoadMoreListener != null
                            && !canScroll(mContent, 1, cx, cy)) {
                        mDragging = -1;
                    } else {
                        return false;
                    }
                    mLastY = mDownY + (mDragging > 0 ? mTouchSlop : -mTouchSlop);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (fromTouch) {
                    // Here the pull is half the finger travel with no limit; SmartRefreshLayout
                    // damps it, so the header slows and stops at a multiple of its height.
                    float spinner = (y - mLastY) * DRAG_RATE;
                    spinner = mDragging > 0 ? Math.max(spinner, 0) : Math.min(spinner, 0);
                    moveSpinner(spinner);
                    if (mDragging > 0) {
                        setHeaderState(spinner >= headerHeight()
                                ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    } else if (mFooter != null) {
                        mFooter.setText(-spinner >= footerHeight() ? "释放立即加载" : "上拉加载更多");
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging == 0) {
                    return false;
                }
                int dragging = mDragging;
                mDragging = 0;
                if (dragging > 0 && mSpinner >= headerHeight() && headerHeight() > 0) {
                    startRefresh();
                } else if (dragging < 0 && -mSpinner >= footerHeight() && footerHeight() > 0) {
                    startLoadMore();
                } else {
                    setHeaderState(RefreshState.None);
                    animateSpinner(0);
                }
                return true;
        }
        return mDragging != 0;
    }

    // ---- settings

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mEnableHeaderTranslationContent = enabled;
        return this;
    }

    public RefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        mEnableFooterTranslationContent = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** A load-more listener turns load more on, unless setEnableLoadMore was called before. */
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    /** Colors (resource ids) for the header; the first is its background. */
    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        // The footer here is a plain TextView, so only the header takes these colors;
        // SmartRefreshLayout passes them to its footer too.
        if (mHeader != null) {
            mHeader.setPrimaryColors(colors);
        }
        return this;
    }

    /**
     * Called by the app's feed screens with true on the home feed. The callers do not show what
     * the original layout did with it, so this stand-in changes nothing.
     */
    public void setIsRecommend(boolean isRecommend) {
    }
}

package com.dravolia.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravolia.R;
import com.dravolia.remote.Lemon.ErrorCode;

/**
 * Container that shows either its own children from the layout (content) or one of three state
 * views: loading, empty and error. View states: 0 content, 1 error, 2 empty, 3 loading.
 * The empty view shows an optional picture, a title and an optional description; tapping the
 * description calls OnEmptyMoreOnclck ("go and look around"). The error view shows a message and
 * a retry button that calls OnRetryClick; the caller decides what retrying does.
 */
public class StateView extends FrameLayout {

    public static final int STATE_CONTENT = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_LOADING = 3;

    private int viewState = STATE_CONTENT;

    private View loadingView;
    private View emptyView;
    private View errorView;

    private OnRetryClick retryClick;
    private OnEmptyMoreOnclck emptyMoreClick;

    private boolean emptyCentra = true;
    private int marginTop = 0;
    private boolean isRecommend = false;

    public StateView(Context context) {
        super(context);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnRetryClick {
        void onRetryClick();
    }

    public interface OnEmptyMoreOnclck {
        void OnEmptyMoreOnclck();
    }

    public int getViewState() {
        return viewState;
    }

    /**
     * 0 content, 1 error, 2 empty, 3 loading. Only the chosen one is visible; the content is every
     * child that is not a state view.
     */
    public void setViewState(int state) {
        viewState = state;
        if (state == STATE_LOADING) {
            getLoadingView();
        } else if (state == STATE_EMPTY) {
            getEmptyView();
        } else if (state == STATE_ERROR) {
            getErrorView();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childState;
            if (child == loadingView) {
                childState = STATE_LOADING;
            } else if (child == emptyView) {
                childState = STATE_EMPTY;
            } else if (child == errorView) {
                childState = STATE_ERROR;
            } else {
                childState = STATE_CONTENT;
            }
            child.setVisibility(childState == state ? View.VISIBLE : View.GONE);
        }
    }

    public void content() {
        setViewState(STATE_CONTENT);
    }

    public void loading() {
        setViewState(STATE_LOADING);
    }

    /**
     * Loading state for a caller that names what is loading (OrderDetailedActivity); the loading
     * view is a bare spinner, so the text is not shown.
     */
    public void loading(String msg) {
        loading();
    }

    /**
     * Empty state with the default title, no picture and no description.
     */
    public void empty() {
        empty(getContext().getString(R.string.msv_empty_title), 0, "");
    }

    public void empty(String title) {
        empty(title, 0, "");
    }

    public void empty(String title, String des) {
        empty(title, 0, des);
    }

    public void empty(String title, @DrawableRes int picture) {
        empty(title, picture, "");
    }

    /**
     * @param picture 0 for none
     * @param des     text under the title that leads on (OnEmptyMoreOnclck); empty for none
     */
    public void empty(String title, @DrawableRes int picture, String des) {
        View view = getEmptyView();
        ImageView image = view.findViewById(R.id.msv_empty_image);
        if (picture == 0) {
            image.setVisibility(View.GONE);
        } else {
            image.setImageResource(picture);
            image.setVisibility(View.VISIBLE);
        }
        TextView titleView = view.findViewById(R.id.msv_empty_title);
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        TextView desView = view.findViewById(R.id.msv_empty_des);
        desView.setText(des);
        // On the recommend feed there is nowhere else to go and look, so the description is not
        // shown there.
        desView.setVisibility(des == null || des.length() == 0 || isRecommend ? View.GONE : View.VISIBLE);
        setViewState(STATE_EMPTY);
    }

    /**
     * Error state with the message for the code: no network for ErrorCode.DECODE_Not_NetWork, a
     * general load failure otherwise.
     */
    public void setErrorState(int code) {
        if (code == ErrorCode.DECODE_Not_NetWork) {
            retry(getContext().getString(R.string.msv_error_no_network));
        } else {
            retry(getContext().getString(R.string.msv_error_default));
        }
    }

    public void setErrorState(int code, String msg) {
        retry(msg);
    }

    /**
     * Error state showing msg above the retry button.
     */
    public void retry(String msg) {
        View view = getErrorView();
        TextView msgView = view.findViewById(R.id.msv_error_msg);
        msgView.setText(msg);
        setViewState(STATE_ERROR);
    }

    public void setRetryOnClick(OnRetryClick retryClick) {
        this.retryClick = retryClick;
    }

    public void seOnEmptyMoreOnClick(OnEmptyMoreOnclck emptyMoreClick) {
        this.emptyMoreClick = emptyMoreClick;
    }

    public void setErrorAndRetryListener(OnEmptyMoreOnclck emptyMoreClick, OnRetryClick retryClick) {
        this.emptyMoreClick = emptyMoreClick;
        this.retryClick = retryClick;
    }

    /**
     * @param color a color value (not a resource id) for the empty description
     */
    public void setEmptyDesColor(int color) {
        TextView desView = getEmptyView().findViewById(R.id.msv_empty_des);
        desView.setTextColor(color);
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    /**
     * true (the default) centres the empty view; false puts it at the top, setMarginTop below.
     */
    public void setMsvEmptyCentra(boolean emptyCentra) {
        this.emptyCentra = emptyCentra;
        layoutEmptyView();
    }

    /**
     * Top margin in px of the empty view when it is not centred.
     */
    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
        layoutEmptyView();
    }

    private void layoutEmptyView() {
        View view = getEmptyView();
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        if (emptyCentra) {
            params.gravity = Gravity.CENTER;
            params.topMargin = 0;
        } else {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.topMargin = marginTop;
        }
        view.setLayoutParams(params);
    }

    private View getLoadingView() {
        if (loadingView == null) {
            loadingView = addStateView(R.layout.msv_view_loading);
        }
        return loadingView;
    }

    private View getEmptyView() {
        if (emptyView == null) {
            emptyView = addStateView(R.layout.msv_view_empty);
            emptyView.findViewById(R.id.msv_empty_des).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emptyMoreClick != null) {
                        emptyMoreClick.OnEmptyMoreOnclck();
                    }
                }
            });
        }
        return emptyView;
    }

    private View getErrorView() {
        if (errorView == null) {
            errorView = addStateView(R.layout.msv_view_error);
            errorView.findViewById(R.id.msv_error_retry).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryClick != null) {
                        retryClick.onRetryClick();
                    }
                }
            });
        }
        return errorView;
    }

    private View addStateView(int layoutId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        view.setVisibility(View.GONE);
        addView(view, params);
        return view;
    }
}

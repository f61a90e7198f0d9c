/*
 * Holds the data of one product slider page as plain fields. Chained calls set the picture, name
 * and sold count, and setters set the price and content id. A subclass builds the page in getView
 * and may call bindClickEvent to have taps reported to the OnSliderClickListener.
 */
package com.dravolia.widget.productslide;

import android.content.Context;
import android.view.View;

import java.text.DecimalFormat;

/**
 * One page of the product slider on the detail page: holds the product's picture, name, sold count,
 * price (in cents, as text) and series id; a subclass builds the page view.
 */
public abstract class BaseSliderView {

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView sliderView);

        /**
         * Takes a content id. No code in this class calls it.
         */
        void onSlicerBuying(String contentId);
    }

    protected Context mContext;
    protected OnSliderClickListener mOnSliderClickListener;
    /**
     * Two decimals are always shown: format(1999 / 100.0) gives "19.99" and format(5) gives
     * "5.00".
     */
    protected DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private String url;
    private String description;
    /**
     * Defaults of "0", "0" and "" keep these getters non-null unless a caller sets null.
     */
    private String mSellNums = "0";
    private String mPrice = "0";
    private String mContentID = "";

    protected BaseSliderView(Context context) {
        this.mContext = context;
    }

    public abstract View getView();

    public Context getContext() {
        return mContext;
    }

    /**
     * image, description, sellNum and setOnSliderClickListener return this for chaining; the price
     * and id setters do not.
     */
    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public BaseSliderView description(String description) {
        this.description = description;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public BaseSliderView sellNum(String sellNums) {
        this.mSellNums = sellNums;
        return this;
    }

    public String getmSellNums() {
        return mSellNums;
    }

    public void setmPrice(String price) {
        this.mPrice = price;
    }

    public String getmPrice() {
        return mPrice;
    }

    public void setmContentID(String contentID) {
        this.mContentID = contentID;
    }

    public String getmContentID() {
        return mContentID;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.mOnSliderClickListener = listener;
        return this;
    }

    /**
     * A tap on the page reports this slider to the listener.
     */
    protected void bindClickEvent(View v) {
        // The listener is read at tap time, so a listener set after binding takes effect, and a
        // null listener makes taps do nothing.
        v.setOnClickListener(view -> {
            if (mOnSliderClickListener != null) {
                mOnSliderClickListener.onSliderClick(BaseSliderView.this);
            }
        });
    }
}

/*
 * Shows a transparent-backed popup either as a dropdown under an anchor view or at screen
 * coordinates taken from the anchor's on-screen position; the constructors only differ in focus
 * and clipping.
 */
package com.dravolia.widget.bubble;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 *
 * popup window
 */
public class BubblePopupWindow extends PopupWindow {

    private View bubbleView;

    /**
     * Fixed offsets used only by showUp; the window itself is sized wrap-content. Example: anchor
     * at (500, 800) places the popup at (350, 500).
     */
    private int popupWidth = 300;
    private int popupHeight = 300;

    private Context context;

    public BubblePopupWindow(Context context) {
        super();
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        setOutsideTouchable(false);
        // With clipping off, the popup may be drawn past the screen edges.
        setClippingEnabled(false);
        setTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    public BubblePopupWindow(Context context,boolean outSide) {
        super();
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus follows the caller's flag rather than always being on.
        setFocusable(outSide);

        setOutsideTouchable(false);
        setClippingEnabled(true);
        setTouchable(true);

        this.setBackgroundDrawable(new ColorDrawable(0));
    }


    public void setBubbleView(View view) {
        setContentView(view);
    }

    public void showAs(View parent, int xOff,int yOff) {
        // A second call while visible is ignored.
        if (isShowing()) { return; }
        showAsDropDown(parent, xOff, yOff);
    }

    //Show above the view
    public void showUp(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Gravity 0 makes x and y absolute screen positions.
        showAtLocation(v, 0, location[0]-popupWidth/2, location[1] - popupHeight);
    }

    //Show at the view's top edge, starting from its horizontal center
    public void showUp2(View v) {
        int[] location = new int[2];//x,y
        v.getLocationOnScreen(location);
        // Anchor at (500, 800) with width 200 places the popup's corner at (600, 800).
        showAtLocation(v, 0, location[0]+v.getWidth()/2, location[1]);
    }

}

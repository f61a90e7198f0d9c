/*
 * Small view helpers. They apply a color resource to whichever views are given and swap
 * backgrounds and text colors on buttons and text views. They also play slide animations from the
 * bottom or top, and widen a DrawerLayout's left swipe edge by reflection. No state is kept; each
 * animation helper loads its animation from the app's anim resources on every call.
 */
package com.telvolia.youcaoping.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvolia.youcaoping.R;

import java.lang.reflect.Field;

public class ViewUtil {

    /**
     * One color resource serves as background for both layouts and as text color for the text
     * view; any of the three may be null and is then skipped.
     */
    public static void setBack(Context mContext, LinearLayout ll_layout, RelativeLayout rl_layout, TextView tv_layout, int resid){
        if(ll_layout!=null){
            ll_layout.setBackgroundColor(mContext.getResources().getColor(resid));
        }
        if(rl_layout!=null){
            rl_layout.setBackgroundColor(mContext.getResources().getColor(resid));
        }
        if(tv_layout!=null){
            tv_layout.setTextColor(mContext.getResources().getColor(resid));
        }

    }

    public static void setButtonBack(Context mContext, Button button, int textcolor, int backColor){
        if(button!=null){
            // backColor is passed to setBackgroundResource, while textcolor must be a color
            // resource because it is resolved with getColor.
            button.setBackgroundResource(backColor);
            button.setTextColor(mContext.getResources().getColor(textcolor));
        }

    }

    public static void setTextViewBack(Context mContext, TextView textView, int textcolor, int backColor){
        if(textView!=null){
            // Here backColor must name a drawable resource, while the text color is resolved from
            // a color resource.
            textView.setBackgroundDrawable(mContext.getResources().getDrawable(backColor));
            textView.setTextColor(mContext.getResources().getColor(textcolor));
        }
    }

    public static void EntryFromButtom(Context context,View view) {
        // Clearing any running animation first lets the entry animation start from its beginning,
        // even if a leave animation was still playing.
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.option_entry_from_bottom));
    }

    public static void LeaveFromButtom(Context context, View view){
        view.clearAnimation();
        // The view is set to GONE before the leave animation starts, so its final hidden state
        // does not depend on the animation finishing.
        view.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.option_leave_from_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    public static void EntryFromTop(Context context,View view){
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.option_entry_from_top));
    }

    public static void LeaveFromTop(Context context,View view){
        view.clearAnimation();
        view.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.option_leave_from_top);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * 这里设置支持滑动窗口全屏的百分比
     */
    public static void setDrawerLeftEdgeSize(Activity activity, DrawerLayout drawerLayout, float displayWidthPercentage) {

        // Returns without changes when either argument is null.
        if (activity == null || drawerLayout == null) return;
        try {
            // Reads DrawerLayout's private left ViewDragHelper and its edge-size field by name. If
            // the library in use lacks those fields, the exception is swallowed below and the
            // drawer keeps its default edge.
            Field leftDraggerField =
                    drawerLayout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(leftDragger);
            Point displaySize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
            // Takes the larger of the current edge and the given share of the display width, so
            // the edge can only grow. With a 1080px display and 0.5, it becomes 540 unless it was
            // already larger.
            edgeSizeField.setInt(leftDragger, Math.max(edgeSize, (int) (displaySize.x *
                    displayWidthPercentage)));
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

}

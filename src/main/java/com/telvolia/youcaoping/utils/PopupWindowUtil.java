/*
 * Popup helpers. One wraps a view in a transparent, focusable PopupWindow that closes on outside
 * touch. One computes a left offset for a thumbnail preview relative to a bottom bar. One picks a
 * screen position above or below an anchor view. The methods keep no state and never show the
 * popup themselves; callers supply the views and display the result.
 */
package com.telvolia.youcaoping.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dravolia.utils.DisplayUtil;
import com.dravolia.widget.productsku.sku.utils.ScreenUtils;
import com.telvolia.youcaoping.R;

public class PopupWindowUtil {

    public static PopupWindow showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹窗内容
        popupWindow.setContentView(view);
        // 设置背景颜色，透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置是否点击外部不消失
        popupWindow.setOutsideTouchable(true);
        // 设置是否获取焦点,默认是获取焦点
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    /**
     * 缩略图的大图,Imagview属性 android:scaleType="centerCrop"
     */
    public static int setMarginLeft(ImageView imageView, Activity activity) {
        /** 底部栏的中心 **/
        int bottom_bar_center = (DisplayUtil.getScreenWidth(activity) - DisplayUtil.dp2px(activity, 36)) / 2;

        /** 当前View中心 **/
        int view_center = imageView.getLeft() + imageView.getWidth() / 2;
        /** 当前图片的实际宽度 .9 16 **/
        int realWidth = DisplayUtil.dp2px(activity, 185) / 2;
        int distanceLeft = 0;
        //靠左
        if (view_center < bottom_bar_center) {
            // fw is how far the preview's half width exceeds the gap between the view centre and
            // the bar centre. With realWidth 277, bar centre 486 and view centre 300, the gap is
            // 186 and distanceLeft becomes -91; a negative fw leaves it at 0.
            int fw = realWidth - (bottom_bar_center - view_center);
            if (fw == 0) {
                distanceLeft = -(realWidth - imageView.getWidth() / 2);
            } else if (fw > 0) {
                distanceLeft = -fw;
            }
        } else if (view_center == bottom_bar_center) {//居中
            // When centred exactly, the offset is a full half width to the left.
            distanceLeft = -realWidth;
        } else if (view_center > bottom_bar_center) {//靠右
            // To the right of the bar centre, the offset is the negative of the gap between the
            // two centres.
            distanceLeft = -(view_center - bottom_bar_center);
        }

        return distanceLeft;
    }

    /**
     * @return 计算PopWindow的在屏幕的位置[x,y]
     */
    public static int[] calculatePopWindowPos(Context mContext, final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = (int) (ScreenUtils.getScreenHeight(anchorView.getContext()) - mContext.getResources().getDimension(R.dimen.dp_80));
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // 计算contentView的高宽
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            // Both branches align the popup's right edge with the screen's right edge.
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }
}

package com.telvolia.youcaoping.utils.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Tip bubble. The bubble itself (toTarget) and its arrow (target) are views of the page's own
 * layout; showPopupWindow makes both visible and places the bubble centred on the arrow, above or
 * below it. The page hides them again by making them invisible.
 */
public class MPopupWindow extends PopupWindow {

    public enum LocationType {
        /** bubble above the arrow, centred on it */
        TOP_CENTER,
        /** bubble below the arrow, centred on it */
        BOTTOM_CENTER
    }

    private MPopupWindow(Builder builder) {
        super(LayoutInflater.from(builder.context).inflate(builder.layoutId, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(builder.outsideTouchable);
        setTouchable(builder.touchable);
    }

    /**
     * Shows target and toTarget, and once they are laid out moves toTarget so its horizontal
     * centre is target's and its bottom (TOP_CENTER) or top (BOTTOM_CENTER) touches target.
     */
    public void showPopupWindow(final View target, final View toTarget, final LocationType type) {
        target.setVisibility(View.VISIBLE);
        toTarget.setVisibility(View.VISIBLE);
        toTarget.post(new Runnable() {
            @Override
            public void run() {
                int[] targetLoc = new int[2];
                int[] boxLoc = new int[2];
                target.getLocationOnScreen(targetLoc);
                toTarget.getLocationOnScreen(boxLoc);
                float targetCenter = targetLoc[0] + target.getWidth() / 2f;
                float boxCenter = boxLoc[0] + toTarget.getWidth() / 2f;
                toTarget.setTranslationX(toTarget.getTranslationX() + targetCenter - boxCenter);
                float boxTop = type == LocationType.TOP_CENTER
                        ? targetLoc[1] - toTarget.getHeight()
                        : targetLoc[1] + target.getHeight();
                toTarget.setTranslationY(toTarget.getTranslationY() + boxTop - boxLoc[1]);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private boolean outsideTouchable = true;
        private boolean touchable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public MPopupWindow build() {
            return new MPopupWindow(this);
        }
    }
}

package com.dravolia.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Closes the gift-income overlay: its picture slides off screen while the overlay fades, and the
 * overlay is hidden at the end. The picture is put back in place, so the overlay can be shown again.
 */
public class GiftIncomeAnimator {
    public static final int DIRECTION_RIGHT = -1;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_DOWN = -2;
    public static final int DIRECTION_UP = 2;

    private static final int DURATION = 300;

    /**
     * @param action_view overlay that fades out and is set GONE at the end
     * @param view        picture that slides out, in the given direction, by the overlay's size
     * @param direction   one of the DIRECTION_ values
     */
    public static void slide(final View action_view, final View view, int direction) {
        final int width = action_view.getWidth();
        final int height = action_view.getHeight();
        final String property;
        float to;
        switch (direction) {
            case DIRECTION_LEFT:
                property = "translationX";
                to = -width;
                break;
            case DIRECTION_RIGHT:
                property = "translationX";
                to = width;
                break;
            case DIRECTION_DOWN:
                property = "translationY";
                to = height;
                break;
            case DIRECTION_UP:
            default:
                property = "translationY";
                to = -height;
                break;
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, property, 0f, to);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(action_view, "alpha", 1.0f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(DURATION);
        set.playTogether(anim, alpha);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                action_view.setVisibility(View.GONE);
                action_view.setAlpha(1.0f);
                view.setTranslationX(0f);
                view.setTranslationY(0f);
            }
        });
        set.start();
    }
}

/*
 * Runs one-shot view transitions: slide maps a direction code to translation, alpha or scale
 * animators sized by the parent's width and height, plays them in an AnimatorSet, sets visibility
 * when it starts and notifies an AnimatorListener when it ends. A static stack of AnimationEntry
 * records is shared by all callers; hasHistory and clearHistory inspect and empty it.
 */
package com.dravolia.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.Stack;

public class CustomAnimator {
    private static final String TAG = "com.example.CustomAnimator";
    /**
     * The DIRECTION_ codes and ALL_DISMiss have no case in slide, so passing them takes the
     * default in-from-right slide.
     */
    public static final int DIRECTION_RIGHT = -1;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_DOWN = -2;
    public static final int DIRECTION_UP = 2;
    public static final int InFromLEFT = 3;
    public static final int InFromRight = 4;
    public static final int OutFromRight = 5;
    public static final int OutFromLeft = 6;
    public static final int InFromBottom = 7;
    public static final int OutFromBottom = 8;
    public static final int InFromBottom_MoveBack = 9;
    public static final int InFromLeft_MoveBack = 10;
    public static final int OutFromTop = 11;
    public static final int OutFromScale = 12;
    public static final int ALL_DISMiss = 13;
    /**
     * Static, so the same history is shared by all callers and outlives any single view.
     */
    private static Stack<AnimationEntry> animation_stack = new Stack<AnimationEntry>();

    /**
     * One recorded transition: incoming and outgoing views, a direction code and a duration.
     */
    static class AnimationEntry {
        View in;
        View out;
        int direction;
        long duration;
    }

    public static boolean hasHistory() {
        return !animation_stack.empty();
    }

    public static void clearHistory() {
        animation_stack.clear();
    }

    /**
     *
     * @param action_view 动作view
     * @param view 用于滑动的View
     * @param direction 方向
     * @param duration 时间间隔
     * @param listener 动画变化监听器
     */
    public static void slide(View action_view, View view, int direction, int duration, final AnimatorListener listener) {
        // Distances come from action_view's parent, so it must be attached to a ViewGroup and laid
        // out; with width 0 every horizontal translation is 0 and the view does not move.
        ViewGroup viewGroup = (ViewGroup) action_view.getParent();
        final int width = viewGroup.getWidth();
        final int height = viewGroup.getHeight();

        ObjectAnimator anim = null, alpha = null;

        switch (direction) {
            // Out cases move view from its laid-out position by one parent size; in cases start
            // one parent size away and end at 0. Example: parent width 1080 with InFromRight
            // animates translationX from 1080 to 0.
            case OutFromRight:
                // out
                anim = ObjectAnimator.ofFloat(view, "translationX", 0f,
                        width);
                break;
            case OutFromLeft:
                // out
                anim = ObjectAnimator.ofFloat(view, "translationX", 0f, -width);
                break;
            case OutFromTop:
                // out
                anim = ObjectAnimator.ofFloat(view, "translationY", 0f,
                        -height);
                // The fade targets action_view while the slide targets view; callers may pass the
                // same view for both or different ones.
                alpha = ObjectAnimator.ofFloat(action_view, "alpha", 1.0f, 0f);
                break;
            case InFromLEFT:
                // in
                anim = ObjectAnimator.ofFloat(view, "translationX", -width, 0f);
                break;
            case InFromRight:
                // in
                anim = ObjectAnimator.ofFloat(view, "translationX", width, 0f);
                break;
            // Animates exactly like InFromLEFT; only the visibility set in onAnimationStart
            // differs.
            case InFromLeft_MoveBack:
                // in
                anim = ObjectAnimator.ofFloat(view, "translationX", -width, 0f);
                break;
            case OutFromBottom:
                // out
                anim = ObjectAnimator.ofFloat(view, "translationY", 0f, height);
                alpha = ObjectAnimator.ofFloat(action_view, "alpha", 1.0f, 0f);
                break;
            case InFromBottom:
                // in
                anim = ObjectAnimator.ofFloat(view, "translationY", height, 0f);
                alpha = ObjectAnimator.ofFloat(action_view, "alpha", 0f, 1.0f);
                break;
            case InFromBottom_MoveBack:
                //in
                anim = ObjectAnimator.ofFloat(view, "translationY", height, 0f);
                alpha = ObjectAnimator.ofFloat(action_view, "alpha", 0f, 1.0f);
                break;
            // Here the alpha variable carries scaleY, so view shrinks on both axes toward its
            // pivot.
            case OutFromScale:
                anim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f);
                alpha = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f);
                break;
            default:
                // in
                anim = ObjectAnimator.ofFloat(view, "translationX", width, 0f);
                break;
        }

        AnimatorSet set = new AnimatorSet();
        // The set's duration is applied to every child animator, so slide and fade end together.
        set.setDuration(duration);
        if (alpha == null) {
            set.play(anim);
        } else {
            set.playTogether(anim, alpha);
        }
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // MoveBack codes hide both views as the set starts; all other codes make both
                // visible so an incoming view shows from its first frame.
                if (direction == InFromBottom_MoveBack || direction == InFromLeft_MoveBack) {
                    view.setVisibility(View.INVISIBLE);
                    action_view.setVisibility(View.INVISIBLE);
                } else {
                    action_view.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // AnimatorSet also calls onAnimationEnd after a cancel, so the listener fires on
                // cancelled runs too.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        // Android animators need a Looper thread, so slide must be called on one, normally the UI
        // thread.
        set.start();
    }
}

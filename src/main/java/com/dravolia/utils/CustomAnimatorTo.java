package com.dravolia.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.Stack;

/**
 * Slides one view in while another slides out, keeping a history so the last step can be
 * undone with reversePrevious (a second panel slid over a first one, then slid back).
 */
public class CustomAnimatorTo {
    /**
     * Direction of travel: the view coming in moves the same way as the view going out.
     * DIRECTION_LEFT brings in_view from the right edge and pushes out_view off the left edge.
     */
    public static final int DIRECTION_RIGHT = -1;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_DOWN = -2;
    public static final int DIRECTION_UP = 2;
    /**
     * in_view slides in from the left edge; out_view is not moved.
     */
    public static final int InFromLEFT = 3;

    /**
     * Static, so the history is shared by every caller in the process.
     */
    private static Stack<AnimationEntry> animation_stack = new Stack<AnimationEntry>();

    static class AnimationEntry {
        View in;
        View out;
        int direction;
        long duration;
    }

    /**
     * Moves in_view into place and out_view out of sight, in the given direction, and records the
     * step for reversePrevious. in_view is made visible when the slide starts and out_view
     * invisible when it ends; a view passed as both is moved without touching its visibility, and
     * that step, which only puts the view back in place, is not recorded.
     *
     * @param in_view   view that ends in place (translation 0)
     * @param out_view  view that leaves
     * @param direction one of the DIRECTION_ values, or InFromLEFT
     * @param duration  duration in ms
     */
    public static void slide(View in_view, View out_view, int direction, int duration) {
        AnimationEntry entry = new AnimationEntry();
        entry.in = in_view;
        entry.out = out_view;
        entry.direction = direction;
        entry.duration = duration;
        if (in_view != out_view) {
            animation_stack.push(entry);
        }
        play(in_view, out_view, direction, duration);
    }

    /**
     * Undoes the last slide: its out_view comes back and its in_view leaves the opposite way.
     * Does nothing when there is no history.
     */
    public static void reversePrevious() {
        if (animation_stack.empty()) return;
        AnimationEntry entry = animation_stack.pop();
        play(entry.out, entry.in, -entry.direction, entry.duration);
    }

    private static void play(final View in_view, final View out_view, int direction, long duration) {
        // The travel distance is the size of in_view's parent, e.g. a width of 1080 moves
        // DIRECTION_LEFT's in_view from 1080 to 0 and out_view from 0 to -1080.
        ViewGroup viewGroup = (ViewGroup) in_view.getParent();
        final int width = viewGroup.getWidth();
        final int height = viewGroup.getHeight();

        ObjectAnimator in = null, out = null;
        switch (direction) {
            case DIRECTION_LEFT:
                in = ObjectAnimator.ofFloat(in_view, "translationX", width, 0f);
                out = ObjectAnimator.ofFloat(out_view, "translationX", 0f, -width);
                break;
            case DIRECTION_RIGHT:
                in = ObjectAnimator.ofFloat(in_view, "translationX", -width, 0f);
                out = ObjectAnimator.ofFloat(out_view, "translationX", 0f, width);
                break;
            case DIRECTION_UP:
                in = ObjectAnimator.ofFloat(in_view, "translationY", height, 0f);
                out = ObjectAnimator.ofFloat(out_view, "translationY", 0f, -height);
                break;
            case DIRECTION_DOWN:
                in = ObjectAnimator.ofFloat(in_view, "translationY", -height, 0f);
                out = ObjectAnimator.ofFloat(out_view, "translationY", 0f, height);
                break;
            case -InFromLEFT:
                in = ObjectAnimator.ofFloat(in_view, "translationX", 0f, 0f);
                out = ObjectAnimator.ofFloat(out_view, "translationX", 0f, -width);
                break;
            case InFromLEFT:
            default:
                in = ObjectAnimator.ofFloat(in_view, "translationX", -width, 0f);
                break;
        }

        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        if (out == null || in_view == out_view) {
            set.play(in);
        } else {
            set.playTogether(in, out);
        }
        final boolean sameView = in_view == out_view;
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (!sameView) {
                    in_view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!sameView) {
                    out_view.setVisibility(View.INVISIBLE);
                }
            }
        });
        set.start();
    }
}

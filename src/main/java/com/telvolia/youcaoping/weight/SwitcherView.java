/*
 * Keeps its own copy of the lines and a Runnable that reposts itself on a Handler. setResource
 * loads the copy and shows the first line without animation, startRolling schedules the first
 * step, and each step advances the index and schedules the next until destroySwitcher removes it.
 */
package com.telvolia.youcaoping.weight;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line ticker: shows the lines given to setResource one after another, each rolling in from
 * below every 3 seconds, from startRolling until destroySwitcher.
 */
public class SwitcherView extends TextSwitcher {

    private static final long INTERVAL = 3000;

    private final List<String> lines = new ArrayList<>();
    private final Handler handler = new Handler();
    /**
     * Index of the line now shown; setResource resets it to 0.
     */
    private int index = 0;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            // Returns without reposting, so the loop ends if the lines were emptied in the
            // meantime.
            if (lines.isEmpty()) {
                return;
            }
            // Wraps around; with three lines the shown index goes 0, 1, 2, 0 at 0, 3, 6 and 9
            // seconds.
            index = (index + 1) % lines.size();
            setText(lines.get(index));
            handler.postDelayed(this, INTERVAL);
        }
    };

    public SwitcherView(Context context) {
        this(context, null);
    }

    public SwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TextSwitcher asks the factory for its two child views, so both get the same single-line
        // style.
        setFactory(() -> {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setTextColor(Color.parseColor("#FD551E"));
            return tv;
        });
        // New text slides up into place from one own height below, while the old text moves up by
        // one height out of view, both in 300 ms.
        TranslateAnimation in = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(300);
        TranslateAnimation out = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(300);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setResource(ArrayList<String> list) {
        lines.clear();
        lines.addAll(list);
        index = 0;
        if (!lines.isEmpty()) {
            setCurrentText(lines.get(0));
        }
    }

    public void startRolling() {
        // Removing any pending step first keeps repeated calls from running two loops; a single
        // line never rolls.
        handler.removeCallbacks(roll);
        if (lines.size() > 1) {
            handler.postDelayed(roll, INTERVAL);
        }
    }

    public void destroySwitcher() {
        handler.removeCallbacks(roll);
    }
}

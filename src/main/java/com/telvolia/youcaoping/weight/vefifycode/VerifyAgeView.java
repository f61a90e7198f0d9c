package com.telvolia.youcaoping.weight.vefifycode;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Birthday entry as eight digit boxes, yyyyMMdd (hints Y Y Y Y - M M - D D); getText() gives the
 * digits as typed, e.g. "19900215".
 */
public class VerifyAgeView extends VerifyCodeView {

    private static final String HINTS = "YYYYMMDD";

    public VerifyAgeView(Context context) {
        super(context);
    }

    public VerifyAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getBoxCount() {
        return 8;
    }

    @Override
    protected String getBoxHint(int index) {
        return String.valueOf(HINTS.charAt(index));
    }

    @Override
    protected boolean hasSeparatorAfter(int index) {
        return index == 3 || index == 5;
    }

    /** Hides the keyboard and takes the focus off the field. */
    public void clearTextFouce(Activity activity) {
        hideKeyboard(activity);
    }
}

/*
 * Builds a code-entry field as a FrameLayout with two layers: a row of box TextViews below, and a
 * transparent number-only EditText on top that takes the taps and keystrokes. After every edit, a
 * watcher copies each typed character into its box and then calls the listener. Subclasses choose
 * the box count, each box's hint and where separators go through three protected hooks, which this
 * constructor calls.
 */
package com.telvolia.youcaoping.weight.vefifycode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of digit boxes (4 for an SMS code) fed by one hidden number field laid over them. Each
 * digit typed shows in the next box; the listener hears verifyCodeComplete once all boxes are
 * filled and verifyCodeInput on any edit that leaves them not all filled.
 */
public class VerifyCodeView extends FrameLayout {

    private final LinearLayout boxRow;
    private final EditText editText;
    /**
     * One TextView per digit, in order. Its length is the count that marks the code complete.
     */
    private TextView[] boxes;
    private VerifyCodeCompleteListener listener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxRow = new LinearLayout(context);
        boxRow.setOrientation(LinearLayout.HORIZONTAL);
        boxRow.setGravity(Gravity.CENTER);
        addView(boxRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Added after boxRow so it lies on top and receives touches. Transparent text and
        // background and a hidden cursor mean the digits show only through the boxes.
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The hooks run during this constructor, before a subclass's own instance fields are set,
        // so overrides may rely only on constants or statics.
        buildBoxes(getBoxCount());
        // The watcher is attached after buildBoxes, so boxes is never null when afterTextChanged
        // runs.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Boxes are refreshed before the listener is told. With 4 boxes, "12" fills the
                // boxes "1", "2", "", "" and calls verifyCodeInput, while "1234" calls
                // verifyCodeComplete.
                showText(s.toString());
                if (listener == null) {
                    return;
                }
                // The length filter caps the text at boxes.length, so equality means every box is
                // filled. Deleting one digit from a full code gives verifyCodeInput.
                if (s.length() == boxes.length) {
                    listener.verifyCodeComplete();
                } else {
                    listener.verifyCodeInput();
                }
            }
        });
    }

    /** Number of boxes. */
    protected int getBoxCount() {
        return 4;
    }

    /** Text a box shows while empty. */
    protected String getBoxHint(int index) {
        return "";
    }

    /** Whether a small separator follows the box at index. */
    protected boolean hasSeparatorAfter(int index) {
        return false;
    }

    private void buildBoxes(int count) {
        // Keeps the text no longer than the box count, so showText never has more characters than
        // boxes. This call replaces any filters set before.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        boxes = new TextView[count];
        // More than four boxes shrink from 48 dp to 34 dp. For example, 8 boxes at 34 dp plus 4 dp
        // margins on each side take 8 × 42 = 336 dp before separators.
        int size = dp(count > 4 ? 34 : 48);
        for (int i = 0; i < count; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.parseColor("#333333"));
            box.setHintTextColor(Color.parseColor("#C7C7C7"));
            box.setHint(getBoxHint(i));
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke(dp(1), Color.parseColor("#C7C7C7"));
            bg.setCornerRadius(dp(4));
            box.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = dp(4);
            lp.rightMargin = dp(4);
            boxRow.addView(box, lp);
            boxes[i] = box;
            // The separator goes only into the row, not into boxes, so a box's index stays equal
            // to its digit's index.
            if (hasSeparatorAfter(i)) {
                TextView sep = new TextView(getContext());
                sep.setText("-");
                sep.setTextColor(Color.parseColor("#999999"));
                boxRow.addView(sep);
            }
        }
    }

    private void showText(String text) {
        for (int i = 0; i < boxes.length; i++) {
            // A box past the end of the text is set empty, which lets its hint show again.
            boxes[i].setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
        }
    }

    public void setCompleteListener(VerifyCodeCompleteListener listener) {
        this.listener = listener;
    }

    /** The digits typed so far. */
    public String getText() {
        return editText.getText().toString();
    }

    /** Hides the keyboard and takes the focus off the field. */
    public void closeEdit(Activity activity) {
        hideKeyboard(activity);
    }

    protected void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
    }

    private int dp(int value) {
        // applyDimension gives a fractional pixel count and the cast truncates it. For example, 1
        // dp at density 1.5 gives 1.5, which becomes 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

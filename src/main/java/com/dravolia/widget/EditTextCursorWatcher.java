/*
 * Edit text that, on every selection change, passes each registered listener the selection bounds,
 * the text length and whether the cursor sits at the start, middle or end of the text.
 */
package com.dravolia.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 光标位置变化时通知监听者的输入框
 */
public class EditTextCursorWatcher extends AppCompatEditText {

    private static final String SIDE_START = "start";
    private static final String SIDE_MIDDLE = "middle";
    private static final String SIDE_END = "end";

    /**
     * Stays null until the first addCursorListener, so the view works without listeners; a
     * listener added twice is called twice.
     */
    private List<EditTextCursorListener> listeners;

    public EditTextCursorWatcher(Context context) {
        super(context);
    }

    public EditTextCursorWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextCursorWatcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addCursorListener(EditTextCursorListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * 光标移动时回调：光标位置、选区结束位置、文字长度，以及光标在文字的开头、中间还是末尾
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (listeners == null) {
            return;
        }
        int length = getText() == null ? 0 : getText().length();
        // selStart 0 counts as start even on empty text, since that test comes first; with length
        // 5, selStart 5 gives end and selStart 2 gives middle.
        String side = selStart == 0 ? SIDE_START : selStart >= length ? SIDE_END : SIDE_MIDDLE;
        for (EditTextCursorListener listener : listeners) {
            listener.onCursorChanged(selStart, selEnd, length, side);
        }
    }

    public interface EditTextCursorListener {
        void onCursorChanged(int selStart, int selEnd, int textLength, String side);
    }
}

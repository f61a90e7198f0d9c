/*
 * Callback that reports a click with a position and a second int.
 */
package com.dravolia.callback;

public interface OnListFeedMultListener {
    void onMultClicker(int pos,int v);
}

/*
 * Callback that reports a selected week string, an hours string and a position.
 */
package com.dravolia.callback;

public interface OnSelectedListener {
    void onSelected(String week, String hours, int pos);
}

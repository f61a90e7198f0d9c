/*
 * Adds three int user-action codes, 101 to 103, to those inherited from JZUserAction.
 */
package com.telvolia.youcaoping.mute;

public interface JZUserActionStd extends JZUserAction {
    int ON_CLICK_START_THUMB = 101;

    int ON_CLICK_BLANK = 102;

    int ON_CLICK_START_WIFIDIALOG = 103;
}

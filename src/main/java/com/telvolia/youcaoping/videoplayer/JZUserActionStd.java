/*
 * Extends JZUserAction with three more action codes, 101 through 103.
 */
package com.telvolia.youcaoping.videoplayer;

public interface JZUserActionStd extends JZUserAction {
    int ON_CLICK_START_THUMB = 101;
    int ON_CLICK_BLANK = 102;
    int ON_CLICK_START_WIFIDIALOG = 103;
}

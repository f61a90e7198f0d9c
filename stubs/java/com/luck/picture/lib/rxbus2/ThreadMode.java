// Stand-in for PictureSelector 2.x (com.luck.picture.lib.rxbus2), which no registry here serves:
// the thread an RxBus subscriber method runs on.
package com.luck.picture.lib.rxbus2;

public enum ThreadMode {
    /** On the thread that posts the event. */
    CURRENT_THREAD,
    /** On the main thread. */
    MAIN
}

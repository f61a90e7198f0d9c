/*
 * VideoTrimFrameLayout implements this by forwarding each onSizeChanged, with itself as the view
 * argument.
 */
package com.telvolia.youcaoping.weight.edit.cut;

import android.view.View;

/**
 * 尺寸变化时通知监听者的 View
 */
public interface SizeChangedNotifier {

    void setOnSizeChangedListener(Listener listener);

    interface Listener {
        void onSizeChanged(View view, int w, int h, int oldw, int oldh);
    }
}

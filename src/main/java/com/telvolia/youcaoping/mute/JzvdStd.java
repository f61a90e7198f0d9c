package com.telvolia.youcaoping.mute;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Standard player (controls, thumbnail, full screen) used by the feed
 * (JzvdStdVolumeAfterFullscreen) and by article videos; it is the served cn.jzvd player's JzvdStd.
 */
public class JzvdStd extends cn.jzvd.JzvdStd {

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

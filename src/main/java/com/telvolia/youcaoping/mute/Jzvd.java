package com.telvolia.youcaoping.mute;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Player base used by the feed (JzvdStdVolumeAfterFullscreen) and by article videos; playback,
 * the shared media player and the static controls (releaseAllVideos, backPress,
 * goOnPlayOnPause/Resume, clearSavedProgress) are the served cn.jzvd player's.
 */
public abstract class Jzvd extends cn.jzvd.Jzvd {

    public Jzvd(Context context) {
        super(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

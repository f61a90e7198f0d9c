package com.dravolia.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dravolia.utils.NetWorkUtils;
import com.telvolia.youcaoping.mute.JzvdStd;

import cn.jzvd.JZMediaManager;

/**
 * Feed video player: plays without sound in the list and with sound once in full screen. The full
 * screen player is another instance of this class made by the player, so each instance sets the
 * volume for its own screen whenever playback starts or resumes on it.
 */
public class JzvdStdVolumeAfterFullscreen extends JzvdStd {

    public JzvdStdVolumeAfterFullscreen(Context context) {
        super(context);
    }

    public JzvdStdVolumeAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts playback of this row (the feed autoplays a fully visible video); returns true when the
     * phone is on a mobile network rather than Wi-Fi, so the caller can warn about data use.
     */
    public boolean startPlayer() {
        startVideo();
        return NetWorkUtils.getNetworkType(getContext());
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        float volume = currentScreen == SCREEN_WINDOW_FULLSCREEN ? 1f : 0f;
        JZMediaManager.instance().jzMediaInterface.setVolume(volume, volume);
    }
}

package com.telvolia.youcaoping.Listener;

/**
 * Playback events of the content video player.
 */
public interface onCompleteListener {
    /** playback started */
    void onStart();

    /** the video played to the end */
    void onComplete();

    /** the mute tip was shown */
    void onTiped();
}

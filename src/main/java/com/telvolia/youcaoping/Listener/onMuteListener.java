package com.telvolia.youcaoping.Listener;

/**
 * Reports each change of the video player's mute state.
 */
public interface onMuteListener {
    void onMuteCallBack(boolean isMuted);
}

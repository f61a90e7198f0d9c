package com.telvolia.youcaoping.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telvolia.youcaoping.Listener.onCompleteListener;
import com.telvolia.youcaoping.Listener.onMuteListener;
import com.telvolia.youcaoping.R;

import cn.jzvd.JZMediaManager;

/**
 * Standard player (controls, thumbnail, full screen) used by the detail, comment and author pages;
 * it is the served cn.jzvd player's JzvdStd, plus a sound on/off button in the bottom bar (its state
 * is reported to the mute listener), a one-time tip about that button, and playback events.
 */
public class JzvdStd extends cn.jzvd.JzvdStd {

    private onCompleteListener completeListener;
    private onMuteListener muteListener;
    private boolean muted;
    private boolean tipPending;
    private ImageView muteButton;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        muteButton = new ImageView(context);
        muteButton.setContentDescription(context.getString(R.string.video_mute_desc));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        muteButton.setPadding(pad, pad, pad, pad);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                muted = !muted;
                applyMute();
                if (muteListener != null) {
                    muteListener.onMuteCallBack(muted);
                }
            }
        });
        bottomContainer.addView(muteButton, bottomContainer.indexOfChild(fullscreenButton),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateMuteButton();
    }

    /**
     * Takes whether the tip about the sound button was already shown (the caller keeps that flag);
     * if not, it is shown once playback is on screen and the complete listener's onTiped is told.
     */
    public void isMutedTips(boolean tiped) {
        tipPending = !tiped;
        if (tipPending && currentState == CURRENT_STATE_PLAYING) {
            showMuteTip();
        }
    }

    public void setOnCompleteListener(onCompleteListener listener) {
        completeListener = listener;
    }

    /**
     * Sets the sound state (muted or not) and the listener told of each change the user makes.
     */
    public void bindMuteListener(onMuteListener listener, boolean isMuted) {
        muteListener = listener;
        muted = isMuted;
        applyMute();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        applyMute();
        if (tipPending) {
            showMuteTip();
        }
        if (completeListener != null) {
            completeListener.onStart();
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }

    private void showMuteTip() {
        tipPending = false;
        Toast.makeText(getContext(), R.string.video_mute_tips, Toast.LENGTH_LONG).show();
        if (completeListener != null) {
            completeListener.onTiped();
        }
    }

    /** The volume is set on the shared media player only while it plays this player's video. */
    private void applyMute() {
        updateMuteButton();
        if (isCurrentPlay() && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            float volume = muted ? 0f : 1f;
            JZMediaManager.instance().jzMediaInterface.setVolume(volume, volume);
        }
    }

    private void updateMuteButton() {
        if (muteButton != null) {
            muteButton.setImageResource(muted ? R.mipmap.ic_video_sound_off : R.mipmap.ic_video_sound_on);
        }
    }
}

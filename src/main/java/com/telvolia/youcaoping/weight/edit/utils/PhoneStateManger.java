/*
 * Forwards the phone's call-state changes to one listener. The constructor looks up the
 * TelephonyManager. registPhoneStateListener then routes call-state updates to the inner
 * PhoneStateListener, which maps each state to stateIdel, stateOff or stateRinging.
 * unRegistPhoneStateListener stops them with LISTEN_NONE. The callback can be set or replaced at
 * any time, and changes arriving while it is null are dropped.
 */
package com.telvolia.youcaoping.weight.edit.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 监听来电状态（录制视频时来电需要静音）
 */
public class PhoneStateManger {

    private TelephonyManager telephonyManager;
    private OnPhoneStateChangeListener onPhoneStateChangeListener;
    /**
     * Created once and kept final, because register and unregister must pass the same listener
     * object.
     */
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (onPhoneStateChangeListener == null) return;
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    onPhoneStateChangeListener.stateIdel();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    onPhoneStateChangeListener.stateOff();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    onPhoneStateChangeListener.stateRinging();
                    break;
            }
        }
    };

    public PhoneStateManger(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void registPhoneStateListener() {
        // getSystemService can return null where there is no telephony service; registering and
        // unregistering then do nothing.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void unRegistPhoneStateListener() {
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    public void setOnPhoneStateChangeListener(OnPhoneStateChangeListener listener) {
        this.onPhoneStateChangeListener = listener;
    }

    public interface OnPhoneStateChangeListener {
        /** 通话中（摘机） */
        void stateOff();

        /** 空闲 */
        void stateIdel();

        /** 来电响铃 */
        void stateRinging();
    }
}

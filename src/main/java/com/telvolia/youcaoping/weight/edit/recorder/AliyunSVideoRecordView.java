/*
 * Builds its UI in code: a back text and a record text button over a black background, plus a
 * recorder created in the constructor. A tap on the button takes one of three paths chosen by
 * recordStart: start, refuse with a toast, or finish. A delayed Runnable finishes the recording at
 * the maximum time. finishRecord fixes the duration from the clock before asking the recorder to
 * finish, and the recorder's onFinish callback later passes the path and that duration to the
 * complete listener.
 */
package com.telvolia.youcaoping.weight.edit.recorder;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.recorder.AliyunRecorderCreator;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.telvolia.youcaoping.R;

import java.io.File;

/**
 * 录制界面：录制按钮点一下开始，再点一下结束（不足最短时长时提示并继续录），到最长时长自动结束；
 * 结束后录制器写出视频文件，完成回调收到文件路径和时长（毫秒）。录制器为阿里云短视频 SDK 的录制器。
 */
public class AliyunSVideoRecordView extends FrameLayout {

    private int gop;
    private int bitrate;
    private int maxRecordTime;
    private int minRecordTime;
    private int ratioMode;
    private int resolutionMode;
    private VideoQuality videoQuality;
    private VideoCodecs videoCodec;
    private boolean recordMute;
    private OnBackClickListener backClickListener;
    private OnFinishListener completeListener;
    private AliyunIRecorder recorder;
    private TextView recordButton;
    /**
     * 开始录制的时间（SystemClock.elapsedRealtime），未在录制时为 -1
     */
    private long recordStart = -1;
    /**
     * Milliseconds between start and finish, measured by the view's own clock rather than read
     * from the recorder.
     */
    private long recordDuration;
    /**
     * Set only when the recorder reports a finished file.
     */
    private boolean recorded;
    /**
     * Posted on start with maxRecordTime as its delay and removed by every finish or destroy, so
     * it fires at most once per recording.
     */
    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            finishRecord();
        }
    };

    public AliyunSVideoRecordView(Context context) {
        this(context, null);
    }

    public AliyunSVideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        int padding = Math.round(14 * getResources().getDisplayMetrics().density);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.onClick();
                }
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        recordButton = new TextView(context);
        recordButton.setId(R.id.aliyun_record_btn);
        recordButton.setText("录制");
        recordButton.setTextColor(Color.WHITE);
        recordButton.setPadding(padding, padding, padding, padding);
        recordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chosen by recordStart and the elapsed time; e.g. with minRecordTime 3000, a tap
                // after 1.2 s only shows the toast and recording goes on, while a tap after 3.5 s
                // finishes.
                if (recordStart < 0) {
                    startRecord();
                } else if (SystemClock.elapsedRealtime() - recordStart < minRecordTime) {
                    // Integer division shows whole seconds, e.g. 2500 ms appears as 2.
                    Toast.makeText(getContext(), "录制时长不能少于" + minRecordTime / 1000 + "秒", Toast.LENGTH_SHORT).show();
                } else {
                    finishRecord();
                }
            }
        });
        addView(recordButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        recorder = AliyunRecorderCreator.getRecorderInstance(context);
        recorder.setRecordCallback(new RecordCallback() {
            @Override
            public void onFinish(String outputPath) {
                recorded = true;
                if (completeListener != null) {
                    // The int cast applies to a value fixed in finishRecord before finishRecording
                    // was called.
                    completeListener.onComplete(outputPath, (int) recordDuration);
                }
            }

            @Override
            public void onError(int errorCode) {
                Toast.makeText(getContext(), "录制失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startRecord() {
        File dir = getContext().getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // files directory is used instead; the time-stamped name gives each recording its own
        // file.
        recorder.setOutputPath(new File(dir == null ? getContext().getFilesDir() : dir, "record_" + System.currentTimeMillis() + ".mp4").getAbsolutePath());
        recorder.setMute(recordMute);
        recorder.startRecording();
        // Taken after startRecording, so the measured duration starts once the recorder has been
        // asked to record.
        recordStart = SystemClock.elapsedRealtime();
        recordButton.setText("完成");
        postDelayed(maxTimeReached, maxRecordTime);
    }

    private void finishRecord() {
        // Cancelling first keeps a manual finish from being followed by a second one when the
        // timer fires.
        removeCallbacks(maxTimeReached);
        // Must be computed before recordStart is reset to -1.
        recordDuration = SystemClock.elapsedRealtime() - recordStart;
        recordStart = -1;
        recordButton.setText("录制");
        recorder.finishRecording();
    }

    public void setGop(int gop) {
        this.gop = gop;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public void setMinRecordTime(int minRecordTime) {
        this.minRecordTime = minRecordTime;
    }

    public void setRatioMode(int ratioMode) {
        this.ratioMode = ratioMode;
    }

    public void setVideoQuality(VideoQuality videoQuality) {
        this.videoQuality = videoQuality;
    }

    public void setResolutionMode(int resolutionMode) {
        this.resolutionMode = resolutionMode;
    }

    public void setVideoCodec(VideoCodecs videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setRecordMute(boolean recordMute) {
        this.recordMute = recordMute;
        // Applied to the recorder at once, and again at each start.
        recorder.setMute(recordMute);
    }

    public void setBackClickListener(OnBackClickListener listener) {
        this.backClickListener = listener;
    }

    public void setCompleteListener(OnFinishListener listener) {
        this.completeListener = listener;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    /**
     * 还没有录制任何片段
     */
    public boolean haveNotRecord() {
        // Also true in the gap after a finish tap and before onFinish arrives, since recordStart
        // is then -1 and recorded is still false.
        return !recorded && recordStart < 0;
    }

    public void destroyRecorder() {
        removeCallbacks(maxTimeReached);
        // With the listeners cleared after release, later callbacks find them null and reach no
        // caller.
        recorder.destroy();
        backClickListener = null;
        completeListener = null;
    }

    public interface OnBackClickListener {
        void onClick();
    }

    public interface OnFinishListener {
        void onComplete(String outputPath, int duration);
    }
}

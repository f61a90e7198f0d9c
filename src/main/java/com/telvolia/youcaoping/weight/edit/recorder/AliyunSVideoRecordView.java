package com.telvolia.youcaoping.weight.edit.recorder;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

/**
 * 录制界面。录制引擎（阿里云短视频 SDK 的录制器）不在本工程中，这里只保留录制参数、返回按钮和
 * 提示文字：不开预览、不录制，所以 haveNotRecord() 总是 true，完成回调不会触发。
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

    public AliyunSVideoRecordView(Context context) {
        this(context, null);
    }

    public AliyunSVideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        TextView tip = new TextView(context);
        tip.setText("当前设备无法录制视频");
        tip.setTextColor(Color.WHITE);
        tip.setGravity(Gravity.CENTER);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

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
        return true;
    }

    public void destroyRecorder() {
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

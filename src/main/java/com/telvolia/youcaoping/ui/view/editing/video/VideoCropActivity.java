/*
 * Shows one frame of a local video, chosen with a seek bar, then either saves that frame as a JPEG
 * cover or trims the video from that point to its end. onCreate reads the extras, opens a
 * MediaMetadataRetriever on the path and sizes the seek bar to the duration in milliseconds.
 * Dragging only updates the time label; releasing the bar decodes the frame and records its time
 * in frameTime. The confirm button then works from frameTime and the last decoded frame, through
 * saveFrame or crop, and onDestroy disposes the crop engine and releases the retriever.
 */
package com.telvolia.youcaoping.ui.view.editing.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.eb.EBCropImage;
import com.telvolia.youcaoping.ui.view.editing.EditVideoActivity;
import com.telvolia.youcaoping.utils.DateTimeUtils;
import com.telvolia.youcaoping.weight.edit.choose.MediaInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选视频画面：拖动进度条选一帧。
 * extras: "video_path" 视频路径；"action" 为 true 时是从编辑页来选封面：完成时把这一帧存成图片，
 * 发出 EBCropImage(图片路径) 并关闭。否则是裁剪入口：选中的时间是保留部分的开头（到视频结尾），
 * 完成时由阿里云裁剪引擎写出这一段，再带着它进入视频编辑页。
 */
public class VideoCropActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String keyPath = "video_path";
    private static final String keyAction = "action";

    private ImageView backView;
    private TextView confirmView;
    private ImageView frameView;
    private TextView timeView;
    private SeekBar seekBar;

    /**
     * Stays empty when the intent carries no extras or no path.
     */
    private String path = "";
    /**
     * 视频时长（毫秒）
     */
    private long duration;
    /**
     * 选中的时间（毫秒）
     */
    private long frameTime;
    /**
     * Last frame decoded by loadFrame, or null when none could be read; saveFrame writes this one,
     * so the saved cover is the picture on screen.
     */
    private Bitmap frame;
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    /**
     * Set only after setDataSource succeeds; while it is false, loadFrame does not call
     * getFrameAtTime.
     */
    private boolean retrieverReady = false;
    /**
     * From the "action" extra; it picks the title text and the branch that onClick takes on
     * confirm.
     */
    private boolean isCover = false;
    /**
     * Created in onCreate and disposed in onDestroy; crop gives it a fresh CropParam and callback
     * on each confirm.
     */
    private AliyunICrop cropper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_crop);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            path = extras.getString(keyPath, "");
            isCover = extras.getBoolean(keyAction, false);
        }

        backView = findViewById(R.id.iv_crop_back);
        backView.setOnClickListener(this);
        confirmView = findViewById(R.id.tv_crop_confirm);
        confirmView.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_crop_title)).setText(isCover ? "选择封面" : "选择画面");
        frameView = findViewById(R.id.iv_crop_frame);
        timeView = findViewById(R.id.tv_crop_time);
        seekBar = findViewById(R.id.sb_crop_frame);
        cropper = AliyunCropCreator.createCropInstance(this);

        // Any runtime failure here, including a duration string that does not parse, leaves
        // duration at 0, so the bar's max is 0 and only time 0 can be chosen.
        try {
            retriever.setDataSource(path);
            retrieverReady = true;
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            duration = 0;
        }
        // Progress is in milliseconds, so the value passed to showTime and loadFrame needs no
        // conversion.
        seekBar.setMax((int) duration);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showTime(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Frames are decoded only here and at start, not on each progress change.
                loadFrame(seekBar.getProgress());
            }
        });
        // Shows the first frame and sets frameTime to 0, so confirming without dragging keeps the
        // whole video or takes the opening frame as cover.
        loadFrame(0);
    }

    /**
     * Shows "chosen / total", e.g. 75000 ms of 3725000 ms gives "01:15 / 01:02:05".
     */
    private void showTime(long time) {
        timeView.setText(DateTimeUtils.stringForTime(time) + " / " + DateTimeUtils.stringForTime(duration));
    }

    /**
     * 取出 time 毫秒处最近的一帧显示出来
     */
    private void loadFrame(long time) {
        frameTime = time;
        showTime(time);
        frame = null;
        if (retrieverReady) {
            try {
                // The retriever takes microseconds, so 5000 ms becomes 5000000;
                // OPTION_CLOSEST_SYNC returns the nearest key frame, which can sit slightly before
                // or after the chosen time.
                frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (RuntimeException e) {
                frame = null;
            }
        }
        if (frame != null) {
            frameView.setImageBitmap(frame);
        } else {
            // Clears the previous picture so no stale frame is shown beside the new time; frame
            // stays null, so saving a cover now fails with a toast.
            frameView.setImageResource(android.R.color.transparent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            onBackPressed();
        } else if (v == confirmView && !isCover) {
            crop();
        } else if (v == confirmView) {
            String cover = saveFrame();
            // Null means no frame was decoded or the file could not be written; the page stays
            // open so another time can be picked.
            if (cover == null) {
                Toast.makeText(this, R.string.alivc_crop_error, Toast.LENGTH_SHORT).show();
                return;
            }
            EventBus.getDefault().post(new EBCropImage(cover));
            finish();
        }
    }

    /**
     * 让裁剪引擎写出从选中时间到结尾的一段；写好后带着它（MediaInfo，"media"）进入视频编辑页，失败时提示
     */
    private void crop() {
        // The timestamp gives each crop its own file in the app's files directory.
        File out = new File(getFilesDir(), "videocrop_" + System.currentTimeMillis() + ".mp4");
        CropParam param = new CropParam();
        param.setInputPath(path);
        param.setOutputPath(out.getAbsolutePath());
        // Start and end are milliseconds times 1000, e.g. choosing 3000 of 10000 ms passes 3000000
        // and 10000000, keeping the last 7 seconds.
        param.setStartTime(frameTime * 1000);
        param.setEndTime(duration * 1000);
        cropper.setCropParam(param);
        cropper.setCropCallback(new CropCallback() {
            @Override
            public void onComplete(long kept) {
                // Posted to the UI thread whatever thread calls onComplete, since it starts an
                // activity and finishes this one.
                runOnUiThread(() -> {
                    MediaInfo media = new MediaInfo(out.getAbsolutePath());
                    // Divides by 1000 to undo the scale used when the times were set, e.g. 7000000
                    // gives 7000.
                    media.duration = (int) (kept / 1000);
                    startActivity(new Intent(VideoCropActivity.this, EditVideoActivity.class).putExtra("media", media));
                    finish();
                });
            }

            @Override
            public void onError(int errorCode) {
                runOnUiThread(() -> Toast.makeText(VideoCropActivity.this, R.string.alivc_crop_error, Toast.LENGTH_SHORT).show());
            }
        });
        cropper.startCrop();
    }

    /**
     * 把选中的一帧存到应用目录，返回图片路径；没有画面或写入失败时返回 null
     */
    private String saveFrame() {
        if (frame == null) {
            return null;
        }
        // Named by frameTime, so saving the same time again overwrites the earlier cover file.
        File file = new File(getFilesDir(), "videocover_" + frameTime + ".jpg");
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            // Only an IOException from opening or writing the stream makes the method return null;
            // try-with-resources closes the stream either way.
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cropper.dispose();
        // Any exception from release is swallowed so it cannot interrupt destruction.
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}

/*
 * Plays one video file inside a fixed-height frame, scales the picture to fit, lets the user drag
 * a picture larger than the frame, and in non-preview mode offers cut and next actions. initData
 * reads the path and mode from the intent extras and gets the duration from a crop instance;
 * initView wires the controls and sizes the frame from the file's parsed dimensions. Once the
 * TextureView surface exists, initPlayer creates the player, and its onDataSize callback rescales
 * and starts playback. playState and mStartTime hold the playback position, and a
 * self-rescheduling PLAY_VIDEO Handler message polls the player to drive the seek bar and loop
 * back at mEndTime. Destroying the surface releases the player, and onDestroy disposes the crop
 * and unregisters from EventBus, whose EBFinishPreView event finishes the activity.
 */
package com.telvolia.youcaoping.ui.view.editing.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.common.utils.ToastUtil;
import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.svideo.player.AliyunISVideoPlayer;
import com.aliyun.svideo.player.AliyunSVideoPlayerCreator;
import com.aliyun.svideo.player.PlayerCallback;
import com.dravolia.utils.StringUtils;
import com.duanqu.transcode.NativeParser;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.eb.EBFinishPreView;
import com.telvolia.youcaoping.ui.view.editing.EditVideoActivity;
import com.telvolia.youcaoping.utils.DateTimeUtils;
import com.telvolia.youcaoping.weight.edit.choose.MediaInfo;
import com.telvolia.youcaoping.weight.edit.cut.HorizontalListView;
import com.telvolia.youcaoping.weight.edit.cut.SizeChangedNotifier;
import com.telvolia.youcaoping.weight.edit.cut.VideoTrimFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//预览页
public class VideoPreviewActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener,
        HorizontalListView.OnScrollCallBack, SizeChangedNotifier.Listener, MediaPlayer.OnVideoSizeChangedListener,
        VideoTrimFrameLayout.OnVideoScrollCallBack, View.OnClickListener, Handler.Callback {

    /**
     * Only this request code is examined in onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 10005; // 运行时权限

    private Button nextBtn;
    private TextView chooseVideoPosition;
    private TextView chooseVideoDuration;
    private CheckBox choose_video_pause;
    private SeekBar chooseSeekProgress;
    private FrameLayout video_container_view;
    private ImageView choose_cut_video;
    private ImageView cancelBtn;
    private VideoTrimFrameLayout frame;
    private TextureView textureview;


    private Surface mSurface;


    /**
     * Stays empty when the extra is missing; resizeFrame and the cut button both skip their work
     * for an empty path.
     */
    private String path = "";
    /**
     * Starts as END_VIDEO, so the first tap goes through playVideo, which seeks to mStartTime
     * rather than plainly resuming.
     */
    private int playState = END_VIDEO;

    private SurfaceTexture surface;
    //view的高度
    private int viewHeiht = 0;
    //当前屏幕宽度
    private int screenWidth;
    //改变后的宽高
    private int frameWidth;
    private int frameHeight;

    /**
     * These three codes serve both as playState values and as Handler message ids handled in
     * handleMessage.
     */
    private static final int PLAY_VIDEO = 1000;
    private static final int PAUSE_VIDEO = 1001;
    private static final int END_VIDEO = 1003;

    /**
     * Position that playVideo seeks to, on the same scale as the seek bar; updated by each poll,
     * by releasing the seek bar, and reset to 0 at the end.
     */
    private long mStartTime;
    /**
     * End position on the polled scale; 0 means not known yet, which is how onDataSize fills it
     * only once.
     */
    private long mEndTime;


    /**
     * Created without an explicit looper, so it binds to the looper of the thread constructing the
     * activity and delivers messages to handleMessage here.
     */
    private Handler playHandler = new Handler(this);
    // 视频的播放时长
    private long duration;
    private AliyunICrop crop;
    private AliyunISVideoPlayer mPlayer;
    /**
     * Set in onPause and never cleared in this code, so every resume after the first pause
     * restarts playback through playVideo.
     */
    private boolean isPause = false;
    /**
     * Set when playback reaches the end; resumeVideo then restarts via playVideo (seek plus
     * resume) instead of a bare resume.
     */
    private boolean needPlayStart = false;
    private int sortMode = 2;

    /**
     * Extra keys read in initData; callers must put the path under keyPath.
     */
    public static String keyIsOnlyPre = "pre";
    public static String keyPath = "path";

    private boolean onlyPreviewVideo = true;//是否只预览视频：是则隐藏裁剪和下一步按钮，否则隐藏底部播放栏

    private LinearLayout choose_video_bottom;

    //移动x,y
    private int mScrollX;
    private int mScrollY;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake while the video is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.aliyun_svideo_activity_preview);
        // Must run before initView, which uses duration, path and onlyPreviewVideo to set up the
        // labels, seek bar and frame.
        initData();
        initView();
    }

    @SuppressLint("CheckResult")
    private void initData() {
        EventBus.getDefault().register(this);
        // The same crop instance supplies durations later in onDataSize and onVideoSizeChanged,
        // and is disposed in onDestroy.
        crop = AliyunCropCreator.createCropInstance(this);
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        path = getIntent().getExtras().getString(keyPath, "");
        try {
            // The crop's duration is divided by 1000 to the scale used by the seek bar and the
            // polled player position; on failure duration is 0, giving a seek bar with max 0.
            duration = crop.getVideoDuration(path) / 1000;
        } catch (Exception e) {
            duration = 0;
        }
        onlyPreviewVideo = getIntent().getExtras().getBoolean(keyIsOnlyPre, true);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    private void initView() {
        choose_video_bottom = (LinearLayout) findViewById(R.id.choose_video_bottom);
        nextBtn = (Button) findViewById(R.id.iv_choose_next);
        nextBtn.setOnClickListener(this);
        choose_cut_video = (ImageView) findViewById(R.id.choose_cut_video);
        choose_cut_video.setOnClickListener(this);
        cancelBtn = (ImageView) findViewById(R.id.iv_choose_back);
        cancelBtn.setOnClickListener(this);
        choose_video_pause = (CheckBox) findViewById(R.id.choose_video_pause);
        // The check box means paused: checked pauses, unchecked resumes. Code that calls
        // setChecked also re-enters this listener, but only when the state actually changes.
        choose_video_pause.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                pauseVideo();
            } else {
                resumeVideo();
            }
        });
        chooseVideoPosition = (TextView) findViewById(R.id.choose_video_position);
        chooseVideoPosition.setText(DateTimeUtils.stringForTime(0));
        chooseVideoDuration = (TextView) findViewById(R.id.choose_video_duration);
        chooseVideoDuration.setText(DateTimeUtils.stringForTime(duration));
        chooseSeekProgress = (SeekBar) findViewById(R.id.choose_seek_progress);
        chooseSeekProgress.setMax((int) duration);
        chooseSeekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for programmatic progress from polling as well as for user drags, so the
                // label always follows the thumb.
                chooseVideoPosition.setText(DateTimeUtils.stringForTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing while dragging also removes pending PLAY_VIDEO polls, so a poll cannot
                // move the thumb under the finger.
                pauseVideo();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The released thumb position becomes the seek target that playVideo jumps to.
                mStartTime = seekBar.getProgress();
                playVideo();
            }
        });
        if (onlyPreviewVideo) {
            choose_cut_video.setVisibility(View.INVISIBLE);
            nextBtn.setVisibility(View.INVISIBLE);
        } else {
            choose_video_bottom.setVisibility(View.INVISIBLE);
        }
        initTextSureView();
    }

    private void initTextSureView() {
        video_container_view = (FrameLayout) findViewById(R.id.textur_root_view);
        // Read from layout params rather than measured, because no layout pass has happened yet
        // during onCreate.
        viewHeiht = video_container_view.getLayoutParams().height;
        frame = (VideoTrimFrameLayout) findViewById(R.id.choose_video_surfaceLayout);
        frame.setOnSizeChangedListener(this);
        frame.setOnScrollCallBack(this);
        textureview = (TextureView) findViewById(R.id.choose_video_textureview);
        textureview.setSurfaceTextureListener(this);
        // Sizes the frame and picture from the file before any surface or player exists;
        // onDataSize resizes again later with measured values.
        resizeFrame();
    }

    private void resizeFrame() {
        // Without a path there is nothing to parse, so the frame keeps its layout size.
        if (StringUtils.isEmpty(path)) return;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frame.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = viewHeiht;
        frame.setLayoutParams(layoutParams);
        NativeParser parser = new NativeParser();
        parser.init(path);
        // 6: 视频宽, 7: 视频高
        int width = Integer.parseInt(parser.getValue(6));
        int height = Integer.parseInt(parser.getValue(7));
        // The parser is released and disposed right after both dimensions are read; it is not
        // kept.
        parser.release();
        parser.dispose();

        // scaleFill reads these fields, so they must be set from the params just applied before it
        // is called.
        frameWidth = layoutParams.width;
        frameHeight = layoutParams.height;

        scaleFill(width, height);
    }


    /**
     * Fits the video inside the frame keeping its aspect ratio. Landscape always fills the width,
     * e.g. 1920x1080 with frameWidth 1080 gives 1080x607. Portrait fills the height when its
     * long/short ratio is at least screenWidth/frameHeight, e.g. 720x1280 with 1080/1200: 1.78 >=
     * 0.9, so 675x1200. Otherwise it fills the width and overflows vertically. Integer division
     * truncates. An unreadable video reports a zero size and keeps the frame as it is.
     */
    private void scaleFill(int width, int height) {
        if (width == 0 || height == 0) return;
        ViewGroup.LayoutParams layoutParams = textureview.getLayoutParams();
        int min = Math.min(width, height);
        int max = Math.max(width, height);
        float videoRato = max * 1.0f / min;
        // Uses screenWidth instead of frameWidth; in resizeFrame the two are equal because the
        // frame width was just set to screenWidth.
        float viewRato = screenWidth * 1.0f / frameHeight;
        if (width > height) {
            layoutParams.width = frameWidth;
            layoutParams.height = (frameWidth * height) / width;
        } else {
            if (videoRato >= viewRato) {
                layoutParams.height = frameHeight;
                layoutParams.width = (frameHeight * width) / height;
            } else {
                layoutParams.width = frameWidth;
                layoutParams.height = (frameWidth * height) / width;
            }
        }
        ((FrameLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, 0);
        textureview.setLayoutParams(layoutParams);
        resetScroll();
    }

    @Override
    public void onScrollDistance(Long durationMs, int distancePx) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = surfaceTexture;
        // Each time a surface becomes available a player is built for it;
        // onSurfaceTextureDestroyed nulls mPlayer, so a later surface gets a fresh one.
        initPlayer(surfaceTexture);
    }

    private void initPlayer(SurfaceTexture surfaceTexture) {
        // Guards against creating a second player while one still exists.
        if (null == mPlayer) {
            mSurface = new Surface(surfaceTexture);
            mPlayer = AliyunSVideoPlayerCreator.createPlayer();
            mPlayer.init(this);
            // After setSource, onDataSize delivers the picture size; it remeasures the laid-out
            // frame, fills mEndTime once, rescales, passes the final size to the player and starts
            // playback.
            mPlayer.setPlayerCallback(new PlayerCallback() {
                @Override
                public void onError(int what) {
                    Log.e("错误码", "错误码 : " + what);
                }

                @Override
                public void onDataSize(int width, int height) {
                    frameWidth = frame.getWidth();
                    frameHeight = frame.getHeight();
                    // If the crop throws here, a toast is shown and mEndTime stays 0.
                    if (crop != null && mEndTime == 0) {
                        try {
                            mEndTime = (long) (crop.getVideoDuration(path) * 1f / 1000);
                        } catch (Exception e) {
                            ToastUtil.showToast(VideoPreviewActivity.this, R.string.alivc_crop_error);
                        }
                    }
                    scaleFill(width, height);
                    // Takes the size that scaleFill just wrote; if scaleFill returned early on a
                    // zero size, the previous params are used.
                    mPlayer.setDisplaySize(textureview.getLayoutParams().width, textureview.getLayoutParams().height);
                    playVideo();
                }

                @Override
                public void onPlayComplete() {

                }
            });
            // The display surface is attached before the source is set, so the player has a target
            // once the data size is known.
            mPlayer.setDisplay(mSurface);
            mPlayer.setSource(path);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        mPlayer.setDisplaySize(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is stopped and released before its Surface, and playState becomes END_VIDEO,
        // so a later tap restarts through playVideo.
        if (null != mPlayer) {
            mPlayer.stop();
            mPlayer.release();
            playState = END_VIDEO;
            mPlayer = null;
            mSurface.release();
            mSurface = null;
        }
        // Returning true tells TextureView that it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onSizeChanged(View view, int i, int i1, int i2, int i3) {

    }


    private void resetScroll() {
        mScrollX = 0;
        mScrollY = 0;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // isPause is false on the first resume, so initial playback comes only from onDataSize.
        if (isPause) {
            playVideo();
        }
    }

    @Override
    protected void onPause() {
        // Only pauses when playing, so an already paused or ended video keeps its state and check
        // box.
        if (playState == PLAY_VIDEO) {
            pauseVideo();
        }
        isPause = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (crop != null) {
            crop.dispose();
            crop = null;
        }
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    private void playVideo() {
        if (null == mPlayer) {
            return;
        }
        // Seeks to mStartTime before resuming, which is how seek-bar drags, tap-to-play and
        // end-of-video loops pick their start point.
        mPlayer.seek((int) mStartTime);
        mPlayer.resume();
        playState = PLAY_VIDEO;
        long position = mStartTime;
        // The immediate PLAY_VIDEO message starts the once-per-second polling chain in
        // handleMessage.
        playHandler.sendEmptyMessage(PLAY_VIDEO);
        needPlayStart = false;
    }

    private void pauseVideo() {
        if (null == mPlayer) {
            return;
        }
        mPlayer.pause();
        playState = PAUSE_VIDEO;
        // Checking the box re-enters pauseVideo through the listener if it was unchecked; that
        // second call finds it already checked and stops there.
        choose_video_pause.setChecked(true);
        // Stops the polling chain so the seek bar holds still while paused.
        playHandler.removeMessages(PLAY_VIDEO);
    }

    private void resumeVideo() {
        if (null == mPlayer) {
            return;
        }
        // After the end was reached, a plain resume would not rewind, so playVideo seeks back to
        // mStartTime first.
        if (needPlayStart) {
            playVideo();
            needPlayStart = false;
        } else {
            mPlayer.resume();
            playState = PLAY_VIDEO;
            playHandler.sendEmptyMessage(PLAY_VIDEO);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        frameWidth = frame.getWidth();
        frameHeight = frame.getHeight();
        // Unlike onDataSize, this always rewinds to 0 and recomputes mEndTime; with no crop
        // instance, Integer.MAX_VALUE means the end is never reached.
        mStartTime = 0;
        if (crop != null) {
            try {
                mEndTime = (long) (crop.getVideoDuration(path) * 1f / 1000);
            } catch (Exception e) {
                ToastUtil.showToast(VideoPreviewActivity.this, R.string.alivc_crop_error);
            }
        } else {
            mEndTime = Integer.MAX_VALUE;
        }
        scaleFill(width, height);
    }

    @Override
    public void onVideoScroll(float distanceX, float distanceY) {
        ViewGroup.LayoutParams layoutParams = textureview.getLayoutParams();
        int width = layoutParams.width;
        int height = layoutParams.height;
        // Dragging only moves the picture when it overflows the frame. Example: a 1080x1920
        // picture in a 1080x1200 frame gives padingY 720, so mScrollY stays within -360..360, and
        // padingX 0 leaves mScrollX unchanged.
        if ((width > frameWidth) || (height > frameHeight)) {
            int padingX = width - frameWidth;
            int padingY = height - frameHeight;
            if (padingX > 0) {
                int halfX = (padingX / 2);
                // Compound assignment narrows the float sum back to int, so fractional distances
                // are truncated.
                mScrollX += distanceX;
                if (mScrollX > halfX) {
                    mScrollX = halfX;
                }
                if (mScrollX < -halfX) {
                    mScrollX = -halfX;
                }
            }
            if (padingY > 0) {
                int halfY = padingY / 2;
                mScrollY += distanceY;
                if (mScrollY > halfY) {
                    mScrollY = halfY;
                }
                if (mScrollY < -halfY) {
                    mScrollY = -halfY;
                }
            }
            ((FrameLayout.LayoutParams) layoutParams).setMargins(
                    0, 0, mScrollX, mScrollY
            );
        }
        // Applied even when nothing overflows, which just re-sets the unchanged params.
        textureview.setLayoutParams(layoutParams);
    }

    @Override
    public void onVideoSingleTapUp() {
        // A tap cycles the state: ended starts from mStartTime, playing pauses, paused resumes.
        if (playState == END_VIDEO) {
            playVideo();
        } else if (playState == PLAY_VIDEO) {
            pauseVideo();
        } else if (playState == PAUSE_VIDEO) {
            resumeVideo();
        }
    }

    @Override
    public void onClick(View v) {

        if (v == nextBtn) {
            Intent intent = new Intent(this, EditVideoActivity.class);
            Bundle bundle = new Bundle();
            // The edit screen receives the file wrapped in a MediaInfo under the key "media".
            bundle.putSerializable("media", new MediaInfo(path));
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == cancelBtn) {
            onBackPressed();
        } else if (v == choose_cut_video) {
            // Without a path the cut screen is not opened; otherwise it receives the path under
            // "video_path".
            if (TextUtils.isEmpty(path)) return;
            Intent intent = new Intent(this, VideoCropActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("video_path", path);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PLAY_VIDEO:
                if (null != mPlayer) {
                    choose_video_pause.setChecked(false);
                    // Divided by 1000 to match the scale of mEndTime and the seek bar.
                    long position = mPlayer.getCurrentPosition() / 1000;
                    // Before the end, the position is saved as mStartTime, so a pause and replay
                    // seeks back to it. Example: with mEndTime 15, a poll reading 15 takes the
                    // else branch and rewinds to 0.
                    if (position < mEndTime) {
                        mStartTime = position;
                        playHandler.sendEmptyMessageDelayed(PLAY_VIDEO, 1000);
                        //每秒更新一次
                    } else {
                        //到尽头更新
                        position = 0;
                        // At the end, the box is checked (pausing and removing polls through the
                        // listener), and playVideo then seeks to 0 and restarts polling.
                        needPlayStart = true;
                        choose_video_pause.setChecked(true);
                        mStartTime = 0;
                        playVideo();
                    }
                    chooseSeekProgress.setProgress((int) position);
                    chooseVideoPosition.setText(DateTimeUtils.stringForTime(position));
                }
                break;
            case PAUSE_VIDEO:
                // Pauses and shows the paused check box.
                pauseVideo();
                choose_video_pause.setChecked(true);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // isSuccess stays true only if every grant result is PERMISSION_GRANTED; an empty
            // result array also leaves it true.
            boolean isSuccess = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isSuccess = false;
                    break;
                }
            }
            if (isSuccess) {
            }
        }
    }

    /**
     * Any posted EBFinishPreView closes this screen while it is registered, between initData and
     * onDestroy.
     */
    @Subscribe
    public void onEBUpSetTabIndex(EBFinishPreView eb) {
        finish();
    }
}

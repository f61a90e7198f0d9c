/*
 * Lets the user pick a local video from a gallery, preview it inside a crop frame, and pass it on
 * to the editing or cropping screen. MediaStorage fetches the media list, and its change listener
 * either opens the recorder for entries with zero duration, after checking camera and microphone
 * permissions, or switches the preview to the chosen file. A player can only be built once the
 * TextureView's SurfaceTexture exists, so onSurfaceTextureAvailable picks the first video and
 * creates the gallery chooser. Playback state lives in playState, and playHandler re-posts
 * PLAY_VIDEO every second to move the seek bar. mStartTime is shared by seeking, that progress
 * loop and restarts after the end. resizeFrame and scaleFill size the texture to the frame, and
 * drags move it through its margins.
 */
package com.telvolia.youcaoping.ui.view.editing.video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.jasonparse.JSONSupportImpl;
import com.aliyun.svideo.player.AliyunISVideoPlayer;
import com.aliyun.svideo.player.AliyunSVideoPlayerCreator;
import com.aliyun.svideo.player.PlayerCallback;
import com.dravolia.common.BaseActivity;
import com.dravolia.utils.ListUtils;
import com.dravolia.utils.StringUtils;
import com.duanqu.transcode.NativeParser;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.editing.EditVideoActivity;
import com.telvolia.youcaoping.utils.AlertDisplayUtil;
import com.telvolia.youcaoping.utils.DateTimeUtils;
import com.telvolia.youcaoping.weight.edit.choose.GalleryMediaChooser;
import com.telvolia.youcaoping.weight.edit.choose.MediaInfo;
import com.telvolia.youcaoping.weight.edit.choose.MediaStorage;
import com.telvolia.youcaoping.weight.edit.choose.ThumbnailGenerator;
import com.telvolia.youcaoping.weight.edit.cut.HorizontalListView;
import com.telvolia.youcaoping.weight.edit.cut.SizeChangedNotifier;
import com.telvolia.youcaoping.weight.edit.cut.VideoTrimFrameLayout;
import com.telvolia.youcaoping.weight.edit.utils.CommonUtils;
import com.telvolia.youcaoping.weight.edit.utils.DensityUtils;

/**
 * 选择视频进行剪辑
 */
public class VideoChooseActivity extends BaseActivity implements TextureView.SurfaceTextureListener
        , HorizontalListView.OnScrollCallBack, SizeChangedNotifier.Listener, MediaPlayer.OnVideoSizeChangedListener
        , VideoTrimFrameLayout.OnVideoScrollCallBack, View.OnClickListener,Handler.Callback {
    //权限请求码
    public static final int PERMISSION_REQUEST_CODE = 1000;

    /**
     * 播放视频
     */
    private static final  int PLAY_VIDEO = 1000;

    /**
     * 暂停视频
     */
    private static final  int PAUSE_VIDEO = 1001;

    /**
     * 结束视频
     */
    private static final  int END_VIDEO = 1003;
    /**
     * PLAY_VIDEO, PAUSE_VIDEO and END_VIDEO serve both as Handler message codes and as playState
     * values. This one is only a message code, posted when the player reports completion.
     */
    private static final  int OverVideo = 1004;

    /**
     * Used only to log player error codes.
     */
    private final String TAG = "VideoCropActivity";

    //本地视频的路径
    private String path = "";


    /**
     * Created lazily in initPlayer and set back to null on every release, so null means there is
     * no player. The play, pause and resume helpers return early in that case.
     */
    private AliyunISVideoPlayer mPlayer;
    /**
     * Wraps the TextureView's SurfaceTexture and is created and released together with mPlayer.
     */
    private Surface mSurface;

    /**当前状态**/
    private int  playState=END_VIDEO;
    /**标题**/
    private TextView choose_cut_video;


    /**下一步****/
    private Button nextBtn;

    /**取消***/
    private ImageView cancelBtn;


    private TextView chooseVideoPosition;
    private TextView chooseVideoDuration;
    /**
     * Its max is set to duration, and its progress is kept in the same units as mStartTime.
     */
    private SeekBar chooseSeekProgress;
    private CheckBox choose_video_pause;

    //剪切框外面的布局
    private FrameLayout video_container_view;
    /**
     * Taken from the container's layout params, so it is the declared height rather than a
     * measured one; resizeFrame uses it as the frame height.
     */
    private int viewHeiht =0;

    //剪切框
    private VideoTrimFrameLayout frame;
    private TextureView textureview;
    /**
     * Stays null until the texture becomes available; the media change listener passes this field
     * straight to initPlayer.
     */
    private SurfaceTexture surface;
    private RecyclerView galleryView;
    private ThumbnailGenerator thumbnailGenerator;
    private MediaStorage storage;
    private GalleryMediaChooser galleryMediaChooser;
    /**
     * Created in initChooseData and disposed in onDestroy.
     */
    private AliyunICrop mCrop;
    //视频时间
    private long duration;
    /**
     * Built with this activity as its callback on the thread that constructs the activity, so
     * handleMessage runs on that thread's looper.
     */
    private Handler playHandler = new Handler(this);
    /**
     * Position that playVideo and onDataSize seek to. It is set from the seek bar after a drag,
     * advanced by the PLAY_VIDEO loop, and reset to 0 for a new video or at the end.
     */
    private long mStartTime;
    /**
     * Last chosen gallery entry; the Next button passes it on to EditVideoActivity.
     */
    private MediaInfo selectInfo;
    /**
     * Accumulated drag offsets, clamped in onVideoScroll to half of the texture's overflow and
     * applied as right and bottom margins; scaleFill zeroes them.
     */
    private int mScrollX;
    private int mScrollY;
    private AsyncTask<Void, Void, Void> copyAssetsTask;
    /**
     * Frame size used by scaleFill. resizeFrame sets it from layout params, and the player
     * callbacks set it from the frame's measured size.
     */
    private int frameWidth;
    private int frameHeight;

    private int screenWidth;




    private boolean isPause = false;
    /**
     * Set when playback reaches the end, so resumeVideo restarts through playVideo (seek, then
     * resume) instead of a plain resume.
     */
    private boolean needPlayStart = false;
    /**
     * Adds full-screen and keep-screen-on window flags after the base setup.
     */
    protected void requestFeature() {
        super.requestFeature();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    /**
     * Handed to MediaStorage before fetching starts.
     */
    private int  sortMode = 2;
    @SuppressLint("CheckResult")
    protected void initChooseData(){
        thumbnailGenerator = new ThumbnailGenerator(this);
        storage = new MediaStorage(this,new JSONSupportImpl());
        storage.setSortMode(sortMode);
        storage.startFetchmedias();
        // A non-null entry either opens the recorder or switches the preview; a null entry is
        // ignored.
        storage.setOnCurrentMediaInfoChangeListener(media -> {
            if (media != null) {

                //选择录制
                if(media.duration == 0){
                    // From API 23, RxPermissions requests both permissions and emits a single
                    // boolean that is true only when all of them are granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        RxPermissions rxPermissions = new RxPermissions(this);
                        rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
                                .subscribe(granted -> {
                                    if (granted) {
                                        Intent recorder = new Intent(this,VideoRecordActivity.class);
                                        startActivity(recorder);
                                    } else {
                                        AlertDisplayUtil.INSTANCE.showPermissionDialog(this);
                                    }
                                });
                    }else {
                        // Below API 23 permissions are granted at install, so the code probes by
                        // opening the camera and starting a short mic recording. If either probe
                        // fails, nothing happens.
                        if(cameraIsCanUse() && checkRecorderPermission()){
                            Intent recorder = new Intent(this,VideoRecordActivity.class);
                            startActivity(recorder);
                        }
                    }
                } else {

                    // Reselecting the file already shown keeps the current player and its
                    // position.
                    if(media.filePath .equals(path)){
                        return;
                    }
                    // resetStateView releases the old player first, which initPlayer needs before
                    // it will build a new one for the new path.
                    resetStateView(media);
                    initPlayer(surface);
                }
            }
        });
        // Used as the frame width in resizeFrame and in the ratio scaleFill compares.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        mCrop = AliyunCropCreator.createCropInstance(this);
        copyFilter(this);
    }

    /**
     * 将滤镜拷贝到当前存储卡
     *
     * @param context
     */
    private void copyFilter(Context context) {
        // Runs on the thread-pool executor instead of the default serial one, so the copy does not
        // queue behind other AsyncTasks.
        copyAssetsTask = new CopyAssetsTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Static, so the task holds no implicit activity reference, only the context it is given.
     */
    public static class CopyAssetsTask extends AsyncTask<Void, Void, Void> {

        private Context context;

        CopyAssetsTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Copies the "filter" asset folder to the filter path off the main thread.
            DensityUtils.copyFilesFassets(context, "filter", DensityUtils.getFilterPath(context));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }



    @Override
    protected void afterViewInit() {
            // Data setup comes first, then view lookup and listeners.
            initChooseData();
            initView();
    }


    private void initView() {
        nextBtn = findViewById(R.id.iv_choose_next);
        nextBtn.setOnClickListener(this);
        choose_cut_video  = findViewById(R.id.choose_cut_video);
        choose_cut_video.setOnClickListener(this);
        cancelBtn = findViewById(R.id.iv_choose_back);
        cancelBtn.setOnClickListener(this);
        choose_video_pause = findViewById(R.id.choose_video_pause);
        // Checked means paused. setChecked calls from pauseVideo, initPlayer and handleMessage
        // also reach this listener whenever they change the value.
        choose_video_pause.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                //暂停播放视频
                pauseVideo();
            }else {
                //开始播放视频
                resumeVideo();
            }
        });

        chooseVideoPosition = findViewById(R.id.choose_video_position);
        chooseVideoPosition.setText(DateTimeUtils.stringForTime(0l));
        chooseVideoDuration = findViewById(R.id.choose_video_duration);
        // duration is still 0 here until a video is selected, so this shows a zero time.
        chooseVideoDuration.setText(DateTimeUtils.stringForTime(duration));
        chooseSeekProgress = findViewById(R.id.choose_seek_progress);
        chooseSeekProgress.setMax((int)duration);
        // Dragging pauses playback, and releasing restarts from the dropped position.
        chooseSeekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates the time label for both user drags and the progress loop's setProgress
                // calls.
                chooseVideoPosition.setText(DateTimeUtils.stringForTime(progress));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing removes pending PLAY_VIDEO messages, so the loop stops moving the thumb
                // during the drag.
                pauseVideo();
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The thumb position becomes the new start, and playVideo seeks there before
                // resuming.
                mStartTime = seekBar.getProgress();
                playVideo();
            }
        });

        initGallery();
        initTextSureView();
    }

    /**
     * 初始化TextureView
     */
    private void initTextSureView(){
        video_container_view = findViewById(R.id.choose_videoLayout);
        viewHeiht= video_container_view.getLayoutParams().height;

        frame = findViewById(R.id.choose_video_surfaceLayout);
        frame.setOnSizeChangedListener(this);
        frame.setOnScrollCallBack(this);

        textureview = findViewById(R.id.choose_video_textureview);
        textureview.setSurfaceTextureListener(this);
    }

    /**
     * 初始化图库
     */
    private void initGallery(){
        galleryView = findViewById(R.id.choose_cut_video_gallery);
    }




    /**
     * Switches to a new entry: it updates the labels and seek bar, refits the frame, then tears
     * down any existing player and surface.
     */
    private  synchronized void resetStateView(MediaInfo info) {
        selectInfo  = info;
        duration = info.duration;
        path =  info.filePath;
        mStartTime =0l;
        chooseSeekProgress.setMax((int)duration);
        chooseVideoPosition.setText(DateTimeUtils.stringForTime(mStartTime));
        chooseVideoDuration.setText(DateTimeUtils.stringForTime(duration));
        resizeFrame();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            // Returning to END_VIDEO means the next tap goes through playVideo.
            playState = END_VIDEO;
            mPlayer = null;
            mSurface.release();
            mSurface = null;
        }
    }

    /**
     * Forces the frame to screenWidth by viewHeiht, reads the video size with NativeParser, then
     * fits the texture. An empty path does nothing.
     */
    private void resizeFrame() {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
        params.width = screenWidth;
        params.height = viewHeiht;

        frame.setLayoutParams(params);

        NativeParser parser = new NativeParser();
        parser.init(path);
        // Integer.parseInt throws NumberFormatException if the parsed value is not a number.
        int videoWidth = Integer.parseInt(parser.getValue(6));
        int videoHeight = Integer.parseInt(parser.getValue(7));

        // The parser is released and disposed once both values are read.
        parser.release();
        parser.dispose();

        frameWidth = params.width;
        frameHeight = params.height;
        scaleFill(videoWidth, videoHeight);
    }


    /**
     * 视频按照居中裁切的方式显示
     *
     * @param w 视频内容的宽
     * @param h 视频内容的高
     */
    private void scaleFill(int w, int h) {
        // An unreadable video reports a zero size and keeps the frame as it is.
        if (w == 0 || h == 0) return;
        // Example: in a 1080x1200 frame, a 1920x1080 video gets width 1080 and height
        // 1080*1080/1920 = 607.
        FrameLayout.LayoutParams textureParams = (FrameLayout.LayoutParams) textureview.getLayoutParams();
        int min = Math.min(w, h);
        float videoWHRatio = Math.max(w, h) / (float) min;
        // Compared with screenWidth, not frameWidth; the two are equal after resizeFrame.
        float frameWHRatio = frameHeight / (float) screenWidth;
        if (w > h) {
           // 横屏视频
            textureParams.width = frameWidth;
            textureParams.height =frameWidth
                    * h / w;
        } else {
            // 竖屏，竖屏的视频由于屏幕尺寸是超过screenWidth/screenHeight
            if (videoWHRatio < frameWHRatio) {
                // 竖屏的照片，但是屏比视频的高度要高，那么是需要按照高度去适应
                textureParams.height = frameHeight;
                textureParams.width = frameHeight
                        * w / h;
            } else {
                // 竖屏的照片，但是屏比视频的宽度要宽，那么是需要按照宽度适应屏幕的宽度
                textureParams.width = frameWidth;
                textureParams.height = frameWidth
                        * h / w;
            }
        }
        // Clearing the margins and scroll offsets re-centres each newly fitted video.
        textureParams.setMargins(0,0,0,0);
        textureview.setLayoutParams(textureParams);
        resetScroll();
    }



    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        surface = surfaceTexture;
        // With nothing selected and more than one stored entry, index 0 is previewed. An already
        // chosen path, kept after onSurfaceTextureDestroyed released the player, gets a new player
        // on the new texture.
        if(ListUtils.isNotEmpty(storage.getMedias()) && StringUtils.isEmpty(path) && storage.getMedias().size()>1){
            resetStateView(storage.getMedias().get(0));
            initPlayer(surfaceTexture);
        } else if (!StringUtils.isEmpty(path)) {
            initPlayer(surfaceTexture);
        }
        // A new chooser is built each time a texture becomes available.
        galleryMediaChooser = new GalleryMediaChooser(this,galleryView,storage,thumbnailGenerator)
                .bindListener(new GalleryMediaChooser.GalleryMediaChooserListener() {
                    @Override
                    public void onMediaDataUpdateListener() {
                        // Acts only while nothing is selected, and takes index 1 of the chooser's
                        // list when it holds more than one entry.
                        if(StringUtils.isEmpty(path) && galleryMediaChooser.getFirstMediaInfo().size() >1){
                            resetStateView(galleryMediaChooser.getFirstMediaInfo().get(1));
                            initPlayer(surfaceTexture);
                        }
                    }
                });
    }
    /**
     * Does nothing if a player exists. Otherwise it wraps the texture in a Surface, sets
     * callbacks, display and source, and shows the paused state.
     */
    private void initPlayer(SurfaceTexture surfaceTexture) {
        if (mPlayer == null) {
            mSurface = new Surface(surfaceTexture);
            mPlayer = AliyunSVideoPlayerCreator.createPlayer();
            mPlayer.init(this);
            mPlayer.setPlayerCallback(new PlayerCallback() {
                @Override
                public void onPlayComplete() {
                    // Completion is posted through playHandler, so the rewind runs in
                    // handleMessage.
                    playHandler.sendEmptyMessage(OverVideo);
                }

                @Override
                public void onDataSize(int width, int height) {
                    // Uses the frame's measured size, refits the texture and passes its size to
                    // the player. It then seeks to mStartTime and pauses, so the preview waits on
                    // that frame.
                    frameWidth = frame.getWidth();
                    frameHeight = frame.getHeight();
                    scaleFill(width, height);
                    mPlayer.setDisplaySize(textureview.getLayoutParams().width, textureview.getLayoutParams().height);
                    mPlayer.seek(mStartTime);
                    mPlayer.pause();
                }

                @Override
                public void onError(int i) {
                    Log.e(TAG, "错误码 : " + i);
                }
            });
            mPlayer.setDisplay(mSurface);
            mPlayer.setSource(path);
            chooseSeekProgress.setProgress(0);
            choose_video_pause.setChecked(true);
        }
    }
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        if (mPlayer != null) {
            // Keeps the player's display size in step with the texture.
            mPlayer.setDisplaySize(i, i1);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            playState = END_VIDEO;
            mPlayer = null;
            mSurface.release();
            mSurface  = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onScrollDistance(Long scrollDistance, int allScrollDistance) {

    }

    @Override
    public void onSizeChanged(View view, int w, int h, int oldw, int oldh) {
    }
    /**
     * Called from scaleFill, so each refit starts at the centre.
     */
    private void resetScroll() {
        mScrollX = 0;
        mScrollY = 0;
    }
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        frameWidth = frame.getWidth();
        frameHeight = frame.getHeight();
        mStartTime = 0;
        scaleFill(width, height);
    }

    @Override
    protected void onPause() {
        // Pauses only while playing, and records that in isPause.
        if(playState == PLAY_VIDEO){
            pauseVideo();
            isPause = true;
        }
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != mCrop){
            mCrop.dispose();
            mCrop = null;
        }
        // Drops pending PLAY_VIDEO messages so the progress loop stops after destroy.
        playHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Seeks to mStartTime, resumes, marks the state as playing and starts the once-a-second
     * progress loop.
     */
    private void playVideo(){
        if(null == mPlayer){
            return;
        }
        mPlayer.seek((int)mStartTime);
        mPlayer.resume();
        playState = PLAY_VIDEO;

        playHandler.sendEmptyMessage(PLAY_VIDEO);
        needPlayStart = false;
    }
    /**
     * Removing pending PLAY_VIDEO messages stops the seek bar from moving.
     */
    private void pauseVideo(){
        if(null == mPlayer){
            return;
        }
        mPlayer.pause();
        playState = PAUSE_VIDEO;
        choose_video_pause.setChecked(true);
        playHandler.removeMessages(PLAY_VIDEO);
    }
    /**
     * After the end, needPlayStart makes it seek back through playVideo; otherwise it resumes in
     * place and restarts the loop.
     */
    private void resumeVideo(){
        if(null == mPlayer){
            return;
        }
        if(needPlayStart){
            playVideo();
            needPlayStart = false;
        }else{
            mPlayer.resume();
            playState = PLAY_VIDEO;

            playHandler.sendEmptyMessage(PLAY_VIDEO);
        }
    }
    @Override
    public void onVideoScroll(float distanceX, float distanceY) {
        // Example: a 1080x1920 texture in a 1080x1200 frame gives deltaHeight 720, so mScrollY is
        // clamped to ±360 while X is left alone. The float distance is truncated when added to the
        // int offset.
        FrameLayout.LayoutParams textureParams = (FrameLayout.LayoutParams) textureview.getLayoutParams();
        int width = textureParams.width;
        int height = textureParams.height;
        if (width > frameWidth || height > frameHeight) {
            int deltaWidth = width - frameWidth;
            int deltaHeight = height - frameHeight;
            if ( deltaWidth > 0) {
                int maxWidth = deltaWidth / 2;
                mScrollX += distanceX;
                if (mScrollX > maxWidth) {
                    mScrollX = maxWidth;
                }
                if (mScrollX < -maxWidth) {
                    mScrollX = -maxWidth;
                }
            }
            if (deltaHeight > 0) {
                int maxHeight = deltaHeight / 2;
                mScrollY += distanceY;
                if (mScrollY > maxHeight) {
                    mScrollY = maxHeight;
                }
                if (mScrollY < -maxHeight) {
                    mScrollY = -maxHeight;
                }
            }
            textureParams.setMargins(0, 0, mScrollX, mScrollY);
        }
        // When the texture fits the frame, its unchanged params are applied again.
        textureview.setLayoutParams(textureParams);
    }

    @Override
    public void onVideoSingleTapUp() {
        // Taps cycle: END starts from mStartTime, PLAY pauses and PAUSE resumes.
        if (playState == END_VIDEO) {
            playVideo();
        } else if (playState == PLAY_VIDEO) {
            pauseVideo();
        }else if(playState == PAUSE_VIDEO){
            resumeVideo();
        }
    }

    @Override
    public void onClick(View view) {
        if(view == nextBtn){
            // Does nothing until a video is chosen, and shows a toast if its file has since been
            // deleted.
            if(selectInfo!= null) {
                if (CommonUtils.fileIsExists(selectInfo.filePath)) {
                    Intent intent = new Intent(this, EditVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("media", selectInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    AlertDisplayUtil.INSTANCE.toastInCenter(this, "视频文件已经不存在");
                }
            }
        }else if(view == cancelBtn){
            onBackPressed();
        }else if(view == choose_cut_video){
            // Hands the current path to the crop screen only if the file still exists.
            if(CommonUtils.fileIsExists(path)){
                Intent intent = new Intent(this,VideoCropActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("video_path",path);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                AlertDisplayUtil.INSTANCE.toastInCenter(this, "视频文件已经不存在");
            }
        }
    }




    @Override
    public boolean handleMessage(Message msg) {
        // Always returns false.
        switch (msg.what){
            case PLAY_VIDEO:
                if(mPlayer!=null) {

                    choose_video_pause.setChecked(false);
                    // The player position divided by 1000 is compared with duration. Below it, the
                    // position becomes mStartTime and a new check is posted 1000 ms later.
                    // Otherwise the loop ends, the start rewinds to 0 and the next resume restarts
                    // the video.
                    long progress = mPlayer.getCurrentPosition() / 1000;
                    if (progress < duration) {
                        mStartTime = progress;
                        playHandler.sendEmptyMessageDelayed(PLAY_VIDEO, 1000L);

                    } else {
                        needPlayStart = true;
                        mStartTime = 0l;
                        choose_video_pause.setChecked(true);
                    }
                    chooseSeekProgress.setProgress((int)mStartTime);
                }
                break;
            case PAUSE_VIDEO:
                pauseVideo();
                choose_video_pause.setChecked(true);
                break;
            case OverVideo:

                // Same rewind as the loop's end case, plus clearing the seek bar and cancelling
                // any pending progress check.
                needPlayStart = true;
                mStartTime = 0l;
                choose_video_pause.setChecked(true);
                chooseSeekProgress.setProgress(0);
                playHandler.removeMessages(PLAY_VIDEO);
                break;
        }
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == PERMISSION_REQUEST_CODE){
            boolean granted = true;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if(granted){
                Toast.makeText(this,"get All Permisison",Toast.LENGTH_SHORT).show();
            }else{
              AlertDisplayUtil.INSTANCE.showPermissionDialog(this);
            }
        }
    }


    protected int getLayoutId() {
        return R.layout.aliyun_svideo_activity_choose;

    }

    protected void initData() {

    }




    /**
     * Opens the camera and writes its parameters back. Any exception, including the one thrown
     * when open returns null, yields false; an opened camera is always released.
     */
    public static boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCanUse;
    }



    //检查录音权限 是否可用
    public boolean checkRecorderPermission(){
        // Tries 44100 Hz stereo 16-bit capture from the mic. It returns false if recording does
        // not start or the first read of up to 1024 bytes gives zero or an error, and each path
        // releases the recorder.
        int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        int frequency = 44100;
        int bufferSize = AudioRecord.getMinBufferSize(frequency, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency,
                channelConfig, AudioFormat.ENCODING_PCM_16BIT,bufferSize);
        try{
            audioRecord.startRecording();
        }catch(IllegalStateException e){
            e.printStackTrace();
        }
        if(audioRecord.getRecordingState()!= AudioRecord.RECORDSTATE_RECORDING){
            audioRecord.release();
            return false;
        }else{
            byte[] buffer = new byte[1024];
            int audioStatus = audioRecord.read(buffer, 0, buffer.length);
            if (audioStatus == AudioRecord.ERROR_INVALID_OPERATION || audioStatus <= 0){
                audioRecord.release();
                return false;
            }else{
                // A successful read returns true either way; a recorder still running is stopped
                // before it is released.
                if(audioRecord.getRecordingState()== AudioRecord.RECORDSTATE_STOPPED){
                    audioRecord.release();
                    return true;
                }else{
                    audioRecord.stop();
                    audioRecord.release();
                    return true;
                }
            }
        }
    }
}

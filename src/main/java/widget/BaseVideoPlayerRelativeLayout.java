/*
 * Embeds a video player view that inflates its own controls and drives a native media engine
 * through jniBaseMedia and a VideoConfigControl. Playback starts automatically once a URL has been
 * set with setPlayUrl and the surface exists; both events call firstAutoPlay, so whichever comes
 * second starts the stream. Status messages from the engine arrive on the shared handler, which
 * updates the loading view, seek bar and time labels and forwards events to the registered
 * listeners. The session is identified by user_id and a random playerId, which start, pause,
 * resume, stop, seek and surface binding all pass along. setPlayUrl must run before play controls
 * are used, because it creates the VideoConfigControl.
 */
package widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.DateUtils;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.component.control.VideoConfigControl;
import com.fenriza.garnonia.avdemo.VideoPlayBin;
import com.fenriza.garnonia.avdemo.XmlManager;
import com.fenriza.garnonia.basemedia.jniBaseMedia;

import java.util.Random;

/**
 * 自定义播放器
 */
public class BaseVideoPlayerRelativeLayout extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

    final String TAG = BaseVideoPlayerRelativeLayout.class.getSimpleName();

    /**
     * Holds the context cast to Activity in initView; building this view from any other kind of
     * context throws ClassCastException.
     */
    private Activity mContext;

    /**
     * Set by setPlayUrl; while it is empty, the toggle buttons revert themselves and firstAutoPlay
     * does nothing.
     */
    private String playUrl;
    private String camera_id;

    /**
     * Receives decoded video through setSurface and is the target of the scale animations.
     */
    SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;

    private RelativeLayout layout_player;
    LoadingGifLayout layout_loadding_main;
    ToggleButton tgb_play_pause;
    MySeekBar sb_video;
    RelativeLayout layout_video_control;
    private LinearLayout layout_play;
    private ToggleButton tgb_full_screen;
    TextView tv_video_time_current, tv_video_time_total;

    /** 宽高 */
    int view_width, view_height, screen_width;
    /**
     * Saved by setSurfaceViewWH and restored by setNoFullScreen; the screen size is read once in
     * initView.
     */
    private int surface_width, surface_height, screen_height;

    /**
     * failCount, sucCount and defaultCount debounce the loading view: it is shown only when
     * failCount goes above 3. For example, three poor-network messages leave it unchanged, and the
     * fourth shows it and resets the count to 0. Messages 1, 4 and 4101 share failCount.
     */
    int failCount = 0;
    int sucCount = 0;
    int defaultCount = 3;
    /**
     * Last progress fraction from message 330; the bar moves only when a new value is larger than
     * this one.
     */
    float lastSeekPoint = 0;
    /**
     * Set when the user starts dragging the seek bar; the next message 330 is dropped and clears
     * it, so a stale position cannot jump the thumb.
     */
    boolean drag = false;

    /**
     * Receives engine messages once it is registered through SetMessageHandler, plus the delayed
     * internal messages 2 and 9999 posted by this class.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted 1500 ms after a seek ends, to restart the progress callbacks that
                // onStartTrackingTouch stopped.
                case 9999:
                    if (videoConfigControl != null) {
                        videoConfigControl.startPlayCallBack(playerId);
                    }
                    break;
                // Auto-hide message posted 5000 ms after a tap on the player; it hides the
                // controls only if they are still shown.
                case 2:
                    if (isControlShow) {
                        clickHideController();
                    }
                    break;
                // Like messages 4 and 4101, this counts toward the shared failCount but tells the
                // status listener to wait on every occurrence.
                case 1:
                    LogUtils.info(TAG, "连接中");
                    failCount++;
                    if (failCount > defaultCount) {
                        layout_loadding_main.setVisibility(View.VISIBLE);
                        failCount = 0;
                    }
                    if (mIonPlayStatusListener != null) {
                        mIonPlayStatusListener.onWaitData();
                    }
                    break;
                // Unlike 4102, this hides the loading view at once without counting, but it leaves
                // failCount where it was.
                case 3:
                    LogUtils.info(TAG, "连接成功");
                    layout_loadding_main.setVisibility(View.GONE);
                    layout_loadding_main.removeAllSpeed();
                    layout_loadding_main.hindIamgeBg();
                    if (mIonPlayStatusListener != null) {
                        mIonPlayStatusListener.onDataPrepared();
                    }
                    break;
                case 4:
                    LogUtils.info(TAG, "连接失败");
                    failCount++;
                    if (failCount > defaultCount) {
                        layout_loadding_main.setVisibility(View.VISIBLE);
                        failCount = 0;
                    }
                    if (mIonPlayStatusListener != null) {
                        mIonPlayStatusListener.onWaitData();
                    }
                    break;
                case 12:
                    if (onPlayErrorListener != null) {
                        onPlayErrorListener.innvalidUrl();
                    }
                    break;
                // Clearing isPlaying makes the next play tap do a fresh stop-and-start rather than
                // a resume. The programmatic setChecked does not re-enter playback, because
                // onCheckedChanged ignores changes that are not pressed.
                case 13:
                    LogUtils.info(TAG, "播放完成");
                    isPlaying = false;
                    tgb_play_pause.setChecked(false);
                    sb_video.setProgress(0f);
                    tv_video_time_current.setText("00:00");
                    break;
                case 330:
                    int ActionID = msg.arg1;
                    // The engine passes its VideoPlayBin in msg.obj; the code comments note that
                    // duration and play time are in seconds.
                    mVideoPlayBin = (VideoPlayBin) msg.obj;
                    LogUtils.error(TAG, "--start----------------------------------------------");
                    LogUtils.error(TAG, "Duration-->" + mVideoPlayBin.getDuration()); // 时间/秒
                    LogUtils.error(TAG, "Duration-->" + mVideoPlayBin.getPlayTime()); // 时间/秒
                    if (!drag) {
                        long duration = mVideoPlayBin.getDuration();
                        long playtime = mVideoPlayBin.getPlayTime();
                        // Clamps a play time beyond the duration to 0, so the current label never
                        // exceeds the total.
                        if (playtime > duration) {
                            playtime = 0;
                        }
                        // Seconds are turned into milliseconds for formatDuration; for example, a
                        // duration of 125 becomes 125000.
                        String duc = DateUtils.formatDuration(duration * 1000);
                        String dis = DateUtils.formatDuration(playtime * 1000);
                        // Treats the position as a percentage, which mirrors the lastP * 100 sent
                        // on seek; for example, 37 gives 0.37.
                        float pros = mVideoPlayBin.getPosition() / 100.0f;

                        LogUtils.error(TAG, "duc-->" + duc);
                        LogUtils.error(TAG, "dis-->" + dis);
                        LogUtils.error(TAG, "pros-->" + pros);
                        LogUtils.error(TAG, "--end----------------------------------------------");

                        tv_video_time_total.setText(duc);
                        tv_video_time_current.setText(dis);
                        // Keeps the bar from moving backwards. For example, with lastSeekPoint
                        // 0.40 and pros 0.38 the bar stays put, but lastSeekPoint becomes 0.38, so
                        // a following 0.39 moves it again.
                        if (pros > lastSeekPoint) {
                            sb_video.setProgress(pros);
                        }
                        lastSeekPoint = pros;
                    } else {
                        drag = false;
                    }
                    break;
                // 4114 and 4115 are forwarded as pullError and playError respectively, while 4112
                // and 4113 are only logged.
                case 4114:
                    LogUtils.info(TAG, "观看直播异常结束");
                    if (mIonPlayStatusListener != null) {
                        mIonPlayStatusListener.pullError();
                    }
                    break;
                case 4115:
                    LogUtils.info(TAG, "观看录播异常结束");
                    if (mIonPlayStatusListener != null) {
                        mIonPlayStatusListener.playError();
                    }
                    break;
                case 4112:
                    LogUtils.info(TAG, "心跳异常");
                    break;
                case 4113:
                    LogUtils.info(TAG, "直播推流异常结束");
                    break;
                // Hides the loading view only when sucCount goes above 3, the mirror of the
                // failCount rule. The background image is hidden and onDataPrepared is sent on
                // every one of these messages.
                case 4102:
                    // 网络良好，让等待视图消失
                    LogUtils.info(TAG, "网络良好，取消等待数据");
                    sucCount++;
                    if (sucCount > defaultCount) {
                        layout_loadding_main.setVisibility(View.GONE);
                        layout_loadding_main.removeAllSpeed();
                        sucCount = 0;
                    }
                    layout_loadding_main.hindIamgeBg();
                    if (mIonPlayStatusListener != null) {
                        mIonPlayStatusListener.onDataPrepared();
                    }
                    break;
                // The last case of the switch, so no break is needed; it behaves exactly like
                // messages 1 and 4.
                case 4101:
                    // 网络不善，加载数据
                    LogUtils.info(TAG, "网络不佳，等待数据");
                    failCount++;
                    if (failCount > defaultCount) {
                        layout_loadding_main.setVisibility(View.VISIBLE);
                        failCount = 0;
                    }
                    if (mIonPlayStatusListener != null) {
                        mIonPlayStatusListener.onWaitData();
                    }
                }
        };
    };

    /**
     * Holds the most recent VideoPlayBin from message 330; playVideo hands the engine a fresh
     * instance.
     */
    VideoPlayBin mVideoPlayBin;

    /**
     * Random id from 10000 to 99998 (nextInt(89999) gives 0..89998). It is regenerated in initData
     * and in every playVideo, so stopVideo must run before playVideo so the old session is stopped
     * under its own id.
     */
    int playerId;
    String user_id;

    /**
     * Ensures firstAutoPlay starts playback only once per view instance.
     */
    private boolean isFirstPlay = true;

    /**
     * Defaults to 0, which equals SURFACE_STATE_DESTROYED, until surfaceCreated runs.
     */
    int SURFACE_STATE;
    int SURFACE_STATE_CREATED = 1;
    int SURFACE_STATE_DESTROYED = 0;

    /** 是否在播放 */
    boolean isPlaying = false;

    /**
     * Set by setFullScreen and setNoFullScreen; onKeyDown reads it to decide whether Back leaves
     * full screen.
     */
    private boolean isFullScreen = false;

    /**
     * Starts true because the layout shows the controls initially; clickHideController flips it.
     */
    private boolean isControlShow = true;

    /**
     * Chooses stream type 1 for live and 0 otherwise when starting and stopping. In live mode,
     * surfaceCreated also hides the controls, and setLiveMode disables taps on the player.
     */
    boolean isLiveMode = false;

    private boolean ignoreStatusBar;

    VideoConfigControl videoConfigControl;

    IOnPlayErrorListener onPlayErrorListener;

    IonPlayStausListener mIonPlayStatusListener;

    private IOnFullScreenListener mOnFullScreenListener;

    /**
     * Told 1 when the full-screen toggle is checked and 2 when it is unchecked by the user.
     */
    private FullScreenVideoPlayer.OnVideoPlayerOptionListener optionListener;

    // Scale
    public static boolean scaling = false;
    private final int SCALE_DURATION = 500;
    public static final int SCALE_BIG = 1;
    public static final int SCALE_SMALL = 2;
    /**
     * Starts at SCALE_BIG, so the first scaleBig call does nothing.
     */
    private int CURRENT_SCALE_STATE = SCALE_BIG;

    /**
     * Values reported through IonPlayStausListener.onPlayStateChange.
     */
    public static final int PLAY_STATE_PREPARE = 0;
    public static final int PLAY_STATE_PLAY = 1;
    public static final int PLAY_STATE_PAUSE = 2;
    public static final int PLAY_STATE_FINISH = 3;

    public BaseVideoPlayerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public BaseVideoPlayerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseVideoPlayerRelativeLayout(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Captures the screen size once, inflates the layout into this view, looks up the children and
     * only then registers listeners, which need those children.
     */
    private void initView(Context context) {
        mContext = (Activity) context;
        screen_width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        screen_height = mContext.getWindowManager().getDefaultDisplay().getHeight();
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.layout_base_video_player, this);
        layout_player = (RelativeLayout) findViewById(R.id.layout_player);
        layout_loadding_main = (LoadingGifLayout) findViewById(R.id.layout_loadding_main);
        tgb_play_pause = (ToggleButton) findViewById(R.id.tgb_play_pause);
        sb_video = (MySeekBar) findViewById(R.id.sb_video);
        tv_video_time_total = (TextView) findViewById(R.id.tv_video_time_total);
        tgb_full_screen = (ToggleButton) findViewById(R.id.tgb_full_screen);
        tv_video_time_current = (TextView) findViewById(R.id.tv_video_time_current);

        layout_play = (LinearLayout) findViewById(R.id.layout_play);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_camera);
        mSurfaceHolder = mSurfaceView.getHolder();
        layout_video_control = (RelativeLayout) findViewById(R.id.layout_video_control);

        registerListener();
    }

    private void registerListener() {
        tgb_play_pause.setOnCheckedChangeListener(this);
        tgb_full_screen.setOnCheckedChangeListener(this);

        // Surface events drive pausing, resuming and rebinding, because the engine draws into
        // whichever Surface was last passed to setSurface.
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            // pauseVideo catches exceptions, so a surface destroyed before setPlayUrl only prints
            // a stack trace.
            public void surfaceDestroyed(SurfaceHolder holder) {
                SURFACE_STATE = SURFACE_STATE_DESTROYED;
                pauseVideo();
            }

            // Shows the controls for recorded playback; in live mode it hides them and resumes an
            // existing session. It then attempts the autoplay that setPlayUrl could not do without
            // a surface.
            public void surfaceCreated(SurfaceHolder holder) {
                SURFACE_STATE = SURFACE_STATE_CREATED;
                if (isLiveMode) {
                    layout_video_control.setVisibility(View.GONE);
                    if (isPlaying) {
                        continuePlayVideo();
                    }
                } else {
                    willShowController(true);
                }
                firstAutoPlay();
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (!scaling) {
                    setSurface();
                }
                LogUtils.info(TAG, "surfaceChanged===========");
            }
        });

        sb_video.setOnProgressChangeListener(new MySeekBar.IOnProgressChangeListener() {

            // Sends the seek as an integer percent, truncating: for example, 0.375 becomes 37.
            // Callbacks are restarted after 1500 ms even when nothing is playing.
            public void onStopTrackingTouch(float lastP) {
                if (isPlaying) {
                    videoConfigControl.ChangePlayPosition(user_id, (int) (lastP * 100), playerId);
                }
                handler.sendEmptyMessageDelayed(9999, 1500);
            }

            // Stops progress callbacks so engine updates do not fight the user's thumb while
            // dragging.
            public void onStartTrackingTouch() {
                drag = true;
                if (videoConfigControl != null) {
                    videoConfigControl.stopPlayCallBack();
                }
            }

            public void onProgressChanged(float lastP) {
            }
        });

        // A tap toggles the controls, then queues auto-hide. If the tap hid them, the queued
        // message finds them hidden and does nothing; if the tap showed them, they fade out 5 s
        // later.
        layout_player.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickHideController();
                handler.sendEmptyMessageDelayed(2, 5000);
            }
        });
    }

    /**
     * Called by every setPlayUrl, so each URL change replaces the VideoConfigControl and playerId
     * and re-reads user_id from shared preferences.
     */
    private void initData() {
        playerId = new Random().nextInt(89999) + 10000;
        user_id = SharedPrefsManager.getInstance().getString("user_id");
        LogUtils.error(TAG, "playerId-->" + playerId);
        videoConfigControl = new VideoConfigControl();
        if (mIonPlayStatusListener != null) {
            mIonPlayStatusListener.onPlayStateChange(PLAY_STATE_PREPARE);
        }
    }

    /**
     * Binds the SurfaceView's Surface to the engine under the current user_id and playerId. It
     * must be called again after playerId changes, on resume, after resizing and after scaling.
     */
    final void setSurface() {
        jniBaseMedia.SetSurface(XmlManager.surface(user_id, playerId), 2, mSurfaceHolder.getSurface());
    }

    /**
     * A later call after the first playback does not autoplay, because isFirstPlay is already
     * false; playback then waits for the play toggle.
     */
    public void setPlayUrl(String playUrl, String camera_id) {
        this.playUrl = playUrl;
        this.camera_id = camera_id;
        initData();
        firstAutoPlay();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Acting only on pressed buttons keeps the programmatic setChecked calls in playVideo,
        // pauseVideo, message 13 and onBack from starting or stopping playback again.
        if (buttonView.isPressed()) {
            if (TextUtils.isEmpty(playUrl)) {
                buttonView.setChecked(!isChecked);
                return;
            }
            switch (buttonView.getId()) {
                case R.id.tgb_play_pause:
                    if (isChecked) {
                        // isPlaying stays true while paused and is only cleared by message 13
                        // (finished) or stopVideo. So true means the session can be resumed. False means a
                        // fresh stop-and-start, with stream type 1 in live mode and 0 otherwise.
                        if (isPlaying) {
                            continuePlayVideo();
                        } else {
                            stopVideo();
                            if (isLiveMode) {
                                playVideo(playUrl, 1, camera_id);
                            } else {
                                playVideo(playUrl, 0, camera_id);
                            }
                        }
                    } else {// pause
                        pauseVideo();
                    }
                    break;
                // Only notifies optionListener; this method does not resize the view.
                case R.id.tgb_full_screen:
                    if (isChecked) {
                        if (optionListener != null) {
                            optionListener.onVideoEvent(1);
                        }
                    } else {
                        if (optionListener != null) {
                            optionListener.onVideoEvent(2);
                        }
                    }
                    break;
            }
        }
    }

    // 打开第一个视频的时候是不需要打开播放器的功能，自动播放
    final void firstAutoPlay() {
        // Requires a URL, a created surface and no earlier autoplay. The stopVideo call releases
        // any session still held under the current playerId before a new one is created.
        if (!TextUtils.isEmpty(playUrl) && SURFACE_STATE == SURFACE_STATE_CREATED && isFirstPlay) {
            stopVideo();
            if (isLiveMode) {
                playVideo(playUrl, 1, camera_id);
            } else {
                playVideo(playUrl, 0, camera_id);
            }
            isFirstPlay = false;
        }
    }

    /**
     * The order matters: a new playerId is chosen, the surface is bound under it, and the handler
     * and event callback are registered before the engine starts. That way, progress and status
     * messages for the new id reach this view.
     */
    private void playVideo(String url, int streamType, String camera_id) {
        playerId = new Random().nextInt(89999) + 10000;
        setSurface();
        tgb_play_pause.setChecked(true);
        jniBaseMedia.SetMessageHandler(handler);
        jniBaseMedia.SetEventCallback("EventCallback", 0, 0);
        videoConfigControl.startPlayCallBack(playerId);
        jniBaseMedia.SetVideoPlayBin(new VideoPlayBin());
        videoConfigControl.play_video_start(user_id, url, playerId, streamType, camera_id);
        isPlaying = true;
        if (mIonPlayStatusListener != null) {
            mIonPlayStatusListener.onPlayStateChange(PLAY_STATE_PLAY);
        }
    }

    /**
     * Exceptions are printed rather than thrown, so pausing before setPlayUrl leaves the view
     * unchanged apart from the log line.
     */
    final void pauseVideo() {
        try {
            LogUtils.info(TAG, "pauseVideo=============");
            videoConfigControl.play_video_pause(user_id, playerId);
            tgb_play_pause.setChecked(false);
            if (mIonPlayStatusListener != null) {
                mIonPlayStatusListener.onPlayStateChange(PLAY_STATE_PAUSE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-registers the handler and rebinds the surface, because the surface may have been
     * recreated since the pause. videoConfigControl must already exist.
     */
    final void continuePlayVideo() {
        LogUtils.info(TAG, "continuePlayVideo=============");
        videoConfigControl.ContinuePlay(user_id, playerId);
        tgb_play_pause.setChecked(true);
        jniBaseMedia.SetMessageHandler(handler);
        setSurface();
        if (mIonPlayStatusListener != null) {
            mIonPlayStatusListener.onPlayStateChange(PLAY_STATE_PLAY);
        }
    }

    /**
     * The null check lets the view be detached before setPlayUrl. The stream type is taken from
     * the current isLiveMode, so changing live mode during a session changes which type is
     * stopped.
     */
    public void stopVideo() {
        LogUtils.info(TAG, "stopVideo============= playerId->" + playerId);
        if (videoConfigControl != null) {
            if (isLiveMode) {
                videoConfigControl.play_video_stop(user_id, playerId, 1, camera_id);
            } else {
                videoConfigControl.play_video_stop(user_id, playerId, 0, camera_id);
            }
            isPlaying = false;
            if (mIonPlayStatusListener != null) {
                mIonPlayStatusListener.onPlayStateChange(PLAY_STATE_FINISH);
            }
        }
    }

    /**
     * Ends the engine session whenever the view leaves its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.info(TAG, "onDetachedFromWindow=============" + isPlaying);
        stopVideo();
    }

    /**
     * Stores the size that setNoFullScreen restores; the view must already have layout params,
     * that is, it must be attached to a parent.
     */
    public void setWH(int width, int height) {
        this.view_width = width;
        this.view_height = height;
        getLayoutParams().width = this.view_width;
        getLayoutParams().height = this.view_height;
    }

    /**
     * A width of 0 is ignored, so leaving full screen without a prior call keeps layout_play at
     * its current size.
     */
    public void setSurfaceViewWH(int width, int height) {
        if (width != 0) {
            this.surface_width = width;
            this.surface_height = height;
            layout_play.getLayoutParams().width = this.surface_width;
            layout_play.getLayoutParams().height = this.surface_height;
        }
    }

    private void setSurfaceViewFull() {
        layout_play.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        layout_play.getLayoutParams().height = LayoutParams.MATCH_PARENT;
    }

    public void setIgnoreStatusBar(boolean ignoreStatusBar) {
        this.ignoreStatusBar = ignoreStatusBar;
    }

    public void setOnFullScreenListener(IOnFullScreenListener onFullScreenListener) {
        this.mOnFullScreenListener = onFullScreenListener;
    }

    /** 退出全屏时，恢复界面尺寸 */
    private void setNoFullScreen() {
        if (mOnFullScreenListener != null) {
            mOnFullScreenListener.onNoFullScreen();
        }
        RelativeLayout.LayoutParams mParams = (android.widget.RelativeLayout.LayoutParams) getLayoutParams();
        mParams.width = view_width;
        mParams.height = view_height;
        setSurfaceViewWH(surface_width, surface_height);
        LogUtils.info(TAG, "setNoFullScreen");
        mParams.topMargin = 0;
        this.setLayoutParams(mParams);
        setSurface();
        isFullScreen = false;
    }

    private void setFullScreen() {
        if (mOnFullScreenListener != null) {
            mOnFullScreenListener.onFullScreen();
        }
        LogUtils.info(TAG, "setFullScreen");
        RelativeLayout.LayoutParams mParams = (android.widget.RelativeLayout.LayoutParams) getLayoutParams();
        // For example, on a 1920 px screen with a 72 px status bar the height becomes 1848, unless
        // ignoreStatusBar is set.
        if (ignoreStatusBar) {
            mParams.width = screen_width;
            mParams.height = screen_height;
        } else {
            mParams.width = screen_width;
            mParams.height = screen_height - getStatusBarHeight();
        }
        setSurfaceViewFull();
        this.setLayoutParams(mParams);
        setSurface();
        isFullScreen = true;
    }

    /**
     * get the status bar height
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // 全局按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isFullScreen) {// 全屏状态
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unchecking the toggle here is programmatic, so optionListener receives no event.
     */
    public void onBack() {
        setNoFullScreen();
        tgb_full_screen.setChecked(false);
    }

    /**
     * Hiding cancels any pending auto-hide, fades out with fillAfter holding alpha 0, then sets
     * the controls GONE. Showing sets them VISIBLE first, because a GONE view would not draw the
     * fade-in.
     */
    final void clickHideController() {
        if (isControlShow) {
            handler.removeMessages(2);
            isControlShow = false;
            Animation mAnimation = new AlphaAnimation(1.0f, 0f);
            mAnimation.setDuration(200);
            mAnimation.setFillAfter(true);
            layout_video_control.startAnimation(mAnimation);
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    layout_video_control.setVisibility(View.GONE);
                }
            });
        } else {
            layout_video_control.setVisibility(View.VISIBLE);
            isControlShow = true;
            Animation mAnimation = new AlphaAnimation(0f, 1.0f);
            mAnimation.setDuration(200);
            mAnimation.setFillAfter(true);
            layout_video_control.startAnimation(mAnimation);
        }
    }

    /**
     * Presets the flag to the opposite state so the toggle lands on the requested one; for
     * example, isShow true sets the flag false, and the show branch runs.
     */
    final void willShowController(boolean isShow) {
        isControlShow = !isShow;
        clickHideController();
    }

    public void setLiveMode(boolean isLiveMode) {
        this.isLiveMode = isLiveMode;
        layout_player.setEnabled(!isLiveMode);
    }

    public void setIonPlayStatusListener(IonPlayStausListener iIonPlayStatusListener) {
        this.mIonPlayStatusListener = iIonPlayStatusListener;
    }

    /**
     * Pauses on screen-off and resumes on screen-on, but only while a session is active.
     */
    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (screenState == SCREEN_STATE_ON) {
            if (isPlaying) {
                continuePlayVideo();
            }
        } else if (screenState == SCREEN_STATE_OFF) {
            if (isPlaying) {
                pauseVideo();
            }
        }
    }

    /** 设置全屏按钮可用性 */
    public void setFullScreenable(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (visible) {
            tgb_full_screen.setVisibility(View.VISIBLE);
        } else {
            tgb_full_screen.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Status callbacks sent from the handler and from the play, pause, resume and stop methods.
     */
    public static interface IonPlayStausListener {

        void onPlayStateChange(int playstate);

        void onDataPrepared();

        void playError();

        void pullError();

        void onWaitData();
    }

    public static interface IOnFullScreenListener {
        public void onNoFullScreen();

        public void onFullScreen();
    }

    public interface IOnPlayErrorListener {
        void innvalidUrl();
    }


    // Scale API
    public void scaleAnimation(int scale_state) {
        switch (scale_state) {
            case SCALE_BIG:
                scaleBig();
                break;
            case SCALE_SMALL:
                scaleSmall();
                break;
            default:
                break;
        }
    }

    /** 画面进行缩小 */
    private void scaleSmall() {
        // Runs only when the state changes and no other scale animation is running in any
        // instance. When it ends, it clears scaling and rebinds the surface that surfaceChanged
        // skipped.
        if (CURRENT_SCALE_STATE != SCALE_SMALL&&!scaling) {
            CURRENT_SCALE_STATE = SCALE_SMALL;
            ObjectAnimator scaleAnimator_width = ObjectAnimator.ofFloat(mSurfaceView, "scaleY", 1f, 1f);
            scaleAnimator_width.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    mSurfaceView.setScaleX(progress);
                    mSurfaceView.setScaleY(progress);
                    scaling = true;
                }
            });
            scaleAnimator_width.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animation) {
                }

                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationEnd(Animator animation) {
                    scaling = false;
                    setSurface();
                }

                public void onAnimationCancel(Animator animation) {
                }
            });
            scaleAnimator_width.setDuration(SCALE_DURATION);
            scaleAnimator_width.start();
        }
    }

    private void scaleBig() {
        // The same guard as scaleSmall; it likewise rebinds the surface when the animation ends.
        if (CURRENT_SCALE_STATE != SCALE_BIG&&!scaling) {
            CURRENT_SCALE_STATE = SCALE_BIG;
            ObjectAnimator scaleAnimator_width = ObjectAnimator.ofFloat(mSurfaceView, "scaleY", 1f, 1f);
            scaleAnimator_width.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    mSurfaceView.setScaleX(progress);
                    mSurfaceView.setScaleY(progress);
                }
            });
            scaleAnimator_width.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animation) {
                }

                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationEnd(Animator animation) {
                    scaling = false;
                    setSurface();
                }

                public void onAnimationCancel(Animator animation) {
                }
            });
            scaleAnimator_width.setDuration(SCALE_DURATION);
            scaleAnimator_width.start();
        }
    }

    // VideoPlayControl API
    public void setOptionListener(FullScreenVideoPlayer.OnVideoPlayerOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public void setOnPlayErrorListener(IOnPlayErrorListener onPlayErrorListener) {
        this.onPlayErrorListener = onPlayErrorListener;
    }

    /**
     * pausePlay and continuePlay do nothing until a session has started, and they stop working
     * after a stop or after completion clears isPlaying.
     */
    public void pausePlay() {
        if (isPlaying) {
            pauseVideo();
        }
    }

    public void continuePlay() {
        if (isPlaying) {
            continuePlayVideo();
        }
    }
    
    /**
     * Passes the given background to the loading view, which hides it again on messages 3 and
     * 4102.
     */
    public void setLoadingBg(String loadingBg){
        layout_loadding_main.showIamgeBg(loadingBg);
    }
}

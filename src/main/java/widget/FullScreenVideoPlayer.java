/*
 * Hosts a video player backed by native code inside a RelativeLayout: it inflates a header with
 * social buttons, a seek bar, play/pause and full-screen toggles, and a SurfaceView whose surface
 * is handed to jniBaseMedia. Playback starts through firstAutoPlay only once both setPlayUrl has
 * supplied a URL and the surface exists. Each playVideo draws a fresh random playerId, and later
 * VideoConfigControl calls (pause, continue, seek, stop) reuse it. Messages from the native side
 * reach the shared handler, which updates time labels and seek bar, toggles the loading overlay
 * and forwards state to IonPlayStausListener. Header clicks become EVENT_ codes for
 * OnVideoPlayerOptionListener, and scaleAnimation animates the player between full and one-third
 * height.
 */
package widget;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.UserCard;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.util.DateUtils;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.component.control.VideoConfigControl;
import com.fenriza.garnonia.avdemo.VideoPlayBin;
import com.fenriza.garnonia.avdemo.XmlManager;
import com.fenriza.garnonia.basemedia.jniBaseMedia;

import java.util.Random;

public class FullScreenVideoPlayer extends RelativeLayout implements OnClickListener, OnCheckedChangeListener {
	final String TAG = BaseVideoPlayerRelativeLayout.class.getSimpleName();

	/**
	 * Values passed to IonPlayStausListener.onPlayStateChange: PREPARE from initData, PLAY from
	 * playVideo and continuePlayVideo, PAUSE from pauseVideo, FINISH from stopVideo.
	 */
	public static final int PLAY_STATE_PREPARE = 0;
	public static final int PLAY_STATE_PLAY = 1;
	public static final int PLAY_STATE_PAUSE = 2;
	public static final int PLAY_STATE_FINISH = 3;

	/**
	 * Codes sent to OnVideoPlayerOptionListener.onVideoEvent. EVENT_REFRESH is the one exception:
	 * it is posted to the handler to run fullView, and its value 201 keeps it apart from the
	 * handler's message codes, some of which (1, 3, 4) share values with other EVENT_ codes.
	 */
	public static final int EVENT_ORIENTATION_LANDSCAPE = 1;
	public static final int EVENT_ORIENTATION_PORTRAIT = 2;
	public static final int EVENT_REPORT = 3;
	public static final int EVENT_REFRESH = 201;
	public static final int EVENT_BACK = 4;
	public static final int EVENT_SHARE = 5;
	public static final int EVENT_LIKE = 6;
	public static final int EVENT_USERINFO = 7;
	public static final int EVENT_COMMENT = 8;
	public static final int EVENT_COLLECTION = 9;

	private VideoInfo mVideoInfo = null;
	private Activity mContext;
	RelativeLayout layout_video_control;
	private FrameLayout layout_player;
	private LinearLayout layout_play;
	ToggleButton tgb_play_pause;
	MySeekBar sb_video;
	TextView tv_video_time_total;
	TextView tv_video_time_current;
	SurfaceView mSurfaceView;
	ImageButton mBtnBack;
	private ImageView mAvater;
	private ImageView mSmallAvater;
	private TextView_ZW mName, mPetName;
	private ImageButton mBtnShare;
	private ImageButton mBtnLike;
	private ImageButton mBtnReport;
	private ImageButton mBtnComment;
	private ImageButton mBtnCollection;
	private EditComentLayout layoutEditComment;
	private RelativeLayout layoutHeader;

	private SurfaceHolder mSurfaceHolder;
	/** player id */
	int playerId;
	/**
	 * failCount and sucCount are never reset by each other's messages. The loading overlay changes
	 * only when a counter exceeds defaultCount, so with 3 the fourth message toggles it and that
	 * counter returns to 0.
	 */
	int failCount = 0, sucCount = 0, defaultCount = 3;

	int screen_width;
	private int screen_height;
	/** surface size */
	private int surface_width, surface_height;
	/** video play view size */
	int view_width, view_height;
	/**
	 * Last progress fraction read from the player, used by the handler to keep the seek bar from
	 * stepping backwards on a single report.
	 */
	float lastSeekPoint = 0;
	/**whether user maunally drag seekbar*/
	boolean drag = false;
	/**
	 * Read from SharedPrefsManager in initData and passed with playerId to every
	 * VideoConfigControl call and to XmlManager.surface.
	 */
	String user_id;

	private String camera_id;

	/**
	 * Bound to the looper of the thread that constructs the view. playVideo and continuePlayVideo
	 * register it with jniBaseMedia.SetMessageHandler, and this class also posts EVENT_REFRESH
	 * from setVideoInfo and a delayed 9999 from the seek bar.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj carries the VideoPlayBin, which is kept in mVideoPlayBin. Duration and play
			// time are multiplied by 1000 before DateUtils.formatDuration. getPosition is divided
			// by 100 as a float, so a position of 42 gives 0.42 on the seek bar.
			case 330:
				int current_video_time = msg.arg1;
				mVideoPlayBin = (VideoPlayBin) msg.obj;
				LogUtils.error(TAG, "--start----------------------------------------------");
				LogUtils.error(TAG, "Duration-->" + mVideoPlayBin.getDuration());
				LogUtils.error(TAG, "Duration-->" + mVideoPlayBin.getPlayTime());
				// One report that arrives while drag is set is skipped and clears the flag, so
				// labels and bar are not updated from a stale position right after a drag begins.
				if (!drag) {
					long duration = mVideoPlayBin.getDuration();
					long position = mVideoPlayBin.getPlayTime();
					// A play time past the duration is shown as 0.
					if (position > duration) {
						position = 0;
					}
					String formatDuration = DateUtils.formatDuration(duration * 1000);
					String formatPlayTime = DateUtils.formatDuration(position * 1000);
					float pros = (float) mVideoPlayBin.getPosition() / 100;

					LogUtils.error(TAG, "duc-->" + formatDuration);
					LogUtils.error(TAG, "dis-->" + formatPlayTime);
					LogUtils.error(TAG, "pros-->" + pros);

					LogUtils.error(TAG, "--end----------------------------------------------");
					tv_video_time_total.setText(formatDuration);
					tv_video_time_current.setText(formatPlayTime);
					// The bar moves only when the new fraction is larger than the previous one,
					// but lastSeekPoint always takes the new value. With last 0.42 and new 0.40
					// the bar stays at 0.42; a following 0.41 then moves it to 0.41.
					if (pros > lastSeekPoint) {
						sb_video.setProgress(pros);
					}
					lastSeekPoint = pros;
				} else
					drag = false;
				break;
			// Cases 1, 4 and 4101 share one pattern: count a failure, show the overlay once
			// failCount passes defaultCount, then report onWaitData.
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
			// Hides the overlay at once without counting, and clears its speed display and
			// background image.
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
			// Forwarded as innvalidUrl only when an error listener is set.
			case 12:
				if (onPlayErrorListener != null)
					onPlayErrorListener.innvalidUrl();
				break;
			case 4101:
				LogUtils.info(TAG, "网络不佳，等待数据");
				failCount++;
				if (failCount > defaultCount) {
					layout_loadding_main.setVisibility(View.VISIBLE);
					failCount = 0;
				}
				if (mIonPlayStatusListener != null) {
					mIonPlayStatusListener.onWaitData();
				}
				break;
			// The overlay is hidden only after more than defaultCount of these messages, but the
			// background image is hidden and onDataPrepared is reported on every one.
			case 4102:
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
			case 4112:
				LogUtils.info(TAG, "心跳异常");
				break;
			case 4113:
				LogUtils.info(TAG, "直播推流异常结束");
				break;
			// 4114 and 4115 reach the listener as pullError and playError; 4112 and 4113 are only
			// logged.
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
			// Resets the controls to the start. With isPlaying false, the next play press goes
			// through stopVideo and playVideo with a new playerId instead of ContinuePlay.
			case 13:
				LogUtils.info(TAG, "播放完成");
				isPlaying = false;
				tgb_play_pause.setChecked(false);
				sb_video.setProgress(0);
				tv_video_time_current.setText("00:00");
				break;
			case EVENT_REFRESH:
				fullView();
				break;
			// Posted 1500 ms after a seek ends to restart the progress callback stopped in
			// onStartTrackingTouch.
			case 9999:
				if (videoConfigControl != null) {
					videoConfigControl.startPlayCallBack(playerId);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created only in initData, so it is null until setPlayUrl runs; stopVideo and the 9999 case
	 * check it for null first.
	 */
	VideoConfigControl videoConfigControl;
	/**
	 * whether first play video automatically
	 */
	private boolean isFirstPlay = true;
	/** "constants which shows the SurfaceCreated" */
	int SURFACE_STATE_CREATED = 1;
	/** "constants which shows the SurfaceDestroyed" */
	int SURFACE_STATE_DESTROYED = 0;
	/** "which indicate the play state" */
	boolean isPlaying = false;
	/** "which indicate the SurfaceView state" */
	int SURFACE_STATE;
	/** "which indicate whether you can move to full screen" */
	private ToggleButton tgb_full_screen;
	/** "judge full screen or not */
	private boolean isFullScreen = false;
	/** "whether ignore STATUS_BAR_HEIGHT" */
	private boolean ignoreStatusBar;
	/** whether show the control bar */
	private boolean isControlShow = true;
	/** whether in live mode */
	boolean isLiveMode = false;
	/** "which save the playUrl" */
	private String playUrl;
	/** "when you change the full_screen mode,setOnFullScreenChangeListener" */
	private IOnFullScreenListener mOnFullScreenListener;
	/**listen to play status data*/
	IonPlayStausListener mIonPlayStatusListener;
	/**listen error url*/
	IOnPlayErrorListener onPlayErrorListener;

	/**
	 * Last VideoPlayBin received with a progress message; playVideo gives the native side a new
	 * instance on each start.
	 */
	VideoPlayBin mVideoPlayBin;

	/**
	 * Loading overlay, shown and hidden by the handler's counting logic and given a background by
	 * setLoadingBg.
	 */
	LoadingGifLayout layout_loadding_main;

	/**
	 * Every constructor runs initView, which casts the context to Activity, so any other context
	 * type throws ClassCastException.
	 */
	public FullScreenVideoPlayer(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Posts EVENT_REFRESH instead of calling fullView directly, so the views are filled on the
	 * handler's thread.
	 */
	public void setVideoInfo(VideoInfo info) {
		this.mVideoInfo = info;
		handler.sendEmptyMessage(EVENT_REFRESH);
	}

	public FullScreenVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FullScreenVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Records the display size used later by setFullScreen and the scale animations, inflates
	 * view_video_player into this layout, and binds views. mSurfaceHolder is fetched before
	 * registerListener because that method adds the surface callback to it.
	 */
	private void initView(Context context) {
		mContext = (Activity) context;
		WindowManager wm = mContext.getWindowManager();
		screen_width = wm.getDefaultDisplay().getWidth();
		screen_height = wm.getDefaultDisplay().getHeight();
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_video_player, this);
		videoOption = (RelativeLayout) findViewById(R.id.videoOption);
		layoutHeader = (RelativeLayout) findViewById(R.id.layoutHeader);
		mBtnBack = (ImageButton) findViewById(R.id.btnTitleBack);
		mBtnBack.setOnClickListener(this);
		mAvater = (ImageView) findViewById(R.id.imgAvater);
		mAvater.setOnClickListener(this);
		mSmallAvater = (ImageView) findViewById(R.id.imgSmallAvater);
		mName = (TextView_ZW) findViewById(R.id.tvName);
		mPetName = (TextView_ZW) findViewById(R.id.tvSmallName);
		mBtnReport = (ImageButton) findViewById(R.id.btnReport);
		mBtnReport.setOnClickListener(this);
		mBtnComment = (ImageButton) findViewById(R.id.ivComment);
		mBtnComment.setOnClickListener(this);
		mBtnCollection = (ImageButton) findViewById(R.id.ivCollection);
		mBtnCollection.setOnClickListener(this);
		mBtnLike = (ImageButton) findViewById(R.id.ivLike);
		mBtnLike.setOnClickListener(this);
		mBtnShare = (ImageButton) findViewById(R.id.ivShare);
		mBtnShare.setOnClickListener(this);

		layout_player = (FrameLayout) findViewById(R.id.layout_player);
		layout_loadding_main = (LoadingGifLayout) findViewById(R.id.layout_loadding_main);
		layout_video_control = (RelativeLayout) findViewById(R.id.layout_video_control);
		tgb_play_pause = (ToggleButton) findViewById(R.id.tgb_play_pause);
		sb_video = (MySeekBar) findViewById(R.id.sb_video);
		tv_video_time_total = (TextView) findViewById(R.id.tv_video_time_total);
		tgb_full_screen = (ToggleButton) findViewById(R.id.tgb_full_screen);
		tv_video_time_current = (TextView) findViewById(R.id.tv_video_time_current);
		layout_play = (LinearLayout) findViewById(R.id.layout_play);
		mSurfaceView = (SurfaceView) findViewById(R.id.surface_camera);

		mSurfaceHolder = mSurfaceView.getHolder();
		registerListener();

		layoutEditComment = (EditComentLayout) findViewById(R.id.layoutEditComment);
	}

	/**
	 * The comment editor sees every touch first. When autoHindEm returns true the event is
	 * consumed and no child receives it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return (layoutEditComment.autoHindEm(ev)) ? true : super.dispatchTouchEvent(ev);
	}

	/**
	 * A null user or album leaves its views unchanged. The comment editor is bound to the video's
	 * camera id with a listener that ignores the result.
	 */
	void fullView() {
		if (mVideoInfo != null) {
			UserCard user = mVideoInfo.getUser();
			if (user != null) {
				mName.setText(user.getNickname());
				ImageUtils.displayImage(user.getImage(), mAvater);
			}
			Pet photoalbum = mVideoInfo.getPhotoalbum();
			if (photoalbum != null) {
				mPetName.setText(photoalbum.getNickname());
				ImageUtils.displayImage(photoalbum.getImage(), mSmallAvater);
			}
			// Like is selected only when getIs_praise equals exactly 1.
			if (1 == mVideoInfo.getIs_praise()) {
				mBtnLike.setSelected(true);
			} else {
				mBtnLike.setSelected(false);
			}
			// Report is hidden with INVISIBLE, keeping its space, when the video's user id matches
			// the stored user_id.
			if (user != null && user.getUser_id().equals(SharedPrefsManager.getInstance().getString("user_id"))) {
				mBtnReport.setVisibility(View.INVISIBLE);
			} else {
				mBtnReport.setVisibility(View.VISIBLE);
			}
			mBtnCollection.setSelected(mVideoInfo.isCollection());
			layoutEditComment.initData(mVideoInfo.getCamera_id(), new EditComentLayout.IOnSendCommentListeners() {

				@Override
				public void onSendComment(boolean success, String text) {
				}
			});
		}
	}

	/**
	 * Header clicks are turned into EVENT_ codes and dropped when no option listener is set. The
	 * comment case opens the editor only when SocialController.checkLogin returns true for this
	 * activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			onBack();
			break;
		case R.id.imgAvater:
			if (optionListener != null) {
				optionListener.onVideoEvent(EVENT_USERINFO);
			}
			break;
		case R.id.btnReport:
			if (optionListener != null) {
				optionListener.onVideoEvent(EVENT_REPORT);
			}
			break;
		case R.id.ivComment:
			//评论
			if (SocialController.getInstance().checkLogin(mContext)) {
				layoutEditComment.setVisibility(View.VISIBLE);
				layoutEditComment.editComent();
			}
			break;
		case R.id.ivShare:
			if (optionListener != null) {
				optionListener.onVideoEvent(EVENT_SHARE);
			}
			break;
		case R.id.ivCollection:
			if (optionListener != null) {
				optionListener.onVideoEvent(EVENT_COLLECTION);
			}
			break;
		case R.id.ivLike:
			if (optionListener != null) {
				optionListener.onVideoEvent(EVENT_LIKE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * regist all listener of current view 
	 */
	private void registerListener() {
		// Both toggles share onCheckedChanged, which acts only on user presses.
		tgb_play_pause.setOnCheckedChangeListener(this);
		tgb_full_screen.setOnCheckedChangeListener(this);

		mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Pauses when the surface goes away but leaves isPlaying true, so surfaceCreated
				// can resume the same session in live mode.
				SURFACE_STATE = SURFACE_STATE_DESTROYED;
				pauseVideo();
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				SURFACE_STATE = SURFACE_STATE_CREATED;
				// In live mode controls are hidden and a paused session resumes; otherwise
				// willShowController(true) fades the controls in. firstAutoPlay then starts the
				// first playback if a URL is already set.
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

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				// Size changes during a scale animation do not re-send the surface to
				// jniBaseMedia.
				if (!scaling) {
					setSurface();
				}
				LogUtils.info(TAG, "surfaceChanged===========");
			}
		});

		sb_video.setOnProgressChangeListener(new MySeekBar.IOnProgressChangeListener() {

			@Override
			public void onStopTrackingTouch(float curProgress) {
				// Seeks only while a session is active. The fraction is sent times 100 as an int,
				// so 0.375 becomes 37. The progress callback restarts 1500 ms later in either
				// case.
				if (isPlaying) {
					videoConfigControl.ChangePlayPosition(user_id, (int) (curProgress * 100), playerId);
				}
				handler.sendEmptyMessageDelayed(9999, 1500);
			}

			@Override
			public void onStartTrackingTouch() {
				// drag makes the handler skip its next progress report, and the native progress
				// callback stays stopped until the 9999 message.
				drag = true;
				if (videoConfigControl != null) {
					videoConfigControl.stopPlayCallBack();
				}
			}

			@Override
			public void onProgressChanged(float fromUsertouch) {
			}
		});

		// Taps on the player area toggle the controls; setLiveMode disables this view, so taps do
		// nothing in live mode.
		layout_player.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickHideController();
			}
		});
	}

	/**initialize data .such as player id etc*/
	private void initData() {
		// nextInt(89999) + 10000 yields 10000 to 99998. playVideo draws another id, so this one is
		// used only by calls made before the first play, such as stopVideo.
		playerId = new Random().nextInt(89999) + 10000;
		user_id = SharedPrefsManager.getInstance().getString("user_id");
		LogUtils.error(TAG, "playerId-->" + playerId);
		// A new control object is made on every setPlayUrl call.
		videoConfigControl = new VideoConfigControl();
		if (mIonPlayStatusListener != null) {
			mIonPlayStatusListener.onPlayStateChange(PLAY_STATE_PREPARE);
		}
	}

	/**set surface to current player associated with displayer*/
	final void setSurface() {
		// Hands the current surface to the native player under the key from XmlManager.surface for
		// this user and playerId. playerId must already hold its new value, which is why playVideo
		// changes it first.
		jniBaseMedia.SetSurface(XmlManager.surface(user_id, playerId), 2, mSurfaceHolder.getSurface());
	}

	/**Set the playUrl */
	public void setPlayUrl(String playUrl, String currentCameraId) {
		// Only the first call can autoplay, because firstAutoPlay clears isFirstPlay and nothing
		// sets it back. If the surface is not ready yet, surfaceCreated triggers the play later.
		this.playUrl = playUrl;
		this.camera_id = currentCameraId;
		initData();
		firstAutoPlay();
	}

	/**
	 * Option bar, hidden in full-screen mode and faded together with the controls by
	 * clickHideController.
	 */
	RelativeLayout videoOption;

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
		// Only presses are handled, so setChecked calls from playVideo, pauseVideo and onBack do
		// not act here. Without a URL the press is undone by writing back the opposite of
		// isChecked.
		boolean boo = true;
		if (buttonView.isPressed()) {
			if (TextUtils.isEmpty(playUrl)) {
				boo = isChecked ? false : true;
				buttonView.setChecked(boo);
				return;
			}
			switch (buttonView.getId()) {
			case R.id.tgb_play_pause:
				// isPlaying separates a paused session, resumed with ContinuePlay, from a stopped
				// or finished one. A stopped session is restarted after stopVideo with a new
				// playerId, using type 1 for live and 0 otherwise.
				if (isChecked) {
					if (isPlaying) {
						continuePlayVideo();
					} else {
						LogUtils.error(TAG, "--stop 651--");
						stopVideo();
						if (isLiveMode) {
							playVideo(playUrl, 1, camera_id);
						} else {
							playVideo(playUrl, 0, camera_id);
						}
					}
				} else {
					pauseVideo();
				}
				break;
			case R.id.tgb_full_screen:
				// Checked hides the option bar and header and sends EVENT_ORIENTATION_LANDSCAPE;
				// unchecked restores them and sends EVENT_ORIENTATION_PORTRAIT.
				if (isChecked) {
					boo = false;
					videoOption.setVisibility(View.GONE);
					layoutHeader.setVisibility(View.GONE);
				} else {
					boo = true;
					videoOption.setVisibility(View.VISIBLE);
					layoutHeader.setVisibility(View.VISIBLE);
				}
				if (optionListener != null)
					optionListener.onVideoEvent(boo ? EVENT_ORIENTATION_PORTRAIT : EVENT_ORIENTATION_LANDSCAPE);
				break;
			default:
				break;
			}
		}
	}

	/** Autoplay video for the first time */
	final void firstAutoPlay() {
		// Plays only when a URL is set, the surface exists and no autoplay has happened.
		// setPlayUrl and surfaceCreated both call this, so whichever runs second starts playback,
		// after stopping any session under the current playerId.
		if (!TextUtils.isEmpty(playUrl))
			if (SURFACE_STATE == SURFACE_STATE_CREATED && isFirstPlay) {
				LogUtils.error(TAG, "--stop 698--");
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
	 * Start playing video with a new player id
	 */
	private void playVideo(String playUrl, int type, String camera_id) {
		// The new playerId is picked before setSurface and every native call that uses it. The
		// handler and event callback are registered before play_video_start.
		playerId = new Random().nextInt(89999) + 10000;

		setSurface();
		tgb_play_pause.setChecked(true);
		jniBaseMedia.SetMessageHandler(handler);
		jniBaseMedia.SetEventCallback("EventCallback", 0, 0);
		videoConfigControl.startPlayCallBack(playerId);
		jniBaseMedia.SetVideoPlayBin(new VideoPlayBin());
		LogUtils.info(TAG, "playVideo============= playerId->" + playerId);
		videoConfigControl.play_video_start(user_id, playUrl, playerId, type, camera_id);
		isPlaying = true;
		if (mIonPlayStatusListener != null) {
			mIonPlayStatusListener.onPlayStateChange(PLAY_STATE_PLAY);
		}
	}

	/**
	 * play pause
	 */
	final void pauseVideo() {
		// If the control call throws, the exception is printed and the toggle and listener updates
		// are skipped. isPlaying stays true either way, so continuePlay can resume.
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

	/** continue to play video*/
	final void continuePlayVideo() {
		// Resumes under the same playerId. It re-registers the handler and re-sends the surface,
		// which may have been recreated since the pause.
		LogUtils.info(TAG, "continuePlayVideo=============");

		videoConfigControl.ContinuePlay(user_id, playerId);
		tgb_play_pause.setChecked(true);
		jniBaseMedia.SetMessageHandler(handler);
		setSurface();
		if (mIonPlayStatusListener != null) {
			mIonPlayStatusListener.onPlayStateChange(PLAY_STATE_PLAY);
		}

	}

	/** stop video */
	public void stopVideo() {
		// Does nothing before setPlayUrl has created the control. It reports FINISH but leaves
		// isPlaying unchanged, and the stop type mirrors the play type (1 for live, 0 otherwise).
		LogUtils.info(TAG, "stopVideo============= playerId->" + playerId);
		if (videoConfigControl != null) {
			if (isLiveMode) {
				videoConfigControl.play_video_stop(user_id, playerId, 1, camera_id);
			} else {
				videoConfigControl.play_video_stop(user_id, playerId, 0, camera_id);
			}
			if (mIonPlayStatusListener != null) {
				mIonPlayStatusListener.onPlayStateChange(PLAY_STATE_FINISH);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Detaching stops the session under the current playerId.
		super.onDetachedFromWindow();
		LogUtils.info(TAG, "onDetachedFromWindow=============" + isPlaying);
		LogUtils.error(TAG, "--stop 797--");
		stopVideo();
	}

	/**
	 * Records the normal size that setNoFullScreen and the scale animations use, and writes it
	 * into the layout params, which must already exist.
	 */
	public void setWH(int w, int h) {
		this.view_width = w;
		this.view_height = h;
		this.getLayoutParams().width = view_width;
		this.getLayoutParams().height = view_height;
	}

	/**
	set surface width and height; a width of 0 is ignored */
	public void setSurfaceViewWH(int w, int h) {
		if (w == 0) {
			return;
		}
		this.surface_width = w;
		this.surface_height = h;
		layout_play.getLayoutParams().width = w;
		layout_play.getLayoutParams().height = h;
	}

	/**
	 * Lets layout_play fill its parent; setNoFullScreen restores the stored size only if
	 * setSurfaceViewWH received a nonzero width.
	 */
	private void setSurfaceViewFull() {
		layout_play.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		layout_play.getLayoutParams().height = LayoutParams.MATCH_PARENT;
	}

	/**
	 * @param ignoreStatusBar
	 * specified whether need to ignore the StatusBar
	 */
	public void setIgnoreStatusBar(boolean ignoreStatusBar) {
		this.ignoreStatusBar = ignoreStatusBar;
	}

	/**
	 * @param onFullScreenChangeListener
	 * set full screen Listener 
	 */
	public void setOnFullScreenListener(IOnFullScreenListener onFullScreenChangeListener) {
		this.mOnFullScreenListener = onFullScreenChangeListener;
	}

	/**
	 * Restores the sizes recorded by setWH and setSurfaceViewWH, clears the top margin and
	 * re-sends the surface. If surface_width is still 0, layout_play keeps MATCH_PARENT from
	 * setFullScreen.
	 */
	private void setNoFullScreen() {
		if (mOnFullScreenListener != null) {
			mOnFullScreenListener.onNoFullScreen();
		}
		LayoutParams mParams = (LayoutParams) this.getLayoutParams();
		mParams.width = view_width;
		mParams.height = view_height;
		setSurfaceViewWH(surface_width, surface_height);
		LogUtils.info(TAG, "setNoFullScreen");
		mParams.topMargin = 0;
		this.setLayoutParams(mParams);
		setSurface();
		isFullScreen = false;
	}

	/**
	 * Uses the display size captured in initView, minus the status bar unless ignoreStatusBar is
	 * set. For example, a height of 1920 with a 75 px status bar gives 1845.
	 */
	private void setFullScreen() {
		if (mOnFullScreenListener != null) {
			mOnFullScreenListener.onFullScreen();
		}
		LogUtils.info(TAG, "setFullScreen");
		LayoutParams mParams = (LayoutParams) this.getLayoutParams();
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
	 * Looks up the platform dimen status_bar_height by name and returns 0 when it is not found.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	private OnVideoPlayerOptionListener optionListener;

	/**按下返回键**/
	public void onBack() {
		// A first back press in full-screen mode restores header and option bar and asks for
		// portrait; setChecked here is not a press, so onCheckedChanged ignores it. Otherwise
		// EVENT_BACK is sent.
		if (tgb_full_screen.isChecked()) {
			tgb_full_screen.setChecked(false);
			videoOption.setVisibility(View.VISIBLE);
			layoutHeader.setVisibility(View.VISIBLE);
			if (optionListener != null)
				optionListener.onVideoEvent(EVENT_ORIENTATION_PORTRAIT);
		} else {
			if (optionListener != null)
				optionListener.onVideoEvent(EVENT_BACK);
		}
	}

	/**
	 * Toggles the controls with 200 ms fades. Hiding sets isControlShow false at once but sets
	 * views GONE only when the fade ends, clearing the fill-after state first. Showing leaves the
	 * option bar hidden in full-screen mode.
	 */
	final void clickHideController() {
		if (isControlShow) {
			handler.removeMessages(2);
			isControlShow = false;
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setDuration(200);
			alphaAnimation.setFillAfter(true);
			layout_video_control.startAnimation(alphaAnimation);
			videoOption.startAnimation(alphaAnimation);
			alphaAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					layout_video_control.clearAnimation();
					layout_video_control.setVisibility(View.GONE);

					videoOption.clearAnimation();
					videoOption.setVisibility(View.GONE);

					mBtnBack.setVisibility(View.GONE);
				}
			});
		} else {
			// The back button hides with the controls but reappears here without a fade.
			layout_video_control.setVisibility(View.VISIBLE);
			mBtnBack.setVisibility(View.VISIBLE);
			if (!tgb_full_screen.isChecked())
				videoOption.setVisibility(View.VISIBLE);
			isControlShow = true;
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
			alphaAnimation.setDuration(200);
			alphaAnimation.setFillAfter(true);
			layout_video_control.startAnimation(alphaAnimation);
			if (!tgb_full_screen.isChecked())
				videoOption.startAnimation(alphaAnimation);
		}
	}

	/**Specified whether the controller will show
	 * 指定播放控制器是否显示/隐藏
	 * @param show 是否显示*/
	final void willShowController(boolean show) {
		// Sets isControlShow to the opposite of the wanted state so the toggle in
		// clickHideController lands on it.
		isControlShow = !show;
		clickHideController();
	}

	/** whether play live mode 
	@param boo*/
	public void setLiveMode(boolean boo) {
		// Live mode disables taps on the player area, makes surfaceCreated hide the controls, and
		// selects stream type 1 in play and stop calls.
		isLiveMode = boo;
		layout_player.setEnabled(!boo);
	}

	/** @param onPlayStatusListener
	 *  listen to play event such as play,stop etc*/
	public void setIonPlayStatusListener(IonPlayStausListener onPlayStatusListener) {
		this.mIonPlayStatusListener = onPlayStatusListener;
	}

	/**
	 * Screen off pauses and screen on resumes, but only while a session is active.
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

	/**
	 * INVISIBLE keeps the toggle's space in the layout.
	 */
	public void setFullScreenable(boolean boo) {
		if (boo) {
			tgb_full_screen.setVisibility(View.VISIBLE);
		} else
			tgb_full_screen.setVisibility(View.INVISIBLE);
	}

	static public interface IOnFullScreenListener {
		public void onFullScreen();

		public void onNoFullScreen();
	}

	static public interface IOnPlayErrorListener {
		public void innvalidUrl();
	}

	/**listen to play event such as play,paused etc 
	 * @see PLAY_STATE_PLAY
	 * @see PLAY_STATE_PAUSE
	 * @see PLAY_STATE_FINISH
	 * @see PLAY_STATE_PREPARE*/
	static public interface IonPlayStausListener {
		public void onPlayStateChange(int playState);

		public void onWaitData();

		public void onDataPrepared();

		public void pullError();

		public void playError();
	}

	/**
	 * scaling is static, so a scale animation running on any instance blocks new scale animations
	 * and the setSurface call in surfaceChanged on all instances.
	 */
	public static final int SCALE_BIG = 1, SCALE_SMALL = 2;
	public static boolean scaling = false;

	/**scale mSurfaceView to big or small.
	 * @see SCALE_BIG
	 * @see SCALE_SMALL
	 * */
	public void scaleAnimation(int scaleMode) {
		// Modes other than SCALE_BIG and SCALE_SMALL are ignored.
		switch (scaleMode) {
		case SCALE_BIG:
			scaleBig();
			break;
		case SCALE_SMALL:
			scaleSmall();
			break;
		}
	}

	/** scale mSurfaceView to small*/
	private void scaleSmall() {
		// Skipped when already small or while any scale runs. The animator keeps scaleY at 1.0 and
		// acts only as a SCALE_DURATION clock. Each frame sets this view's height; with
		// view_height 900 and fraction 0.5, h is 300 and the height becomes 300 + 0.5 * 600 = 600,
		// ending at 300.
		if (!(CURRENT_SCALE_STATE == SCALE_SMALL) && !scaling) {

			CURRENT_SCALE_STATE = SCALE_SMALL;
			ObjectAnimator smallSurfaceViewAnim = ObjectAnimator.ofFloat(mSurfaceView, "scaleY", 1.0f, 1.0f);

			// 添加监听器，刷新父窗口大小
			smallSurfaceViewAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float fraction = animation.getAnimatedFraction();
					LogUtils.info(TAG, "animatedFraction=====" + fraction);
					RelativeLayout.LayoutParams parentLp = (RelativeLayout.LayoutParams) getLayoutParams();

					int h = view_height / 3;
					parentLp.height = (int) (h + (1 - fraction) * view_height * 2 / 3);
					setLayoutParams(parentLp);
				}
			});

			// 对SurfaceView添加动画监听器  
			smallSurfaceViewAnim.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
					FullScreenVideoPlayer.scaling = true;
				}

				@Override
				public void onAnimationCancel(Animator animator) {
				}

				@Override
				public void onAnimationRepeat(Animator animator) {
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					// At the end the SurfaceView shrinks to a third of the view size and is
					// centered by screen width. With screen and view width 1080, the width becomes
					// 360 and the left margin 360.
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mSurfaceView.getLayoutParams();
					lp.width = view_width / 3;
					lp.height = view_height / 3;
					lp.topMargin = 0;
					lp.leftMargin = (screen_width - lp.width) / 2;
					mSurfaceView.setLayoutParams(lp);

					FullScreenVideoPlayer.scaling = false;
				}
			});

			smallSurfaceViewAnim.setDuration(SCALE_DURATION);
			smallSurfaceViewAnim.start();
		}
	}

	/**
	 * Reverse of scaleSmall: the height grows from a third to full, so view_height 900 at fraction
	 * 0.5 gives 300 + 300 = 600. At the end the surface returns to view_width by view_height, with
	 * left margin 0 when that equals the screen width.
	 */
	private void scaleBig() {
		if (!(CURRENT_SCALE_STATE == SCALE_BIG) && !scaling) {
			CURRENT_SCALE_STATE = SCALE_BIG;
			ObjectAnimator bigSurfaceViewAnim = ObjectAnimator.ofFloat(mSurfaceView, "scaleY", 1.0f, 1.0f);
			bigSurfaceViewAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float fraction = animation.getAnimatedFraction();
					RelativeLayout.LayoutParams parentLp = (RelativeLayout.LayoutParams) getLayoutParams();

					int h = view_height / 3;
					parentLp.height = (int) (h + fraction * view_height * 2 / 3);
					setLayoutParams(parentLp);
				}
			});

			bigSurfaceViewAnim.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
					FullScreenVideoPlayer.scaling = true;
				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}

				@Override
				public void onAnimationEnd(Animator animator) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mSurfaceView.getLayoutParams();
					lp.width = view_width;
					lp.height = view_height;
					lp.topMargin = 0;
					lp.leftMargin = (screen_width - lp.width) / 2;
					mSurfaceView.setLayoutParams(lp);
					FullScreenVideoPlayer.scaling = false;
				}
			});

			bigSurfaceViewAnim.setDuration(SCALE_DURATION);
			bigSurfaceViewAnim.start();
		}
	}

	/**
	 * Both scale animations last 500 ms. The player starts in the big state, so a first SCALE_BIG
	 * request does nothing.
	 */
	private final int SCALE_DURATION = 500;
	private int CURRENT_SCALE_STATE = SCALE_BIG;

	/**which is used to listener all play error  such as url invalid*/
	public void setOnPlayErrorListener(IOnPlayErrorListener onPlayErrorListener) {
		this.onPlayErrorListener = onPlayErrorListener;
	}

	/** pause player*/
	public void pausePlay() {
		// Public wrapper that acts only while a session is active. Pausing leaves isPlaying true,
		// so continuePlay works afterwards.
		if (isPlaying) {
			pauseVideo();
		}
	}

	/** continue to play player*/
	public void continuePlay() {
		if (isPlaying) {
			continuePlayVideo();
		}
	}

	/**
	 * The image stays until a ready message from the native side makes the handler call
	 * hindIamgeBg.
	 */
	public void setLoadingBg(String imageUrl) {
		layout_loadding_main.showIamgeBg(imageUrl);
	}

	/**
	 * Receives EVENT_ codes; every call in this class passes only the event, leaving args empty.
	 */
	public interface OnVideoPlayerOptionListener {
		public void onVideoEvent(int event, String... args);
	}

	/**
	 * Without a listener, header buttons and toggles still change local views but report nothing.
	 */
	public void setOptionListener(OnVideoPlayerOptionListener optionListener) {
		this.optionListener = optionListener;
	}
}

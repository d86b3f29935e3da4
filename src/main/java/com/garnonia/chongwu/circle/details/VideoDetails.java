/*
 * Shows one video or photo post with its author, pet, counters and a paged comment list, and lets
 * the user play, share, praise, follow, comment and report. onCreate runs initData (wake lock, the
 * intent's VideoInfo, the stored user id, the first camera-info and comment requests), then
 * initViews, then bindListeners. Posts whose type_id is 4 show a static cover image; other types
 * use the embedded player. A full wake lock is held from onResume to onPause. The package-visible
 * fields and methods and the static call helpers let the listener and callback objects made here,
 * each given this activity, read and update the screen.
 */
package com.garnonia.chongwu.circle.details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.AddressJson;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.UserCard;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.TextFormatUtils;
import com.garnonia.chongwu.component.application.MyApplication;
import com.garnonia.chongwu.common.util.ActivityStack;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.main.BaseActivity;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

import java.util.ArrayList;

import widget.BaseVideoPlayerRelativeLayout;
import widget.EditComentLayout;
import widget.TextView_ZW;

/**
 * 视频详情<br>
 */

public class VideoDetails extends BaseActivity implements View.OnClickListener {

	/**
	 * Messages still queued for this handler are dropped in onDestroy.
	 */
	private Handler handler = new VideoDetailsHandler(this);
	
	private TextView_ZW videoName;
	private RelativeLayout videoShareButton;
	private TextView_ZW shareCountView;
	private RelativeLayout praiseButton;
	private ImageView praiseIcon;
	private TextView_ZW praiseCountView;
	private RelativeLayout commentButton;
	private TextView_ZW commentCountView;
	private TextView_ZW viewCountView;

	SwipeRefreshLayout refreshLayout;
	private ListView commentList;
	EditComentLayout commentEditor;
	
	ArrayList<Discuz> comments;
	CommentAdapter commentAdapter;
	String userId;
	VideoInfo videoInfo;
	private ScrollView detailsScroll;
	private ImageView videoCover;	
	private BaseVideoPlayerRelativeLayout videoPlayer;
	//判断是否为全屏状态
	boolean isFullScreen;
	
	private String cameraId;
	private ImageButton titleBackButton;
	RelativeLayout titleBarNormal;
	private TextView titleText;

	RelativeLayout titleBarFull;
	private ImageView fullShareButton;
	private ImageView fullPraiseButton;
	private ImageView fullReportButton;

	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;

	LinearLayout authorLayout;
	private ImageView authorIcon;
	private TextView_ZW authorName;
	private TextView_ZW addressText;
	TextView_ZW attentionButton;

	private RelativeLayout videoPlayerLayout;
	LinearLayout petLayout;
	private ImageView petIcon;
	private TextView_ZW petName;
	private TextView_ZW petVarieties;
	LinearLayout videoInfoLayout;
	
	/**
	 * Package-level bridge that lets other classes in this package run the private reportVideo.
	 */
	static void callReportVideo(VideoDetails details, String reason) {
		details.reportVideo(reason);
	}

	/**
	 * Package-level bridge to the private loadComments; with loadMore true it requests the next
	 * page after the loaded comments.
	 */
	static void callLoadComments(VideoDetails details, boolean loadMore) {
		details.loadComments(loadMore);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_details);
		setStatusBarColor(R.color.color_00);

		// initData must come before initViews, because initViews reads videoInfo and cameraId,
		// which initData sets from the intent.
		initData();
		initViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the release in onPause so the lock is held only while the screen is in
		// front.
		wakeLock.acquire();
		MyApplication.getInstance().currentActivity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing here also pauses playback, so the video does not keep running off screen.
		wakeLock.release();
		videoPlayer.pausePlay();
	}
	
	private void initData() {
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// A full wake lock keeps the screen and keyboard on while it is held.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "myLock");
		
		ActivityStack.getInstance().pushActivity(this);
		// The "videoInfo" extra is required: it is dereferenced at once, so starting this screen
		// without it fails.
		videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
		cameraId = videoInfo.getCamera_id();
		userId = SharedPrefsManager.getInstance().getString("user_id");
		
		requestCameraInfo();
		// Runs before initViews, while refreshLayout is still null; loadComments checks for that
		// before stopping the refresh spinner.
		loadComments(false);
		SocialController.getInstance().setVideoView(cameraId);
	}
	
	private void initViews() {
		initBaseViews();
		titleBackButton = (ImageButton) findViewById(R.id.btnTitleBack);
		titleBarNormal = (RelativeLayout) findViewById(R.id.layoutTitleNoFull);
		titleText = (TextView) findViewById(R.id.tvTitleName);
		titleText.setText("详情");
		
		titleBarFull = (RelativeLayout) findViewById(R.id.layoutTitleFull);
		fullShareButton = (ImageView) findViewById(R.id.btnVideoShareFull);
		fullPraiseButton = (ImageView) findViewById(R.id.btnVideoPraiseFull);
		fullReportButton = (ImageView) findViewById(R.id.btnVideoReportFull);
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);

		commentList = (ListView) findViewById(R.id.lvComment);
		// comments may still be null here, and the adapter then starts with its own empty list.
		commentAdapter = new CommentAdapter(this, comments);
		commentList.setAdapter(commentAdapter);
		
		detailsScroll = (ScrollView) findViewById(R.id.svDetails);
		// Scrolls the details back to the top.
		detailsScroll.smoothScrollTo(0, 0);
		
		authorLayout = (LinearLayout) findViewById(R.id.layoutUser);
		authorIcon = (ImageView) findViewById(R.id.ivAuthorIcon);
		authorName = (TextView_ZW) findViewById(R.id.tvAuthorName);
		addressText = (TextView_ZW) findViewById(R.id.tvAddress);
		attentionButton = (TextView_ZW) findViewById(R.id.btnAddAttention);
		
		petLayout = (LinearLayout) findViewById(R.id.layoutMyPet);
		petIcon = (ImageView) findViewById(R.id.ivPetIcon);
		petName = (TextView_ZW) findViewById(R.id.tvPetName);
		petVarieties = (TextView_ZW) findViewById(R.id.tvPetVarieties);
		
		videoInfoLayout = (LinearLayout) findViewById(R.id.layoutVideoInfo);
		videoName = (TextView_ZW) findViewById(R.id.tvVideoName);
		videoShareButton = (RelativeLayout) findViewById(R.id.btnVideoShare);
		shareCountView = (TextView_ZW) findViewById(R.id.tvVideoShare);
		praiseButton = (RelativeLayout) findViewById(R.id.btnVideoPraise);
		praiseIcon = (ImageView) findViewById(R.id.ivVideoPraise);
		praiseCountView = (TextView_ZW) findViewById(R.id.tvVideoPraise);
		commentButton = (RelativeLayout) findViewById(R.id.btnVideoComment);
		commentCountView = (TextView_ZW) findViewById(R.id.tvVideoComment);
		viewCountView = (TextView_ZW) findViewById(R.id.tvLookerCount);
		
		videoCover = (ImageView) findViewById(R.id.ivVideoCover);
		videoPlayerLayout = (RelativeLayout) findViewById(R.id.layoutVideoPlayer);
		videoPlayer = (BaseVideoPlayerRelativeLayout) findViewById(R.id.layoutBasePlayer);
		// 播放器宽为屏幕宽，高为宽的 3/4
		videoPlayer.setWH((int)screenWidth, (int)(screenWidth * 0.75f));
		videoPlayer.setIgnoreStatusBar(true);
		
		commentEditor = (EditComentLayout) findViewById(R.id.layoutEditComment);	
		commentEditor.initData(cameraId, 
				new VideoDetailCommentSendListener(this));
		
		// Type 4 posts have no playable stream, so the cover image replaces the player; loadVideo
		// makes the same split.
		if(videoInfo.getType_id() == 4) {
			videoPlayer.setVisibility(View.GONE);
			videoCover.setVisibility(View.VISIBLE);
		} else {
			videoPlayer.setVisibility(View.VISIBLE);
			videoCover.setVisibility(View.GONE);
		}
		
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		// When the comment editor takes the touch (to hide its panel), the event is consumed and
		// never reaches the rest of the window.
		return commentEditor.autoHindEm(ev) ? true : super.dispatchTouchEvent(ev);
	}
	
	private void bindListeners() {
		authorIcon.setOnClickListener(this);
		
		titleBackButton.setOnClickListener(this);
		fullShareButton.setOnClickListener(this);
		fullPraiseButton.setOnClickListener(this);	
		fullReportButton.setOnClickListener(this);
		
		videoShareButton.setOnClickListener(this);
		praiseButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);

		attentionButton.setOnClickListener(this);
		
		videoCover.setOnClickListener(this);
        //绑定下拉刷新器
        refreshLayout.setOnRefreshListener(new CommentRefreshListener(this));
        // Keeps the row's child views from taking focus, so taps on a row reach the item click
        // listener.
        commentList.setItemsCanFocus(false);	
        commentList.setOnItemClickListener(
        		new VideoDetailsCommentItemClickListener(this));
          
		bindPlayerListeners();
	}
	
	/**
	 * 视频播放器的状态监听<br>
	 */
	private void bindPlayerListeners() {
		videoPlayer.setOnFullScreenListener(new FullScreenListener(this));
		videoPlayer.setIonPlayStatusListener(new PlayStatusListener(this));
		videoPlayer.setOnPlayErrorListener(new PlayErrorListener(this));
	}
	
	/**
	 * Fills the info area and then either shows the cover image (type 4) or gives the player its
	 * replay URL, full-screen support and the author's image as a loading background; videoInfo
	 * must already hold the camera info, and for other types its URL object must not be null.
	 */
	final void loadVideo() {
		bindVideoInfo();
		if (videoInfo.getType_id() == 4) {
			ImageUtils.displayImage(videoInfo.getImage(),
					videoCover);
		} else {
			String url = videoInfo.getUrl().getUrl_replay();
			//没有回放地址时使用默认地址
			if(TextUtils.isEmpty(url)) {
				url = "http://media.example/t_10150_38438138_Vogh.mp4";
			}
			videoPlayer.setPlayUrl(url, cameraId);
			videoPlayer.setFullScreenable(true);
			// 视频正在加载，显示背景
			videoPlayer.setLoadingBg(videoInfo.getUser()
					.getImage());		
		}		
	}

	/**
	 * 从服务器请求镜头信息
	 */
	final void requestCameraInfo() {
		// The result arrives asynchronously in VideoDetailsLoadCallback, which receives this
		// activity.
		RequestManager.getInstance().sendRequest("camera_getCameraInfoForDetail", cameraId,
				new VideoDetailsLoadCallback(this));
	}

	/**
	 * Builds the comment-list request for this camera and user, asking either for page 1 (refresh)
	 * or for the page after the comments already held.
	 */
	private void loadComments(boolean loadMore) {
		RPClassCamera request = new RPClassCamera();
		request.setUser_id(userId);
		request.setCamera_id(cameraId);
		
		if(loadMore) {
			// Page size is taken as 10, so with 25 comments the request asks for page 25/10+1 = 3,
			// and with 20 comments also page 3; comments must be non-null here.
			request.setPi(String.valueOf((comments.size()/10) + 1));
		} else {
			request.setPi("1");
		}

		// If the request could not be sent and the views exist, the pull-to-refresh spinner is
		// stopped, since no response will come to stop it.
		if (!RequestManager.getInstance().sendRequest(
				"camera_getCameraCommentForList", request,
				new CommentListLoadCallback(this, loadMore))
				&& null != refreshLayout) {
			refreshLayout.setRefreshing(false);
		}
	}
	
	/**
	 * 更新评论状态<br>
	 */
	public void updateDiscuzStatus(Discuz data) {
		// Sends the chosen comment's id with the current user id; the reply goes to
		// VideoDetailsDeleteCallback.
		ActionParams param = new ActionParams();
		param.setUser_id(userId);
		param.setDiscuz_id(data.getDiscuz_id());

		RequestManager.getInstance().sendRequest(
				"social_updateDiscuzStatusForSocialDiscuz", param,
				new VideoDetailsDeleteCallback(this));
	}
	
	/**
	 * 添加或取消关注
	 */
	private void toggleFollow() {
		String destId = videoInfo.getUser().getUser_id();
		// is_follow equal to 1 means the author is already followed, so the tap unfollows; any
		// other value follows.
		if(videoInfo.getUser().getIs_follow() == 1) {
			SocialController.getInstance().unFollow(destId, new UnfollowCallback(this));
		} else {
			SocialController.getInstance().follow(destId, new FollowCallback(this));
		}
	}
	
	/**
	 * 绑定视频信息到界面
	 */
	final void bindVideoInfo() {
		// Binds author, address, title, counters, praise state, follow label and pet card from
		// videoInfo; the author and the author's user id must not be null.
		UserCard user = videoInfo.getUser();
		ImageUtils.displayImage(user.getImage(), authorIcon);
		authorName.setText(user.getNickname());
		
		// The user's own post shows no report or follow button; this method only ever hides them.
		if(user.getUser_id().equals(userId)) {
			fullReportButton.setVisibility(View.GONE);
			attentionButton.setVisibility(View.GONE);
		}
		
		AddressJson address = videoInfo.getAddress_json();
		if(address != null) {	
			addressText.setText(address.getDisplayAddress());
		}
		
		videoName.setText(videoInfo.getExplainSS());
		// A trailing space is added after the title's rich text.
		videoName.append(" ");
		shareCountView.setText(TextFormatUtils.formatCount(videoInfo.getShare_count()));
		commentCountView.setText(TextFormatUtils.formatCount(videoInfo.getDiscuz_count()));
		praiseCountView.setText(TextFormatUtils.formatCount(videoInfo.getPraise_count()));
		viewCountView.setText("浏览" 
				+ TextFormatUtils.formatCount(videoInfo.getView_count()) + "次");
		// Both the inline and the full-screen praise buttons follow is_praise, selected only when
		// it is 1.
		if(1 == videoInfo.getIs_praise()) {
			praiseIcon.setSelected(true);
			fullPraiseButton.setSelected(true);		
		} else {
			praiseIcon.setSelected(false);
			fullPraiseButton.setSelected(false);
		}
		
		if(videoInfo.getUser().getIs_follow() == 1) {
			attentionButton.setText("已关注");
		} else {
			attentionButton.setText("+关注");
		}
		
		Pet pet = videoInfo.getPhotoalbum();
		// Without a pet, or with an empty pet id, the pet card is hidden; this method never makes
		// it visible again.
		if(pet == null || TextUtils.isEmpty(pet.getPet_id())) {
			petLayout.setVisibility(View.GONE);
		} else {
			ImageUtils.displayImage(pet.getImage(), petIcon);
			petName.setText(pet.getNickname());
			petVarieties.setText(pet.getVarieties());
		}
	}	
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in full screen is handed to the player; otherwise the screen is closed and the key
		// is consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(isFullScreen) {
				return videoPlayer.onKeyDown(keyCode, event);
			} else {
				finishActivity();
				return true;
			}		
		}
		return super.onKeyDown(keyCode, event);
	}

	public void finishActivity() {
		// Removes this screen from the ActivityStack it was pushed onto in initData before
		// finishing.
		ActivityStack.getInstance().removeActivity(this);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			// In full screen the title back button leaves full screen instead of closing the
			// screen.
			if (isFullScreen) {
				isFullScreen = false;
				videoPlayer.onBack();
			} else {
				finishActivity();
			}			
			break;
		case R.id.ivVideoCover:
			ShareManager.getInstance().showPhotoDialog(VideoDetails.this, videoCover);
			break;
		case R.id.btnVideoShareFull:
		case R.id.btnVideoShare:
			ShareManager.getInstance().showShareDialogSimple(VideoDetails.this, videoInfo.getCamera_id(),
					DensityUtils.getScreenWidth());
			break;		
		case R.id.btnVideoComment:
			// The comment, praise, author-page and follow actions each run only after a login
			// check.
			if (SocialController.getInstance().checkLogin(this)) {
				commentEditor.editComent();
			}
			break;
		case R.id.btnVideoPraiseFull:
		case R.id.btnVideoPraise:
			if (SocialController.getInstance().checkLogin(this)) {
				togglePraise();
			}
			break;
		case R.id.ivAuthorIcon:
			if (SocialController.getInstance().checkLogin(this)) {
				Intent intent = new Intent(this,
						PersonalInfoOtherActivity.class);
				intent.putExtra("user_id", videoInfo.getUser().getUser_id());
				startActivity(intent);
			}
			break;
		case R.id.btnAddAttention:
			if (SocialController.getInstance().checkLogin(this)) {
				toggleFollow();
			}
			break;
		case R.id.btnVideoReportFull:
			// The reason picked in the report dialog goes through VideoDetailsEventListener.
			ShareManager.getInstance().showReportDialog(this, 0,
					new VideoDetailsEventListener(this));
		default:
			break;
		}
	}
	
	/**
	 * 举报<br>
	 */
	private void reportVideo(String reason) {
		// Reports the post's author, not the post itself: the target is the author's user id and
		// the chosen reason goes in as the remark.
		ActionParams param = new ActionParams();
		param.setUser_id(userId);
		param.setTargetuser_id(videoInfo.getUser().getUser_id());
		param.setRemark(reason);

		RequestManager.getInstance().sendRequest(
				"social_setReportForSocialUser", param,
				new CommentMessageCallback(this));
	}
	
	/**
	 * 赞或取消赞<br>
	 */
	private void togglePraise() {
		
		// SocialController receives videoInfo together with a callback given this activity.
		SocialController.getInstance().setPraise(videoInfo,
				new VideoDetailsPraiseCallback(this));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every pending message and callback, so none reaches this activity after it is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}
}

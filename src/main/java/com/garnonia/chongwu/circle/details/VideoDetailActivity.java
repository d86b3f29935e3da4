/*
 * Plays one video full screen, looked up by the camera id in the "CAMERAID" intent extra, and maps
 * the player's numbered events to rotation, report, close, share, praise, uploader profile and
 * collection actions. onCreate sets up the player, wake lock and touch root, then requests the
 * video details. videoInfo is never assigned by this class's own methods, and each action that
 * needs it checks for null first. A screen wake lock is held from onResume to onPause. An onOpen
 * from the touch view in portrait starts VideoCommentActivity with request code 100, and a
 * RESULT_OK from it finishes this screen.
 */
package com.garnonia.chongwu.circle.details;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.main.BaseActivity;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

import widget.FullScreenVideoPlayer;
import widget.TouchView;

public class VideoDetailActivity extends BaseActivity
        implements FullScreenVideoPlayer.OnVideoPlayerOptionListener, TouchView.OnOpenListener {

    private TouchView touchRoot;

    FullScreenVideoPlayer videoPlayer;

    private PowerManager powerManager;
    /**
     * Created in initPlayer during onCreate, so it already exists when onResume acquires it.
     */
    private PowerManager.WakeLock wakeLock;

    VideoInfo videoInfo = null;

    private String userId = "";

    private String cameraId = "";

    /**
     * Stops onOpen from starting the comment screen twice. It is set before the launch and cleared
     * in onResume, or straight away when there is no videoInfo.
     */
    boolean commentOpening = false;

    // 供同包的回调类发布评论
    static void requestSendComment(VideoDetailActivity activity, String comment) {
        // sendComment is private, so this static bridge lets classes in the same package post text
        // through an activity they hold.
        activity.sendComment(comment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        this.setStatusBarColor(R.color.color_00);
        initBaseViews();
        userId = SharedPrefsManager.getInstance().getString("user_id", "");
        // Null when the extra is absent; it is passed unchanged as the detail request's parameter.
        cameraId = getIntent().getStringExtra("CAMERAID");
        initPlayer();
        loadVideoInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // FULL_WAKE_LOCK keeps the screen lit while the activity is in front. It is released in
        // onPause, so each acquire is paired with one release.
        wakeLock.acquire();
        // Coming back from the comment screen clears the flag, so a later onOpen can launch it
        // again.
        commentOpening = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
        // Playback pauses whenever the activity leaves the foreground.
        videoPlayer.pausePlay();
    }

    /**
     * 初始化播放控制
     */
    private void initPlayer() {
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "myLock");
        videoPlayer = (FullScreenVideoPlayer) findViewById(R.id.videPlayer);
        videoPlayer.setWH((int)screenWidth, (int)screenHeight);
        videoPlayer.setIgnoreStatusBar(true);
        videoPlayer.setOptionListener(this);
        touchRoot = (TouchView) findView(R.id.viewRoot);
        touchRoot.setListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations give the player fresh MATCH_PARENT params, so it fills its parent
        // after each rotation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.debug("onConfigurationChanged", "ORIENTATION_LANDSCAPE");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoPlayer.setLayoutParams(layoutParams);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtils.debug("onConfigurationChanged", "ORIENTATION_PORTRAIT");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoPlayer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onVideoEvent(int event, String... params) {
        // Event codes: 1 turns to landscape, 2 back to portrait, 3 opens a report, 4 closes the
        // screen, 5 shares, 6 praises, 7 opens the uploader's profile and 9 collects; any other
        // code is ignored, and params are not read.
        switch (event) {
            case 1:
                // The request is made only from portrait, so a repeated 1 in landscape has no
                // effect; case 2 mirrors this.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case 2:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case 3:
                if (SocialController.getInstance().checkLogin(this)) {
                    // 弹出举报输入框
                    ShareManager.getInstance().showReportDialog(
                            this,
                            0,
                            new VideoDetailEventListener(this)
                    );
                }
                break;
            case 4:
                finish();
                break;
            case 5:
                if (videoInfo != null)
                    ShareManager.getInstance().showShareDialogSimple(this, videoInfo.getCamera_id(), DensityUtils.getScreenWidth());
                break;
            case 6:
                if (SocialController.getInstance().checkLogin(this))
                    praiseVideo();
                break;
            case 7:
                // This needs both loaded video info and a login before it opens the uploader's
                // profile, taking the uploader's user id from videoInfo.
                if (videoInfo != null && SocialController.getInstance().checkLogin(this)) {
                    Intent intent = new Intent(this, PersonalInfoOtherActivity.class);
                    intent.putExtra("user_id", videoInfo.getUser().getUser_id());
                    startActivity(intent);
                }
                break;
            case 9:
                if (SocialController.getInstance().checkLogin(this)) {
                    collectVideo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 返回按钮
     */
    @Override
    public void onBackPressed() {
        // The event does not reach super, so the activity does not finish here; what back does is
        // left to the player's onBack.
        videoPlayer.onBack();
    }

    /**
     * 获取视频详情
     */
    private void loadVideoInfo() {
        RequestManager.getInstance().sendRequest(
                "camera_getCameraInfoForDetail",
                cameraId,
                new VideoInfoLoadCallback(this)
        );
    }

    /**
     * 发布举报（type_id 3）
     */
    private void sendComment(String comment) {
        if (videoInfo != null) {
            ActionParams actionParams = new ActionParams();
            // The user id is read from preferences again here rather than taken from the userId
            // field.
            actionParams.setUserId(SharedPrefsManager.getInstance().getString("user_id"));
            actionParams.setCameraId(videoInfo.getCamera_id());
            // pId is the uploader's user id, and category "2" and type "3" are sent as strings.
            actionParams.setPId(videoInfo.getUser().getUser_id());
            actionParams.setCategoryId("2");
            actionParams.setTypeId("3");
            actionParams.setContent(comment);

            RequestManager.getInstance().sendRequest(
                    "social_setDiscuzForSocialDiscuz",
                    actionParams,
                    new VideoDetailMessageCallback(this)
            );
        }
    }

    /**
     * 点赞
     */
    private void praiseVideo() {
        if (videoInfo != null) {
            SocialController.getInstance().setPraise(videoInfo, new VideoDetailPraiseCallback(this));
        }
    }

    /**
     * 收藏视频
     */
    private void collectVideo() {
        if (videoInfo != null) {
            SocialController.getInstance().send_collection(videoInfo, new VideoDetailCollectionCallback(this));
        }
    }

    @Override
    public void onOpen() {
        // Ignored in landscape, and while a launch from an earlier call is still pending.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
                && !commentOpening) {
            commentOpening = true;
            if (videoInfo == null) {
                // The flag is reset right away, so the user can try again once video info has
                // loaded.
                commentOpening = false;
                ToastUtils.showToast("获取视频信息失败!");
            } else {
                // videoInfo travels as a Serializable extra, which VideoCommentActivity reads back
                // under the same "videoInfo" key.
                startActivityForResult(new Intent(this, VideoCommentActivity.class)
                                .putExtra("videoInfo", videoInfo),
                        100
                );
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 100, which VideoCommentActivity sets on back, closes this
        // screen; any other result leaves it open.
        if (resultCode == RESULT_OK && requestCode == 100)
            finish();
    }

}

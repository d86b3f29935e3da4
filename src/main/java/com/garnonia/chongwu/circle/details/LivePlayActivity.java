/*
 * Plays a live stream for the post id in the CAMERAID extra, showing the author's name and icon, a
 * chat and interaction overlay, and share, collect, report and audience-card actions. onCreate
 * reads the ids, builds views and listeners, reads the status bar height, then requests the post
 * detail through LiveInfoCallback; refreshLiveInfo then joins the chat group, records a view,
 * starts the elapsed-time timer and starts the player. A wake lock is held between onResume and
 * onPause, and the timer is stopped in onDestroy. Several fields are package-private, so the timer
 * task, handler and callbacks in this package can share them.
 */
package com.garnonia.chongwu.circle.details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brivobex.chat.EmMessageUtil;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.component.application.MyApplication;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.main.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import widget.BaseVideoPlayerRelativeLayout;
import widget.CircleImageView;
import widget.LiveInteractionLayout;
import widget.TextView_ZW;

public class LivePlayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts empty but is overwritten in initData by the CAMERAID extra, which is null when the
     * extra is absent.
     */
    private String cameraId = ""; // 小视频id
    private String userId; // 登录用户id
    VideoInfo videoInfo; // 根据cameraId获得的小视频信息

    private PowerManager powerManager; // 获取系统服务pm
    /**
     * Acquired in onResume and released in onPause, so it is held only while this screen is in the
     * foreground.
     */
    private PowerManager.WakeLock wakeLock; // 新建一个锁

    BaseVideoPlayerRelativeLayout playerLayout; // 播放器承载布局
    private ImageButton closeButton; // 关闭按钮
    private ImageButton shareButton; // 分享按钮
    ImageButton collectButton; // 收藏按钮
    private ImageButton reportButton;// 举报按钮
    private CircleImageView userIconView; // 用户图标
    private TextView_ZW userNameView; // 用户名称
    TextView videoTimeView; // 小视频录制时间
    TextView networkSpeedView; // 网速
    /**
     * Stays 0 when the reflective lookup in initStatusBarHeight fails.
     */
    private int statusBarHeight;
    /**
     * Timer and task are set by startTimer and both set back to null by stopTimer.
     */
    private Timer timer;// 计时器
    private TimerTask timerTask;
    long playTime;
    long lastTick = 0;// 上一次的时间
    long lastSync = 0;// 上一次的同步时间
    LiveInteractionLayout interactionLayout; // 含有聊天信息及输入框的层次布局
    /**
     * Empty until refreshLiveInfo copies it from videoInfo; while empty, no group is joined and
     * back sends no LEAVE_GROUP.
     */
    String groupId = "";// 聊天群组id
    /**
     * While empty, tapping the user icon does nothing.
     */
    String authorId = ""; // 主播id
    /**
     * Created in initData when still null.
     */
    List<Long> timeList = null;// 记录最新时间的列表
    int pollInterval = 5;
    /**
     * Also given to interactionLayout in initViews, so the overlay can post messages to this
     * activity through it.
     */
    Handler handler = new StatsHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play); // 设置视图
        setStatusBarColor(R.color.color_00);// 设置状态栏颜色

        initData(); // 初始化数据
        initViews(); // 初始化视图
        bindListeners(); // 绑定监听器
        initStatusBarHeight(); // 初始化状态栏高度
        // Runs last, after every view and listener exists.
        loadCameraInfo(); // 请求网络
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is stopped before the interaction overlay is torn down.
        stopTimer();
        interactionLayout.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
        MyApplication.getInstance();
        MyApplication.currentActivity = this;
        // The overlay is resumed together with the activity.
        interactionLayout.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        wakeLock.release();
    }

    /**
     * 初始化数据，获取系统服务，获取登录用户id，获取cameraId
     */
    private void initData() {
        if (timeList == null)
            timeList = new ArrayList<>();

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(26, "myLock");

        Intent intent = getIntent();
        cameraId = intent.getStringExtra("CAMERAID");
        userId = SharedPrefsManager.getInstance().getString("user_id");
    }

    /**
     * 添加聊天组
     */
    private void joinGroupChat() {
        // No group id means no join call.
        if (!TextUtils.isEmpty(groupId))
            EmMessageUtil.joinGroup(groupId, new JoinGroupListener(this));
    }

    /**
     * 批量加载用户信息
     */
    void loadUserData(boolean showCard, String idString) {
        RPClassUser params = new RPClassUser();
        params.setUser_id(userId); // 信息提供者id
        // idString is sent as the data field; showCard is passed on to AudienceListCallback with
        // the reply.
        params.setData(idString); // 要查找用户列表
        RequestManager.getInstance().sendRequest("user_BatchGetUserDataForUserMain", params,
                new AudienceListCallback(this, showCard));
    }

    private void initViews() {
        hideNavigationBar(); // 隐藏虚拟导航按钮
        networkSpeedView = (TextView) findViewById(R.id.tvNetworkSpeed); // 网速
        closeButton = (ImageButton) findViewById(R.id.btnClose); // 关闭按钮
        shareButton = (ImageButton) findViewById(R.id.btnVideoShare); // 分享按钮
        collectButton = (ImageButton) findViewById(R.id.btnVideoCollect); // 收藏按钮
        reportButton = (ImageButton) findViewById(R.id.btnVideoReport);
        userIconView = (CircleImageView) findViewById(R.id.ivUserIcon); // 用户图标
        userNameView = (TextView_ZW) findViewById(R.id.tvUserName); // 用户名称
        videoTimeView = (TextView) findViewById(R.id.tvVideoTime); // 时间
        interactionLayout = (LiveInteractionLayout) findViewById(R.id.layoutLiveInteraction); // 弹幕区
        // The overlay gets this activity's StatsHandler.
        interactionLayout.setActivityHandler(handler);
        playerLayout = (BaseVideoPlayerRelativeLayout) findViewById(R.id.layoutPlayer); // 播放器承载布局
        playerLayout.setLiveMode(true);
        // screenWidth and screenHeight are cast to int before sizing the player.
        playerLayout.setWH((int) screenWidth, (int) screenHeight); // 播放布局的宽高
        playerLayout.setIonPlayStatusListener(new LivePlayStatusListener(this));
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        userIconView.setOnClickListener(this);
        interactionLayout.setOnClickListener(this);
    }

    final void refreshLiveInfo() {
        // Does nothing until videoInfo is set.
        if (videoInfo != null) {
            // groupId must be assigned before joinGroupChat, which reads it.
            groupId = videoInfo.getGroup_id();
            joinGroupChat();
            // 记录浏览
            SocialController.getInstance().setVideoView(videoInfo.getCamera_id());
            // Playback starts before the author icon and name are filled in.
            startPlayback();
            ImageUtils.displayImage(videoInfo.getUser().getImage(), userIconView);
            userNameView.setText(videoInfo.getUser().getNickname());
            // 设置loading背景
            playerLayout.setLoadingBg(videoInfo.getUser().getImage());

            interactionLayout.setData(this, videoInfo, groupId, 2);
        }
    }

    /**
     * 获取状态栏高度
     */
    private void initStatusBarHeight() {
        Class<?> c;
        try {
            // Looks up the platform's internal status_bar_height resource id by reflection, then
            // converts it to pixels; any failure only prints the stack trace and leaves
            // statusBarHeight at 0.
            c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = this.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启记录时间的定时器
     */
    private void startTimer() {
        videoTimeView.setVisibility(View.VISIBLE);// 显示时间控件
        timer = new Timer();
        timerTask = new StatsTimerTask(this);
        // Runs StatsTimerTask at once and then every 1000 ms on the Timer's own background thread,
        // not the UI thread.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 关闭记录时间的定时器
     */
    private void stopTimer() {
        // Works when no timer is running; a cancelled java.util.Timer cannot be reused, so both
        // references are cleared and startTimer builds new ones.
        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
        }
        timer = null;
        timerTask = null;
    }

    /**
     * 播放的方法，1.开启记录时间的定时器，设置直播状态为true，从数据中获取视频的网址，并播放
     */
    private void startPlayback() {
        // The timer starts before the URL reaches the player; videoInfo and its url object must be
        // non-null.
        startTimer();
        playerLayout.setLiveMode(true);
        String url_live = videoInfo.getUrl().getUrl_live();
        System.out.println("直播页面的rtmp的url==================" + url_live);
        playerLayout.setPlayUrl(url_live, videoInfo.getCamera_id());
    }

    @Override
    public void onBackPressed() {
        // When a group id is known, a LEAVE_GROUP command is sent before the default back handling
        // finishes the screen; the close button also comes through here.
        if (!TextUtils.isEmpty(groupId))
            EmMessageUtil.sendCmdMessageWithCallback("LEAVE_GROUP", groupId, new LeaveGroupCallback(this));

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                onBackPressed();
                break;

            case R.id.btnVideoShare:
                if (videoInfo != null)
                    ShareManager.getInstance().showShareDialogSimple(this, videoInfo.getCamera_id(), (int) screenWidth);
                break;

            case R.id.ivUserIcon: // 用户信息弹窗
                if (!TextUtils.isEmpty(authorId))
                    loadUserData(true, authorId);
                break;

            case R.id.layoutLiveInteraction: // 聊天信息区
                // A tap on the chat overlay counts as a praise.
                interactionLayout.onClickPraise();
                break;


            case R.id.btnVideoCollect: // 收藏图标
                if (SocialController.getInstance().checkLogin(this))
                    collectLive();
                break;

            case R.id.btnVideoReport: // 举报按钮
                if (SocialController.getInstance().checkLogin(this)) {
                    ShareManager.getInstance().showReportDialog(this, 0, new StatusCallback(this));
                }
                break;
        }
    }

    /**
     * 发送举报（type_id 3）
     *
     * @param content 举报内容
     */
    void sendComment(String content) {
        // Nothing is sent before the detail has loaded.
        if (videoInfo == null)
            return;

        ActionParams params = new ActionParams();
        params.setCameraId(videoInfo.getCamera_id());
        // This local userId is re-read from preferences and hides the field of the same name.
        String userId = SharedPrefsManager.getInstance().getString("user_id");
        params.setUserId(userId); // 评论用户id
        // PId carries the author's id.
        params.setPId(videoInfo.getUser().getUser_id()); // 作者
        params.setCategoryId("1");
        params.setTypeId("3");
        params.setContent(content);
        RequestManager.getInstance().sendRequest("social_setDiscuzForSocialDiscuz", params,
                new ToastResultCallback(this));
    }

    /**
     * 收藏
     */
    private void collectLive() {
        // A no-op until videoInfo is loaded.
        if (videoInfo == null)
            return;

        // The whole videoInfo goes to SocialController; CollectionCallback handles the reply.
        SocialController.getInstance().send_collection(videoInfo, new CollectionCallback(this));
    }

    /**
     * 向服务器请求直播信息
     */
    private void loadCameraInfo() {
        // cameraId itself is the request parameter; LiveInfoCallback handles the reply.
        RequestManager.getInstance().sendRequest("camera_getCameraInfoForDetail", cameraId,
                new LiveInfoCallback(this));
    }
}

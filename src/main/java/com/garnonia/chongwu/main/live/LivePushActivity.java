/*
 * Runs the camera live-push screen. It starts on a panel where the user sets a description, cover
 * image and location, then goes live from that panel. onCreate reads preferences and the launching
 * intent, sends the camera_setCameraInfoForInsert request and starts location lookup, then binds
 * views and listeners. Pressing start saves the edited details and creates a chat group; server
 * results come back through callback objects that receive this activity. Helper classes in the
 * package, such as the timer task and zoom listener, hold the activity and use its package-visible
 * fields and methods. Lifecycle calls are forwarded to pushVideo and interactionLayout, and
 * uiHandler carries delayed and cross-thread messages back to the main thread.
 */
package com.garnonia.chongwu.main.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivobex.chat.EmMessageUtil;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.AddressJson;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.entity.req_params.PetEditParams;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.location.service.LocationCallback;
import com.garnonia.chongwu.common.location.service.LocationHelper;
import com.garnonia.chongwu.common.location.service.LocationInfo;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.PhotoPicker;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ShareHelper;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.component.application.MyApplication;
import com.garnonia.chongwu.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import widget.CorePushVideo;
import widget.EditTextBanEmoji;
import widget.LiveInteractionLayout;
import widget.TextView_ZW;
import widget.VerticalProgressBar;

public class LivePushActivity extends BaseActivity implements View.OnClickListener, LocationCallback {

    /**
     * Posted one second after a camera switch; the switch button stays unclickable from the tap
     * until something re-enables it.
     */
    private static final int MSG_SWITCH_CAMERA = 5;
    TextView_ZW videoTimeText;
    RelativeLayout liveButtonsLayout;
    LiveInteractionLayout interactionLayout;

    RelativeLayout pushStartLayout;


    CorePushVideo pushVideo;

    long lastSavedTime;


    private AddressJson address;
    private String userId;
    String uploadedImageUrl;//保存地址的url
    private Bitmap coverBitmap;//封面图片
    /**
     * Cover URL sent by submitCameraInfo and submitCoverImage; a non-empty value on its own is
     * enough for submitCameraInfo to send its request.
     */
    String pendingImageUrl;

    /**
     * Stays null until a server result sets it. The share buttons, beginCameraLive, submitExplain
     * and submitCameraInfo do nothing while it is null, but endLive, updateCoverImage and
     * submitCoverImage read it without checking, so it must be set before they are called.
     */
    VideoInfo videoInfo;
    private EditTextBanEmoji explainEditText;
    TextView_ZW explainNumText;

    private Timer durationTimer;

    RelativeLayout zoomLayout;
    VerticalProgressBar zoomProgressBar;
    TextView networkSpeedText;
    private RelativeLayout loadingLayout;

    protected long startTimeMillis;
    /**
     * Cleared whenever a new cover photo comes back in onActivityResult.
     */
    boolean coverNeedsReset = false;


    /**
     * Sent with the begin request; it is the empty string until something assigns it.
     */
    String groupId = "";
    String bitrateControl;

    /**
     * Each zoom interaction removes any pending copy of this message and posts a new one after
     * 2000 ms, so the panel hides two seconds after the last touch.
     */
    protected static final int MSG_HIDE_ZOOM_PANEL = 104;
    protected static final int MSG_RETRY_PUSH = 105;
    private ImageView videoCoverView;
    private RelativeLayout videoCoverLayout;
    private TextView_ZW locationText;

    /**
     * True when the launching intent carries ActivityVideo = 1; the edit requests then send action
     * "1" instead of an empty string.
     */
    boolean fromVideoActivity = false;
    private LocationHelper locationLoader;
    private ImageButton closeButton;
    ImageButton moreButton;
    private RelativeLayout shootTitleLayout;
    private ImageView zoomUpView;
    private ImageView zoomDownView;

    private ImageView flashView;
    ImageButton cameraChangeButton;
    private ImageView shareWechatView;
    private ImageView shareQqView;
    private Button pushStartButton;

    List<Long> timestamps = null;
    long lastTickMillis = 0l;
    long lastDurationMillis = 0l;
    private TimerTask durationTask;

    /**
     * Applied as a LengthFilter on the description box, so typing stops at 140 characters.
     */
    int maxExplainLength = 140;
    int maxRetryCount = 5;
    Uri photoUri;
    /**
     * Passed to pushVideo.onPause and reset to false in initData.
     */
    boolean pushPaused = false;

    /**
     * While true, the start button only shows a toast and never sends the start requests.
     */
    boolean micPermissionDisabled = false;
    String lastExplain = "";
    Pet selectedPet = null;

    /**
     * Receives messages from pushVideo (via setHandler), from PushTimerTask (what = 100), and the
     * delayed zoom-hide and camera-switch messages posted here.
     */
    Handler uiHandler = new LivePushHandler(this);
    PopupWindow morePopup = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_push);
        setStatusBarColor(R.color.color_00);

        // initViews must run before setListeners, because setListeners uses the view fields that
        // initViews assigns.
        initData();
        initViews();
        setListeners();
        initPreview();
    }

    /**
     * 保存用户操作状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.info(TAG, "onSaveInstanceState");
        // Stores the current push state as an int under "push_state" for the restore path.
        outState.putInt("push_state", pushVideo.getCURRENT_PUSH_STATE());
        super.onSaveInstanceState(outState);
    }

    /**
     * 根据保存的用户操作状态进行恢复
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.info(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        int old_push_state = savedInstanceState.getInt("push_state");
        LogUtils.info(TAG, "old_push_state = " + old_push_state);
        switch (old_push_state) {
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        LogUtils.info(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        LogUtils.info(TAG, "onResume");
        super.onResume();
        // Registers this screen as the application's current activity each time it becomes
        // visible.
        MyApplication.getInstance().currentActivity = this;
        pushVideo.onResume();
        interactionLayout.onResume();
        // The flash indicator is reset to off on every resume.
        flashView.setSelected(false);

    }

    @Override
    public void onPause() {
        LogUtils.info(TAG, "onPause");
        super.onPause();
        pushVideo.onPause(pushPaused);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.info(TAG, "onDetachedFromWindow");
        // release stops the timer and closes the push. onDestroy stops the timer again, which does
        // no harm because stopDurationTimer nulls its fields.
        release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.info(TAG, "onDestroy");
        stopDurationTimer();
        pushVideo.onDestroy();
        interactionLayout.onDestroy();
        ShareManager.getInstance().unregister();
        // Dismisses a popup that is still open so that it does not outlive the window.
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
            morePopup = null;
        }

        if (locationLoader != null) {
            locationLoader.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // When the reported push state is 3, the back key does nothing; any other state goes
        // through the same confirm path as the close button.
        if (pushVideo.getCURRENT_PUSH_STATE() != 3) {
            confirmExit();
        }
    }

    private void initData() {

        if (timestamps == null) {
            timestamps = new ArrayList<Long>();
        }
        pushPaused = false;
        userId = SharedPrefsManager.getInstance().getString("user_id");

        // Defaults to "800" when the preference was never stored.
        bitrateControl = SharedPrefsManager.getInstance().getString("kpbs_control", "800");

        Intent intent = getIntent();
        int flag = intent.getIntExtra("ActivityVideo", 0);
        if (flag == 1) {//  判断是否从视频界面退出来的
            fromVideoActivity = true;
        }

        ShareManager.getInstance().register(this);
        // The insert request goes out at startup, before the user presses start. Its result is
        // handled by CreateLiveCallback.
        insertCameraInfo();
        locationLoader = new LocationHelper(this);
        // Results arrive in onLocationReceived, which writes to locationText.
        locationLoader.start();
    }


    private void initViews() {
        hideNavigationBar();

        shootTitleLayout = (RelativeLayout) findViewById(R.id.layoutShootTitle);

        flashView = (ImageView) findViewById(R.id.ivFlash);

        cameraChangeButton = (ImageButton) findViewById(R.id.ivCameraChange);

        closeButton = (ImageButton) findViewById(R.id.btnClose);

        moreButton = (ImageButton) findViewById(R.id.btnMore);


        videoTimeText = (TextView_ZW) findViewById(R.id.tvVideoTime);
        videoTimeText.setVisibility(View.GONE);

        //loading
        loadingLayout = (RelativeLayout) findViewById(R.id.layoutLoadding);


        // 开始按钮页
        pushStartLayout = (RelativeLayout) findViewById(R.id.layoutPushVideoStart);
        shareWechatView = (ImageView) findViewById(R.id.ivShareWechat);

        shareQqView = (ImageView) findViewById(R.id.ivShareQQ);

        pushStartButton = (Button) findViewById(R.id.btnPushStart);


        videoCoverLayout = (RelativeLayout) findViewById(R.id.layoutVideoCover);

        videoCoverView = (ImageView) findViewById(R.id.ivVideoCover);
        // The cover preview starts as the user image stored under USER_IMAGE, or an empty URL if
        // none is stored.
        String url = SharedPrefsManager.getInstance().getString("USER_IMAGE", "");
        ImageUtils.displayImage(url, videoCoverView);

        explainEditText = (EditTextBanEmoji) findViewById(R.id.etExplain);
        explainNumText = (TextView_ZW) findViewById(R.id.tvExplainNum);
        locationText = (TextView_ZW) findViewById(R.id.tvLocation);
        // The text of this view doubles as state: onClick compares it against the
        // tips_location_retry and tips_location_close strings to decide what a tap does.
        locationText.setText(getString(R.string.tips_location_loading));

        liveButtonsLayout = (RelativeLayout) findViewById(R.id.layoutLiveBtn);


        zoomLayout = (RelativeLayout) findViewById(R.id.layoutZoom);
        zoomProgressBar = (VerticalProgressBar) findViewById(R.id.progressZoom);
        zoomUpView = (ImageView) findViewById(R.id.ivZoomUp);

        zoomDownView = (ImageView) findViewById(R.id.ivZoomDown);

        networkSpeedText = (TextView) this.findViewById(R.id.tvNetworkSpeed);
        interactionLayout = (LiveInteractionLayout) findViewById(R.id.layoutLiveInteraction);

        pushVideo = (CorePushVideo) findViewById(R.id.corePushVideo);
        pushVideo.setPreviewFull();

        //  预览的时候只显示开始的界面
        pushStartLayout.setVisibility(View.VISIBLE);
        // confirmExit treats a visible liveButtonsLayout as "already live", so this hidden state
        // means closing the screen finishes it at once.
        liveButtonsLayout.setVisibility(View.GONE);
    }

    private void setListeners() {

        videoCoverLayout.setOnClickListener(this);
        locationText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        flashView.setOnClickListener(this);
        cameraChangeButton.setOnClickListener(this);
        shareWechatView.setOnClickListener(this);

        findView(R.id.ivShareWechatFriend).setOnClickListener(this);

        findView(R.id.ivShareSina).setOnClickListener(this);

        shareQqView.setOnClickListener(this);
        pushStartButton.setOnClickListener(this);

        zoomUpView.setOnClickListener(this);
        zoomDownView.setOnClickListener(this);

        // Lets the push view post its events to uiHandler on the main thread.
        pushVideo.setHandler(uiHandler);

        ZoomTouchListener listenter = new ZoomTouchListener(this);


        pushVideo.setIOnZoomTouchListener(interactionLayout, listenter);

        // setFilters replaces the whole filter array of the box with this single length limit.
        explainEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                maxExplainLength)});

        explainEditText.addTextChangedListener(new ExplainTextWatcher(this));
    }

    private void initPreview() {

    }

    private void insertCameraInfo() {
        RPClassCamera params = new RPClassCamera();
        params.setUser_id(userId);
        String mothed = "camera_setCameraInfoForInsert";
        RequestManager.getInstance().sendRequest(mothed, params, new CreateLiveCallback(this));
    }


    private void startPush() {

        ShareManager.getInstance().register(this);
        // The group name is made unique per attempt by appending the current epoch milliseconds,
        // for example "Chongwu" followed by 13 digits.
        String groupName = "Chongwu" + System.currentTimeMillis();//群名
        // The group creation result is handled by GroupCreateCallback.
        EmMessageUtil.createGroup(groupName, 500, new GroupCreateCallback(this));

    }

    final void beginCameraLive() {
        // Does nothing until videoInfo exists. Otherwise it sends the camera id, a fixed
        // resolution string and the current groupId, and StartPushCallback handles the reply.
        if (videoInfo != null) {
            RPClassCamera params = new RPClassCamera();
            params.setUser_id(userId);
            params.setCamera_id(videoInfo.getCamera_id());
            params.setResolution("360.0640.0");
            params.setGroup_id(groupId);
            String mothed = "camera_setCameraForBegin";
            RequestManager.getInstance().sendRequest(mothed, params, new StartPushCallback(this));
        }
    }

    final void endLive() {
        // Sends the end request for the current camera id; ReleaseCallback handles the reply.
        RPClassCamera params = new RPClassCamera();
        params.setUser_id(userId);
        params.setCamera_id(videoInfo.getCamera_id());
        String mothed = "camera_setCameraForLiveEnd";
        RequestManager.getInstance().sendRequest(mothed, params, new ReleaseCallback(this));
    }


    /**
     * 更新封面
     */
    final void updateCoverImage() {
        RPClassCamera prams = new RPClassCamera();
        prams.setUser_id(userId);
        prams.setCamera_id(videoInfo.getCamera_id());
        // Uses uploadedImageUrl, whereas submitCoverImage sends pendingImageUrl through the same
        // server method and callback type.
        prams.setImage(uploadedImageUrl);
        String mothed = "camera_editorCameraForCameraMain";
        RequestManager.getInstance().sendRequest(mothed, prams, new CoverSetCallback(this));

    }

    /**
     * 用直播截图作封面: sends the captured frame's URL (pendingImageUrl) as the cover.
     */
    final void submitCoverImage() {
        RPClassCamera prams = new RPClassCamera();
        prams.setUser_id(userId);
        prams.setCamera_id(videoInfo.getCamera_id());
        prams.setImage(pendingImageUrl);
        RequestManager.getInstance().sendRequest("camera_editorCameraForCameraMain", prams, new CoverSetCallback(this));
    }


    /**
     * 退出照相机绘制窗口
     */
    private void confirmExit() {
        // Live buttons are only made visible once streaming has started, so their visibility
        // decides between asking for confirmation and finishing immediately.
        if (liveButtonsLayout.getVisibility() == View.VISIBLE) {//已经开始直播
            ShareManager.getInstance().showAffirmDialog(this, "确定要结束直播吗？",
                    new LeaveConfirmListener(this));
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvLocation:
                String location = locationText.getText().toString();

                // Without an address, only the retry text restarts the lookup, so tapping while
                // the loading text shows does nothing. With an address, each tap alternates
                // between the address and the close text, for example address, then close text,
                // then address again.
                if (address == null) {
                    if (location.equals(getString(R.string.tips_location_retry))) {
                        locationLoader.start();
                    }
                } else {
                    if (location.equals(getString(R.string.tips_location_close))) {
                        locationText.setText(address.getDisplayAddress());
                    } else {
                        locationText.setText(getString(R.string.tips_location_close));
                    }
                }


                break;

            case R.id.btnClose:
                confirmExit();
                break;
            case R.id.layoutVideoCover:
                // The temp file URI is kept in photoUri so that onActivityResult can crop or
                // decode the picture that lands there.
                photoUri = Uri.fromFile(ImageUtils.createTempPhotoFile());

                ShareManager.getInstance().showChangeImageDialog(this, photoUri);
                break;
            case R.id.btnMore:
                showMorePopup();
                break;

            case R.id.ivShareQQ:
                // Each share option needs videoInfo for the camera id and sends the current
                // description text with a platform key.
                if (videoInfo != null) {
                    ShareHelper helper = new ShareHelper(this);
                    helper.shareCamera("QQ", explainEditText.getText().toString(),
                            videoInfo.getCamera_id(), null);
                }
                break;


            case R.id.ivShareWechat:
                if (videoInfo != null) {
                    ShareHelper helper = new ShareHelper(this);
                    helper.shareCamera("WEIXIN", explainEditText.getText().toString(),
                            videoInfo.getCamera_id(), null);
                }

                break;
            case R.id.ivShareWechatFriend:
                if (videoInfo != null) {
                    ShareHelper helper = new ShareHelper(this);
                    helper.shareCamera("WEIXIN_CIRCLE", explainEditText.getText().toString(),
                            videoInfo.getCamera_id(), null);
                }

                break;
            case R.id.ivZoomUp: {
                // setZoom returns the new zoom progress as a float, which is truncated for the
                // bar, for example 37.8 becomes 37. The panel is then shown and its hide timer
                // restarted.
                float getProgress = pushVideo.setZoom(true);

                zoomProgressBar.setProgress((int) getProgress);
                zoomProgressBar.invalidate();
                toggleZoomPanel(false);
            }
            break;
            case R.id.ivZoomDown: {
                float getProgress = pushVideo.setZoom(false);
                zoomProgressBar.setProgress((int) getProgress);
                zoomProgressBar.invalidate();
                toggleZoomPanel(false);
            }
            break;
            case R.id.ivShareSina:
                if (videoInfo != null) {
                    ShareHelper helper = new ShareHelper(this);
                    helper.shareCamera("SINA", explainEditText.getText().toString(),
                            videoInfo.getCamera_id(), null);
                }

                break;

            case R.id.btnPushStart:
                // Camera permission is checked before the microphone flag, so only one toast
                // appears even when both are missing.
                if (!pushVideo.cameraCanOpen) {
                    ToastUtils.showToast("请先开启摄像头权限");
                } else if (micPermissionDisabled) {
                    ToastUtils.showToast("麦克风权限被禁用或者损坏!");
                } else {
                    // The edited details are saved first; group creation then starts the chain
                    // that leads to going live.
                    submitCameraInfo();
                    startPush();
                }

                break;

            case R.id.ivFlash:
                toggleFlash();
                break;

            case R.id.ivCameraChange:
                // Blocks repeated taps during the switch; MSG_SWITCH_CAMERA is posted to uiHandler
                // one second later.
                cameraChangeButton.setClickable(false);
                switchCamera();
                uiHandler.sendEmptyMessageDelayed(MSG_SWITCH_CAMERA, 1000);
                break;
        }
    }


    /**
     * 开户直播计时器
     */
    final void startDurationTimer() {
        videoTimeText.setVisibility(View.VISIBLE);
        startTimeMillis = System.currentTimeMillis();
        durationTimer = new Timer();
        durationTask = new PushTimerTask(this);
        // The first tick fires at once and then every 1000 ms on the Timer thread; the task only
        // posts message 100, so view updates happen through uiHandler.
        durationTimer.schedule(durationTask, 0, 1000);
    }

    /**
     * 停止计时器
     */
    private void stopDurationTimer() {
        // Both the timer and the task are cancelled, and the fields are nulled so that a later
        // call is a no-op.
        if (durationTimer != null) {
            durationTimer.cancel();
            durationTask.cancel();
        }

        durationTimer = null;
        durationTask = null;
    }


    private void toggleFlash() {
        // The indicator and the camera flash are always toggled together so that they stay in
        // step.
        if (!cameraChangeButton.isSelected()) {// flash only for the back camera

            if (flashView.isSelected()) {
                flashView.setSelected(false);
                pushVideo.changeFlashMode(false);
            } else {
                flashView.setSelected(true);
                pushVideo.changeFlashMode(true);
            }
        }

    }

    private void switchCamera() {
        // The selected state of the switch button records which camera is active. Becoming
        // selected passes id 1 and hides the flash button, while becoming unselected passes id 0
        // and shows it. In both cases the flash indicator is reset to off.
        int cameraId = 1;
        if (cameraChangeButton.isSelected()) {
            cameraChangeButton.setSelected(false);
            flashView.setVisibility(View.VISIBLE);
            cameraId = 0;
        } else {
            cameraChangeButton.setSelected(true);
            flashView.setVisibility(View.INVISIBLE);
        }
        flashView.setSelected(false);

        pushVideo.changeCamera(cameraId);

    }


    public void release() {
        stopDurationTimer();

        pushVideo.closePush();
    }


    void toggleZoomPanel(boolean isAuto) {

        // true is the automatic hide: a visible panel fades out over 200 ms, and
        // AnimationEndListener receives the end of the fade. false shows the panel and restarts
        // the 2000 ms hide timer.
        if (isAuto == true) {
            if (zoomLayout.getVisibility() == View.VISIBLE) {
                AlphaAnimation am = new AlphaAnimation(1, 0);
                am.setDuration(200);
                zoomLayout.startAnimation(am);
                am.setAnimationListener(new AnimationEndListener(this));
            }

        } else {
            // Only a GONE panel is faded in, so repeated zoom taps on a visible panel do not
            // restart the fade-in.
            if (zoomLayout.getVisibility() == View.GONE) {
                zoomLayout.setVisibility(View.VISIBLE);
                AlphaAnimation am = new AlphaAnimation(0, 1);
                am.setDuration(200);
                zoomLayout.startAnimation(am);
            }
            uiHandler.removeMessages(MSG_HIDE_ZOOM_PANEL);
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_ZOOM_PANEL, 2000);
        }
    }


    public void showMorePopup() {

        // A new popup with a freshly inflated view is built only when none is showing, so repeated
        // taps cannot stack popups.
        if (morePopup == null || !morePopup.isShowing()) {
            View mView = View.inflate(this, R.layout.dialog_personal_more, null);
            morePopup = new PopupWindow(mView, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);
            ImageView titlemodify = (ImageView) mView.findViewById(R.id.img0);
            ImageView label = (ImageView) mView.findViewById(R.id.
                    img1);
            TextView titlemodifyBtn = (TextView) mView.findViewById(R.id.txt0);
            TextView labelBtn = (TextView) mView.findViewById(R.id.txt1);
            // The shared more-menu layout is reused here, with its first two entries relabelled as
            // edit-description and add-label items.
            titlemodify.setBackgroundResource(R.drawable.live_redact);
            label.setBackgroundResource(R.drawable.live_label);
            titlemodifyBtn.setText("修改描述");
            labelBtn.setText("添加标签");


            RelativeLayout btnAddToBlack = (RelativeLayout) mView.findViewById(R.id.btnBlacklist);
            RelativeLayout btnJuBao = (RelativeLayout) mView.findViewById(R.id.btnReport);
            // Both menu rows share one MenuClickListener, which tells them apart by the clicked
            // view.
            MenuClickListener listener = new MenuClickListener(this);
            btnAddToBlack.setOnClickListener(listener);
            btnJuBao.setOnClickListener(listener);


            morePopup.setFocusable(true);
            morePopup.setOutsideTouchable(true);
            // Giving the popup a background lets outside touches dismiss it on older platform
            // versions.
            morePopup.setBackgroundDrawable(new BitmapDrawable());
            int[] location = new int[2];
            moreButton.getLocationInWindow(location);
            int windowMaxVisibleHeight = DensityUtils.dp2px(52.3f);
            // The popup is anchored top-right, 52.3 dp in from the right edge, with its top at the
            // button's window y plus the button height minus 13 dp. For example, y = 100 px,
            // height = 120 px and density 3 give 100 + 120 − 39 = 181 px.
            morePopup.showAtLocation(moreButton, Gravity.TOP | Gravity.RIGHT,
                    windowMaxVisibleHeight, location[1]
                            + moreButton.getMeasuredHeight() - DensityUtils.dp2px(13));
        }
    }


    void submitExplain(final String temp, Pet pet) {
        String mothed = "camera_editorCameraForCameraMain";
        if (videoInfo != null) {
            RPClassCamera prams = new RPClassCamera();
            prams.setCamera_id(videoInfo.getCamera_id());
            prams.setType_id("1");
            prams.setUser_id(userId);
            prams.setAction(fromVideoActivity ? "1" : "");
            // An empty text falls back to the description already stored in videoInfo, so the
            // saved description is never blanked by this call.
            String explain = TextUtils.isEmpty(temp) ? videoInfo.getExplain() : temp;
            prams.setExplain(explain);
            // A pet whose id is "-1" is sent without a pet id.
            if (pet != null && !"-1".equals(pet.getPet_id())) {
                prams.setPet_id(pet.getPet_id());
            }
            RequestManager.getInstance().sendRequest(mothed, prams,
                    new SaveInfoCallback(this, temp, pet));
        }
    }

    final void requestPetList() {
        String mothed = "pet_getPetlistForPetMain";

        PetEditParams paramsClassPet = new PetEditParams();
        paramsClassPet.setUserId(userId);
        // Asks for the current user's own pets, with setPs("100"); PetListCallback handles the
        // result.
        paramsClassPet.setTargetUserId(userId);
        paramsClassPet.setPs("100");
        RequestManager.getInstance().sendRequest(mothed, paramsClassPet,
                new PetListCallback(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnData) {
        super.onActivityResult(requestCode, resultCode, imageReturnData);

        switch (requestCode) {

            // A camera capture goes to cropping with request code 4, and that result comes back
            // through the next case.
            case 2:// 相机
                if (resultCode == RESULT_OK && photoUri != null) {
                    //  use crop_image intent
                    PhotoPicker.cropImage(this, photoUri, 4);
                }
                break;

            case 3:
            case 4:
                // Both codes need photoUri, which is set when the cover dialog opens. The decoded
                // bitmap is shown at once, and CoverCompressThread continues the work off the main
                // thread.
                if (resultCode == RESULT_OK && photoUri != null) {
                    coverNeedsReset = false;

                    coverBitmap = ImageUtils.decodeUri(photoUri);
                    videoCoverView.setImageBitmap(coverBitmap);
                    CoverCompressThread thread = new CoverCompressThread(this);
                    thread.start();
                }
                break;
        }
    }


    final void submitCameraInfo() {
        String explain = explainEditText.getEditableText().toString();

        String location = locationText.getText().toString();
        // The request is only sent when something is set: a description, a pending cover image, or
        // a known address that the user has not switched off. For example, with an empty
        // description, no image and the location toggled off, nothing is sent.
        if ((!TextUtils.isEmpty(explain) || !TextUtils.isEmpty(pendingImageUrl))
                || (address != null && !location.equals(getString(R.string.tips_location_close)))) {
            if (videoInfo != null) {
                RPClassCamera prams = new RPClassCamera();
                prams.setCamera_id(videoInfo.getCamera_id());
                prams.setType_id("1");
                prams.setImage(pendingImageUrl);
                prams.setUser_id(userId);
                prams.setAction(fromVideoActivity ? "1" : "");
                prams.setExplain(explain);
                String method = "camera_editorCameraForCameraMain";

                // A location switched off sends cancel_loc "1"; otherwise the address is sent as
                // JSON when one is known.
                if (location.equals(getString(R.string.tips_location_close))) {
                    prams.setCancel_loc("1");
                } else {
                    if (address != null && !location.equals(getString(R.string.tips_location_close))) {
                        prams.setAddress_json(address.toJsonString());
                    }
                }

                RequestManager.getInstance().sendRequest(
                        method, prams, new SaveNameCallback(this, explain));
            }
        }
    }

    @Override
    public void onLocationReceived(LocationInfo loc) {

        // A null result shows the retry text, which makes a tap on the location restart the
        // lookup.
        if (loc == null) {
            locationText.setText(getString(R.string.tips_location_retry));
        } else {
            // The address is built from five parts: province, city, district, street and street
            // number.
            address = new AddressJson(loc.getProvince(), loc.getCity(),
                    loc.getDistrict(), loc.getStreet(), loc.getStreetNumber());

            //  填入图标和地址值
            locationText.setText(address.getDisplayAddress());
        }
    }


}

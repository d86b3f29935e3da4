/*
 * A LinearLayout widget that shows a camera preview on a SurfaceView and, while a push is active,
 * sends each NV21 preview frame and chunked microphone PCM audio to a media server through
 * VideoConfigControl. Construction builds the view tree, registers the surface callbacks and
 * starts the audio thread. onResume, the surface callbacks, onPause and changeCamera then open,
 * preview and close the camera. startPush logs in and sets the push state to 1, while closePush or
 * onDestroy turn the push off and log out. CURRENT_PUSH_STATE is read by the camera callback, the
 * audio thread and the snapshot timer, and gates every send.
 */
package widget;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.util.FileUtils;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.component.control.VideoConfigControl;
import com.fenriza.garnonia.basemedia.jniBaseMedia;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives preview frames through Camera.PreviewCallback and tracks the surface lifecycle through
 * SurfaceHolder.Callback. The push state starts at 0 (the int default), and no gate accepts that
 * value, so nothing is sent until startPush runs.
 */
public class CorePushVideo extends LinearLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {
    // 1 = pushing, 2 = pushing but camera closed, 3 = push stopped
    volatile int CURRENT_PUSH_STATE;
    VideoConfigControl videoConfigControl;
    Handler activityHandler;
    private int screen_width;
    private int screen_height;
    String TAG = "CorePushVideo";
    private Context mContext;
    Camera mCamera = null;
    boolean mPreviewRunning = false;
    AudioRecord mAudioRecord = null;
    /**
     * Holds the camera's own frame array, not a copy, because the reference is only stored here.
     * It is updated only while pushing and is read by the snapshot timer on another thread.
     */
    byte[] yuv_sola_data;
    private Timer timer_capture;
    private TimerTask timerTask_capture;
    String user_id = "";
    private LayoutInflater inflater;
    private RelativeLayout layout_camera_package;
    private SurfaceView mSurfaceView;

    private int CURRENT_CAMERA_ID;
    private boolean FLASH_OPENING;
    /**
     * Sent with every frame; it stays null until startPush or the setter assigns it.
     */
    private String BIT_RATE_DEFINITION;

    /**
     * The two values are passed to setPreviewSize as width 640 and height 480, in swapped order.
     * setPreviewFull uses them as a 480:640 portrait aspect ratio.
     */
    private int nHeight = 640;
    private int nWidth = 480;
    /**
     * Equals 1 between surfaceCreated and surfaceDestroyed. onResume starts the preview only then;
     * otherwise surfaceChanged starts it later.
     */
    public int SURFACE_STATE = 0;
    private SurfaceHolder mSurfaceHolder;
    public boolean cameraCanOpen = false;
    /**
     * 1 means the audio loop runs, 2 means a stop was requested, and 0 means the loop ended or
     * recording failed to start.
     */
    volatile int mAudioWorking;
    private Thread mAudioThread;
    /**
     * When true, the back camera uses AUTO focus plus one autoFocus call after the preview starts;
     * when false, it uses continuous-picture focus where supported.
     */
    private boolean focus_is_manual = false;
    /**
     * Cancels autofocus after every result, so the lens is not left locked, and only logs the
     * outcome.
     */
    private Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {

            mCamera.cancelAutoFocus();
            if (success) {
                LogUtils.info(TAG, "myAutoFocusCallback: 对焦success...");
            } else {
                LogUtils.info(TAG, "myAutoFocusCallback: 对焦失败了...");
            }
        }
    };
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * A string id kept separately from the int CURRENT_CAMERA_ID; pushOnOff receives it on both
     * start and stop.
     */
    private String camera_id;

    public CorePushVideo(Context context) {
        super(context, null, 0);
        init(context);
    }

    public CorePushVideo(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public CorePushVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * initView must run before initSurface, because initSurface takes its holder from the
     * SurfaceView that initView creates.
     */
    private void init(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        initData();
        initView();
        initSurface();
    }

    private void initData() {
        videoConfigControl = new VideoConfigControl();
        user_id = SharedPrefsManager.getInstance().getString("user_id");
        CURRENT_CAMERA_ID = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The microphone records from construction onward, but chunks go to pushAudioData only
        // while the push state is 1.
        startAudioWorker();
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        screen_width = dm.widthPixels;
        screen_height = dm.heightPixels;
        powerManager = (PowerManager) mContext.getSystemService(mContext.POWER_SERVICE);
        // The wake lock is acquired in onResume and released in onPause. It is reference counted
        // by default, so those calls must stay paired, or release throws on an unheld lock.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "myLock");

    }

    private void initSurface() {
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
        mSurfaceHolder.addCallback(this);
    }

    private void initView() {
        layout_camera_package = new RelativeLayout(mContext);
        // A RelativeLayout that fills this widget holds the SurfaceView centred at index 0;
        // setPreviewFull later resizes this wrapper.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout_camera_package.setLayoutParams(params);
        mSurfaceView = new SurfaceView(mContext);
        RelativeLayout.LayoutParams params_ = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mSurfaceView.setLayoutParams(params_);
        layout_camera_package.addView(mSurfaceView, 0);
        this.addView(layout_camera_package, 0);


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.error("LivePushActivity", "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.error("LivePushActivity", "onDetachedFromWindow");
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        LogUtils.error("LivePushActivity", "onScreenStateChanged   screenState = " + screenState);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.info(TAG, "surfaceCreated");
        SURFACE_STATE = 1;
    }

    /**
     * Restarts the preview on every size or format change. prviewCamera returns at once when no
     * camera is open, so in that case onResume starts the preview instead.
     */
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {
        LogUtils.info(TAG, "surfaceChanged");
        prviewCamera();
    }

    /**
     * closeCamera moves an active push from 1 to 2, so openCamera can resume it when the surface
     * returns.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.info(TAG, "surfaceDestroyed");
        SURFACE_STATE = 0;
        closeCamera();
    }

    /**
     * Frames are dropped unless pushing, the preview is flagged running, and data exists. The
     * rotation sent is 270 for the front camera and 90 for the back camera or any other id. At
     * 640x480 NV21, one frame is 640*480*3/2 = 460800 bytes.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (CURRENT_PUSH_STATE == 1 && mPreviewRunning && data != null) {
            yuv_sola_data = data;

            switch (CURRENT_CAMERA_ID) {
                case Camera.CameraInfo.CAMERA_FACING_BACK:
                    videoConfigControl.pushVideoData(data, data.length, user_id, BIT_RATE_DEFINITION, 90);
                    break;
                case Camera.CameraInfo.CAMERA_FACING_FRONT:
                    videoConfigControl.pushVideoData(data, data.length, user_id, BIT_RATE_DEFINITION, 270);
                    break;
                default:
                    videoConfigControl.pushVideoData(data, data.length, user_id, BIT_RATE_DEFINITION, 90);
                    break;
            }

        }
    }


    public void onResume() {
        wakeLock.acquire();

        // A failed open toasts the permission message; openCamera also toasts the same text.
        cameraCanOpen = openCamera(CURRENT_CAMERA_ID);
        if (cameraCanOpen) {
            if (SURFACE_STATE == 1)
                prviewCamera();

        } else {
            ToastUtils.showToast("请先开启摄像头权限");

        }

    }

    /**
     * With requestDestroy true, message 401 fires after 30 seconds and ends the push unless
     * openCamera removes it first. Reopening within that window therefore keeps the push alive.
     */
    public void onPause(boolean requestDestroy) {
        wakeLock.release();
        if (requestDestroy)
            handler.sendEmptyMessageDelayed(401, 30000L);
        LogUtils.error(TAG, "OUT_OF_LIVE");
        closeCamera();

    }

    /**
     * Created on the constructing thread, so the delayed 401 is handled there: it closes the push
     * and forwards 401 to the activity handler if one is set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 401:
                    closePush();
                    LogUtils.error(TAG, "LEAVE_OF_LIVE_OVERTIME");
                    if (activityHandler != null)
                        activityHandler.sendEmptyMessage(401);
                    break;
            }
        }
    };

    /**
     * Any push state other than 3 gets pushOnOff(false) and a logout, including state 0 when
     * startPush never ran.
     */
    public void onDestroy() {
        handler.removeMessages(401);
        stopCapture();
        stopAudioWorker();
        if (CURRENT_PUSH_STATE != 3) {
            videoConfigControl.pushOnOff(user_id, false, camera_id);
            videoConfigControl.media_server_logout(user_id);
        }
    }

    /**
     * Removes a pending 401 timeout and turns state 2 back into 1. Camera.open throws when the
     * camera is busy or not permitted; that case returns false after a toast, leaving mCamera
     * unchanged.
     */
    public boolean openCamera(int camera_id) {
        LogUtils.info(TAG, "openCamera id = " + camera_id);
        handler.removeMessages(401);
        if (CURRENT_PUSH_STATE == 2) CURRENT_PUSH_STATE = 1;
        try {
            mCamera = Camera.open(camera_id);
            CURRENT_CAMERA_ID = camera_id;
            FLASH_OPENING = false;
            return true;


        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("请先开启摄像头权限");
            return false;
        }
    }

    /**
     * The preview callback is detached before stopPreview and release, so no frame reaches a
     * released camera. States 0 and 3 are left as they are.
     */
    public void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewRunning = false;
            mCamera.release();
            mCamera = null;
        }
        if (CURRENT_PUSH_STATE == 1)
            CURRENT_PUSH_STATE = 2;
    }

    /**
     * A Thread can be started only once. stopAudioWorker nulls the field, so each later start
     * builds a new Thread; a second start without a stop would throw IllegalThreadStateException.
     */
    private void startAudioWorker() {
        if (mAudioThread == null) {
            mAudioThread = new Thread(AudioThread);
        }

        mAudioWorking = 1;
        mAudioThread.start();
    }

    /**
     * Setting 2 ends the loop after its current read. The audio thread itself stops and releases
     * the recorder.
     */
    public void stopAudioWorker() {
        if (mAudioThread != null) {
            mAudioWorking = 2;
            mAudioThread.interrupt();
            mAudioThread = null;
        }
    }

    /**
     * Records 44.1 kHz mono 16-bit PCM into a recorder buffer ten times the minimum size, and
     * reads half the minimum size per call. Bytes are accumulated in apcm and emitted in 2048-byte
     * chunks (1024 samples, about 23 ms). For example, with a minimum of 3584 each read returns up
     * to 1792 bytes. After two reads nSend is 3584, so one chunk goes out and 1536 bytes remain.
     */
    private Runnable AudioThread = new Runnable() {
        public void run() {

            int Audio_Record_bufferSize;
            Audio_Record_bufferSize = 2048;
            int SimpleRate = 44100;

            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

            int min_buffer_size = AudioRecord.getMinBufferSize(SimpleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

            byte[] buffer = new byte[min_buffer_size];
            if (mAudioRecord == null) {
                mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        min_buffer_size * 10);
            }


            // If recording cannot start, the recorder is released, the state becomes 0 and the
            // activity receives 1043; the thread then ends.
            try {
                mAudioRecord.startRecording();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mAudioRecord.release();
                mAudioRecord = null;
                mAudioWorking = 0;
                if (activityHandler != null)
                    activityHandler.sendEmptyMessage(1043);
                return;
            }

            byte[] apcm = new byte[Audio_Record_bufferSize * 100];
            int nRead = 0;
            int nSend = 0;
            while (mAudioWorking == 1) {
                // nRead counts bytes. Zero or a negative error code sends 1043 on every such read,
                // and the loop keeps trying.
                nRead = mAudioRecord.read(buffer, 0, min_buffer_size / 2);
                if (nRead <= 0) {
                    if (activityHandler != null)
                        activityHandler.sendEmptyMessage(1043);
                }
                if (mAudioWorking == 1 && nRead > 0) {
                    System.arraycopy(buffer, 0, apcm, nSend, nRead);
                    nSend += nRead;
                    // push the recorded audio in fixed 2048-byte chunks
                    while (nSend > Audio_Record_bufferSize) {
                        // Reuses the read buffer as the outgoing chunk; this is safe because its
                        // bytes were already copied into apcm. The remainder is then shifted to
                        // the front.
                        System.arraycopy(apcm, 0, buffer, 0, Audio_Record_bufferSize);
                        System.arraycopy(apcm, Audio_Record_bufferSize, apcm, 0,
                                nSend - Audio_Record_bufferSize);
                        nSend -= Audio_Record_bufferSize;
                        // Chunks are drained even when not pushing, which keeps apcm bounded, but
                        // they are sent only in state 1.
                        if (CURRENT_PUSH_STATE == 1)
                            videoConfigControl.pushAudioData(buffer, Audio_Record_bufferSize, user_id);
                    }

                }
            }
            // Cleanup runs on the audio thread after the loop exits, so the recorder is released
            // by the thread that used it.
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
            mAudioWorking = 0;
        }
    };

    public RelativeLayout getLayout_camera_package() {
        return layout_camera_package;
    }

    public SurfaceView getmSurfaceView() {
        return mSurfaceView;
    }

    public Camera getmCamera() {
        return mCamera;
    }

    public int getCURRENT_PUSH_STATE() {
        return CURRENT_PUSH_STATE;
    }

    public int getCURRENT_CAMERA_ID() {
        return CURRENT_CAMERA_ID;
    }

    public boolean isFLASH_OPENING() {
        return FLASH_OPENING;
    }

    public String getBIT_RATE_DEFINITION() {
        return BIT_RATE_DEFINITION;
    }

    public void setBIT_RATE_DEFINITION(String BIT_RATE_DEFINITION) {
        this.BIT_RATE_DEFINITION = BIT_RATE_DEFINITION;
    }

    /**
     * Fills the screen height and scales the width by 480/640. For example, a screen height of
     * 1920 gives a width of 1440.
     */
    public void setPreviewFull() {
        ViewGroup.LayoutParams lp = layout_camera_package.getLayoutParams();
        lp.height = screen_height;
        lp.width = screen_height * nWidth / nHeight;
        layout_camera_package.setLayoutParams(lp);
    }

    /**
     * The open result is ignored. If the open fails, mCamera is null and prviewCamera returns
     * early. On success, the push state goes from 1 to 2 and back to 1.
     */
    public void changeCamera(int camera_id) {
        closeCamera();
        openCamera(camera_id);
        prviewCamera();
    }

    /**
     * Moves zoom by 10 percent of the maximum and clamps it to 0..100 percent. For example, with
     * max 30 and zoom 9: 30% becomes 40%, so zoom is (int)(30*0.40) = 12. The method returns the
     * percent, and mCamera must be open.
     */
    public float setZoom(boolean big) {
        float progress;
        Camera.Parameters parameters = mCamera.getParameters();
        int zoom = parameters.getZoom();
        int maxZoom = parameters.getMaxZoom();
        progress = zoom / (float) maxZoom * 100;
        if (big) {
            progress += 10;
            if (progress > 100)
                progress = 100;
        } else {
            progress -= 10;
            if (progress < 0)
                progress = 0;
        }
        zoom = (int) (maxZoom * progress * 0.01);
        parameters.setZoom(zoom);
        mCamera.setParameters(parameters);
        LogUtils.info(TAG, "progress = " + zoom);
        return progress;
    }

    /**
     * Only the back camera is handled. The torch or off mode, and FLASH_OPENING, change only when
     * the system lists a camera-flash feature; otherwise the unchanged parameters are written
     * back.
     */
    public void changeFlashMode(boolean open) {
        if (CURRENT_CAMERA_ID == Camera.CameraInfo.CAMERA_FACING_BACK) {//仅后置摄像头才能开启闪光灯
            Camera.Parameters params = mCamera.getParameters();
            PackageManager pm = mContext.getPackageManager();
            FeatureInfo[] features = pm.getSystemAvailableFeatures();
            for (FeatureInfo f : features) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name))
                // Check if device has Flash
                {
                    if (open) {
                        FLASH_OPENING = true;
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    } else {
                        FLASH_OPENING = false;
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                }
            }
            mCamera.setParameters(params);

        }
    }

    /**
     * Creates the directory and an empty file if absent. An IOException is only logged, and the
     * File is still returned.
     */
    private File createCapturePath(String captureRootPath, String stream_id) {
        File path;
        path = FileUtils.getOrCreateDirectory(captureRootPath);
        File outputFile = new File(path, stream_id);
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputFile;
    }

    /**
     * Order matters: login, handler and event registration, then pushOnOff, with state 1 set last.
     * Frames and audio therefore flow only after these calls return.
     */
    public void startPush(Handler handler, String server_url, String BIT_RATE_DEFINITION, String camera_id) {
        LogUtils.info(TAG, "startPush");
        LogUtils.info(TAG, server_url);
        videoConfigControl.media_server_login(user_id, server_url);
        jniBaseMedia.SetMessageHandler(handler);
        jniBaseMedia.SetEventCallback("EventCallback", 0, 0);
        this.camera_id = camera_id;
        videoConfigControl.pushOnOff(user_id, true, camera_id);

        jniBaseMedia.SetMessageHandler(handler);
        setBIT_RATE_DEFINITION(BIT_RATE_DEFINITION);
        CURRENT_PUSH_STATE = 1;
    }

    /**
     * State 3 is set first, so the frame callback, audio loop and timer stop sending before
     * teardown. The log lines report the time each later step takes.
     */
    public void closePush() {
        System.currentTimeMillis();


        long b = System.currentTimeMillis();
        CURRENT_PUSH_STATE = 3;
        jniBaseMedia.SetMessageHandler(null);
        stopCapture();
        LogUtils.error(TAG, "time0 = " + (System.currentTimeMillis() - b));
        closeCamera();
        LogUtils.error(TAG, "time1 = " + (System.currentTimeMillis() - b));

        b = System.currentTimeMillis();
        videoConfigControl.pushOnOff(user_id, false, camera_id);
        LogUtils.error(TAG, "time2 = " + (System.currentTimeMillis() - b));

        b = System.currentTimeMillis();
        videoConfigControl.media_server_logout(user_id);
        LogUtils.error(TAG, "time3 = " + (System.currentTimeMillis() - b));
    }

    /**
     * Writes a JPEG of the latest pushed frame to the same file path after delay and then every
     * period milliseconds, on the Timer's own thread. The callback fires only when a frame exists
     * and the push state is 1.
     */
    public void startCapture(TimingCaptureCallback timingCaptureCallback, long delay,
                             long period, String captureRootPath, String captureFileName, boolean disableCapture) {
        if (!disableCapture) {
            final File file_capture = createCapturePath(captureRootPath, captureFileName);
            timer_capture = new Timer();
            timerTask_capture = new TimerTask() {
                @Override
                public void run() {
                    byte[] frame = yuv_sola_data;
                    if (frame != null && CURRENT_PUSH_STATE == 1) {
                        videoConfigControl.captureJpeg(user_id, file_capture.getAbsolutePath(), frame);
                        timingCaptureCallback.onCaptureOk(file_capture);
                    }
                }

            };
            timer_capture.schedule(timerTask_capture, delay, period);
        }
    }

    /**
     * The null check makes repeated calls harmless, for example from both closePush and onDestroy.
     */
    public void stopCapture() {
        if (timer_capture != null) {
            timer_capture.cancel();
            timerTask_capture.cancel();
            timer_capture = null;
            timerTask_capture = null;
        }
    }

    /**
     * Stops a running preview before reconfiguring it. Any exception, such as setParameters
     * rejecting the 640x480 size, releases the camera and nulls it, so later calls return early.
     */
    public void prviewCamera() {
        if (mCamera == null)
            return;
        if (mPreviewRunning)
            mCamera.stopPreview();
        try {
            mPreviewRunning = true;
            Camera.Parameters parameters = mCamera.getParameters();
            mCamera.getParameters()
                    .getSupportedPreviewSizes();
            mCamera.getParameters()
                    .getSupportedPictureSizes();
            List<String> FocusModes = mCamera.getParameters().getSupportedFocusModes();
            parameters.setPreviewSize(nHeight, nWidth);
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setPictureFormat(PixelFormat.JPEG);


            // Resets the flash so FLASH_OPENING matches the newly applied parameters.
            FLASH_OPENING = false;
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);


            // A camera error clears mPreviewRunning, which stops frame forwarding in
            // onPreviewFrame, and shows a message.
            mCamera.setErrorCallback(new Camera.ErrorCallback() {
                @Override
                public void onError(int error, Camera camera) {
                    mPreviewRunning = false;
                    String msg = "";

                    switch (error) {
                        case Camera.CAMERA_ERROR_SERVER_DIED:
                            msg = "摄像头已损坏";
                            break;
                        case Camera.CAMERA_ERROR_UNKNOWN:
                            msg = "摄像头异常，请检查摄像头是否可用";
                            break;
                        default:
                            msg = "摄像头异常，请检查摄像头是否可用";
                            break;
                    }
                    ToastUtils.showToast(msg);


                }
            });

            float progress = parameters.getZoom() / (float) parameters.getMaxZoom() * 100;

            // Id 1 is the front camera: it prefers FIXED focus, then AUTO. Other ids choose by
            // focus_is_manual. If no listed mode is supported, the focus mode is left unchanged.
            switch (CURRENT_CAMERA_ID) {
                case 1: //front camera
                    if (FocusModes
                            .contains(Camera.Parameters.FOCUS_MODE_FIXED))
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                    else if (FocusModes
                            .contains(Camera.Parameters.FOCUS_MODE_AUTO))
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    break;
                default:
                    if (focus_is_manual) {
                        if (FocusModes
                                .contains(Camera.Parameters.FOCUS_MODE_AUTO))
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    } else if (FocusModes
                            .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    break;


            }

            // Only the on-screen display and the JPEG rotation change here. Pushed frames stay
            // unrotated, and onPreviewFrame passes the rotation separately.
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                parameters.set("orientation", "portrait");
                parameters.set("rotation", 90);
                mCamera.setDisplayOrientation(90);
                parameters.setRotation(90);
            } else {
                parameters.set("orientation", "landscape");
                mCamera.setDisplayOrientation(0);
            }

            mCamera.setPreviewDisplay(mSurfaceHolder);

            // Parameters are applied after the surface is bound, and the frame callback is set
            // before startPreview, so the first frames are not missed.
            mCamera.setParameters(parameters);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            mCamera.cancelAutoFocus();
            if (focus_is_manual)
                mCamera.autoFocus(myAutoFocusCallback);
        } catch (Exception ex) {
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            ex.printStackTrace();
        }

    }

    IOnZoomCallback iOnZoomCallback;

    /**
     * Replaces any touch listener on the view; all its touch events are then consumed for pinch
     * zoom.
     */
    public void setIOnZoomTouchListener(View view, IOnZoomCallback iOnZoomCallback) {
        view.setOnTouchListener(onZoomTouchListener);
        this.iOnZoomCallback = iOnZoomCallback;
    }

    /**
     * The first two-finger move records the finger distance, zoom index and ratios. Later moves
     * turn the distance change into dp and move one zoom step per 4 dp, clamped to 0..max. For
     * example, from 10 with +48 dp the zoom becomes 22. ACTION_UP resets the baseline.
     */
    private OnTouchListener onZoomTouchListener = new OnTouchListener() {
        private float mOriginalLength;  // 原始距离
        private float mCurrentLength;
        private List<Integer> ratIntegers;
        private boolean mIsFirst = true;
        private int original_zoom;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (iOnZoomCallback != null)
                        iOnZoomCallback.onActionDown();

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 2) {
                        // change zoom
                        Camera mycam = getmCamera();
                        if (mIsFirst) {
                            mOriginalLength = (float) Math.sqrt(Math.pow(
                                    event.getX(0) - event.getX(1), 2)
                                    + Math.pow(event.getY(0) - event.getY(1), 2));
                            mIsFirst = false;
                            Camera.Parameters params = mycam.getParameters();
                            original_zoom = params.getZoom();
                            ratIntegers = params.getZoomRatios();
                        } else {
                            mCurrentLength = (float) Math.sqrt(Math.pow(
                                    event.getX(0) - event.getX(1), 2)
                                    + Math.pow(event.getY(0) - event.getY(1), 2));
                            float dtChange = mCurrentLength - mOriginalLength;
                            dtChange = DensityUtils.px2dp(dtChange);
                            Camera.Parameters params = mycam.getParameters();
                            int progress =0;
                            if (dtChange > 0) {
                                // Growth truncates after adding, while shrink truncates the step
                                // first. At 7 dp from 10: growth gives (int)11.75 = 11, and shrink
                                // gives 10 - 1 = 9.
                                progress = (int) (original_zoom+Math.abs(dtChange)/4);
                                if (progress > params.getMaxZoom())
                                    progress = params.getMaxZoom();
                            } else if (dtChange <= 0) {
                                progress = original_zoom - (int) (Math.abs(dtChange) / 4);
                                if (progress < 0)
                                    progress = 0;
                            }

                            LogUtils.info(TAG, "progress = " + progress);
                            params.setZoom(progress);
                            mycam.setParameters(params);
                            // Reports the zoom as a percent of the maximum, the same scale that
                            // setZoom returns.
                            float PROGRESS_ZOOM =progress /(float) params.getMaxZoom() * 100;
                            if (iOnZoomCallback != null)
                                iOnZoomCallback.onActionMove(PROGRESS_ZOOM);
                        }

                    }
                    break;

                case MotionEvent.ACTION_UP:
                    mIsFirst = true;
                    break;

            }
            return true;
        }
    };

    public interface IOnZoomCallback {
        public void onActionMove(float progress);

        public void onActionDown();
    }

    /**
     * A non-static inner class, so an instance needs an enclosing CorePushVideo; onCaptureOk runs
     * on the Timer thread.
     */
    public abstract class TimingCaptureCallback {
        public abstract void onCaptureOk(File capture_image_file);
    }

    /**
     * This handler receives 401 after the leave timeout and 1043 from the audio thread when
     * recording fails.
     */
    public void setHandler(Handler activityHandler) {
        this.activityHandler = activityHandler;
    }
}

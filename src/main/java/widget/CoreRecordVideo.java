/*
 * A camera preview and recording view. It shows the Camera preview in a centered SurfaceView.
 * While isRecording is set, it hands each NV21 preview frame to VideoConfigControl with a rotation
 * angle, and a background thread forwards microphone PCM in 2048-byte chunks. The host drives it
 * through onResume, onPause and onDestroy. Preview starts from onResume when the surface already
 * exists (SURFACE_STATE is 1), otherwise from surfaceChanged. startRecord and endRecord switch the
 * shared isRecording flag, which gates both the audio and the video path, and a two-finger gesture
 * changes the camera zoom.
 */
package widget;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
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

import static android.hardware.Camera.Parameters.FOCUS_MODE_AUTO;
import static android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
import static android.hardware.Camera.Parameters.FOCUS_MODE_FIXED;

/**
 * Acts as the camera's PreviewCallback for frames and as its own SurfaceHolder.Callback to follow
 * the surface lifecycle; every constructor runs init, so the audio thread is started as soon as
 * the view is built.
 */
public class CoreRecordVideo extends LinearLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    String TAG = "CoreRecordVideo";
    private Context mContext;

    /**
     * Set by openCamera and cleared by closeCamera or by a failed prviewCamera; the public methods
     * that use it directly (setZoom, changeFlashMode) need it to be non-null.
     */
    Camera mCamera = null;
    /**
     * 初始化相机是否在获取
     */
    boolean mPreviewRunning = false;
    /**
     * When true the back camera uses FOCUS_MODE_AUTO plus a one-shot autoFocus after preview
     * starts; when false it uses continuous-picture focus.
     */
    private boolean focus_is_manual = false;

    /**
     * 相机配置
     */
    private LayoutInflater inflater;
    private RelativeLayout layout_camera_package;
    private SurfaceView mSurfaceView;
    AudioRecord mAudioRecord = null;
    /**
     * 1 keeps the audio loop running, stopAudioWorker writes 2 to end it, and the audio thread
     * writes 0 when it exits; volatile so the UI thread's write is seen by the audio thread.
     */
    volatile int mAudioWorking;
    private Thread mAudioThread;
    /**
     * prviewCamera passes these as setPreviewSize(nHeight, nWidth), so the preview is 640 wide and
     * 480 high; setPreviewFull uses the same ratio.
     */
    private int nHeight = 640;
    private int nWidth = 480;
    VideoConfigControl videoConfigControl;
    /**
     * Compared with CAMERA_FACING_BACK and CAMERA_FACING_FRONT to pick focus mode, frame rotation
     * and whether flash is allowed.
     */
    private int CURRENT_CAMERA_ID;
    private boolean FLASH_OPENING;
    String user_id;
    private String video_path;
    private String fileName ;
    //清晰度
    private String BIT_RATE_DEFINITION;
    /**
     * 1 between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether it may
     * start the preview itself.
     */
    public int SURFACE_STATE = 0;
    /**
     * 是否开始录制
     */
    boolean isRecording = false;
    private boolean isRecordComplete = false;
    /**
     * 当前相机是否可用
     */
    public boolean cameraCanOpen = false;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Latest frame received while recording; capture encodes it as the cover image.
     */
    private byte[] yuv_sola_data;

    private int screen_width, screen_height;
    private SurfaceHolder mSurfaceHolder;
    //封面 是否已截取成功
    private boolean isCaptureSucceed;

    IOnZoomTouchListener iOnZoomTouchListener;

    /**
     * 自动对焦回调
     */
    private Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Cancelling after the result clears the focus state so a later autoFocus call can
            // start; the result itself is only logged.
            mCamera.cancelAutoFocus();
            if (success) {
                LogUtils.info(TAG, "myAutoFocusCallback: 对焦success...");
            } else {
                LogUtils.info(TAG, "myAutoFocusCallback: 对焦失败了...");
            }
        }
    };

    /**
     * Runs on mAudioThread for the view's lifetime, reading PCM only while isRecording is true and
     * otherwise looping without reading until mAudioWorking leaves 1.
     */
    private Runnable AudioThread = new Runnable() {
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            // Minimum buffer for 44.1 kHz mono 16-bit PCM; it sizes the read buffer, while the
            // AudioRecord itself gets ten times that.
            int recBufSize_as_read = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            byte[] audio_to_read = new byte[recBufSize_as_read];
            // Created lazily and set back to null on every exit path, so a new run builds a fresh
            // recorder.
            if (mAudioRecord == null) {
                mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        recBufSize_as_read * 10);
            }
            try {
                // startRecording throws IllegalStateException when the recorder failed to
                // initialise, for example without microphone permission; the thread then releases
                // it, marks itself stopped and returns.
                mAudioRecord.startRecording();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mAudioRecord.release();
                mAudioRecord = null;
                mAudioWorking = 0;
                return;
            }

            int nslen = 0;
            // Accumulates reads until at least one full chunk is available; leftover bytes stay at
            // the front between reads.
            byte[] ens_3200 = new byte[204800];
            while (mAudioWorking == 1) {
                if (isRecording) {
                    // Asks for half the minimum buffer size per read, in bytes.
                    int size_read = mAudioRecord.read(audio_to_read, 0, recBufSize_as_read / 2);
                    if (size_read <= 0) {
                        // A read of zero or a negative error code is reported to the host's
                        // handler as message 1043.
                        activityHandler.sendEmptyMessage(1043);
                    }
                    // Stop may arrive while read was blocking; breaking here keeps a read after
                    // stopAudioWorker from being pushed.
                    if (mAudioWorking != 1) break;
                    if (size_read > 0) {
                        System.arraycopy(audio_to_read, 0, ens_3200, nslen, size_read);
                        nslen += size_read;
                        // audio is pushed in fixed 2048-byte chunks
                        int chain_len = 0x800;
                        // Strict comparison, so exactly 2048 buffered bytes wait for the next
                        // read; e.g. nslen 2600 pushes one chunk and leaves 552 bytes shifted to
                        // the front.
                        while (nslen > chain_len) {
                            // audio_to_read is reused as the outgoing chunk buffer, which is fine
                            // because the next read overwrites it anyway.
                            System.arraycopy(ens_3200, 0, audio_to_read, 0, chain_len);
                            System.arraycopy(ens_3200, chain_len, ens_3200, 0, nslen - chain_len);
                            nslen = nslen - chain_len;
                            videoConfigControl.pushAudioData(audio_to_read, chain_len, user_id);
                        }
                    }
                }
            }
            // Reached once the loop ends; releasing here, on the audio thread, keeps the recorder
            // owned by one thread.
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
            mAudioWorking = 0;

        }
    };

    /***************************      演示界面   相关   ***************************/
    private void init(Context context) {
        // initData runs first because it sets mContext-dependent state and starts audio; initView
        // must create mSurfaceView before initSurface asks it for a holder.
        mContext = context;
        inflater = LayoutInflater.from(context);
        initData();
        initView();
        initSurface();
    }

    private void initSurface() {
        mSurfaceHolder = mSurfaceView.getHolder();
        //surface类型
        //SURFACE_TYPE_NORMAL :用RAM缓存原生数据的普通Surface
        //SURFACE_TYPE_HARDWARE:适用DMA(Direct memory access )引擎和硬件加速的Surface
        //SURFACE_TYPE_GPU适用GPU加速的Surface
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
        // Registers this view for surface callbacks; without it surfaceChanged would never start
        // the preview.
        mSurfaceHolder.addCallback(this);
    }

    private void initData() {
        videoConfigControl = new VideoConfigControl();
        // Passed with every push, capture and record call to VideoConfigControl.
        user_id = SharedPrefsManager.getInstance().getString("user_id");
        /** default set video */
        CURRENT_CAMERA_ID = Camera.CameraInfo.CAMERA_FACING_BACK;
        /** to start audio worker thread */
        startAudioWorker();

        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        screen_width = dm.widthPixels;
        screen_height = dm.heightPixels;

        powerManager = (PowerManager) (mContext.getSystemService(Context.POWER_SERVICE));
        // Acquired in onResume and released in onPause, so those calls must alternate; releasing a
        // lock that is not held throws.
        wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "myLock");
    }

    private void initView() {
        layout_camera_package = new RelativeLayout(mContext);
        LayoutParams params = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layout_camera_package.setLayoutParams(params);
        mSurfaceView = new SurfaceView(mContext);
        RelativeLayout.LayoutParams params_surface = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, centering the surface inside the wrapper layout.
        params_surface.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mSurfaceView.setLayoutParams(params_surface);
        layout_camera_package.addView(mSurfaceView, 0);
        addView(layout_camera_package, 0);
        // Pinch-to-zoom: the first two-finger move of a gesture records the finger distance and
        // zoom level, later moves set the zoom from the distance change, and ACTION_UP starts a
        // new gesture.
        this.setOnTouchListener(new OnTouchListener() {

            /**
             * 原始表示距离
             */
            private float mOriginalLength;
            private int original_zoom;

            private List<Integer> ratIntegers;
            /**
             * 当前的表示距离
             */
            private float mCurrentLength;

            // Reset only on ACTION_UP, so the baseline holds across all moves of one gesture.
            private boolean mIsFirst = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int progress = 0;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (event.getPointerCount() == 2) {
                            //获取camera对象
                            Camera camera = getmCamera();
                            if (camera == null) {
                                break;
                            }

                            //判断是否是第一次进入
                            if (mIsFirst) {
                                //第一个点的坐标
                                float x1 = event.getX(0);
                                float y1 = event.getY(0);
                                //第二个点的坐标
                                float x2 = event.getX(1);
                                float y2 = event.getY(1);
                                //获取第一个第一个点，第二个点的距离
                                mOriginalLength = (float) Math.sqrt(Math.pow(x1 - x2, 2)
                                        + Math.pow(y1 - y2, 2));
                                mIsFirst = false;
                                //以下代码为获取当前camera的状态，和最大缩放范围
                                Camera.Parameters parameters = camera.getParameters();
                                original_zoom = parameters.getZoom();
                                // The zoom level at gesture start, so each move is applied
                                // relative to it rather than accumulating.
                                ratIntegers = parameters.getZoomRatios();
                            } else {
                                //获取现在的两个点的坐标与距离
                                float x1 = event.getX(0);
                                float y1 = event.getY(0);
                                //第二个点的坐标
                                float x2 = event.getX(1);
                                float y2 = event.getY(1);
                                //获取现在的两指之间的距离
                                mCurrentLength = (float) Math.sqrt(Math.pow(x1 - x2, 2)
                                        + Math.pow(y1 - y2, 2));
                                //距离的变化量
                                float mOffsetLength = mCurrentLength - mOriginalLength;
                                // Converts the pixel change to dp so the same physical spread
                                // gives the same zoom step on any density.
                                float size = DensityUtils.px2dp(mOffsetLength);
                                //获取原来的缩放大小

                                Camera.Parameters parameters = camera.getParameters();
                                //判断是否越过最大值与最小值。再设置缩放大小
                                if (size > 0) {
                                    // Each 4 dp of spread is one zoom step; e.g. original zoom 5
                                    // and a 40 dp spread gives 15, clamped to getMaxZoom.
                                    progress = original_zoom + (int) (Math.abs(size)
                                            / 4);
                                    if (progress > parameters.getMaxZoom()) {
                                        progress = parameters.getMaxZoom();
                                    }
                                } else if (size <= 0) {
                                    // Pinching in lowers the zoom the same way, clamped at 0.
                                    progress = original_zoom - (int) (Math.abs(size) / 4);
                                    if (progress < 0) {
                                        progress = 0;
                                    }
                                }
                                LogUtils.info(TAG, "progress = " + progress);
                                parameters.setZoom(progress);
                                camera.setParameters(parameters);
                                //获取最大的焦距
                                float maxZoom = parameters.getMaxZoom();

                                // Reported as a percentage of the maximum; e.g. zoom 15 of max 30
                                // gives 50.
                                float value = progress / (float) maxZoom * 100;
                                if (iOnZoomTouchListener != null) {
                                    iOnZoomTouchListener.onActionMove(value);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (iOnZoomTouchListener != null) {
                            iOnZoomTouchListener.onActionDown();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mIsFirst = true;
                        break;
                }
                // Consuming every event, ACTION_DOWN included, is what lets this view receive the
                // later move events.
                return true;
            }
        });
    }

    /**
     * ******************************      系统函数      ****************************
     */
    public CoreRecordVideo(Context context) {
        // All three constructors build the same view tree and start the audio thread through init.
        super(context, null, 0);
        init(context);
    }

    public CoreRecordVideo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CoreRecordVideo(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    /**
     * The window and screen-state callbacks only log; camera and audio lifecycle is driven by the
     * host's onResume, onPause and onDestroy.
     */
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

    public void onResume() {
        // Keeps the screen on while the camera is in use, until onPause.
        this.wakeLock.acquire();
        cameraCanOpen = openCamera(CURRENT_CAMERA_ID);
        if (!cameraCanOpen) {
            ToastUtils.showToast("请先开启摄像头权限");
        } else {
            // If the surface does not exist yet, surfaceChanged will start the preview once it
            // does.
            if (SURFACE_STATE == 1){
                //surfaceCreated 已经执行
                prviewCamera();
            }
        }

    }

    public void onPause() {
        this.wakeLock.release();
        // Schedules message 401 thirty seconds later; openCamera and onDestroy remove any pending
        // 401.
        this.handler.sendEmptyMessageDelayed(401, 30 * 1000);
        LogUtils.error(TAG, "OUT_OF_LIVE");
        closeCamera();
    }

    public void onDestroy() {
        handler.removeMessages(401);
        stopAudioWorker();
    }

    /********************************      先启动相机     **************************************/

    public boolean openCamera(int id) {
        LogUtils.info(TAG, "openCamera id = " + id);
        boolean openSuccess = false;
        // Reopening cancels the delayed 401 posted by onPause.
        handler.removeMessages(401);

        try {
            // On failure mCamera and CURRENT_CAMERA_ID stay unchanged and false is returned; on
            // success the flash state is reset because a new camera starts with the flash off.
            mCamera = Camera.open(id);
            CURRENT_CAMERA_ID = id;
            FLASH_OPENING = false;
            openSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("请先开启摄像头权限");
        }
        return openSuccess;
    }

    public void closeCamera() {
        if (mCamera != null) {
            // Clearing the callback before stopping keeps frames from reaching onPreviewFrame
            // while the camera is being released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewRunning = false;
            mCamera.release();
            mCamera = null;
        }
    }

    /********************************      录音   相关       **************************************/
    //开启录音
    private void startAudioWorker() {
        // A Thread can run only once, so this relies on stopAudioWorker having cleared
        // mAudioThread before any second start.
        if (mAudioThread == null) {
            mAudioThread = new Thread(AudioThread);
        }
        mAudioWorking = 1;
        mAudioThread.start();
    }

    //停止录音
    public void stopAudioWorker() {
        if (mAudioThread != null) {
            // Writing 2 makes the loop exit; the thread itself stops and releases the recorder,
            // and dropping the reference lets startAudioWorker create a new thread.
            mAudioWorking = 2;
            mAudioThread.interrupt();
            mAudioThread = null;
        }
    }



    /********************************     对外提供的方法和数据        ********************************/
    public RelativeLayout getLayout_camera_package() {
        return layout_camera_package;
    }

    public SurfaceView getmSurfaceView() {
        return mSurfaceView;
    }

    public Camera getmCamera() {
        return mCamera;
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

    public void setPreviewFull() {
        // Fills the screen height and keeps the 480:640 aspect; e.g. a 1920 px tall screen gives a
        // width of 1920 * 480 / 640 = 1440.
        layout_camera_package.getLayoutParams().height = screen_height;
        layout_camera_package.getLayoutParams().width = screen_height * nWidth / nHeight;
    }

    public void changeCamera(int id) {
        // The current camera must be released before another can be opened, and the preview is
        // rebuilt for the new camera's focus and rotation settings.
        closeCamera();
        openCamera(id);
        prviewCamera();
    }


    /**
     * @param isIncreace true 表示增加焦距
     *                   false 表示减小焦距
     */
    public float setZoom(boolean isIncreace) {
        float value = 0;
        Camera.Parameters p = mCamera.getParameters();
        int cur = p.getZoom();
        int max = p.getMaxZoom();
        value = cur / (float) max * 100;
        int progress;
        if (isIncreace) {
            value = value + 10;
            if (value > 100) {
                value = 100;
            }
        } else {
            value = value - 10;
            if (value < 0) {
                value = 0;
            }
        }
        progress = (int) (max * value * 0.01);
        p.setZoom(progress);
        mCamera.setParameters(p);
        LogUtils.info(TAG, "progress = " + progress);
        return value;
    }

    public void changeFlashMode(boolean isOpen) {
        // Only the camera with id 0 (the back camera) gets flash changes.
        if (CURRENT_CAMERA_ID == 0) {
            Camera.Parameters parameter = mCamera.getParameters();
            FeatureInfo[] camerFeatures = mContext.getPackageManager().getSystemAvailableFeatures();
            // The flash mode is changed only if the device reports FEATURE_CAMERA_FLASH; otherwise
            // the parameters are written back unchanged.
            for (FeatureInfo f : camerFeatures) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                    if (isOpen) {
                        FLASH_OPENING = true;
                        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    } else {
                        FLASH_OPENING = false;
                        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                }
            }
            mCamera.setParameters(parameter);
        }
    }

    /************************************** 相机数据采集  相关       *****************************/

    //预览
    public void prviewCamera() {
        if (mCamera == null) {
            return;
        }
        // The camera must be stopped before its parameters and display are changed, since this
        // also runs on every surfaceChanged.
        if (mPreviewRunning) {
            mCamera.stopPreview();
        }
        try {
            // Set before configuration so onPreviewFrame accepts frames once startPreview runs;
            // the error callback and the catch block clear it again.
            mPreviewRunning = true;
            Camera.Parameters p = mCamera.getParameters();
            List<Camera.Size> previewSizes = mCamera.getParameters().getSupportedPreviewSizes();
            List<Camera.Size> pictureSizes = mCamera.getParameters().getSupportedPictureSizes();
            // Focus modes are checked before setting, since setting an unsupported mode makes
            // setParameters fail.
            List<String> focusModes = mCamera.getParameters().getSupportedFocusModes();
            p.setPreviewSize(nHeight, nWidth);
            // NV21 is the frame format handed to pushVideoData and captureJpeg.
            p.setPreviewFormat(ImageFormat.NV21);
            p.setPictureFormat(ImageFormat.JPEG);
            FLASH_OPENING = false;
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            // Clearing mPreviewRunning on a camera error stops onPreviewFrame from pushing further
            // frames.
            mCamera.setErrorCallback(new Camera.ErrorCallback() {
                @Override
                public void onError(int error, Camera camera) {
                    String err_str = "摄像头异常，请检查摄像头是否可用";
                    mPreviewRunning = false;
                    switch (error) {
                        case Camera.CAMERA_ERROR_SERVER_DIED:
                            err_str = "摄像头已损坏";
                            break;
                        case Camera.CAMERA_ERROR_UNKNOWN:
                            err_str = "摄像头异常，请检查摄像头是否可用";
                            break;
                        default:
                            break;
                    }
                    ToastUtils.showToast(err_str);
                }
            });

            // The default branch shares the back-camera case, so any camera other than the front
            // one gets the back-camera focus rules.
            switch (CURRENT_CAMERA_ID) {
                case Camera.CameraInfo.CAMERA_FACING_BACK:
                default:

                    if (focus_is_manual) {
                        if (focusModes.contains(FOCUS_MODE_AUTO))
                            p.setFocusMode(FOCUS_MODE_AUTO);
                    } else {
                        if (focusModes.contains(FOCUS_MODE_CONTINUOUS_PICTURE))
                            p.setFocusMode(FOCUS_MODE_CONTINUOUS_PICTURE);
                    }
                    break;

                case Camera.CameraInfo.CAMERA_FACING_FRONT:
                    if (focusModes.contains(FOCUS_MODE_FIXED))
                        p.setFocusMode(FOCUS_MODE_FIXED);
                    else if (focusModes.contains(FOCUS_MODE_AUTO))
                        p.setFocusMode(FOCUS_MODE_AUTO);
                    break;
            }
            int value = p.getZoom();

            float progress = value / (float) p.getMaxZoom() * 100;
            // In portrait the display and the JPEG rotation are both turned 90 degrees; landscape
            // uses the sensor orientation as is.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                p.set("orientation", "portrait");
                p.set("rotation", 90);
                mCamera.setDisplayOrientation(90);
                p.setRotation(90);
            } else {
                p.set("orientation", "landscape");
                mCamera.setDisplayOrientation(0);
            }
            // The display must be attached before startPreview, and the callback registered before
            // it so no frames are missed.
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.setParameters(p);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            mCamera.cancelAutoFocus();
            if (focus_is_manual) {
                mCamera.autoFocus(myAutoFocusCallback);
            }
        } catch (Exception e) {
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            mPreviewRunning = false;
            cameraCanOpen = false;
            ToastUtils.showToast("摄像头异常，请检查摄像头是否可用");
            e.printStackTrace();
        }
    }

    //采集数据
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames count only while recording and previewing; outside that, preview frames are
        // dropped.
        if (isRecording && mPreviewRunning && data != null) {

            yuv_sola_data = data;
            // Back and any other camera are rotated 90 degrees, the front camera 270, matching
            // their mounting in portrait.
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
            // The cover is taken from the first recorded frame; startRecord resets
            // isCaptureSucceed so each recording gets its own cover.
            if (!isCaptureSucceed) {
                capture();
                // getCapturePath makes an empty file if none exists, so only a non-empty file
                // counts as a captured cover.
                if (getCapturePath().length() > 0) {
                    isCaptureSucceed = true;
                }
            }
        }
    }

    //视频封面截取保存
    private void capture() {
        // The frame is set just before this call in onPreviewFrame, so here the flag is set after
        // a single capture attempt.
        if (yuv_sola_data != null) {
            videoConfigControl.captureJpeg(user_id, getCapturePath().getAbsolutePath(), yuv_sola_data);
            isCaptureSucceed = true;
        }
    }

    /*********************************       SURFACE VIEW 回调          ****************************/
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.info(TAG, "surfaceCreated");
        // Only records that the surface exists; the preview waits for surfaceChanged, which
        // arrives once the surface has a size.
        SURFACE_STATE = 1;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.info(TAG, "surfaceChanged");
        // Runs on every size or format change; prviewCamera stops a running preview before setting
        // it up again.
        prviewCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.info(TAG, "surfaceDestroyed");
        SURFACE_STATE = 0;
        // The preview display is gone, so the camera is released; onResume or changeCamera must
        // reopen it.
        closeCamera();
    }

    /********************************   回调        **********************************************/

    public void setIOnZoomTouchListener(IOnZoomTouchListener iOnZoomTouchListener) {
        this.iOnZoomTouchListener = iOnZoomTouchListener;
    }

    /**
     * onActionDown fires on every touch down on the view; onActionMove gets the zoom as a
     * percentage from 0 to 100 during a pinch.
     */
    public interface IOnZoomTouchListener {
        void onActionDown();

        void onActionMove(float value);
    }

    /********************************   录制相关        **********************************************/

    public boolean getIsRecording() {
        return isRecording;
    }

    public boolean getIsRecordComplete() {
        return isRecordComplete;
    }


    public File getCapturePath() {
        // The cover is named after the current fileName with ".jpg" appended to FileUtils'
        // extensionless name, pairing it with the recording started by startRecord.
        File path_file = FileUtils.getOrCreateDirectory("/GarnoNiaCZQ/RecordVideoCover/");
        File dest_file = new File(path_file, FileUtils.getFileNameWithoutExtension(fileName) + ".jpg");
        try {
            if (!dest_file.exists()) {
                dest_file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dest_file;
    }

    public String startRecord(String fileName, String BIT_RATE_DEFINITION) {
        // fileName is stored first because getCapturePath derives the cover name from it.
        this.fileName = fileName ;
        setBIT_RATE_DEFINITION(BIT_RATE_DEFINITION);
        File path_file = FileUtils.getOrCreateDirectory("/GarnoNiaCZQ/RecordVideo/");
        File dest_file = new File(path_file, fileName);
        try {
            if (!dest_file.exists()) {
                dest_file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        video_path = dest_file.getAbsolutePath();
        // Recording is switched on in VideoConfigControl before isRecording is set, so frames and
        // audio are only pushed once it is active; the absolute path is also returned to the
        // caller.
        videoConfigControl.recordVideoOnOff(user_id, true, video_path);
        LogUtils.debug(TAG, "================startRecord");
         /* 重新开始录制 时需要将此值设为false */
        isCaptureSucceed = false;
        isRecording = true;
        // The native media layer gets this view's handler and event callback at each recording
        // start.
        jniBaseMedia.SetMessageHandler(handler);
        jniBaseMedia.SetEventCallback("EventCallback", 0, 0);
        return video_path;
    }

    public void pauseRecord() {
        // isRecording is left true, so frames and audio keep being pushed while paused.
        videoConfigControl.recordPause(user_id, true);
        LogUtils.debug(TAG, "================pauseRecord");
    }

    public void resumeRecord() {
        videoConfigControl.recordPause(user_id, false);
        LogUtils.debug(TAG, "================resumeRecord");
    }

    public void endRecord() {
        // Unpauses first so a paused recording is not left in the paused state when it is switched
        // off.
        resumeRecord();
        videoConfigControl.recordVideoOnOff(user_id, false, video_path);
        LogUtils.debug(TAG, "================endRecord");
        isRecording = false;
        isRecordComplete = true;
    }

    /**
     * 结束录制--重置
     */
    public void resetRecord() {
        // Does nothing when no recording path exists; an active recording is ended before its file
        // and cover are deleted.
        if (!TextUtils.isEmpty(video_path)) {
            if (isRecording) {
                endRecord();
            }
            deleterFile();
            isRecordComplete = false;
        }
    }

    public void deleterFile() {
        FileUtils.deleteFile(video_path);
        FileUtils.deleteFile(getCapturePath());
        // Clearing the path makes a second resetRecord a no-op.
        video_path = null;
    }


    /**
     * Supplied by the host through setHandler; the audio thread sends it message 1043 when a read
     * fails.
     */
    Handler activityHandler ;
    public void setHandler(Handler handler){
        activityHandler = handler;
    }

    /**
     * Given to jniBaseMedia in startRecord and used for the delayed 401 message; handleMessage
     * only reads msg.what.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
}

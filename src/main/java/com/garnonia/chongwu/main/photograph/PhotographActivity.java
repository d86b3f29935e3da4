/*
 * Runs a photo screen on the legacy Camera API: onResume opens the selected camera, the surface
 * callbacks attach and configure the preview, and onPause releases it. A shot passes through
 * takePicture, PictureTakenCallback and ImageSaveTask, which reads cameraId and capturing from
 * this activity and finally calls openReleasePage with the saved file. The thumbnail opens the
 * system gallery, and a picked image's file path goes to the same release page. The capturing flag
 * is shared with the worker thread and blocks new shots and gallery picks while a capture is being
 * processed.
 */
package com.garnonia.chongwu.main.photograph;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.main.BaseActivity;
import com.garnonia.chongwu.main.ReleaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PhotographActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, View.OnClickListener {

    private SurfaceView previewSurface;
    private ImageButton shootButton;
    private ImageButton closeButton;
    private ImageButton cameraChangeButton;
    private ImageView flashIcon;
    private ImageView photoView;
    private SurfaceHolder surfaceHolder;
    private boolean surfaceAlive; // between surfaceCreated and surfaceDestroyed
    /**
     * False whenever opening or configuring the camera failed; the shoot and flash handlers refuse
     * to act while it is false.
     */
    private boolean cameraReady = false;
    /**
     * Package-visible so that ImageSaveTask can set and clear it from its worker thread.
     */
    boolean capturing = false;
    private Camera camera;

    /**
     * Set when the gallery is opened; onActivityResult handles a pick only while it is non-null.
     */
    private Uri imageUri;

    /**
     * Chooses the back camera's focus mode in configurePreview: true picks auto focus, false picks
     * continuous-picture focus.
     */
    boolean autoFocus = false;

    private boolean flashOn;
    /**
     * Id of the open camera; updated only when Camera.open succeeds, and read by ImageSaveTask to
     * decide on the extra 180° turn.
     */
    int cameraId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photograph);
        setStatusBarColor(R.color.color_00);

        // State is reset before the views are built so that the first onResume opens the back
        // camera.
        resetState();
        initViews();
        bindListeners();
    }

    private void resetState() {
        cameraReady = false;
        cameraId = Camera.CameraInfo.CAMERA_FACING_BACK; //默认调用的后置摄像头
    }

    private void initViews() {
        flashIcon = (ImageView) findViewById(R.id.ivFlash);
        cameraChangeButton = (ImageButton) findViewById(R.id.ivCameraChange);
        closeButton = (ImageButton) findViewById(R.id.btnClose);

        previewSurface = (SurfaceView) findViewById(R.id.svPhotograph);
        // The preview is sized to a 3:4 portrait box to match the 4:3 sizes picked by
        // chooseBestSize; a 1080-pixel-wide screen gives a 1440-pixel-tall preview.
        previewSurface.getLayoutParams().height = (int) (screenWidth * 4F / 3F);
        photoView = (ImageView) findViewById(R.id.ivPhoto);
        shootButton = (ImageButton) findViewById(R.id.btnShoot);


        surfaceHolder = previewSurface.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registers this activity for surfaceCreated, surfaceChanged and surfaceDestroyed, which
        // drive preview setup.
        surfaceHolder.addCallback(this);

        // The thumbnail shows the newest gallery image, preferring one in the camera folder.
        String photoPath = findLatestCameraPhotoPath();
        ImageUtils.displayImage(photoPath, photoView);

    }


    private void bindListeners() {
        flashIcon.setOnClickListener(this);
        cameraChangeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        photoView.setOnClickListener(this);
        shootButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraReady = openCamera(cameraId);
        // Clears a flag that a capture may have left set before the activity was paused.
        capturing = false;
        // A surface that stayed alive gets no surfaceChanged, so the preview is configured here.
        if (cameraReady && surfaceAlive) {
            configurePreview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The camera is released here so other apps can use it; onResume opens a new one.
        if (camera != null) {
            camera.release();
            camera = null;
        }

        // The icon is reset because configurePreview turns the flash off on the next camera
        // opened.
        flashIcon.setSelected(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the gallery pick started from the thumbnail click.
        switch (requestCode) {
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    if (imageUri != null) {

                        Uri image = data.getData();

                        ContentResolver cr = getContentResolver();
                        // Looks up the picked image; the four projected columns are read back by
                        // index 0 to 3 in the same order, and the file path from DATA is passed
                        // on.
                        Cursor cursor = cr.query(image, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DISPLAY_NAME}, null, null, null);
                        cursor.moveToFirst();

                        String mediaId = cursor.getString(0);
                        String filePath = cursor.getString(1);
                        String mime_type = cursor.getString(2);
                        String filename = cursor.getString(3);

                        cursor.close();

                        openReleasePage(filePath);
                    }
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 切换摄像头
            case R.id.ivCameraChange:
                switchCamera();
                break;

            case R.id.ivFlash:
                // 当前是前置摄像头时不可切换闪光灯
                if (cameraChangeButton.isSelected() || !cameraReady) {
                    return;
                }
                // The icon's selected state mirrors whether the torch was requested.
                if (flashIcon.isSelected()) {
                    flashIcon.setSelected(false);
                    setFlashEnabled(false);
                } else {
                    flashIcon.setSelected(true);
                    setFlashEnabled(true);
                }
                break;
            case R.id.btnClose:
                finish();
                break;
            case R.id.btnShoot:
                if (!cameraReady) {
                    ToastUtils.showToast("请先开启摄像头权限");
                    return;
                }
                // capturing is set when a shot starts and cleared by ImageSaveTask on its worker
                // thread, so a second shot is ignored while a capture or save runs.
                if (!capturing) {
                    takePicture();
                }
                break;

            case R.id.ivPhoto: // 打开手机相册
                // Ignored while a capture is being processed, like the shoot button.
                if (!capturing) {
                    File file = ImageUtils.createTempPhotoFile();
                    imageUri = Uri.fromFile(file);
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 3);
                }
                break;
        }
    }

    void openReleasePage(String pathname) {
        // Called from ImageSaveTask's worker thread as well as from onActivityResult; nothing is
        // opened once the activity is finishing.
        if (!isFinishing()) {
            LogUtils.info(TAG, "Save Path = " + pathname);
            Intent intent = new Intent(PhotographActivity.this, ReleaseActivity.class);
            intent.putExtra("RELEASE_TYPE", 3);
            intent.putExtra("image_path", pathname);
            startActivity(intent);
        }
    }

    /**
     * Returns false and shows the permission toast when Camera.open throws, for example when the
     * camera is in use or permission is missing. In that case camera is not assigned and cameraId
     * keeps its old value.
     */
    public boolean openCamera(int id) {
        boolean result = true;

        LogUtils.info(TAG, "openCamera id = " + id);

        try {
            camera = Camera.open(id);//打开当前选中的摄像头
            cameraId = id;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            ToastUtils.showToast("请先开启摄像头权限");
        }
        return result;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceAlive = true;
        // The preview display is attached only if a camera is already open; configurePreview
        // attaches it as well.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(this.surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        // Runs after the surface is created and on every size change, so this is where a preview
        // normally starts after onResume.
        configurePreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only the preview is stopped here; the camera itself is released in onPause.
        surfaceAlive = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {

    }

    //拍照

    private void takePicture() {
        // The flag is set before the asynchronous call so that a second tap is ignored until
        // ImageSaveTask clears it. Only the JPEG callback is given; the shutter and raw callbacks
        // are null.
        capturing = true;
        camera.takePicture(null, null, new PictureTakenCallback(this));
    }

    public void setFlashEnabled(boolean enabled) {
        // 前置摄像头不可使用闪光灯
        if (cameraId != Camera.CameraInfo.CAMERA_FACING_BACK) {
            return;
        }
        Camera.Parameters p = camera.getParameters();
        PackageManager pm = getPackageManager();
        FeatureInfo[] features = pm.getSystemAvailableFeatures();
        // The flash mode changes only if the device reports the camera-flash feature; otherwise
        // the unchanged parameters are set back. Torch mode keeps the light on continuously rather
        // than firing with the shot.
        for (FeatureInfo f : features) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) { // 判断设备是否支持闪光灯
                if (enabled) {
                    flashOn = true;
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    flashOn = false;
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
            }
        }
        camera.setParameters(p);
    }

    /**
     * 切换到另一个摄像头
     */
    private void switchCamera() {
        int id;
        // The button's selected state records which camera is active: selected means the front
        // camera, which gets no flash icon.
        if (cameraChangeButton.isSelected()) {
            cameraChangeButton.setSelected(false);
            id = Camera.CameraInfo.CAMERA_FACING_BACK;
            flashIcon.setVisibility(View.VISIBLE);
        } else {
            cameraChangeButton.setSelected(true);
            id = Camera.CameraInfo.CAMERA_FACING_FRONT;
            flashIcon.setVisibility(View.INVISIBLE);
        }
        // Flash selection is cleared because the reopened camera is configured with the flash off.
        flashIcon.setSelected(false);
        restartCamera(id);
    }

    /**
     * 释放摄像头资源并重新启用
     */
    public void restartCamera(int i) {
        // If opening fails, camera stays null, configurePreview does nothing, and cameraReady is
        // false.
        releaseCamera();
        cameraReady = openCamera(i);
        configurePreview();
    }

    /**
     * 释放摄像头
     */
    public void releaseCamera() {
        // Also called from ImageSaveTask's error path on its worker thread; because of the null
        // check, a second call does nothing.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 配置预览参数
     */
    public void configurePreview() {
        if (camera != null) {
            try {
                Camera.Parameters p = camera.getParameters();
                // The supported-size and focus lists come from fresh parameter copies; only p is
                // written back.
                List<Camera.Size> prevSizes = camera.getParameters().getSupportedPreviewSizes();
                List<Camera.Size> captureSizes = camera.getParameters().getSupportedPictureSizes();
                List<String> focusModes = camera.getParameters().getSupportedFocusModes();

                // chooseBestSize returns null when no 4:3 size exists; reading its width then
                // throws, and the catch below releases the camera.
                Camera.Size bestSize = chooseBestSize(prevSizes);
                p.setPreviewSize(bestSize.width, bestSize.height);

                bestSize = chooseBestSize(captureSizes);
                p.setPictureSize(bestSize.width, bestSize.height);

                p.setPreviewFormat(ImageFormat.NV21);
                p.setPictureFormat(ImageFormat.JPEG);

                // Every configuration starts with the flash off, matching the unselected flash
                // icon.
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setErrorCallback(new CameraErrorCallback(this));
                // The front camera uses fixed focus if supported, else auto. The back camera uses
                // auto focus when autoFocus is true, otherwise continuous-picture focus, each only
                // if the camera lists it as supported.
                switch (cameraId) {
                    case Camera.CameraInfo.CAMERA_FACING_FRONT:
                        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                            p.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                            p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        }
                        break;
                    case Camera.CameraInfo.CAMERA_FACING_BACK:
                    default:
                        if (autoFocus) {
                            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                                p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            }
                        } else {
                            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                            }
                        }
                        break;
                }

                float zoomPercent = (float) p.getZoom() / p.getMaxZoom() * 100F;

                // In portrait the preview is turned 90° for display, and setRotation(90) asks the
                // camera to rotate or tag the JPEG by 90°. In landscape only a 0° display
                // orientation is set.
                if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    p.set("orientation", "portrait");
                    camera.setDisplayOrientation(90);
                    p.set("rotation", 90);
                    p.setRotation(90);

                    LogUtils.info(TAG, "setRotation ==== 90 竖屏");

                } else {
                    p.set("orientation", "landscape");
                    camera.setDisplayOrientation(0);
                    LogUtils.info(TAG, "setRotation ==== 0 横屏");
                }

                // Parameters are applied before startPreview so the preview starts with the chosen
                // size and format.
                camera.setPreviewDisplay(surfaceHolder);
                camera.setParameters(p);
                camera.startPreview();
            } catch (Exception e) {
                // Any failure leaves no camera and cameraReady false, so the shoot button shows
                // the permission toast until the camera is opened again.
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                cameraReady = false;
                e.printStackTrace();
            }
        }
    }


    /**
     * 选择4:3比例中最大的尺寸，优先2560x1920
     */
    private Camera.Size chooseBestSize(List<Camera.Size> sizes) {
        Camera.Size bestSize = null;
        int sizeScore = 0;
        for (Camera.Size s : sizes) {
            // Only exact 3:4 ratios pass the float test: 1440x1080 gives 0.75 and is kept, while
            // 1920x1080 gives 0.5625 and is skipped.
            if ((float) s.height / s.width == 3F / 4F) {
                // 2560x1920 ends the search at once; otherwise the largest width plus height wins,
                // so 2048x1536 (3584) beats 1280x960 (2240). An empty list, or one without a 4:3
                // size, gives null.
                if (s.height == 1920 && s.width == 2560) {
                    bestSize = s;
                    break;
                } else {
                    if (sizeScore < s.height + s.width) {
                        bestSize = s;
                        sizeScore = s.height + s.width;
                    }
                }
            }
        }

        return bestSize;
    }

    private String findLatestCameraPhotoPath() {
        Cursor cursor = null;
        String lastCameraPhoto = "";//最后一张拍的照片路径
        try {
            String rootDir = Environment.getExternalStorageDirectory().toString();
            String imageCameraStore = rootDir + "/DCIM/Camera/";
            // Rows are sorted ascending by DATE_MODIFIED, so the last row is the newest JPEG or
            // PNG.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA}, MediaStore.Images.ImageColumns.MIME_TYPE + "=? OR " + MediaStore.Images.ImageColumns.MIME_TYPE + "=?", new String[]{
                    "image/jpeg", "image/png"
            }, MediaStore.Images.ImageColumns.DATE_MODIFIED);

            cursor.moveToLast();
            // Walks back from the newest row and stops at the first path under DCIM/Camera; if
            // none matches, the oldest row's path is returned. An empty result makes getString
            // throw, and the initial value is returned.
            do {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                lastCameraPhoto = path;
                if (path.startsWith(imageCameraStore)) {
                    LogUtils.debug("", "path= " + path);
                    break;
                }
            } while (cursor.moveToPrevious());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lastCameraPhoto;
    }

}

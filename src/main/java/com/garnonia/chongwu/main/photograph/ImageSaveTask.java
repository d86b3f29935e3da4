/*
 * Processes a captured JPEG on a worker thread started by PictureTakenCallback. It writes the
 * bytes to a file, decodes the file, and turns a landscape image upright. A front-camera shot is
 * turned a further 180°, each result is saved to a new file, and the release page opens with the
 * final path. It reads and writes the activity's capturing flag and reads cameraId; any failure
 * inside the decode-and-rotate block releases, reopens and reconfigures the camera instead of
 * opening the page.
 */
package com.garnonia.chongwu.main.photograph;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.text.TextUtils;

import com.garnonia.chongwu.common.util.FileUtils;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.LogUtils;

class ImageSaveTask implements Runnable {

    final PictureTakenCallback pictureCallback;
    final byte[] jpegData;

    ImageSaveTask(PictureTakenCallback pictureCallback, byte[] jpegData) {
        this.pictureCallback = pictureCallback;
        this.jpegData = jpegData;
    }

    @Override
    public void run() {
        // takePicture already set this flag; both the catch branch and the end of run clear it, so
        // the shoot button works again afterwards.
        pictureCallback.activity.capturing = true;
        long t1 = System.currentTimeMillis();
        String pathname = FileUtils.saveBytesToFile(jpegData);
        // 得到的是jpg原始文件
        if (!TextUtils.isEmpty(pathname)) {
            LogUtils.debug("", "" + ImageUtils.getExifRotation(pathname));

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(pathname, opts);
            Bitmap sourceBitmap = BitmapFactory.decodeFile(pathname);
            Bitmap bitmap;
            try {
                bitmap = null;

                // A null sourceBitmap, from a file that cannot be decoded, throws here and is
                // handled by the catch below like any other failure.
                int width = sourceBitmap.getWidth();
                int height = sourceBitmap.getHeight();

                LogUtils.info(pictureCallback.activity.TAG, "width = " + width + "   ------ height = " + height);

                // Example: a 4000x3000 capture is wider than tall, so it is rotated 90° to
                // 3000x4000 and saved again; a 3000x4000 capture keeps the path from
                // saveBytesToFile.
                if(width > height){
                    bitmap = ImageUtils.rotateBitmap(sourceBitmap, 90);
                    LogUtils.info(pictureCallback.activity.TAG, (System.currentTimeMillis() - t1) + "   time 3");
                    // If rotation returns null, the unrotated source is saved instead, so pathname
                    // still moves to the newest file written.
                    if (bitmap == null) {
                        pathname = ImageUtils.saveBitmapToFile(sourceBitmap);
                    } else {
                        pathname = ImageUtils.saveBitmapToFile(bitmap);
                    }
                    LogUtils.info(pictureCallback.activity.TAG, (System.currentTimeMillis() - t1) + "   time 4");
                }

                // For the front camera the file saved so far (the branch above recycled its bitmaps)
                // is read again and turned a further 180°, and its file replaces the path.
                if (pictureCallback.activity.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    Bitmap base = BitmapFactory.decodeFile(pathname);
                    bitmap = ImageUtils.rotateBitmap(base, 180);
                    LogUtils.info(pictureCallback.activity.TAG, (System.currentTimeMillis() - t1) + "   time 3");
                    if (bitmap == null) {
                        pathname = ImageUtils.saveBitmapToFile(base);
                    } else {
                        pathname = ImageUtils.saveBitmapToFile(bitmap);
                    }
                    LogUtils.info(pictureCallback.activity.TAG, (System.currentTimeMillis() - t1) + "   time 4");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The camera is reopened with the same id and the preview restarted so the user
                // can shoot again; the release page is not opened on this path.
                pictureCallback.activity.releaseCamera();
                pictureCallback.activity.openCamera(pictureCallback.activity.cameraId);
                pictureCallback.activity.configurePreview();
                pictureCallback.activity.capturing = false;
                return;
            }
            // Both bitmaps are recycled only after their files are written; in the front-camera
            // case bitmap holds the 180° copy.
            if (sourceBitmap != null) {
                sourceBitmap.recycle();
            }

            if (null != bitmap) {
                bitmap.recycle();
            }
            // This call runs on the worker thread; openReleasePage itself skips navigation once
            // the activity is finishing.
            pictureCallback.activity.openReleasePage(pathname);
        }

        // Also reached when saving the bytes gave an empty path, in which case no page is opened.
        pictureCallback.activity.capturing = false;
    }
}

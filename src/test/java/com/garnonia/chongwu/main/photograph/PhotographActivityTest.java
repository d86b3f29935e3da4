/*
 * Tests the photo page with a camera shadow whose shot yields a 40x30 JPEG and a content provider,
 * registered under the media store authority, that serves one gallery photo. The test writes that
 * gallery file, adds a flash feature and builds PhotographActivity, then taps flash, camera
 * switch, shutter and gallery in turn. shoot() takes one shot and returns the image path sent to
 * the release page, and size() reads the saved file's width and height. Camera state is read
 * through the activity's private "camera" field, read again at the end because each camera switch
 * puts a different Camera there.
 */
package com.garnonia.chongwu.main.photograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.main.ReleaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Taking a photo: preview, switching cameras, flash, shooting (saved and turned upright) and picking from the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotographActivityTest.ShotCamera.class)
public class PhotographActivityTest {

    /** The phone's camera sensor: a shot delivers a landscape 40x30 JPEG, as many sensors do. */
    @Implements(Camera.class)
    public static class ShotCamera extends ShadowCamera {
        /**
         * Replaces the picture call: the JPEG callback gets a 40x30 (width x height) image at once
         * on the calling thread, with null as the camera argument; the shutter and raw callbacks
         * are never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(jpeg(40, 30), null);
        }
    }

    /** The phone's media store: one photo under DCIM/Camera. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric builds the provider, not the test; it must be set before the
         * first query.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uses the caller's projection when given, else four default columns; MatrixCursor's
            // RowBuilder.add by column name skips columns not in the projection, so the one row
            // fits any subset of these four.
            MatrixCursor c = new MatrixCursor(projection != null ? projection : new String[]{"_id", "_data", "mime_type", "_display_name"});
            // Every query returns this single row with id 7, whatever the uri or selection, which
            // matches the uri the test hands back from the pick.
            c.newRow().add("_id", 7).add("_data", path).add("mime_type", "image/jpeg").add("_display_name", "pet.jpg");
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Encodes a w x h RGB image with ImageIO; a new BufferedImage's pixels are all zero, so the
     * image is black. An IOException becomes an AssertionError, so callers need no throws clause.
     */
    static byte[] jpeg(int w, int h) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Decodes the file with ImageIO and returns {width, height}.
     */
    private static int[] size(String path) throws IOException {
        BufferedImage image = ImageIO.read(new File(path));
        return new int[]{image.getWidth(), image.getHeight()};
    }

    /**
     * Clears earlier started intents first so the intent read after the shutter is the one this
     * shot caused. waitFor polls until an intent is pending and the activity's capturing flag is
     * false; that intent must target ReleaseActivity with RELEASE_TYPE 3, and its image_path extra
     * is returned.
     */
    private static String shoot(PhotographActivity activity) {
        shadowOf(activity).clearNextStartedActivities();
        OnScreen.tap(activity.findViewById(R.id.btnShoot));
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null && !activity.capturing);
        Intent release = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), release.getComponent().getClassName());
        assertEquals(3, release.getIntExtra("RELEASE_TYPE", 0));
        return release.getStringExtra("image_path");
    }

    @Test
    public void previewSwitchFlashShootAndPickFromGallery() throws Exception {
        AppTestSupport.startServer();
        // The gallery photo is written portrait, 30x40, unlike the 40x30 shots, so its path and
        // not a shot's must reach the release page.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dcim.mkdirs();
        File galleryPhoto = new File(dcim, "pet.jpg");
        try (FileOutputStream out = new FileOutputStream(galleryPhoto)) {
            out.write(jpeg(30, 40));
        }
        Gallery.path = galleryPhoto.getAbsolutePath();
        // Registering under MediaStore.AUTHORITY makes queries on media store uris, such as the
        // picked image uri, reach Gallery.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        FeatureInfo flash = new FeatureInfo();
        flash.name = PackageManager.FEATURE_CAMERA_FLASH;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addSystemAvailableFeature(flash);

        ActivityController<PhotographActivity> controller = Robolectric.buildActivity(PhotographActivity.class).setup();
        PhotographActivity activity = controller.get();
        // The back camera is open and previewing at the largest 4:3 size, turned upright.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        // The test calls configurePreview itself before checking previewing, orientation and flash
        // mode.
        activity.configurePreview();
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        // A display orientation of 90 turns the landscape sensor image upright on screen.
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // Flash: torch on the back camera.
        OnScreen.tap(activity.findViewById(R.id.ivFlash));
        // On the back camera the flash tap sets torch mode.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

        // Switch to the front camera: flash hidden and off; a tap on it does nothing.
        OnScreen.tap(activity.findViewById(R.id.ivCameraChange));
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // The Camera read before the switch is now released, so later checks must use the one the
        // field holds afterwards.
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivFlash).getVisibility());
        // performClick clicks the invisible button directly; it stays unselected.
        activity.findViewById(R.id.ivFlash).performClick();
        assertTrue(!activity.findViewById(R.id.ivFlash).isSelected());
        // A front shot of the landscape sensor image is turned upright (90 degrees), then a further 180.
        int[] front = size(shoot(activity));
        assertEquals(30, front[0]);
        assertEquals(40, front[1]);

        // Back again: the landscape shot is saved turned upright (90 degrees) and opens the release page.
        OnScreen.tap(activity.findViewById(R.id.ivCameraChange));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivFlash).getVisibility());
        String path = shoot(activity);
        int[] back = size(path);
        assertEquals(30, back[0]);
        assertEquals(40, back[1]);
        // After shooting, the newest toast is the processing message.
        assertEquals("图片处理中...", ShadowToast.getTextOfLatestToast());

        // Pick from the gallery: the picked photo's path goes to the release page.
        OnScreen.tap(activity.findViewById(R.id.ivPhoto));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers a successful pick whose data is the media store image uri ending in 7; the
        // activity resolves it through Gallery to the file path written earlier.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        Intent release = shadowOf(activity).getNextStartedActivity();
        assertNotNull(release);
        assertEquals(galleryPhoto.getAbsolutePath(), release.getStringExtra("image_path"));
        assertEquals(3, release.getIntExtra("RELEASE_TYPE", 0));

        // Leaving the page releases the camera.
        Camera last = ReflectionHelpers.getField(activity, "camera");
        // Pausing alone releases the camera; the activity is not destroyed.
        controller.pause();
        assertTrue(shadowOf(last).isReleased());
    }
}

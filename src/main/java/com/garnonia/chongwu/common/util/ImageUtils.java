/*
 * Wraps the Universal Image Loader singleton and adds bitmap helpers for local photos.
 * initImageLoader configures the loader with a disk cache under the app's Temp/Pic directory and
 * stores default display options, which displayImage falls back to when it is given null. Local
 * files are decoded with a size limit, rotated by their EXIF orientation, blurred, or written back
 * as JPEGs into uniquely named temp files from createTempPhotoFile. uploadImage reads such a file
 * fully into memory, sends it through WebControl and reports through an optional callback.
 * clearImageCache empties both of the loader's caches.
 */
package com.garnonia.chongwu.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.component.application.MyApplication;
import com.garnonia.chongwu.component.control.WebControl;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUtils {
    public final static int MAX_IMAGE_SIZE = 3000;


    /**
     * Prefixes that displayImage adds so resource ids and absolute paths become URIs the image
     * loader accepts.
     */
    public static String drawableScheme = "drawable://";
    public static String fileScheme = "file://";

    /**
     * Largest length in pixels that decodeSampledBitmap allows for the longer side before it
     * subsamples.
     */
    private final static int MAX_DECODE_DIMENSION = 1980;//最大分辨率

    /**
     * Set by initImageLoader and null before then; displayImage hands it to the loader when no
     * options are passed.
     */
    private static DisplayImageOptions defaultDisplayOptions;
    /**
     * Path of the loader's disk cache directory, recorded by initImageLoader.
     */
    private static String picCacheDir;

    /**
     * This is the same singleton that ImageLoader.getInstance returns elsewhere in this class, so
     * both references see the same configuration.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * 初始化ImageLoader
     */
    public static void initImageLoader(Context context) {
        // Must run before any displayImage call. It also builds the default options that calls
        // passing null depend on. If no storage path exists, getOrCreateDirectory returns null and
        // getPath below throws.
        final int MAX_WIDTH = 480;
        final int MAX_HEIGHT = 800;
        final int THREAD_POOL_SIZE = 5;
        final int THREAD_PRIORITY = Thread.MIN_PRIORITY;
        // Requests a 2 MB memory cache and a 50 MB, 1000-file disk cache. Disk entries are saved
        // as PNG at quality 100 within a 480 by 800 limit.
        final int CACHE_SIZE = 2 * 1024 * 1024;
        final int DISK_CACHE_SIZE = 50 * 1024 * 1024;
        final int DISK_CACHE_FILE_COUNT = 1000;

        // With a root of /sdcard this resolves to /sdcard/GarnoNiaCZQ/Temp/Pic.
        File imageCacheDir = FileUtils.getOrCreateDirectory("/GarnoNiaCZQ/Temp/Pic");
        picCacheDir = imageCacheDir.getPath();
        // Built only once, so a second call to initImageLoader keeps the first options object.
        if (defaultDisplayOptions == null)
            defaultDisplayOptions = getDefaultDisplayOptions();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .discCacheExtraOptions(MAX_WIDTH, MAX_HEIGHT, Bitmap.CompressFormat.PNG, 100, null)
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(CACHE_SIZE)
                .discCacheSize(DISK_CACHE_SIZE)
                .discCacheFileCount(DISK_CACHE_FILE_COUNT)
                .defaultDisplayImageOptions(defaultDisplayOptions)
                .threadPoolSize(THREAD_POOL_SIZE)
                .threadPriority(THREAD_PRIORITY)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCache(new UnlimitedDiscCache(imageCacheDir))
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * @param loaderImageId
     * @return
     */
    public static DisplayImageOptions createDisplayOptions(int loaderImageId) {
        // Uses one drawable for the loading, empty-URI and failure states.
        return createDisplayOptions(loaderImageId, loaderImageId, loaderImageId);
    }

    /**
     * @param loadingImageId
     * @param emptyUriImageId
     * @param loadfailImageId
     * @return
     */
    public static DisplayImageOptions createDisplayOptions(int loadingImageId, int emptyUriImageId, int loadfailImageId) {
        // Images are scaled to the target size, decoded as RGB_565 at two bytes per pixel, rotated
        // by their EXIF data, and cached in memory and on disk. resetViewBeforeLoading clears the
        // old image so a recycled view does not show stale content.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImageId)// 设置图片下载期间显示的图片
                .showImageForEmptyUri(emptyUriImageId)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(loadfailImageId)// 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()) // default
                .build();
        return options;
    }


    public static DisplayImageOptions getDefaultDisplayOptions() {
        // The same placeholder serves all three states, so a missing URL and a failed load look
        // alike.
        return createDisplayOptions(R.mipmap.add_headportrait, R.mipmap.add_headportrait, R.mipmap.add_headportrait);
    }


    /**
     * 显示图片
     *
     * @param url
     * @param imageView
     * @param options 置null时使用默认的设置
     */
    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        if (!TextUtils.isEmpty(url)) {
            if (TextFormatUtils.isNumeric(url)) {
                url = drawableScheme + url;
            } else if (url.startsWith("/")) {
                url = fileScheme + url;
            }
        }

        // Null options fall back to defaultDisplayOptions, which stays null until initImageLoader
        // has run.
        if (options == null)
            options = defaultDisplayOptions;

        // A new ImageLoadListener is attached on each call.
        imageLoader.displayImage(url, imageView, options, new ImageLoadListener());
    }

    public static void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, null);
    }

    /**
     * @param path 本地图片
     * @return
     */
    public static Bitmap decodeSampledBitmap(String path) {

        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // First decode with inJustDecodeBounds=true to check dimensions
        // With inJustDecodeBounds set, decodeFile reads only the header and fills outWidth and
        // outHeight without allocating pixels. An unreadable file leaves both at -1, so sampleSize
        // stays 0.
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        int longerImageDimen = options.outWidth > options.outHeight ? options.outWidth : options.outHeight;
        int sampleSize = 0;
        if (longerImageDimen > MAX_DECODE_DIMENSION) {
            // Example: 4000 px gives 4000/1980 = 2.02, rounded up to 3. 3000 px gives 2. Images
            // within the limit keep 0, which BitmapFactory treats as 1. The decoder rounds other
            // values down to a power of two, so 6000 px gives 4 and 4000 px decodes with 2.
            sampleSize = (int) Math.ceil(longerImageDimen / (double) MAX_DECODE_DIMENSION);
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        InputStream is = null;
        try {
            is = new FileInputStream(path);
            // Decoding uses a 100 KB scratch buffer, and RGB_565 takes two bytes per pixel instead
            // of four, which halves memory compared with ARGB_8888.
            options.inTempStorage = new byte[100 * 1024];
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = sampleSize;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;

            // Decodes from a separate FileInputStream using the same options as the bounds pass.
            // The result is null if the file cannot be opened or decoded.
            bitmap = BitmapFactory.decodeStream(is, null, options);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }


    /**
     * @param path
     * @param imageView
     */
    public static void displayLocalImage(String path, ImageView imageView) {
        ImageLoader.getInstance().displayImage("file://" + path, imageView);
    }


    /**
     * generate a blurred image for a low-res one
     *
     * @param origninImg
     */
    public static void displayBlurredBitmap(Bitmap origninImg, ImageView iv) {
        // A null source does nothing, so the view keeps its current drawable.
        if (origninImg != null) {
            iv.getMeasuredWidth();
            iv.getMeasuredHeight();
            float vw = origninImg.getWidth();
            float vh = origninImg.getHeight();
            float scalefactor = 8f;
            // Draws the source at one-eighth scale into a new bitmap before blurring, so 800 by
            // 600 becomes 100 by 75, with 64 times fewer pixels to blur. Each side must be at
            // least 8 px, because smaller sizes truncate to 0 and createBitmap rejects that.
            Bitmap scaledImg = Bitmap.createBitmap((int) (vw / scalefactor), (int) (vh / scalefactor), Bitmap.Config.ARGB_8888);
            Matrix matrix = new Matrix();
            matrix.postScale(1 / scalefactor, 1 / scalefactor);
            new Canvas(scaledImg).drawBitmap(origninImg, matrix, null);

            final float radius = 6f;
            Bitmap blurredPhoto = BlurUtil.fastBlur(scaledImg, (int) radius, true);
            // Wrapping the bitmap with the app resources gives the drawable the display's density.
            iv.setImageDrawable(new BitmapDrawable(MyApplication.getInstance().getResources(), blurredPhoto));
        }
    }

    /**
     * @param uri
     */
    public static Bitmap decodeUri(Uri uri) {
        Bitmap result = null;
        InputStream inputStream = null;
        try {
            inputStream = MyApplication.getInstance().getContentResolver().openInputStream(uri);
            result = BitmapFactory.decodeStream(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }


    /**
     * 创建文件
     *
     * @return
     */
    public static File createTempPhotoFile() {
        // This is kept apart from the image loader's disk cache directory. If no storage path
        // exists, the parent is null and the file resolves against the process working directory.
        File tempImageDir = FileUtils.getOrCreateDirectory("/GarnoNiaCZQ/Temp/Photo");
        // A random UUID gives each call a new name such as photo-<uuid>-take.jpg, so repeated
        // captures do not overwrite each other. The empty file is created here, before anything is
        // written to it.
        File tempPhoto = new File(tempImageDir, "photo-" + UUID.randomUUID() + "-" + "take" + ".jpg");
        try {
            if (!tempPhoto.exists())
                tempPhoto.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempPhoto;
    }

    /**
     * @param photoFile
     * @param coverPath
     * @return
     */
    public static String uploadImage(File photoFile, String coverPath) {
        return uploadImage(photoFile, coverPath, null);
    }

    /**
     * 上传图片
     *
     * @param coverPath 图片的路径
     * @return 成功时为image_src，否则为coverPath
     */
    public static String uploadImage(File photoFile, String coverPath, ImageUploadCallback callback) {
        String result = coverPath;
        try {
            // Reads the whole file into memory before sending. An exception from reading or from
            // the upload lands in the outer catch, which calls onFailure and returns coverPath.
            FileInputStream in = new FileInputStream(photoFile);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1000);
            byte temp[] = new byte[1024];
            int size = 0;
            while ((size = in.read(temp)) != -1) {
                byteArrayOutputStream.write(temp, 0, size);
            }
            in.close();
            // coverPath is sent along with the bytes. A null response or any code other than 200
            // counts as failure.
            RespondInitial respondInitial = WebControl.getInstance().ImageUpload(byteArrayOutputStream.toByteArray(), coverPath);
            byteArrayOutputStream.close();
            if (null != respondInitial && respondInitial.getCode() == 200) {
                String imageSrc = null;
                try {
                    JSONObject jsonObject = new JSONObject(respondInitial.getTag());
                    jsonObject.getString("image");
                    imageSrc = jsonObject.getString("image_src");
                } catch (JSONException e1) {
                    imageSrc = null;
                    e1.printStackTrace();
                }
                // On success the result becomes image_src. It is null instead when the tag is not
                // JSON holding both image and image_src, since getString throws for a missing key,
                // and the callback receives that same value.
                result = imageSrc;

                LogUtils.error("ImageUpload", "封面上传成功");

                if (callback != null) {
                    callback.onSuccess(imageSrc);
                }
            } else {
                LogUtils.error("ImageUpload", "封面上传失败");
                if (callback != null) {
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onFailure();
        }
        return result;
    }

    public interface ImageUploadCallback {

        void onSuccess(String imageSrc);

        void onFailure();
    }


    // 因为图片在内存中以原图显示，所以要获取旋转角度进行旋转
    public static int getExifRotation(String imgPath) {
        // Only the three pure rotations map to degrees. Mirrored and transposed orientations, a
        // missing tag and read errors all give 0.
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            // We only recognize a subset of orientation tag values
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }


    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        Bitmap targetBitmap = null;

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            // On OutOfMemoryError the source is returned unrotated.
            targetBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }
        if (targetBitmap == null) {
            targetBitmap = source;
        }

        // createBitmap can return the source itself, for example for angle 0, so the source is
        // recycled only when a new bitmap was made. After a real rotation the caller must not use
        // source again.
        if (source != targetBitmap) {
            source.recycle();
        }

        return targetBitmap;
    }


    //将bitmap转换成文件返回文件路径
    public static String saveBitmapToFile(Bitmap bmp) throws IOException {
        File photoFile = createTempPhotoFile();
        String _file = photoFile.getAbsolutePath();
        FileOutputStream fos = new FileOutputStream(photoFile);
        // Writes a JPEG at quality 80. The bitmap is then recycled, so the caller must not draw it
        // afterwards.
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        fos.flush();
        fos.close();
        bmp.recycle();
        bmp = null;
        return _file;
    }


    /**
     * clear all disk and memory cache for ImageLoader
     */
    public static void clearImageCache() {
        // Removes the disk cache files and then empties memory, so the next display loads again
        // from the original URI.
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();
    }

}

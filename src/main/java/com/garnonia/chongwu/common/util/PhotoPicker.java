package com.garnonia.chongwu.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 从相册选取图片、裁剪图片。Both ask for the result to be written to the given uri, so the caller reads
 * the image back from that uri in onActivityResult under the given request code.
 */
public class PhotoPicker {

    /**
     * 从相册选取一张图片并裁剪，结果写入outputUri
     */
    public static void pickPhoto(Activity activity, Uri outputUri, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        putCropExtras(intent, outputUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪uri处的图片，结果写回同一个uri
     */
    public static void cropImage(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        putCropExtras(intent, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    private static void putCropExtras(Intent intent, Uri outputUri) {
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
    }
}

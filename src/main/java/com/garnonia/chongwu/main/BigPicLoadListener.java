/*
 * Image-loader listener that puts the finished bitmap into the owning BigPicActivity's photoView;
 * start, failure and cancel keep SimpleImageLoadingListener's empty handling.
 */
package com.garnonia.chongwu.main;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Puts the loaded picture into the big-picture view.
 */
class BigPicLoadListener extends SimpleImageLoadingListener {

    final BigPicActivity activity;

    BigPicLoadListener(BigPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.photoView.setImageBitmap(loadedImage);
    }
}

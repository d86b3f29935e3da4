package com.garnonia.chongwu.common.util;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Logs images that fail to load; the options' failure image is shown in their place.
 */
class ImageLoadListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        LogUtils.error("ImageLoad", imageUri + " " + failReason.getType());
    }
}

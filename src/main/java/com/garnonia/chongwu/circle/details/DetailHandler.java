package com.garnonia.chongwu.circle.details;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that holds the ImageDetailActivity reference it was built with.
 */
class DetailHandler extends Handler {

    final ImageDetailActivity this_;

    DetailHandler(ImageDetailActivity imagedetailactivity) {
        this_ = imagedetailactivity;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
    }
}

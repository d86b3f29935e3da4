/*
 * Message handler bound to the image detail screen; handleMessage reads the message code and takes
 * no further action.
 */
package com.garnonia.chongwu.circle.details;

import android.os.Handler;
import android.os.Message;

class DetailHandler extends Handler {

    final ImageDetailActivity activity;

    DetailHandler(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
    }
}

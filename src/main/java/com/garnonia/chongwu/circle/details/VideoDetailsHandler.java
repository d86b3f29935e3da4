/*
 * Message handler bound to VideoDetails. Its switch on msg.what has no cases, so each message is
 * received and ignored.
 */
package com.garnonia.chongwu.circle.details;

import android.os.Handler;
import android.os.Message;

class VideoDetailsHandler extends Handler {
    final VideoDetails details;

    VideoDetailsHandler(VideoDetails details) {
        this.details = details;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }
}

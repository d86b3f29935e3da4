package com.garnonia.chongwu.common.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shares a video that UploadVideoService has released (broadcast "ACTION_SHARE") from the page
 * registered with ShareManager.register.
 */
class ShareBroadcastReceiver extends BroadcastReceiver {

    final Activity activity;

    ShareBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new ShareHelper(activity).share(intent.getStringExtra("title"), intent.getStringExtra("explain"),
                intent.getStringExtra("image_mini"), intent.getStringExtra("url_share"),
                intent.getStringExtra("plat"), null);
    }
}
